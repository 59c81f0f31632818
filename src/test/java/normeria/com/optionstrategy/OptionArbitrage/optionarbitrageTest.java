/*
 * Covers the arbitrage screen. For each served strike it shows the market price, a model premium
 * and their difference. open() registers the lists and one expiry. serveIndex registers a chain
 * and a quote for a given spot and futures price, so one test can reload at new prices. assertRows
 * recomputes the expected cells of each row from the same pricing the chain was built with.
 */
package normeria.com.optionstrategy.OptionArbitrage;

import static normeria.com.optionstrategy.StandIn.alert;
import static normeria.com.optionstrategy.StandIn.click;
import static normeria.com.optionstrategy.StandIn.idle;
import static org.junit.Assert.assertEquals;

import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import normeria.com.optionstrategy.R;
import normeria.com.optionstrategy.StandIn;

@RunWith(RobolectricTestRunner.class)
public class optionarbitrageTest {
    static final int DAYS = 20;
    /**
     * Nine strikes are served, from 17000 to 19000 in steps of 250. Only a window of them is
     * expected on screen.
     */
    static final double[] STRIKES = {17000, 17250, 17500, 17750, 18000, 18250, 18500, 18750, 19000};
    static final String EXPIRY = StandIn.date(DAYS, "yyyy-MM-dd");
    StandIn standIn;
    optionarbitrage screen;

    @Before
    public void open() throws Exception {
        standIn = new StandIn()
                .put("https://dataserver.example/workweb/IDX.txt", "NIFTY\nBANKNIFTY\n")
                .put("https://dataserver.example/workweb/STK.txt", "RELIANCE\nTCS\n")
                .put("https://dataserver.example/expiry/IDX-STKexpiry.txt", StandIn.date(DAYS, "ddMMMyyyy") + "\n");
        screen = Robolectric.buildActivity(optionarbitrage.class).setup().visible().get();
        idle();
    }

    void serveIndex(double spot, double futures) throws Exception {
        // Calling this again replaces the chain and quote at the same URLs, so the next load sees
        // the new prices.
        standIn.put("https://www.moneycontrol.com/indices/fno/view-option-chain/NIFTY/" + EXPIRY, StandIn.chain(spot, 0.15, DAYS, STRIKES))
                .put("https://api.moneycontrol.com/mcapi/v1/fno/futures/getFuturesData?fut=FUTIDX&id=9&expirydate=" + EXPIRY,
                        StandIn.quote(futures, spot, spot));
    }

    void load(String script) {
        AutoCompleteTextView symbol = screen.findViewById(R.id.arbitrageSymbols);
        symbol.setText(script);
        click(screen, "LOAD");
    }

    /** Each row: the strike, its served LTP, a model premium near the price at the served volatility, and LTP - premium. */
    void assertRows(int table, double spot, boolean call, double... strikes) {
        TableLayout rows = screen.findViewById(table);
        // The table must hold exactly one row for each expected strike, in the same order.
        assertEquals(strikes.length, rows.getChildCount());
        for (int i = 0; i < strikes.length; i++) {
            TableRow row = (TableRow) rows.getChildAt(i);
            double[] cells = new double[4];
            // Commas are turned into dots before parsing, so rows written under a German locale
            // parse too.
            for (int c = 0; c < 4; c++) cells[c] = Double.parseDouble(((TextView) row.getChildAt(c)).getText().toString().replace(',', '.'));
            // The market price is the model price rounded to two decimals in the US format, as the
            // chain serves it.
            double ltp = Double.parseDouble(String.format(java.util.Locale.US, "%.2f", StandIn.price(spot, strikes[i], 0.15, DAYS, call)));
            assertEquals(strikes[i], cells[0], 0);
            assertEquals(ltp, cells[1], 0);
            // The screen's model premium must be within 0.5 of the market price, and the
            // difference column must match cells 1 - 2 to within 0.011.
            assertEquals(ltp, cells[2], 0.5);
            assertEquals(cells[1] - cells[2], cells[3], 0.011);
        }
    }

    @Test
    public void loadsTheStrikesAroundTheFuturesPriceAndReloadsNewPrices() throws Exception {
        ((Spinner) screen.findViewById(R.id.arbitrageInstruments)).setSelection(1);
        idle();
        serveIndex(18000, 18062.40);
        load("NIFTY");
        // With futures at 18062.40, only 17500 to 18750 of the nine strikes are shown, for both
        // puts and calls.
        assertRows(R.id.putTable, 18000, false, 17500, 17750, 18000, 18250, 18500, 18750);
        assertRows(R.id.callTable, 18000, true, 17500, 17750, 18000, 18250, 18500, 18750);

        serveIndex(18500, 18540);
        load("NIFTY");
        // At 18500 and 18540 the window moves up to 18000 through 19000. It holds five strikes
        // because 19000 is the highest strike served.
        assertRows(R.id.callTable, 18500, true, 18000, 18250, 18500, 18750, 19000);
    }

    @Test
    public void loadsAStockThroughItsSymbolLookups() throws Exception {
        // The two lookups give different names. The chain URL uses the first result and the quote
        // URL uses "RI", so each lookup must reach its own request.
        standIn.put("https://dataserver.example/workweb/mc_options_symbol.php?script=RELIANCE", "RELIANCE")
                .put("https://dataserver.example/workweb/symbol-match.php?script=RELIANCE", "RI")
                .put("https://www.moneycontrol.com/indices/fno/view-option-chain/RELIANCE/" + EXPIRY,
                        StandIn.chain(2400, 0.15, DAYS, 2250, 2300, 2350, 2400, 2450, 2500, 2550))
                .put("https://api.moneycontrol.com/mcapi/v1/fno/futures/getFuturesData?fut=FUTSTK&id=RI&month=" + EXPIRY,
                        StandIn.quote(2410, 2400, 2400));
        load("RELIANCE");
        // Of the seven strikes served, 2250 is left out of the rows shown.
        assertRows(R.id.callTable, 2400, true, 2300, 2350, 2400, 2450, 2500, 2550);
    }

    @Test
    public void aGermanDeviceLoadsAChainWithATotalsRow() throws Exception {
        ((Spinner) screen.findViewById(R.id.arbitrageInstruments)).setSelection(1);
        idle();
        serveIndex(18000, 18062.40);
        standIn.put("https://www.moneycontrol.com/indices/fno/view-option-chain/NIFTY/" + EXPIRY,
                StandIn.chain(18000, 0.15, DAYS, STRIKES).replace("</table>", "<tr><td>Total</td><td>1</td></tr></table>"));
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            load("NIFTY");
            assertRows(R.id.callTable, 18000, true, 17500, 17750, 18000, 18250, 18500, 18750);
        } finally {
            java.util.Locale.setDefault(java.util.Locale.US);
        }
    }

    @Test
    public void aFailedIndexQuoteLeavesNoTableFromTheLastPrices() throws Exception {
        ((Spinner) screen.findViewById(R.id.arbitrageInstruments)).setSelection(1);
        idle();
        serveIndex(18000, 18062.40);
        load("NIFTY");
        // The reload gets a quote body that holds no price.
        standIn.put("https://api.moneycontrol.com/mcapi/v1/fno/futures/getFuturesData?fut=FUTIDX&id=9&expirydate=" + EXPIRY, "error");
        load("NIFTY");
        // A failed quote must leave the table empty instead of keeping rows from the earlier
        // prices.
        assertEquals(0, ((TableLayout) screen.findViewById(R.id.callTable)).getChildCount());
    }

    @Test
    public void thetaMatchesBlackScholes() {
        double d1 = StandIn.d1(18000, 18500, 0.15, 30), d2 = d1 - 0.15 * Math.sqrt(30 / 365.0);
        assertEquals(StandIn.theta(18000, 18500, 0.15, 30, true), reportImpliedVolatilityCalculation.theta(d1, d2, 18500.0, 18000.0, 30.0, 15.0, true), 1e-3);
        assertEquals(StandIn.theta(18000, 18500, 0.15, 30, false), reportImpliedVolatilityCalculation.theta(d1, d2, 18500.0, 18000.0, 30.0, 15.0, false), 1e-3);
    }

    @Test
    public void loadWithNoScriptShowsTheAlert() {
        // Focus is cleared first, so the load runs with no field holding focus.
        if (screen.getCurrentFocus() != null) screen.getCurrentFocus().clearFocus();
        load("");
        assertEquals("Type and select Script code and then click on Load", alert());
        // The alert stops the load before any row is added.
        assertEquals(0, ((TableLayout) screen.findViewById(R.id.callTable)).getChildCount());
    }
}
