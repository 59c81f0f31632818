/*
 * Calls CommonClass, ChartUptrend and LineChart directly on Robolectric views and lists, without
 * opening a screen. The tests cover clearing a table, counting days to an expiry written in
 * English on a German device, pricing one leg with volatility raised and lowered, and building a
 * line chart.
 */
package normeria.com.optionstrategy.CommonClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import normeria.com.optionstrategy.StandIn;

@RunWith(RobolectricTestRunner.class)
public class CommonClassTest {
    @Test
    public void clearTableRemovesRowsAndOtherViews() {
        TableLayout table = new TableLayout(RuntimeEnvironment.getApplication());
        // The table gets both a plain View and a TableRow, so clearTable passes only if it removes
        // children of every type, leaving zero.
        table.addView(new View(RuntimeEnvironment.getApplication()));
        table.addView(new TableRow(RuntimeEnvironment.getApplication()));
        new CommonClass().clearTable(table);
        assertEquals(0, table.getChildCount());
    }

    @Test
    public void daysToAnEnglishExpiryOnAGermanDevice() {
        // The expiry is formatted before the locale switch, so its month abbreviation is in the US
        // form while noOfDays parses it under Locale.GERMANY.
        String expiry = StandIn.date(20, "ddMMMyyyy");
        Locale.setDefault(Locale.GERMANY);
        try {
            // An expiry 20 days ahead must count as 21, within 0.05, which is one more than the
            // calendar gap.
            assertEquals(21, new CommonClass().noOfDays(expiry), 0.05);
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void ivDecrementPricesTheLegBelowIvIncrement() {
        // The leg is a fifteen-field row in the list form that calculateTargetMovingPrice takes.
        // The two spots give two results, one per spot, in the same order.
        ArrayList<String> leg = new ArrayList<>(Arrays.asList("", "", "Option", StandIn.date(20, "ddMMMyyyy"),
                "50", "call", "2450", "20", "30", "buy", "", "", "", "", "2450"));
        ArrayList<Double> spots = new ArrayList<>(Arrays.asList(2400.0, 2450.0));
        ChartUptrend chart = new ChartUptrend();
        ArrayList<Double> up = chart.calculateTargetMovingPrice(spots, leg, 2400.0, 2450.0, 10.0, "ivIncrement", 1, "2400");
        ArrayList<Double> down = chart.calculateTargetMovingPrice(spots, leg, 2400.0, 2450.0, 10.0, "ivDecrement", 1, "2400");
        // The "ivDecrement" mode must price the leg below the "ivIncrement" mode at both spots, so
        // the direction of the volatility shift reaches the result.
        assertTrue(down.get(0) < up.get(0));
        assertTrue(down.get(1) < up.get(1));
    }

    @Test
    public void lineChartPlotsTextValuesAndHandsBackItsView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The second series is passed as null and the values are text. openChart must still parse
        // "1.5" and "2.25" and return a view rather than fail.
        assertNotNull(new LineChart(activity).openChart(new ArrayList<>(Arrays.asList("1.5", "2.25")), null,
                new ArrayList<>(Arrays.asList("3", "4")), 0, 10, 5, 0, 2, 2, false, "A", "B", "C", "", "", ""));
    }
}
