/*
 * Runs both stock scanners under Robolectric against served symbols, thirty daily closes per
 * symbol, and monthly highs and lows, then checks the stocks and targets their display screens
 * show. serve() writes the data. scan() sets 5 holding days, loads, ticks one cycle and submits,
 * then opens the display screen from the started intent and presses View. assertListed recomputes
 * the volatility and entry targets from the last eleven TATAMOTORS closes, and TATAMOTORS is the
 * only symbol either test expects to see listed.
 */
package normeria.com.optionstrategy.StockScanner;

import static normeria.com.optionstrategy.StandIn.click;
import static normeria.com.optionstrategy.StandIn.idle;
import static normeria.com.optionstrategy.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import normeria.com.optionstrategy.CalculationFormulae.FMathCls;
import normeria.com.optionstrategy.R;
import normeria.com.optionstrategy.StandIn;
import normeria.com.optionstrategy.StockScannerMidValue.DisplayStockScannerMidValue;
import normeria.com.optionstrategy.StockScannerMidValue.StockScannerMidValues;

@RunWith(RobolectricTestRunner.class)
public class StockScannersTest {
    // Thirty daily closes per symbol, oldest first: SBIN, INFY, TATAMOTORS.
    static final String HISTORY = "560.53,564.52,565.19,565.46,562.95,563.68,570.42,574.07,580.59,583.49,587.10,589.73,583.67,589.44,593.61,597.77,591.50,585.06,582.65,582.22,585.39,586.93,591.15,589.89,593.12,596.78,595.41,605.46,609.98,617.70"
            + "<br>1638.35,1625.04,1617.59,1613.62,1620.39,1621.58,1612.64,1596.41,1586.57,1601.69,1587.70,1588.82,1592.53,1568.97,1567.30,1583.45,1552.67,1545.86,1542.07,1528.47,1533.03,1529.87,1507.57,1516.57,1523.44,1534.16,1551.85,1554.58,1553.92,1533.55"
            + "<br>765.17,762.79,774.01,760.77,762.51,775.37,766.70,785.18,793.95,796.09,802.79,812.72,817.56,832.60,829.74,829.33,843.55,847.61,842.48,855.94,875.04,874.30,863.81,866.30,868.64,869.43,888.19,881.26,898.72,889.13<br>";

    @Before
    public void serve() throws Exception {
        // Highs and lows follow the order of the symbols, so TATAMOTORS's month runs from 790.77
        // to 902.31.
        new StandIn()
                .put("https://options-data.example/workweb/fetch_equity_symbols.php", "SBIN,INFY,TATAMOTORS")
                .put("https://options-data.example/workweb/fetch_equity_historic_data.php", HISTORY)
                .put("https://options-data.example/workweb/fetch_monthlyHigh.php", "620.17,1608.10,902.31")
                .put("https://options-data.example/workweb/fetch_monthlyLow.php", "578.27,1501.54,790.77");
    }

    /** Picks 5 holding days, loads, ticks the box and submits; returns the display screen opened. */
    static <T extends Activity> T scan(Activity scanner, int box, Class<T> display) {
        // The picker's listener is called directly with a new value of 5, the holding days later
        // used for the 1 SD range.
        NumberPicker picker = scanner.findViewById(R.id.numberPicker);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 1, 5);
        click(scanner, "Load");
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.layout_cycle).getVisibility());
        scanner.findViewById(box).performClick();
        click(scanner, "Submit");
        // The display screen is built from the started intent so it gets the scan's extras. View
        // is then pressed before its tables are read.
        Intent intent = shadowOf(scanner).getNextStartedActivity();
        assertEquals(display.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(display, intent).setup().visible().get();
        click(screen, "View");
        return screen;
    }

    /** The symbols listed, and the entry row of the Top table against base + 0.236 SD of each cycle. */
    static void assertListed(Activity screen, double base, String... symbols) {
        Spinner list = screen.findViewById(R.id.spinner_symbols);
        List<String> listed = new ArrayList<>();
        // The spinner must list exactly the expected symbols, in order.
        for (int i = 0; i < list.getCount(); i++) listed.add((String) list.getItemAtPosition(i));
        assertEquals(Arrays.asList(symbols), listed);

        // The last eleven TATAMOTORS closes, oldest first, which is the window the displayed
        // volatility is expected to use.
        List<Double> closes = Arrays.asList(855.94, 875.04, 874.30, 863.81, 866.30, 868.64, 869.43, 888.19, 881.26, 898.72, 889.13);
        double volatility = FMathCls.get_Volatility(closes);
        // String.format without a locale uses the default locale, as the screen's text is expected
        // to.
        assertEquals(String.format("Volatility = %.2f", volatility), text(screen, R.id.textview_volatility));
        // One standard deviation over 5 days from the last close, 889.13.
        double sd = FMathCls.get_1SDPriceRange(5, volatility, 889.13);
        // Child 2 of the targets table is the entry row, and its cells 1 to 3 hold cycles 1 to 3.
        TableRow entry = (TableRow) ((TableLayout) screen.findViewById(R.id.tableLayout_displayTargets)).getChildAt(2);
        double cycleBase = base;
        for (int cycle = 1; cycle <= 3; cycle++) {
            // Each cycle's entry is its base plus 0.236 SD, within 0.002 to allow for rounding.
            assertEquals(cycleBase + 0.236 * sd, Double.parseDouble(((TextView) entry.getChildAt(cycle)).getText().toString()), 0.002);
            // The next cycle's base is this base plus 1.618 SD, rounded to three decimals.
            cycleBase = Math.round((cycleBase + 1.618 * sd) * 1000) / 1000.0;
        }
    }

    @Test
    public void stockScannerListsTheStocksInTheTickedCycle() {
        StockScanner scanner = Robolectric.buildActivity(StockScanner.class).setup().visible().get();
        DiisplayFilteredStocks screen = scan(scanner, R.id.checkBox_uptrendCycle_2, DiisplayFilteredStocks.class);
        assertEquals("No.of Stocks at Cycle 2 Top is 1", text(screen, R.id.textview_noOfStocks));
        // The Top cycles start from the monthly low, 790.77.
        assertListed(screen, 790.77, "TATAMOTORS");
    }

    @Test
    public void midValueScannerListsTheStocksInTheTickedCycle() {
        StockScannerMidValues scanner = Robolectric.buildActivity(StockScannerMidValues.class).setup().visible().get();
        DisplayStockScannerMidValue screen = scan(scanner, R.id.checkBox_uptrendCycle_1, DisplayStockScannerMidValue.class);
        // The mid-value scanner starts from the middle of the high and low: (902.31 + 790.77) / 2
        // = 846.54.
        assertListed(screen, (902.31 + 790.77) / 2, "TATAMOTORS");
    }

    @Test
    public void submitWithNoCycleTickedShowsTheMessage() {
        StockScanner scanner = Robolectric.buildActivity(StockScanner.class).setup().visible().get();
        NumberPicker picker = scanner.findViewById(R.id.numberPicker);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 1, 5);
        click(scanner, "Load");
        click(scanner, "Submit");
        assertEquals("Select any one of the cycle", text(scanner, R.id.snackbar_text));
        // With no cycle ticked, Submit shows a message and starts no screen.
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void aFailedDownloadKeepsTheCyclesHidden() throws Exception {
        // A new StandIn serves from a new temporary directory that holds only the symbol list, and
        // loading the history and the high and low is expected to fail.
        new StandIn().put("https://options-data.example/workweb/fetch_equity_symbols.php", "SBIN,INFY,TATAMOTORS");
        // Both scanner kinds must report the failure and keep the cycle layout hidden.
        for (Activity scanner : new Activity[] {Robolectric.buildActivity(StockScanner.class).setup().visible().get(),
                Robolectric.buildActivity(StockScannerMidValues.class).setup().visible().get()}) {
            NumberPicker picker = scanner.findViewById(R.id.numberPicker);
            shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 1, 5);
            click(scanner, "Load");
            assertEquals("Live Data is not loaded,wait for sometime and try again", text(scanner, R.id.snackbar_text));
            assertNotEquals(View.VISIBLE, scanner.findViewById(R.id.layout_cycle).getVisibility());
        }
    }
}
