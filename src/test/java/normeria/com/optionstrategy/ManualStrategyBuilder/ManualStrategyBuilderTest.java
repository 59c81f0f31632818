package normeria.com.optionstrategy.ManualStrategyBuilder;

import static normeria.com.optionstrategy.StandIn.click;
import static normeria.com.optionstrategy.StandIn.idle;
import static normeria.com.optionstrategy.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.achartengine.GraphicalView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import normeria.com.optionstrategy.CalculationFormulae.Calculation;
import normeria.com.optionstrategy.ManualStrategyBuilder.Activity1.ManualStrategyBuilder;
import normeria.com.optionstrategy.ManualStrategyBuilder.Activity2.ManualStrategyTable;
import normeria.com.optionstrategy.R;
import normeria.com.optionstrategy.StandIn;

/**
 * Drives the manual strategy builder end to end under Robolectric. open() registers every URL a
 * load needs, opens the builder, picks an expiry and loads one stock. buildStrategy then adds an
 * option leg and a sold future, calculates, and opens ManualStrategyTable from the intent that was
 * started. Each test reads one table or tab of that screen, or one failure message on the builder.
 * DAYS, SPOT and FUTURE are the inputs all expected values are derived from.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualStrategyBuilderTest {
    static final int DAYS = 20;
    static final double SPOT = 2400, FUTURE = 2410;
    ManualStrategyBuilder builder;
    StandIn data;
    /**
     * Tests may change this field before calling buildStrategy, as aBoughtPutHasPositiveNetGamma
     * does to switch from a call to a put.
     */
    int optionSide = R.id.callRadioButton;

    @Before
    public void open() throws Exception {
        // The quote and chain URLs use the yyyy-MM-dd form of the expiry, while the expiry list
        // uses ddMMMyyyy, so both forms are built from the same DAYS.
        String expiry = StandIn.date(DAYS, "yyyy-MM-dd");
        data = new StandIn()
                .put("https://options-data.example/workweb/STK_IDX.txt", "NIFTY\nRELIANCE\n")
                .put("https://options-data.example/expiry/IDX-STKexpiry.txt",
                        "Select Expiry\n" + StandIn.date(DAYS, "ddMMMyyyy") + "\n" + StandIn.date(DAYS + 28, "ddMMMyyyy") + "\n")
                .put("https://dataserver.example/workweb/symbol-match.php?script=RELIANCE", "RELIANCE")
                .put("https://dataserver.example/workweb/mc_options_symbol.php?script=RELIANCE", "RELIANCE")
                .put("https://api.moneycontrol.com/mcapi/v1/fno/futures/getFuturesData?fut=FUTSTK&id=RELIANCE&month=" + expiry,
                        StandIn.quote(FUTURE, 2400, SPOT))
                .put("https://www.moneycontrol.com/indices/fno/view-option-chain/RELIANCE/" + expiry,
                        StandIn.chain(SPOT, 0.15, DAYS, 2300, 2350, 2400, 2450, 2500, 2550));
        // idle() after setup lets the queued loads of the script and expiry lists finish before
        // the spinners are used.
        builder = Robolectric.buildActivity(ManualStrategyBuilder.class).setup().visible().get();
        idle();
        ((Spinner) builder.findViewById(R.id.expirySpinner)).setSelection(2);
        // Position 2 picks the expiry whose quote and chain are registered above. The failure
        // tests pick position 3, the expiry 28 days later.
        idle();
        AutoCompleteTextView script = builder.findViewById(R.id.scriptCode);
        // The script field is given focus before its text is set, as it would have when a user
        // types.
        shadowOf(builder).setCurrentFocus(script);
        script.setText("RELIANCE");
        click(builder, "Load");
    }

    /**
     * Clicks a radio button, then idle() runs the work the click queued, so the next step sees the
     * updated form.
     */
    void tick(int radio) {
        builder.findViewById(radio).performClick();
        idle();
    }

    /** Adds a bought 2450 call or put (with an IV decrement of the given steps) and a sold future, calculates, and opens the result screen. */
    ManualStrategyTable buildStrategy(int ivDecrementSteps) {
        tick(R.id.optionRadioButton);
        tick(optionSide);
        // Each "+" click adds one step of IV decrement to the option leg before it is added.
        for (int i = 0; i < ivDecrementSteps; i++) click(builder, "+");
        ((Spinner) builder.findViewById(R.id.strikeSpinner)).setSelection(4);
        // Position 4 selects 2450, the fourth of the six served strikes, so one entry comes before
        // the strikes in that spinner.
        idle();
        tick(R.id.buyRadioButton);
        click(builder, "Add");
        tick(R.id.futureRadioButton);
        tick(R.id.sellRadioButton);
        click(builder, "Add");
        // The count must read "2" before Calculate, which confirms that both legs were accepted.
        assertEquals("2", text(builder, R.id.combinationCount));
        click(builder, "Calculate");
        Intent intent = shadowOf(builder).getNextStartedActivity();
        // The result screen is built from the intent the builder started, so it gets exactly the
        // extras that Calculate put in.
        ManualStrategyTable table = Robolectric.buildActivity(ManualStrategyTable.class, intent).setup().visible().get();
        idle();
        return table;
    }

    /**
     * Switching the ViewPager page and then idling lets that tab create and fill its views before
     * the test reads them.
     */
    static void showTab(ManualStrategyTable table, int index) {
        ((ViewPager) table.findViewById(R.id.viewpager)).setCurrentItem(index);
        idle();
    }

    /**
     * Parses a cell with Double.parseDouble, which needs a dot decimal. Tests running under a
     * comma locale replace the comma first.
     */
    static double number(View cell) {
        return Double.parseDouble(((TextView) cell).getText().toString());
    }

    ManualStrategyTable buildStrategy() {
        return buildStrategy(0);
    }

    @Test
    public void netProfitAtATargetIsTheSumOfTheLegs() {
        ManualStrategyTable table = buildStrategy();
        TableLayout rows = table.findViewById(R.id.displayCalculatedTable);
        // The entry premium is rounded to two decimals in the US format, to match the premium the
        // screen was given.
        double entry = Double.parseDouble(String.format(java.util.Locale.US, "%.2f", StandIn.price(SPOT, 2450, 0.15, DAYS, true)));
        int checked = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TableRow row = (TableRow) rows.getChildAt(i);
            String label = ((TextView) row.getChildAt(0)).getText().toString();
            // Only rows labelled "Buy (" or "T " are checked. Every other row is skipped.
            if (!label.startsWith("Buy (") && !label.startsWith("T ")) continue;
            double call = number(row.getChildAt(1));
            double futureShown = number(row.getChildAt(2));
            // The shown future includes the basis FUTURE - SPOT = 10, so a shown 2460 is a target
            // of 2450.
            double target = futureShown - (FUTURE - SPOT);
            // The expected profit sums the call's change from entry and the sold future's FUTURE -
            // target, each scaled by 1 * 50. For a target of 2450, the future part is (2410 -
            // 2450) * 50 = -2000.
            double expected = (call - entry) * 1 * 50 + (FUTURE - target) * 1 * 50;
            assertEquals(expected, number(row.getChildAt(row.getChildCount() - 1)), 0.6);
            checked++;
        }
        // At least eight rows must have been checked, so the loop cannot pass by finding no rows.
        assertTrue(checked >= 8);
    }

    @Test
    public void probabilityTabShowsTheCallLegsProbabilityFromItsVolatility() {
        ManualStrategyTable table = buildStrategy();
        showTab(table, 4);
        // The ratio text is compared as a whole string, including its three decimals.
        assertEquals("P/C Ratio is 2.000", text(table, R.id.pcRatio));
        TableLayout rows = table.findViewById(R.id.table_probability);
        TableRow strikes = (TableRow) rows.getChildAt(0);
        TableRow probability = (TableRow) rows.getChildAt(1);
        assertEquals("2450.00-call", ((TextView) strikes.getChildAt(1)).getText().toString());
        double premium = Double.parseDouble(String.format(java.util.Locale.US, "%.2f", StandIn.price(SPOT, 2450, 0.15, DAYS, true)));
        double vol = Calculation.ImpliedVolatility(premium, (double) DAYS, SPOT, 2450.0, 0.10, true);
        // The day count is DAYS + 1, matching how noOfDays counts. With a volatility near 0.15, d
        // = ln(2400/2450) / (0.15 * sqrt(21/365)), which is about -0.0206 / 0.0360 = -0.573, so
        // the probability is near 28.3.
        double d = Math.log(SPOT / 2450) / (vol * Math.sqrt((DAYS + 1) / 365.0));
        assertEquals(Calculation.NormalDistribution(d) * 100, number(probability.getChildAt(1)), 0.002);
    }

    @Test
    public void ivMinusRowsPriceTheOptionAtALowerVolatility() {
        TableLayout rows = buildStrategy(3).findViewById(R.id.displayCalculatedTable);
        double neutral = Double.NaN;
        int checked = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TableRow row = (TableRow) rows.getChildAt(i);
            String label = ((TextView) row.getChildAt(0)).getText().toString();
            // neutral holds the option price of the latest plain row, so each "IV -" row is
            // compared with the row it follows.
            if (label.startsWith("Buy (") || label.startsWith("T ")) neutral = number(row.getChildAt(1));
            if (label.equals("IV -") && !Double.isNaN(neutral)) {
                assertTrue(label + " " + i, number(row.getChildAt(1)) < neutral);
                checked++;
            }
        }
        // At least one "IV -" row must have been compared, so the test fails if none appear.
        assertTrue(checked > 0);
    }

    @Test
    public void greekScannerListsEveryStrikeWithOmegaAtTheUnderlying() {
        ManualStrategyTable table = buildStrategy();
        showTab(table, 5);
        TableLayout rows = table.findViewById(R.id.table_greekScanner);
        // The table must have one header row and one row for each of the six served strikes.
        assertEquals(1 + 6, rows.getChildCount());
        TableRow last = (TableRow) rows.getChildAt(6);
        assertEquals(2550, number(last.getChildAt(0)), 0);
        double premium = number(last.getChildAt(1)), delta = number(last.getChildAt(2));
        // Column 6 must equal delta * SPOT / premium, to within 1 percent of that value, for the
        // last strike, 2550.
        assertEquals(delta * SPOT / premium, number(last.getChildAt(6)), delta * SPOT / premium * 0.01);
    }

    @Test
    public void tappingTheChartReportsAPlottedValue() {
        ManualStrategyTable table = buildStrategy();
        showTab(table, 2);
        ViewGroup chart = table.findViewById(R.id.chart_Uptrend);
        GraphicalView view = (GraphicalView) chart.getChildAt(0);
        // No point may be selected before the tap, so the later values come from this touch.
        assertNull(view.getCurrentSeriesAndPoint());
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down event followed by an up event at the centre of the chart makes a tap, and idle()
        // lets the toast appear.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.matches("(2450.00-call-buy|Future-sell)\nPremium is  \t [0-9.]+\nUnderlying stock is \t[0-9.]+"));
        // Splitting on tabs gives [label + "Premium is  ", " P\nUnderlying stock is ", "S"]. The
        // premium is the part of the second piece before its newline, and the spot is the third
        // piece.
        String[] parts = toast.split("\t");
        double premium = Double.parseDouble(parts[1].split("\n")[0].trim()), spot = Double.parseDouble(parts[2]);
        assertEquals(view.getCurrentSeriesAndPoint().getValue(), premium, 0);
        assertEquals(view.getCurrentSeriesAndPoint().getXValue(), spot, 0);
        // A point from the future series must have a value of |FUTURE - spot|, to within 0.011.
        if (toast.startsWith("Future")) assertEquals(Math.abs(FUTURE - spot), premium, 0.011);
    }

    @Test
    public void aBoughtPutHasPositiveNetGamma() {
        optionSide = R.id.putRadioButton;
        ManualStrategyTable table = buildStrategy();
        showTab(table, 1);
        TableLayout rows = table.findViewById(R.id.greekTable);
        double most = 0;
        // Row 0 is skipped as the header. Column 3 of every other row must be non-negative, and
        // the largest value must be above zero.
        for (int i = 1; i < rows.getChildCount(); i++) {
            double gamma = number(((TableRow) rows.getChildAt(i)).getChildAt(3));
            assertTrue(gamma >= 0);
            most = Math.max(most, gamma);
        }
        assertTrue(most > 0);
    }

    @Test
    public void aGermanDeviceLoadsBuildsAndCharts() {
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            // Loading again after the locale switch runs the whole load under a comma locale.
            click(builder, "Load");
            assertEquals("Successfully loaded", ShadowToast.getTextOfLatestToast());
            ManualStrategyTable table = buildStrategy();
            showTab(table, 4);
            String probability = ((TextView) ((TableRow) ((TableLayout) table.findViewById(R.id.table_probability)).getChildAt(1)).getChildAt(1)).getText().toString();
            // The comma is replaced before parsing. The bound of 40 sits above the value of about
            // 28 expected here.
            assertTrue(probability, Double.parseDouble(probability.replace(',', '.')) < 40);
            showTab(table, 2);
            showTab(table, 3);
            // Each chart container must hold exactly one view after its tab is shown.
            assertEquals(1, ((ViewGroup) table.findViewById(R.id.chart_Uptrend)).getChildCount());
            assertEquals(1, ((ViewGroup) table.findViewById(R.id.chart_Downtrend)).getChildCount());
        } finally {
            java.util.Locale.setDefault(java.util.Locale.US);
        }
    }

    @Test
    public void aMissingOptionPageIsReportedAsNotLoaded() throws Exception {
        // Only the later expiry's quote is registered, without its chain, so the load must fail on
        // the option page.
        data.put("https://api.moneycontrol.com/mcapi/v1/fno/futures/getFuturesData?fut=FUTSTK&id=RELIANCE&month="
                + StandIn.date(DAYS + 28, "yyyy-MM-dd"), StandIn.quote(FUTURE, 2400, SPOT));
        ((Spinner) builder.findViewById(R.id.expirySpinner)).setSelection(3);
        idle();
        click(builder, "Load");
        assertEquals("Option Data is not loaded,wait for sometime and try again", text(builder, R.id.snackbar_text));
    }

    @Test
    public void aFailedQuoteIsReportedAndLeavesNoDialogShowing() {
        ((Spinner) builder.findViewById(R.id.expirySpinner)).setSelection(3);
        idle();
        click(builder, "Load");
        assertEquals("Option Data is not loaded,wait for sometime and try again", text(builder, R.id.snackbar_text));
        // Every dialog that was shown must be closed again after the failed load.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }

    @Test
    public void addingALegWithoutAStrikeShowsTheMessage() {
        tick(R.id.optionRadioButton);
        tick(R.id.callRadioButton);
        tick(R.id.buyRadioButton);
        click(builder, "Add");
        // Adding an option leg before any strike is picked must show the message and leave the leg
        // count at "0".
        assertEquals("Select Strike", text(builder, R.id.snackbar_text));
        assertEquals("0", text(builder, R.id.combinationCount));
    }
}
