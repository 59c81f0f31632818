/*
 * Covers the single-option screen under Robolectric. serve() registers the index and stock lists,
 * an expiry list and chains and quotes for three index names, then opens the screen and picks the
 * second instrument type. Each test loads a script and picks a strike, then checks the calculated
 * fields or the alert that stopped it. Two tests call Fnohelpercls and
 * reportImpliedVolatilityCalculation directly.
 */
package normeria.com.optionstrategy.Option;

import static normeria.com.optionstrategy.StandIn.alert;
import static normeria.com.optionstrategy.StandIn.click;
import static normeria.com.optionstrategy.StandIn.idle;
import static normeria.com.optionstrategy.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import normeria.com.optionstrategy.R;
import normeria.com.optionstrategy.StandIn;

@RunWith(RobolectricTestRunner.class)
public class optionTest {
    static final int DAYS = 20;
    option screen;

    @Before
    public void serve() throws Exception {
        String expiry = StandIn.date(DAYS, "yyyy-MM-dd");
        // The second index gets a quote without the fields StandIn.quote builds, and the third
        // gets a chain with no quote. Later tests use these to reach the missing-price and
        // no-price paths.
        new StandIn()
                .put("https://dataserver.example/workweb/IDX.txt", "NIFTY\nBANKNIFTY\n")
                .put("https://dataserver.example/workweb/STK.txt", "RELIANCE\nTCS\n")
                .put("https://dataserver.example/expiry/IDX-STKexpiry.txt",
                        StandIn.date(DAYS, "dd MMM yyyy") + "\n" + StandIn.date(DAYS + 28, "dd MMM yyyy") + "\n")
                .put("https://www.moneycontrol.com/indices/fno/view-option-chain/NIFTY/" + expiry,
                        StandIn.chain(18000, 0.15, DAYS, 17500, 18000, 18500))
                .put("https://api.moneycontrol.com/mcapi/v1/fno/futures/getFuturesData?fut=FUTIDX&id=9&expirydate=" + expiry,
                        StandIn.quote(18062.40, 18010, 18000))
                .put("https://www.moneycontrol.com/indices/fno/view-option-chain/BANKNIFTY/" + expiry,
                        StandIn.chain(40000, 0.15, DAYS, 39500, 40000, 40500))
                .put("https://api.moneycontrol.com/mcapi/v1/fno/futures/getFuturesData?fut=FUTIDX&id=23&expirydate=" + expiry,
                        "{\"data\":{\"lastprice\":\"40100.00\"}}")
                .put("https://www.moneycontrol.com/indices/fno/view-option-chain/FINNIFTY/" + expiry,
                        StandIn.chain(20000, 0.15, DAYS, 19500, 20000, 20500));
        screen = Robolectric.buildActivity(option.class).setup().visible().get();
        idle();
        ((Spinner) screen.findViewById(R.id.instrumentpos)).setSelection(1);
        idle();
    }

    void load(String script) {
        AutoCompleteTextView scriptField = screen.findViewById(R.id.scriptCodeOptions);
        // The script field takes focus before its text is set, then LOAD is clicked.
        scriptField.requestFocus();
        scriptField.setText(script);
        click(screen, "LOAD");
    }

    void pickCallStrike(int position) {
        ((Spinner) screen.findViewById(R.id.calstrike)).setSelection(position);
        idle();
    }

    @Test
    public void loadsTheChainAndCalculatesTheVolatilityItWasPricedAt() {
        load("NIFTY");
        // The reference price shown is the served future, 18062.40.
        assertEquals("18062.40", text(screen, R.id.displayRefPrice));
        pickCallStrike(1);
        // Strike position 1 is 18000, so the spinner lists 17500, 18000 and 18500 with no entry
        // before them.
        assertEquals("18000.00", text(screen, R.id.displaystrike));
        click(screen, "Calculate");
        // The chain was priced at a volatility of 0.15, and the screen shows that as the
        // percentage "15.00".
        assertEquals("15.00", text(screen, R.id.calculatedIv));
        assertNotEquals("", text(screen, R.id.upCycPremiumBuy));
        assertNotEquals("", text(screen, R.id.upCycDeltaBuy));

        pickCallStrike(2);
        click(screen, "Calculate");
        assertEquals("15.00", text(screen, R.id.calculatedIv));
        // The selected strike is shown with a "CE" suffix for the call.
        assertEquals("18500.00CE", text(screen, R.id.slctStrike));

        click(screen, "Positional");
        ((EditText) screen.findViewById(R.id.optionholdingDays)).setText("5");
        click(screen, "Calculate");
        assertEquals("15.00", text(screen, R.id.calculatedIv));
        assertNotEquals("", text(screen, R.id.upCycPremiumt1));
    }

    @Test
    public void holdingDaysNotBelowTheDaysToExpiryStopAtTheAlert() {
        load("NIFTY");
        pickCallStrike(0);
        click(screen, "Positional");
        ((EditText) screen.findViewById(R.id.optionholdingDays)).setText(String.valueOf(DAYS + 1));
        click(screen, "Calculate");
        assertEquals("Day to hold should be lesser than\t" + (DAYS + 1), alert());
        assertEquals("", text(screen, R.id.upcycbuy));
    }

    @Test
    public void emptyFieldsStopWithoutACalculationOrALoad() {
        click(screen, "Calculate");
        // Calculate before any load writes nothing and shows no alert.
        assertEquals("", text(screen, R.id.calculatedIv));
        assertNull(alert());

        load("");
        assertEquals("Select Script code and then load", alert());
        assertEquals("LOAD", text(screen, R.id.btnLoadpos));
        // An empty script stops the load before the strike spinner gets an adapter, and the button
        // label stays "LOAD".
        assertNull(((Spinner) screen.findViewById(R.id.calstrike)).getAdapter());
    }

    @Test
    public void aGermanDeviceReadsTheEnglishExpiry() {
        Locale.setDefault(Locale.GERMANY);
        try {
            load("NIFTY");
            pickCallStrike(1);
            click(screen, "Calculate");
            // The same volatility shows as "15,00", so the result is formatted with the default
            // locale. The English expiry must still parse on the German device.
            assertEquals("15,00", text(screen, R.id.calculatedIv));
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void blankHoldingDaysOrQuoteStopAtAnAlert() {
        load("NIFTY");
        pickCallStrike(0);
        click(screen, "Positional");
        ((EditText) screen.findViewById(R.id.optionholdingDays)).setText("");
        click(screen, "Calculate");
        assertEquals("Enter days to hold", alert());

        load("BANKNIFTY");
        pickCallStrike(1);
        click(screen, "Calculate");
        // The second index's quote has no usable price, so Calculate stops at this alert and
        // leaves the IV empty.
        assertEquals("Price not available, load again", alert());
        assertEquals("", text(screen, R.id.calculatedIv));
    }

    @Test
    public void anUnmappedIndexKeepsNoPriceOfTheLastLoad() {
        load("NIFTY");
        load("FINNIFTY");
        // The third index has no quote, so the reference price must be cleared rather than keep
        // the first index's 18062.40.
        assertEquals("", text(screen, R.id.displayRefPrice));
    }

    @Test
    public void callOpenInterestWithGroupingCommasStaysOneEntryAStrike() {
        // get_RequiredTable fills the static lists on option. Writing the open interest as "1,100"
        // must still give one entry per strike, with the comma removed.
        Fnohelpercls.get_RequiredTable(StandIn.chain(18000, 0.15, DAYS, 17500, 18000).replace(">1100<", ">1,100<"));
        assertEquals(2, option.calstrike.size());
        assertEquals(2, option.calOI.size());
        assertEquals("1100", option.calOI.get(0));
    }

    @Test
    public void thetaMatchesBlackScholes() {
        // d2 = d1 - σ√(T/365). The screen's theta takes the strike before the spot and the
        // volatility as the percentage 15.0, and both sides must match the reference theta to
        // within 1e-3.
        double d1 = StandIn.d1(18000, 18500, 0.15, 30), d2 = d1 - 0.15 * Math.sqrt(30 / 365.0);
        assertEquals(StandIn.theta(18000, 18500, 0.15, 30, true), reportImpliedVolatilityCalculation.theta(d1, d2, 18500.0, 18000.0, 30.0, 15.0, true), 1e-3);
        assertEquals(StandIn.theta(18000, 18500, 0.15, 30, false), reportImpliedVolatilityCalculation.theta(d1, d2, 18500.0, 18000.0, 30.0, 15.0, false), 1e-3);
    }
}
