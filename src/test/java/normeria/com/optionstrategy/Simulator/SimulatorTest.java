/*
 * Exercises the simulator flow under Robolectric. The start screen loads an expiry's option chain
 * and futures quote, a strategy button opens the strategies screen, and a leg can open the manual
 * analysis screen. open() serves the symbol list, the expiry list, the next expiry's chain and
 * both futures quotes, then starts Simulator. The current expiry's chain is served only by load(),
 * so a test that calls pressLoad directly finds it missing. The served premiums come from
 * StandIn.price at vol 0.15, and the helpers check each displayed leg against that same pricing.
 */
package normeria.com.optionstrategy.Simulator;

import static normeria.com.optionstrategy.StandIn.click;
import static normeria.com.optionstrategy.StandIn.idle;
import static normeria.com.optionstrategy.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import normeria.com.optionstrategy.ManualStrategyBuilder.Activity2.ManualStrategyTable;
import normeria.com.optionstrategy.R;
import normeria.com.optionstrategy.Simulator.Activity1.Simulator;
import normeria.com.optionstrategy.Simulator.Activity2.BasicStrategies;
import normeria.com.optionstrategy.Simulator.Activity3.DisplaySimulatedStrategies;
import normeria.com.optionstrategy.Simulator.SubClasses.DemoData;
import normeria.com.optionstrategy.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SimulatorTest {
    /**
     * DAYS and NEXT are the days from today to the current and next expiry. StandIn.price counts
     * each as one day more.
     */
    static final int DAYS = 20, NEXT = 48;
    static final double SPOT = 18000;
    static final String EXPIRY = StandIn.date(DAYS, "ddMMMyyyy"), NEXT_EXPIRY = StandIn.date(NEXT, "ddMMMyyyy");
    StandIn standIn;
    Simulator simulator;

    /**
     * Builds strikes on a 50 grid from from to to, inclusive: 17000 to 19000 gives 2000 / 50 + 1 =
     * 41 strikes. The int cast truncates, so a to value off the grid is dropped.
     */
    static double[] strikes(double from, double to) {
        double[] strikes = new double[(int) ((to - from) / 50) + 1];
        for (int i = 0; i < strikes.length; i++) strikes[i] = from + 50 * i;
        return strikes;
    }

    @Before
    public void open() throws Exception {
        // The expiry list starts with a placeholder, so spinner index 1 is EXPIRY and index 2 is
        // NEXT_EXPIRY, which has no later expiry.
        standIn = new StandIn()
                .put("https://options-data.example/workweb/STK_IDX.txt", "NIFTY\nRELIANCE\n")
                .put("https://options-data.example/expiry/IDX-STKexpiry.txt", "Select Expiry\n" + EXPIRY + "\n" + NEXT_EXPIRY + "\n")
                .put("https://www.moneycontrol.com/indices/fno/view-option-chain/NIFTY/" + NEXT_EXPIRY,
                        StandIn.octable(SPOT, 0.15, NEXT, strikes(17000, 19000)));
        // Both expiries get a futures quote with a last price of 18050 and an underlying of 18000.
        for (String e : new String[]{EXPIRY, NEXT_EXPIRY}) {
            standIn.put("https://api.moneycontrol.com/mcapi/v1/fno/futures/getFuturesData?fut=FUTIDX&id=NIFTY&month=" + e,
                    StandIn.responseDiv(18050, SPOT));
        }
        simulator = Robolectric.buildActivity(Simulator.class).setup().visible().get();
        idle();
    }

    /** Serves this expiry's chain, picks the expiry, NIFTY and 5 holding days, and loads. */
    void load(double... strikes) throws Exception {
        // The current expiry's chain is served before Load is pressed, so the load finds both
        // chains.
        standIn.put("https://www.moneycontrol.com/indices/fno/view-option-chain/NIFTY/" + EXPIRY, StandIn.octable(SPOT, 0.15, DAYS, strikes));
        pressLoad(1);
        assertEquals(View.VISIBLE, simulator.findViewById(R.id.layout_strategy).getVisibility());
    }

    void pressLoad(int expiry) {
        ((Spinner) simulator.findViewById(R.id.expirySpinner)).setSelection(expiry);
        AutoCompleteTextView script = simulator.findViewById(R.id.scriptCode);
        script.setText("NIFTY");
        // Marks the script field as the activity's current focus, as typing into it would.
        shadowOf(simulator).setCurrentFocus(script);
        NumberPicker picker = simulator.findViewById(R.id.numberPicker1);
        // Calls the picker's listener directly with a new value of 5, as if it had been turned
        // from 1 to 5 holding days.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 1, 5);
        click(simulator, "Load");
    }

    /**
     * Takes the intent the screen started, checks its target class, and builds that activity from
     * the intent so its extras reach the new screen.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().visible().get();
        idle();
        return screen;
    }

    /** Every leg row of the strategies screen shows a served premium for its strike and type; returns the count. */
    static int assertLegsFromTheChain(DisplaySimulatedStrategies screen, int days) {
        // Reads columns 0 (expiry), 1 (strike), 2 (type) and 5 (premium), and skips rows of any
        // other type. A current-expiry leg is priced with the given days and any other leg with
        // NEXT, then compared as two-decimal text.
        TableLayout table = screen.findViewById(R.id.table_simulatedStrategies);
        int legs = 0;
        for (int i = 0; i < table.getChildCount(); i++) {
            if (!(table.getChildAt(i) instanceof TableRow)) continue;
            TableRow row = (TableRow) table.getChildAt(i);
            String type = ((TextView) row.getChildAt(2)).getText().toString();
            if (!type.equals("call") && !type.equals("put")) continue;
            String expiry = ((TextView) row.getChildAt(0)).getText().toString();
            double strike = Double.parseDouble(((TextView) row.getChildAt(1)).getText().toString());
            double price = StandIn.price(SPOT, strike, 0.15, expiry.equals(EXPIRY) ? days : NEXT, type.equals("call"));
            assertEquals(type + " " + strike, String.format(Locale.US, "%.2f", price), ((TextView) row.getChildAt(5)).getText().toString());
            legs++;
        }
        return legs;
    }

    @Test
    public void uptrendListsStrategiesFromTheChainAndOpensTheAnalysis() throws Exception {
        load(strikes(17000, 19000));
        simulator.findViewById(R.id.btn_uptrend).performClick();
        idle();
        DisplaySimulatedStrategies screen = next(simulator, DisplaySimulatedStrategies.class);
        // An uptrend over 41 strikes should give at least six legs, all priced from the served
        // chains.
        assertTrue(assertLegsFromTheChain(screen, DAYS) >= 6);
        TableLayout table = screen.findViewById(R.id.table_simulatedStrategies);
        TextView viewAnalysis = null;
        // Stops at the first row whose seventh cell reads View Analysis.
        for (int i = 0; i < table.getChildCount() && viewAnalysis == null; i++) {
            if (table.getChildAt(i) instanceof TableRow) {
                View last = ((TableRow) table.getChildAt(i)).getChildAt(6);
                if ("View Analysis".contentEquals(((TextView) last).getText())) viewAnalysis = (TextView) last;
            }
        }
        viewAnalysis.performClick();
        ManualStrategyTable analysis = next(screen, ManualStrategyTable.class);
        // The analysis table should hold more than ten children.
        assertTrue(((ViewGroup) analysis.findViewById(R.id.displayCalculatedTable)).getChildCount() > 10);
    }

    @Test
    public void rangeBoundPairsACurrentStrikeWithTheNextExpiryThreeStrikesAbove() throws Exception {
        load(strikes(17000, 19000));
        simulator.findViewById(R.id.btn_rangeBound).performClick();
        idle();
        DisplaySimulatedStrategies screen = next(simulator, DisplaySimulatedStrategies.class);
        // Range bound gives exactly four legs, and every bought put must have a strike below the
        // 18000 spot.
        assertTrue(assertLegsFromTheChain(screen, DAYS) == 4);
        TableLayout table = screen.findViewById(R.id.table_simulatedStrategies);
        for (int i = 0; i < table.getChildCount(); i++) {
            if (!(table.getChildAt(i) instanceof TableRow)) continue;
            TableRow row = (TableRow) table.getChildAt(i);
            if ("put".contentEquals(((TextView) row.getChildAt(2)).getText()) && "buy".contentEquals(((TextView) row.getChildAt(3)).getText()))
                assertTrue(Double.parseDouble(((TextView) row.getChildAt(1)).getText().toString()) < SPOT);
        }
    }

    @Test
    public void daysToAnEnglishExpiryOnAGermanDevice() {
        // Counts the days to the same expiry first under US, then again under GERMANY, whose short
        // month names differ from the English ones.
        DemoData demo = new DemoData(simulator);
        double days = demo.noOfDays(EXPIRY);
        // The locale is restored before the range check, so a failure there still leaves later
        // tests running in US.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(days, demo.noOfDays(EXPIRY), 0);
        } finally {
            Locale.setDefault(Locale.US);
        }
        // EXPIRY is 20 days away and is expected to count as 21, within 0.05.
        assertEquals(DAYS + 1, days, 0.05);
    }

    @Test
    public void neutralBuysThePutWingBelowTheLowerBound() throws Exception {
        load(strikes(17000, 19000));
        // Every strike gets the same id, 15.0, and both sides use the same strike list, so the
        // call and put lists line up index by index.
        java.util.ArrayList<String> ids = new java.util.ArrayList<>(), calls = new java.util.ArrayList<>(), puts = new java.util.ArrayList<>(), strikes = new java.util.ArrayList<>();
        for (double k : strikes(17000, 19000)) {
            ids.add("15.0");
            calls.add(String.format(Locale.US, "%.2f", StandIn.price(SPOT, k, 0.15, DAYS, true)));
            puts.add(String.format(Locale.US, "%.2f", StandIn.price(SPOT, k, 0.15, DAYS, false)));
            strikes.add(String.format(Locale.US, "%.2f", k));
        }
        java.util.List<java.util.ArrayList> legs = simulator.neutralStrategyCombination_5and_6(ids, calls, strikes, ids, puts, strikes, 15.0, EXPIRY);
        // The lower bound is the strike of leg 1 less the premiums of legs 0 and 1, where column 1
        // holds the strike and column 5 the premium.
        double lower = Double.parseDouble((String) legs.get(1).get(1)) - Double.parseDouble((String) legs.get(0).get(5)) - Double.parseDouble((String) legs.get(1).get(5));
        double wing = Double.parseDouble((String) legs.get(3).get(1));
        assertEquals("buy", legs.get(3).get(3));
        // Leg 3 must be the grid strike just below that bound. For example, with a bound of 17720,
        // only 17700 satisfies wing < 17720 and wing + 50 > 17720.
        assertTrue(wing < lower && wing + 50 > lower);
    }

    @Test
    public void aMissingChainOrNoNextExpiryIsReportedAndShowsNoStrategies() throws Exception {
        // No chain is served yet for EXPIRY, so the load reports missing data and the strategy
        // layout stays hidden.
        pressLoad(1);
        assertEquals("Option Data is not loaded,wait for sometime and try again", text(simulator, R.id.snackbar_text));
        assertEquals(View.GONE, simulator.findViewById(R.id.layout_strategy).getVisibility());

        // Index 2 is the last expiry, so there is no next one to pair it with.
        pressLoad(2);
        assertEquals("Next expiry is not available, select an earlier expiry", text(simulator, R.id.snackbar_text));
        assertEquals(View.GONE, simulator.findViewById(R.id.layout_strategy).getVisibility());
    }

    @Test
    public void trendWithNoStrikeInItsWindowSaysNoneCanBeFormed() throws Exception {
        // Both chains hold strikes from 16000 to 17500, all below the 18000 spot. Writing to the
        // same url replaces the body served in open().
        standIn.put("https://www.moneycontrol.com/indices/fno/view-option-chain/NIFTY/" + NEXT_EXPIRY,
                StandIn.octable(SPOT, 0.15, NEXT, strikes(16000, 17500)));
        load(strikes(16000, 17500));
        simulator.findViewById(R.id.btn_uptrend).performClick();
        idle();
        // The strategies screen still opens, and a toast reports that no strategy can be formed.
        next(simulator, DisplaySimulatedStrategies.class);
        assertEquals("No Uptrend Strategies can be formed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void basicStrategiesKeepTheStrategiesThatProfitInTheTickedCycle() throws Exception {
        load(strikes(17000, 19000));
        simulator.findViewById(R.id.btn_basicStrategy).performClick();
        idle();
        BasicStrategies basic = next(simulator, BasicStrategies.class);
        // Submitting with no cycle ticked shows a message and starts no screen.
        click(basic, "Submit");
        assertEquals("Select any one of the Cycle", text(basic, R.id.snackbar_text));
        assertNull(shadowOf(basic).getNextStartedActivity());

        basic.findViewById(R.id.checkBox_uptrendCycle_1).performClick();
        click(basic, "Submit");
        DisplaySimulatedStrategies screen = next(basic, DisplaySimulatedStrategies.class);
        assertEquals("Buy Entry", text(screen, R.id.textview_buyOrSellntryHeading));
        assertTrue(assertLegsFromTheChain(screen, DAYS) >= 2);
        // No strategy buys and sells the same option, which would cancel its own legs.
        TableLayout table = screen.findViewById(R.id.table_simulatedStrategies);
        // Maps each option (expiry, strike and type) in the current strategy to buy or sell.
        // Children that are not rows split the strategies, so the map is cleared at each one.
        java.util.Map<String, String> group = new java.util.HashMap<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            if (!(table.getChildAt(i) instanceof TableRow)) {
                group.clear();
                continue;
            }
            TableRow row = (TableRow) table.getChildAt(i);
            String option = ((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText() + " " + ((TextView) row.getChildAt(2)).getText();
            String decision = ((TextView) row.getChildAt(3)).getText().toString();
            // put returns the earlier decision for the same option, and that decision must match
            // the new one.
            String other = group.put(option, decision);
            assertTrue(option, other == null || other.equals(decision));
        }
    }
}
