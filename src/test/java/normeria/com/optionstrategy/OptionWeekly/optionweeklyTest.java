/*
 * Drives the weekly option screen under Robolectric against served index, expiry, chain and
 * futures pages, then checks what the screen shows. Each test starts from serve(), which writes
 * the pages with dates counted from today and opens the activity. load() types a script and
 * presses LOAD, and Calculate then solves the volatility back from the chain's premiums. The last
 * two tests call the parser and formula methods directly and read the static lists they fill.
 */
package normeria.com.optionstrategy.OptionWeekly;

import static normeria.com.optionstrategy.StandIn.alert;
import static normeria.com.optionstrategy.StandIn.click;
import static normeria.com.optionstrategy.StandIn.idle;
import static normeria.com.optionstrategy.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import normeria.com.optionstrategy.R;
import normeria.com.optionstrategy.StandIn;

@RunWith(RobolectricTestRunner.class)
public class optionweeklyTest {
    /**
     * The number of days from today to the first weekly expiry. StandIn.price adds one day to it,
     * for an expiry the app counts as one day further away.
     */
    static final int DAYS = 6;
    optionweekly screen;

    @Before
    public void serve() throws Exception {
        // The chain is served under the yyyy-MM-dd form of the first weekly expiry, while the
        // expiry list uses ddMMMyyyy, so a load finds the chain only if the screen requests that
        // form.
        String expiry = StandIn.date(DAYS, "yyyy-MM-dd");
        new StandIn()
                .put("https://dataserver.example/workweb/IDX.txt", "NIFTY\nBANKNIFTY\n")
                .put("https://dataserver.example/workweb/expiry/IDX-STKexpiryWeek.txt",
                        StandIn.date(DAYS, "ddMMMyyyy") + "\n" + StandIn.date(DAYS + 7, "ddMMMyyyy") + "\n")
                .put("https://dataserver.example/expiry/IDX-STKexpiry.txt", StandIn.date(DAYS + 21, "ddMMMyyyy") + "\n")
                .put("https://www.moneycontrol.com/indices/fno/view-option-chain/NIFTY/" + expiry,
                        StandIn.chain(18000, 0.13, DAYS, 17900, 18000, 18100))
                .put("https://www.moneycontrol.com/india/indexfutures/NIFTY/9/" + expiry,
                        "<html><body><div class=\"FL PA10 brdr\"><table><tr><td>Open Price</td><td>17,985.00</td></tr>"
                                + "<tr><td>Prev. Close</td><td>17,992.35</td></tr><tr><td>Spot Price</td><td>18,000.00</td></tr>"
                                + "<tr><th>Bid Price</th><th>Offer Qty</th></tr></table></div>"
                                + "<div class=\"r_28 FL\">18,052.30</div><div class=\"FL PL3 PR3 MT12\">NIFTY FUT</div></body></html>");
        // idle() drains the main looper, so work posted while the activity starts is done before
        // any test acts.
        screen = Robolectric.buildActivity(optionweekly.class).setup().visible().get();
        idle();
    }

    void load(String script) {
        AutoCompleteTextView scriptField = screen.findViewById(R.id.scriptCodeOptWeek);
        scriptField.requestFocus();
        scriptField.setText(script);
        click(screen, "LOAD");
    }

    @Test
    public void loadsTheWeeklyChainAndSolvesTheVolatilityForTheDaysToExpiry() {
        load("NIFTY");
        // The expected reference price is the served spot, 18,000.00, not the futures last price,
        // 18,052.30.
        assertEquals("18000.00", text(screen, R.id.displayRefPriceWeek));
        ((Spinner) screen.findViewById(R.id.callweekstrike)).setSelection(2);
        idle();
        click(screen, "Calculate");
        assertEquals("18100.00CE", text(screen, R.id.slctStrikeweek));
        // The chain was priced at vol 0.13, so solving the premium back over the days to expiry
        // gives 13.00 percent.
        assertEquals("13.00", text(screen, R.id.calculatedWeeklyIv));
        assertNotEquals("", text(screen, R.id.upCycPremiumt6week));

        Spinner expiries = screen.findViewById(R.id.expiryweek);
        assertEquals(StandIn.date(DAYS, "ddMMMyyyy"), expiries.getSelectedItem());
        // A second load must not add the weekly expiries again: the spinner still holds two, with
        // the later one at index 1.
        load("NIFTY");
        assertEquals(2, expiries.getAdapter().getCount());
        assertEquals(StandIn.date(DAYS + 7, "ddMMMyyyy"), expiries.getAdapter().getItem(1));
    }

    @Test
    public void loadWithNoScriptStopsAtTheAlert() {
        load("");
        assertEquals("Select Script code and then load", alert());
        // The alert stops the load before any strike is filled in.
        assertEquals(0, ((Spinner) screen.findViewById(R.id.callweekstrike)).getCount());
    }

    @Test
    public void aGermanDeviceLoadsTheWeeklyExpiry() {
        // The default locale is JVM-wide, so it is restored in finally. Under GERMANY the result
        // is expected with a decimal comma, and the load with English month names must still
        // succeed.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            load("NIFTY");
            ((Spinner) screen.findViewById(R.id.callweekstrike)).setSelection(2);
            idle();
            click(screen, "Calculate");
            assertEquals("13,00", text(screen, R.id.calculatedWeeklyIv));
        } finally {
            java.util.Locale.setDefault(java.util.Locale.US);
        }
    }

    @Test
    public void calculateBeforeALoadShowsTheAlert() {
        click(screen, "Calculate");
        assertEquals("Load and select a strike first", alert());
    }

    @Test
    public void chainRowsWithoutAPriceAreSkippedAndAFailedParseLeavesNoRows() {
        // The first page adds a one-cell row. Only the second call's results are asserted, so each
        // parse must rebuild the static lists rather than append to them.
        Fnohelpercls.get_RequiredTable(StandIn.chain(18000, 0.13, DAYS, 17900, 18000).replace("</table>", "<tr><td>1</td></tr></table>"));
        String page = StandIn.chain(18000, 0.13, DAYS, 17900, 18000, 18100);
        // Removing the first formatted call premium, which belongs to 17900, leaves that row
        // without a call price. The call lists are expected to drop it while all three puts stay.
        Fnohelpercls.get_RequiredTable(page.replaceFirst(String.format(java.util.Locale.US, "%.2f", StandIn.price(18000, 17900, 0.13, DAYS, true)), ""));
        assertEquals(java.util.Arrays.asList("18000.00", "18100.00"), optionweekly.calstrike);
        assertEquals(2, optionweekly.calltp.size());
        assertEquals(3, optionweekly.putstrike.size());
    }

    @Test
    public void weeklyFormulaeMatchBlackScholes() {
        // d2 is d1 less vol times the square root of t, where t = 30/365.
        double d1 = StandIn.d1(18000, 18500, 0.15, 30), d2 = d1 - 0.15 * Math.sqrt(30 / 365.0);
        // The app's theta takes vol as the percent 15.0 and is checked against per-year theta at a
        // 10% rate, to within 0.001.
        assertEquals(StandIn.theta(18000, 18500, 0.15, 30, true), reportImpliedVolatilityCalculation.theta(d1, d2, 18500.0, 18000.0, 30.0, 15.0, true), 1e-3);
        assertEquals(StandIn.theta(18000, 18500, 0.15, 30, false), reportImpliedVolatilityCalculation.theta(d1, d2, 18500.0, 18000.0, 30.0, 15.0, false), 1e-3);
        // The expected range is vol times price times the square root of days, over the square
        // root of 365: 0.2 × 100 × 2 / 19.105 ≈ 2.094.
        assertEquals(0.2 * 100 * 2 / Math.sqrt(365), new calculateoptions().positionalPricerange(0.2, 100.0, 4.0), 1e-9);
    }
}
