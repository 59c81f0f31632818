/*
 * Runs the option-arbitrage screen. onCreate fills an instrument spinner with StockFuture and
 * IndexFuture. Each selection clears the symbol box and passes the matching script and expiry URLs
 * from allLinks to the arbitrage helper, and the load button has that helper clear and then reload
 * its table. Widgets, selections, parsed JSON and the per-strike call and put lists are public
 * static fields, so other classes can reach them and they outlive any one activity instance.
 * Static helpers turn downloaded text into a Gson object, a list of lines or a double, and count
 * the days to an expiry.
 */
package normeria.com.optionstrategy.OptionArbitrage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import normeria.com.optionstrategy.OptionWeekly.allLinks;
import normeria.com.optionstrategy.R;

public class optionarbitrage extends AppCompatActivity implements AdapterView.OnItemSelectedListener{
    /**
     * Holds the last object stored by convertDownloadedSiteToJson; because it is static, every
     * reader sees the most recent parse.
     */
    static JsonObject json;

    public static Spinner arbitrageInstrument, arbitrageExpiry;
    public static AutoCompleteTextView arbitrageSymbols;
    public static String selectposins, selectposscp = new String(), selectposexp = new String();
    public static String completeSite = new String();
    static String liveLtp = new String(), open = new String();;
    public static String underLyingPrice = new String();
    static String prevDayClose = new String();

    public static ArrayList<String> callsIv = new ArrayList<String>();
    public static ArrayList<String> callsLtp = new ArrayList<String>();
    public static ArrayList<String> strike = new ArrayList<String>();
    public static ArrayList<String> putsLtp = new ArrayList<String>();
    public static ArrayList<String> putsIv = new ArrayList<String>();
    public static ArrayList<String> callsOI = new ArrayList<String>();
    public static ArrayList<String> putsOI = new ArrayList<String>();

    public static ArrayList<String> modifiedcallIv = new ArrayList<String>();
    public static ArrayList<String> modifiedcallOI = new ArrayList<String>();
    public static ArrayList<String> modifiedputOI = new ArrayList<String>();

    public static ArrayList<String> modifiedcallLtp = new ArrayList<String>();
    public static ArrayList<String> modifiedcallStrike = new ArrayList<String>();
    public static ArrayList<String> modifiedputIv = new ArrayList<String>();
    public static ArrayList<String> modifiedputLtp = new ArrayList<String>();
    public static ArrayList<String> modifiedputStrike = new ArrayList<String>();

    public static List<String> caliv = new ArrayList<String>();
    public static List<String> calOI = new ArrayList<String>();
    public static List<String> calltp = new ArrayList<String>();

    public static List<String> putiv = new ArrayList<String>();
    public static List<String> putOI = new ArrayList<String>();
    public static List<String> putltp = new ArrayList<String>();

    public static List<String> calstrike = new ArrayList<String>();
    public static List<String> putstrike = new ArrayList<String>();

    static ArrayList<String> fillemptylist = new ArrayList<String>();
    public static ArrayList<Double> newlymodifiedcalLtp = new ArrayList<Double>();
    public static ArrayList<Double> newlymodifiedputLtp = new ArrayList<Double>();

    Double calculated_pricerange, ref_Price;

    LinearLayout optionArbitrage;
    /**
     * Splits on newline only, so "a\nb" gives [a, b]; String.split drops trailing empty entries,
     * and an empty string gives a list holding one empty string.
     */
    public static List<String> stringToList(String fullText)
    {
        return new ArrayList<String>(Arrays.asList(fullText.split("\n")));
    }

    /**
     * Gson's getAsJsonObject throws IllegalStateException when the top-level value is an array or
     * primitive, so the text must hold a JSON object.
     */
    public static JsonObject convertToJSON(String string) {
        JsonParser parser = new JsonParser();
        JsonElement tradeElement = parser.parse(string);
        JsonObject trade = tradeElement.getAsJsonObject();
        return trade;
    }

    public static void convertDownloadedSiteToJson(String convtToJSON)
    {
        json = convertToJSON(convtToJSON);
    }

    /**
     * Copies the three static values from the arbitrage class as they stand at call time; later
     * changes there are not seen until this runs again.
     */
    public static void feedLiveDataCls(){
        open = arbitrage.getOPEN;
        liveLtp = arbitrage.getLTP;
        underLyingPrice = arbitrage.getUnderlyingValue;
    }

    /**
     * Created while the activity is constructed, before onCreate, with this activity passed in;
     * the spinner callback and the load button share this one instance.
     */
    arbitrage arbitrageObj = new arbitrage(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optionarbitrage);

        arbitrageInstrument = (Spinner) findViewById(R.id.arbitrageInstruments);
        arbitrageExpiry = (Spinner) findViewById(R.id.arbitrageExpiry);
        arbitrageSymbols = (AutoCompleteTextView) findViewById(R.id.arbitrageSymbols);


        ArrayList<String> instrument = new ArrayList<String>();
        instrument.add("StockFuture");
        instrument.add("IndexFuture");

        arbitrageInstrument.setOnItemSelectedListener(this);
        ArrayAdapter arbitrageInstrumentAdapter = new ArrayAdapter(this, R.layout.report_spinner_item, instrument);
        arbitrageInstrumentAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
        arbitrageInstrument.setAdapter(arbitrageInstrumentAdapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
        // Matches the trimmed label text, so these branches depend on the exact strings added in
        // onCreate; any other label does nothing.
        if (arbitrageInstrument.getSelectedItem().toString().trim().equals("StockFuture")) {
            arbitrageSymbols.setText("");
            arbitrageObj.feedArbitrageOptionScript(allLinks.stockScriptUrl);
            arbitrageObj.feedArbitrageOptionExpiry(allLinks.stockExpiryUrl);
        } else if (arbitrageInstrument.getSelectedItem().toString().trim().equals("IndexFuture")) {
            arbitrageSymbols.setText("");

            arbitrageObj.feedArbitrageOptionScript(allLinks.indexScriptUrl);
            arbitrageObj.feedArbitrageOptionExpiry(allLinks.indexExpiryUrl);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * A public void method taking one View is the form that Android's layout onClick attribute
     * requires.
     */
    public void optionArbitrageLoadBtn(View view){
        arbitrageObj.clearTable();
        arbitrageObj.optionArbitrageLoad();
    }

    public static Double stringToDouble(String str) {
        // Locale.US fixes the comma as the grouping mark and the dot as the decimal point, so
        // "1,234.50" gives 1234.5 on any device; parse reads the leading number, so "12.5%" gives
        // 12.5.
        NumberFormat format = NumberFormat.getInstance(Locale.US);
        Number number = null;
        try {
            number = format.parse(str);
        } catch (ParseException e) {

        }
        return number.doubleValue();
    }

    /**
     * Both keyboard helpers ask the input method service to hide the soft keyboard, using the
     * window token of the currently focused view; hideKeyBoard1 is the static form for callers
     * without an instance.
     */
    void hideKeyBoard(Activity activity){
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideKeyBoard1(Activity activity){
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Returns the calendar days from today to exp (yyyy-MM-dd) plus one, so an expiry today gives
     * 1 and tomorrow gives 2; if exp cannot be parsed, the difference stays 0 and the result is 1.
     */
    public static double noOfDays(String exp){
        double noofdays = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMMyyy");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date today = new Date();
        // Formatting today and parsing it back drops the time of day, so the gap is measured from
        // midnight and comes out in whole days.
        String todayStr = new SimpleDateFormat("ddMMMyyy").format(today);
        todayStr = todayStr.toUpperCase();
        try {
            Date today1 = dateFormat.parse(todayStr);
            Date expDate = sdf.parse(exp);
            long diff  = expDate.getTime() - today1.getTime();
            noofdays = diff;
            // Divides milliseconds by 86,400,000 to get days; a past expiry gives a negative
            // count.
            noofdays = noofdays / (1000 * 60 * 60 * 24);
        } catch (ParseException e){
            e.printStackTrace();
        }
        noofdays = noofdays + 1;
        return noofdays;
    }
}
