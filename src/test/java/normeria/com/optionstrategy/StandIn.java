package normeria.com.optionstrategy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import normeria.com.optionstrategy.CalculationFormulae.Calculation;
import stubs.DataServer;

/**
 * Test data for the stand-in server, written per test with dates from today, and small helpers
 * that act on a screen as a person would.
 */
public class StandIn {
    public StandIn() throws Exception {
        DataServer.serve(Files.createTempDirectory("data"));
    }

    /** Serves body at url. */
    public StandIn put(String url, String body) throws Exception {
        URL u = new URL(url);
        Path file = DataServer.fileFor(u.getHost(), u.getPath(), u.getQuery());
        Files.createDirectories(file.getParent());
        Files.writeString(file, body);
        return this;
    }

    /** Today plus days, in the given date pattern (upper case, English months). */
    public static String date(int days, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return new SimpleDateFormat(pattern, Locale.US).format(c.getTime()).toUpperCase();
    }

    /** Black-Scholes premium at 10%, for an expiry that the app counts as days + 1 days away. */
    public static double price(double spot, double strike, double vol, int days, boolean call) {
        return new Calculation().calculatePremium(spot, strike, vol, days + 1.0, 0.10, call);
    }

    /** Black-Scholes d1 at 10% for days to expiry. */
    public static double d1(double spot, double strike, double vol, double days) {
        double t = days / 365;
        return (Math.log(spot / strike) + (0.1 + vol * vol / 2) * t) / (vol * Math.sqrt(t));
    }

    /** Black-Scholes theta per year at 10%: -S n(d1) vol / (2 sqrt t) -/+ 0.1 K e^(-0.1 t) N(+/-d2). */
    public static double theta(double spot, double strike, double vol, double days, boolean call) {
        double t = days / 365, d1 = d1(spot, strike, vol, days), d2 = d1 - vol * Math.sqrt(t);
        double decay = -spot * Math.exp(-d1 * d1 / 2) / Math.sqrt(2 * Math.PI) * vol / (2 * Math.sqrt(t));
        double carry = 0.1 * strike * Math.exp(-0.1 * t) * Calculation.NormalDistribution(call ? d2 : -d2);
        return call ? decay - carry : decay + carry;
    }

    /** An option-chain page (table in #optionchn, two header rows, 11 cells a row) priced at vol. */
    public static String chain(double spot, double vol, int days, double... strikes) {
        StringBuilder html = new StringBuilder("<html><body><div id=\"optionchn\"><table>"
                + "<tr><th>CALLS</th><th></th><th>PUTS</th></tr><tr><th>OI</th><th>LTP</th><th>Strike</th></tr>");
        int oi = 1000;
        for (double k : strikes) {
            html.append(String.format(Locale.US, "<tr><td>%d</td><td>0</td><td>0</td><td>0</td><td>%.2f</td><td>%.2f</td>"
                            + "<td>%.2f</td><td>0</td><td>0</td><td>0</td><td>%d</td></tr>", oi += 100,
                    price(spot, k, vol, days, true), k, price(spot, k, vol, days, false), oi * 2));
        }
        return html.append("</table></div></body></html>").toString();
    }

    /** An option-chain page as the simulator reads it: table#octable, 23 cells a row, then a row of OI totals. */
    public static String octable(double spot, double vol, int days, double... strikes) {
        StringBuilder html = new StringBuilder("<html><body><table><tr><td><b>Underlying X</b></td></tr></table>"
                + "<table id=\"octable\"><thead><tr><th>OI</th></tr></thead><tbody>");
        int oi = 0;
        for (double k : strikes) {
            html.append(String.format(Locale.US, "<tr><td></td><td>%d</td><td></td><td></td><td>1</td><td>%.2f</td>"
                    + "<td></td><td></td><td></td><td></td><td></td><td><b>%.2f</b></td><td></td><td></td><td></td><td></td><td></td>"
                    + "<td>%.2f</td><td>1</td><td></td><td></td><td>%d</td><td></td></tr>",
                    1000, price(spot, k, vol, days, true), k, price(spot, k, vol, days, false), 2000));
            oi += 1000;
        }
        return html.append(String.format(Locale.US, "<tr><td><b>Total</b></td><td><b>%d</b></td><td><b>0</b></td>"
                + "<td><b>0</b></td><td><b>%d</b></td></tr></tbody></table></body></html>", oi, 2 * oi)).toString();
    }

    /** A futures quote as the simulator reads it: JSON in #responseDiv. */
    public static String responseDiv(double ltp, double spot) {
        return String.format(Locale.US, "<html><body><div id=\"responseDiv\">{\"data\":[{\"lastPrice\":\"%.2f\",\"openPrice\":\"%.2f\","
                + "\"highPrice\":\"%.2f\",\"lowPrice\":\"%.2f\",\"marketLot\":\"50\",\"underlyingValue\":\"%.2f\"}]}</div></body></html>",
                ltp, spot, ltp, spot, spot);
    }

    /** A futures quote in the api's compact form, read both as text and as JSON. */
    public static String quote(double ltp, double open, double spot) {
        return String.format(Locale.US, "{\"success\":\"1\",\"data\":{\"symbol\":\"X\",\"lastprice\":\"%.2f\",\"open\":\"%.2f\","
                + "\"spot_price\":\"%.2f\",\"avg_price\":\"%.2f\",\"mkt_lot\":\"50\"}}", ltp, open, spot, spot);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the visible button that shows text. */
    public static void click(Activity activity, String text) {
        View button = find(activity.getWindow().getDecorView(), text);
        if (button == null) throw new AssertionError("no button " + text);
        button.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The message of the dialog shown last, or null. */
    public static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
