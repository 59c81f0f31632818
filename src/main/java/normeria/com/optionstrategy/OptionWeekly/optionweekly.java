/*
 * Loads a weekly option chain for the chosen instrument, lets the user pick a call or put strike,
 * and projects option premiums and Greeks at a ladder of underlying prices above and below the
 * current one. Choosing an instrument fills the symbol suggestions and the expiry spinner. Load
 * then downloads the chain and a futures quote, parses the quote into the get* statics and shows
 * the underlying price. Calculate reads those displayed values, derives implied volatility, builds
 * six upward and six downward price targets, and fills the premium and Greek tables. State passes
 * between these handlers through public static fields (instrument, expiry, strike lists, parsed
 * quote values), so Load must succeed before Calculate. Every download is an AsyncTask whose get()
 * blocks the calling UI thread until the text arrives.
 */
package normeria.com.optionstrategy.OptionWeekly;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import normeria.com.optionstrategy.CommonClasses.CommonClass;
import normeria.com.optionstrategy.OptionArbitrage.optionarbitrage;
import normeria.com.optionstrategy.R;
import normeria.com.optionstrategy.Simulator.SubClasses.DemoData;

/**
 * The activity listens to the instrument spinner itself; the call and put strike spinners get
 * their own anonymous listeners, attached during Load.
 */
public class optionweekly extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Backs the instrument spinner; onCreate puts only the one entry in it, and onItemSelected
     * acts only on that entry.
     */
    ArrayList<String> Instruments;
    Spinner instrumentweek;
    AutoCompleteTextView scriptCodeOptWeek;
    /**
     * Shared holder for the raw text of each download; every download overwrites it, so it holds
     * only the most recent response.
     */
    public static String completeSite = new String();
    /**
     * Holds the option kind (OPTSTK, OPTIDX, OPTCUR) during Load, then the matching futures kind
     * (FUTSTK, FUTIDX, FUTCUR) once the chain is loaded.
     */
    public static String selectposins;
    public static String selectposscp = new String();
    /**
     * Starts as the spinner's expiry label with whitespace removed and is then replaced by its
     * yyyy-MM-dd form, which Calculate later reads to count days.
     */
    public static String selectposexp = new String();
    /**
     * Parsed from the premium and reference-price text boxes each time Calculate runs.
     */
    Double stikrPremium1, refPriceinbox1;
    static String responseString;
    ProgressDialog pd;
    Button btnLoadweek, btnEntryweek, btnFinalweek, optionIntraWeekBtn;
    Spinner expiryweek, callweekstrike, putweekstrike, expirypos;
    RadioButton callWeek, putWeek;
    TextView callWeekView, putWeekView, strikePremiumWeek, displaystrikeweek, slctstrikedownweek, slctstrikeweek;
    TextView upcycbuyweek, upcyctarg1week, upcyctarg2week, upcyctarg3week, upcyctarg4week, upcyctarg5week, upcyctarg6week;
    TextView downcycsellweek, downcyctarg1week, downcyctarg2week, downcyctarg3week, downcyctarg4week, downcyctarg5week, downcyctarg6week;
    TextView upCycPremiumBuyweek, upCycPremiumt1week, upCycPremiumt2week, upCycPremiumt3week, upCycPremiumt4week, upCycPremiumt5week, upCycPremiumt6week, downCycPremiumSellweek;
    TextView downCycPremiumt1week, downCycPremiumt2week, downCycPremiumt3week, downCycPremiumt4week, downCycPremiumt5week, downCycPremiumt6week;
    /**
     * These four are copied from the parsed quote statics by feedLiveDataWeekCls; underLyingPrice
     * is what the reference-price box shows and what implied volatility is computed from.
     */
    static String liveLtp = new String();
    static String open = new String();
    public static String underLyingPrice = new String();
    static String prevDayClose = new String();
    /**
     * Shared chain columns; the strike spinners are indexed by position into calstrike/calltp and
     * putstrike/putltp, so each strike list must stay parallel to its price list.
     */
    public static ArrayList<String> callsIv = new ArrayList<>();
    public static ArrayList<String> callsLtp = new ArrayList<>();
    public static ArrayList<String> strike = new ArrayList<>();
    public static ArrayList<String> putsLtp = new ArrayList<>();
    public static ArrayList<String> putsIv = new ArrayList<>();
    public static ArrayList<String> callsOI = new ArrayList<>();
    public static ArrayList<String> putsOI = new ArrayList<>();
    public static ArrayList<String> modifiedcallIv = new ArrayList<>();
    public static ArrayList<String> modifiedcallLtp = new ArrayList<>();
    public static ArrayList<String> modifiedcallStrike = new ArrayList<>();
    public static ArrayList<String> modifiedcallOI = new ArrayList<>();
    public static ArrayList<String> modifiedputIv = new ArrayList<>();
    public static ArrayList<String> modifiedputLtp = new ArrayList<>();
    public static ArrayList<String> modifiedputStrike = new ArrayList<>();
    public static ArrayList<String> modifiedputOI = new ArrayList<>();
    public static List<String> caliv = new ArrayList<String>();
    public static List<String> calOI = new ArrayList<String>();
    public static List<String> calltp = new ArrayList<String>();
    public static List<String> putiv = new ArrayList<String>();
    public static List<String> putOI = new ArrayList<String>();
    public static List<String> putltp = new ArrayList<String>();
    public static List<String> calstrike = new ArrayList<String>();
    public static List<String> putstrike = new ArrayList<String>();
    String[] strArray;
    /**
     * weekly_expiry keeps the raw weekly label; monthly is the monthly expiry with all whitespace
     * removed, used to build the live futures URL.
     */
    static String weekly_expiry, monthly_expiry, monthly;
    public static ArrayList<Double> newlymodifiedcalLtp = new ArrayList<>();
    public static ArrayList<Double> newlymodifiedputLtp = new ArrayList<>();


    /**
     * A single shared instance; the premium helper below calls this class's static methods
     * instead.
     */
    public static reportImpliedVolatilityCalculation calvalue = new reportImpliedVolatilityCalculation();


    /**
     * getholddays_weekly carries over from one calculation to the next; pricerange holds the last
     * computed one-day move.
     */
    public static Double getholddays_weekly, pricerange;
    Double ref_Price, buyprice, sellprice, buyTarget1, sellTarget1, buyTarget2, sellTarget2, buyTarget3, sellTarget3;
    Double buyTarget4, buyTarget5, buyTarget6, sellTarget4, sellTarget5, sellTarget6;
    /**
     * Step sizes, in units of pricerange, between consecutive targets; together with the 0.236
     * entry offset the sixth target sits 0.236+0.132+0.25+0.368+0.536+0.75+1.022 = 3.294 ranges
     * from the reference price.
     */
    Double ratio1 = 0.132, ratio2 = 0.25, ratio3 = 0.368, ratio4 = 0.536, ratio5 = 0.75, ratio6 = 1.022;


    TextView upCycTpBuyweek, upCycTpT1week, upCycTpT2week, upCycTpT3week, upCycTpT4week, upCycTpT5week, upCycTpT6week, upCycTpT7week;
    TextView downCycTpSellweek, downCycTpT1week, downCycTpT2week, downCycTpT3week, downCycTpT4week, downCycTpT5week, downCycTpT6week, downCycTpT7week;
    TextView upCycDeltaBuyweek, upCycDeltaT1week, upCycDeltaT2week, upCycDeltaT3week, upCycDeltaT4week, upCycDeltaT5week, upCycDeltaT6week, upCycDeltaT7week;
    TextView downCycDeltaSellweek, downCycDeltaT1week, downCycDeltaT2week, downCycDeltaT3week, downCycDeltaT4week, downCycDeltaT5week, downCycDeltaT6week, downCycDeltaT7week;
    TextView upCycGammaBuyweek, upCycGammaT1week, upCycGammaT2week, upCycGammaT3week, upCycGammaT4week, upCycGammaT5week, upCycGammaT6week, upCycGammaT7week;
    TextView downCycGammaSellweek, downCycGammaT1week, downCycGammaT2week, downCycGammaT3week, downCycGammaT4week, downCycGammaT5week, downCycGammaT6week, downCycGammaT7week;
    TextView upCycOmegaBuyweek, upCycOmegaT1week, upCycOmegaT2week, upCycOmegaT3week, upCycOmegaT4week, upCycOmegaT5week, upCycOmegaT6week, upCycOmegaT7week;
    TextView downCycOmegaSellweek, downCycOmegaT1week, downCycOmegaT2week, downCycOmegaT3week, downCycOmegaT4week, downCycOmegaT5week, downCycOmegaT6week, downCycOmegaT7week;
    TextView upCycVegaBuyweek, upCycVegaT1week, upCycVegaT2week, upCycVegaT3week, upCycVegaT4week, upCycVegaT5week, upCycVegaT6week, upCycVegaT7week;
    TextView downCycVegaSellweek, downCycVegaT1week, downCycVegaT2week, downCycVegaT3week, downCycVegaT4week, downCycVegaT5week, downCycVegaT6week, downCycVegaT7week;
    TextView upCycThetaBuyweek, upCycThetaT1week, upCycThetaT2week, upCycThetaT3week, upCycThetaT4week, upCycThetaT5week, upCycThetaT6week, upCycThetaT7week;
    TextView downCycThetaSellweek, downCycThetaT1week, downCycThetaT2week, downCycThetaT3week, downCycThetaT4week, downCycThetaT5week, downCycThetaT6week, downCycThetaT7week;
    TextView greekUpCycBuyweek, greekUpCycTar1week, greekUpCycTar2week, greekUpCycTar3week, greekUpCycTar4week, greekUpCycTar5week, greekUpCycTar6week, greekUpCycTar7week;
    TextView greekDownCycSellweek, greekDownCycTar1week, greekDownCycTar2week, greekDownCycTar3week, greekDownCycTar4week, greekDownCycTar5week, greekDownCycTar6week, greekDownCycTar7week;
    /**
     * The uptrend/downtrend pairs switch between the entry view and the final view; the premium
     * and Greek tables switch with their own buttons.
     */
    LinearLayout  uptrendweek, uptrend1week,downtrendweek, downtrend1week, weeklyLayout, premiumweektable, greekweektable;
    TextView uptrend_entryTextweek, downtrend_entryTextweek, calculatedWeeklyIv, weekRefprice;
    TextView slctsymbolweek, slctsymboldownweek;


    /**
     * Binds every view, hides the Greek table and the final layouts so the entry and premium views
     * show first, then wires the instrument spinner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optionweekly);
        weeklyLayout = (LinearLayout) findViewById(R.id.weeklyLayout);
        scriptCodeOptWeek = (AutoCompleteTextView) findViewById(R.id.scriptCodeOptWeek);
        expiryweek = (Spinner) findViewById(R.id.expiryweek);
        btnLoadweek = (Button) findViewById(R.id.btnLoadweek);
        callWeek = (RadioButton) findViewById(R.id.callWeek);
        putWeek = (RadioButton) findViewById(R.id.putWeek);
        callWeekView = (TextView) findViewById(R.id.callViewWeek);
        putWeekView = (TextView) findViewById(R.id.putViewWeek);
        callweekstrike = (Spinner) findViewById(R.id.callweekstrike);
        putweekstrike = (Spinner) findViewById(R.id.putweekstrike);
        strikePremiumWeek = (TextView) findViewById(R.id.strikePremiumWeek);
        displaystrikeweek = (TextView) findViewById(R.id.displaystrikeweek);
        weekRefprice = (TextView) findViewById(R.id.displayRefPriceWeek);
        optionIntraWeekBtn = (Button) findViewById(R.id.optionIntraWeekBtn);
        calculatedWeeklyIv = (TextView) findViewById(R.id.calculatedWeeklyIv);
        slctsymbolweek = (TextView) findViewById(R.id.slctSymbolweek);
        slctstrikeweek = (TextView) findViewById(R.id.slctStrikeweek);
        slctsymboldownweek = (TextView) findViewById(R.id.slctSymboldownweek);
        slctstrikedownweek = (TextView) findViewById(R.id.slctStrikedownweek);
        btnEntryweek = (Button) findViewById(R.id.btnEntryweek);
        btnFinalweek = (Button) findViewById(R.id.btnFinalweek);
        premiumweektable = (LinearLayout) findViewById(R.id.premiumweektable);
        greekweektable = (LinearLayout) findViewById(R.id.greekweektable);
        uptrend_entryTextweek = (TextView) findViewById(R.id.uptrend_entryTextweek);
        downtrend_entryTextweek = (TextView) findViewById(R.id.downtrend_entryTextweek);


        //Premium Weekly
        upcycbuyweek = (TextView) findViewById(R.id.upcycbuyweek);
        upcyctarg1week = (TextView) findViewById(R.id.upcyctarg1week);
        upcyctarg2week = (TextView) findViewById(R.id.upcyctarg2week);
        upcyctarg3week = (TextView) findViewById(R.id.upcyctarg3week);
        upcyctarg4week = (TextView) findViewById(R.id.upcyctarg4week);
        upcyctarg5week = (TextView) findViewById(R.id.upcyctarg5week);
        upcyctarg6week = (TextView) findViewById(R.id.upcyctarg6week);

        downcycsellweek = (TextView) findViewById(R.id.downcycsellweek);
        downcyctarg1week = (TextView) findViewById(R.id.downcyctarg1week);
        downcyctarg2week = (TextView) findViewById(R.id.downcyctarg2week);
        downcyctarg3week = (TextView) findViewById(R.id.downcyctarg3week);
        downcyctarg4week = (TextView) findViewById(R.id.downcyctarg4week);
        downcyctarg5week = (TextView) findViewById(R.id.downcyctarg5week);
        downcyctarg6week = (TextView) findViewById(R.id.downcyctarg6week);

        //Premium
        upCycPremiumBuyweek = (TextView) findViewById(R.id.upCycPremiumBuyweek);
        upCycPremiumt1week = (TextView) findViewById(R.id.upCycPremiumt1week);
        upCycPremiumt2week = (TextView) findViewById(R.id.upCycPremiumt2week);
        upCycPremiumt3week = (TextView) findViewById(R.id.upCycPremiumt3week);
        upCycPremiumt4week = (TextView) findViewById(R.id.upCycPremiumt4week);
        upCycPremiumt5week = (TextView) findViewById(R.id.upCycPremiumt5week);
        upCycPremiumt6week = (TextView) findViewById(R.id.upCycPremiumt6week);

        downCycPremiumSellweek = (TextView) findViewById(R.id.downCycPremiumSellweek);
        downCycPremiumt1week = (TextView) findViewById(R.id.downCycPremiumt1week);
        downCycPremiumt2week = (TextView) findViewById(R.id.downCycPremiumt2week);
        downCycPremiumt3week = (TextView) findViewById(R.id.downCycPremiumt3week);
        downCycPremiumt4week = (TextView) findViewById(R.id.downCycPremiumt4week);
        downCycPremiumt5week = (TextView) findViewById(R.id.downCycPremiumt5week);
        downCycPremiumt6week = (TextView) findViewById(R.id.downCycPremiumt6week);

        greekUpCycBuyweek = (TextView) findViewById(R.id.greekUpCycBuyweek);
        greekUpCycTar1week = (TextView) findViewById(R.id.greekUpCycTar1week);
        greekUpCycTar2week = (TextView) findViewById(R.id.greekUpCycTar2week);
        greekUpCycTar3week = (TextView) findViewById(R.id.greekUpCycTar3week);
        greekUpCycTar4week = (TextView) findViewById(R.id.greekUpCycTar4week);
        greekUpCycTar5week = (TextView) findViewById(R.id.greekUpCycTar5week);
        greekUpCycTar6week = (TextView) findViewById(R.id.greekUpCycTar6week);
        greekUpCycTar7week = (TextView) findViewById(R.id.greekUpCycTar7week);
        greekDownCycSellweek = (TextView) findViewById(R.id.greekDownCycSellweek);
        greekDownCycTar1week = (TextView) findViewById(R.id.greekDownCycTar1week);
        greekDownCycTar2week = (TextView) findViewById(R.id.greekDownCycTar2week);
        greekDownCycTar3week = (TextView) findViewById(R.id.greekDownCycTar3week);
        greekDownCycTar4week = (TextView) findViewById(R.id.greekDownCycTar4week);
        greekDownCycTar5week = (TextView) findViewById(R.id.greekDownCycTar5week);
        greekDownCycTar6week = (TextView) findViewById(R.id.greekDownCycTar6week);
        greekDownCycTar7week = (TextView) findViewById(R.id.greekDownCycTar7week);


        upCycTpBuyweek = (TextView) findViewById(R.id.upCycTpBuyweek);
        upCycTpT1week = (TextView) findViewById(R.id.upCycTpT1week);
        upCycTpT2week = (TextView) findViewById(R.id.upCycTpT2week);
        upCycTpT3week = (TextView) findViewById(R.id.upCycTpT3week);
        upCycTpT4week = (TextView) findViewById(R.id.upCycTpT4week);
        upCycTpT5week = (TextView) findViewById(R.id.upCycTpT5week);
        upCycTpT6week = (TextView) findViewById(R.id.upCycTpT6week);
        upCycTpT7week = (TextView) findViewById(R.id.upCycTpT7week);
        downCycTpSellweek = (TextView) findViewById(R.id.downCycTpSellweek);
        downCycTpT1week = (TextView) findViewById(R.id.downCycTpT1week);
        downCycTpT2week = (TextView) findViewById(R.id.downCycTpT2week);
        downCycTpT3week = (TextView) findViewById(R.id.downCycTpT3week);
        downCycTpT4week = (TextView) findViewById(R.id.downCycTpT4week);
        downCycTpT5week = (TextView) findViewById(R.id.downCycTpT5week);
        downCycTpT6week = (TextView) findViewById(R.id.downCycTpT6week);
        downCycTpT7week = (TextView) findViewById(R.id.downCycTpT7week);

        upCycDeltaBuyweek = (TextView) findViewById(R.id.upCycDeltaBuyweek);
        upCycDeltaT1week = (TextView) findViewById(R.id.upCycDeltaT1week);
        upCycDeltaT2week = (TextView) findViewById(R.id.upCycDeltaT2week);
        upCycDeltaT3week = (TextView) findViewById(R.id.upCycDeltaT3week);
        upCycDeltaT4week = (TextView) findViewById(R.id.upCycDeltaT4week);
        upCycDeltaT5week = (TextView) findViewById(R.id.upCycDeltaT5week);
        upCycDeltaT6week = (TextView) findViewById(R.id.upCycDeltaT6week);
        upCycDeltaT7week = (TextView) findViewById(R.id.upCycDeltaT7week);
        downCycDeltaSellweek = (TextView) findViewById(R.id.downCycDeltaSellweek);
        downCycDeltaT1week = (TextView) findViewById(R.id.downCycDeltaT1week);
        downCycDeltaT2week = (TextView) findViewById(R.id.downCycDeltaT2week);
        downCycDeltaT3week = (TextView) findViewById(R.id.downCycDeltaT3week);
        downCycDeltaT4week = (TextView) findViewById(R.id.downCycDeltaT4week);
        downCycDeltaT5week = (TextView) findViewById(R.id.downCycDeltaT5week);
        downCycDeltaT6week = (TextView) findViewById(R.id.downCycDeltaT6week);
        downCycDeltaT7week = (TextView) findViewById(R.id.downCycDeltaT7week);

        upCycGammaBuyweek = (TextView) findViewById(R.id.upCycGammaBuyweek);
        upCycGammaT1week = (TextView) findViewById(R.id.upCycGammaT1week);
        upCycGammaT2week = (TextView) findViewById(R.id.upCycGammaT2week);
        upCycGammaT3week = (TextView) findViewById(R.id.upCycGammaT3week);
        upCycGammaT4week = (TextView) findViewById(R.id.upCycGammaT4week);
        upCycGammaT5week = (TextView) findViewById(R.id.upCycGammaT5week);
        upCycGammaT6week = (TextView) findViewById(R.id.upCycGammaT6week);
        upCycGammaT7week = (TextView) findViewById(R.id.upCycGammaT7week);
        downCycGammaSellweek = (TextView) findViewById(R.id.downCycGammaSellweek);
        downCycGammaT1week = (TextView) findViewById(R.id.downCycGammaT1week);
        downCycGammaT2week = (TextView) findViewById(R.id.downCycGammaT2week);
        downCycGammaT3week = (TextView) findViewById(R.id.downCycGammaT3week);
        downCycGammaT4week = (TextView) findViewById(R.id.downCycGammaT4week);
        downCycGammaT5week = (TextView) findViewById(R.id.downCycGammaT5week);
        downCycGammaT6week = (TextView) findViewById(R.id.downCycGammaT6week);
        downCycGammaT7week = (TextView) findViewById(R.id.downCycGammaT7week);

        upCycOmegaBuyweek = (TextView) findViewById(R.id.upCycOmegaBuyweek);
        upCycOmegaT1week = (TextView) findViewById(R.id.upCycOmegaT1week);
        upCycOmegaT2week = (TextView) findViewById(R.id.upCycOmegaT2week);
        upCycOmegaT3week = (TextView) findViewById(R.id.upCycOmegaT3week);
        upCycOmegaT4week = (TextView) findViewById(R.id.upCycOmegaT4week);
        upCycOmegaT5week = (TextView) findViewById(R.id.upCycOmegaT5week);
        upCycOmegaT5week = (TextView) findViewById(R.id.upCycOmegaT5week);
        upCycOmegaT6week = (TextView) findViewById(R.id.upCycOmegaT6week);
        upCycOmegaT7week = (TextView) findViewById(R.id.upCycOmegaT7week);

        downCycOmegaSellweek = (TextView) findViewById(R.id.downCycOmegaSellweek);
        downCycOmegaT1week = (TextView) findViewById(R.id.downCycOmegaT1week);
        downCycOmegaT2week = (TextView) findViewById(R.id.downCycOmegaT2week);
        downCycOmegaT3week = (TextView) findViewById(R.id.downCycOmegaT3week);
        downCycOmegaT4week = (TextView) findViewById(R.id.downCycOmegaT4week);
        downCycOmegaT5week = (TextView) findViewById(R.id.downCycOmegaT5week);
        downCycOmegaT6week = (TextView) findViewById(R.id.downCycOmegaT6week);
        downCycOmegaT7week = (TextView) findViewById(R.id.downCycOmegaT7week);

        upCycVegaBuyweek = (TextView) findViewById(R.id.upCycVegaBuyweek);
        upCycVegaT1week = (TextView) findViewById(R.id.upCycVegaT1week);
        upCycVegaT2week = (TextView) findViewById(R.id.upCycVegaT2week);
        upCycVegaT3week = (TextView) findViewById(R.id.upCycVegaT3week);
        upCycVegaT4week = (TextView) findViewById(R.id.upCycVegaT4week);
        upCycVegaT5week = (TextView) findViewById(R.id.upCycVegaT5week);
        upCycVegaT6week = (TextView) findViewById(R.id.upCycVegaT6week);
        upCycVegaT7week = (TextView) findViewById(R.id.upCycVegaT7week);
        downCycVegaSellweek = (TextView) findViewById(R.id.downCycVegaSellweek);
        downCycVegaT1week = (TextView) findViewById(R.id.downCycVegaT1week);
        downCycVegaT2week = (TextView) findViewById(R.id.downCycVegaT2week);
        downCycVegaT3week = (TextView) findViewById(R.id.downCycVegaT3week);
        downCycVegaT4week = (TextView) findViewById(R.id.downCycVegaT4week);
        downCycVegaT5week = (TextView) findViewById(R.id.downCycVegaT5week);
        downCycVegaT6week = (TextView) findViewById(R.id.downCycVegaT6week);
        downCycVegaT7week = (TextView) findViewById(R.id.downCycVegaT7week);

        upCycThetaBuyweek = (TextView) findViewById(R.id.upCycThetaBuyweek);
        upCycThetaT1week = (TextView) findViewById(R.id.upCycThetaT1week);
        upCycThetaT2week = (TextView) findViewById(R.id.upCycThetaT2week);
        upCycThetaT3week = (TextView) findViewById(R.id.upCycThetaT3week);
        upCycThetaT4week = (TextView) findViewById(R.id.upCycThetaT4week);
        upCycThetaT5week = (TextView) findViewById(R.id.upCycThetaT5week);
        upCycThetaT6week = (TextView) findViewById(R.id.upCycThetaT6week);
        upCycThetaT7week = (TextView) findViewById(R.id.upCycThetaT7week);
        downCycThetaSellweek = (TextView) findViewById(R.id.downCycThetaSellweek);
        downCycThetaT1week = (TextView) findViewById(R.id.downCycThetaT1week);
        downCycThetaT2week = (TextView) findViewById(R.id.downCycThetaT2week);
        downCycThetaT3week = (TextView) findViewById(R.id.downCycThetaT3week);
        downCycThetaT4week = (TextView) findViewById(R.id.downCycThetaT4week);
        downCycThetaT5week = (TextView) findViewById(R.id.downCycThetaT5week);
        downCycThetaT6week = (TextView) findViewById(R.id.downCycThetaT6week);
        downCycThetaT7week = (TextView) findViewById(R.id.downCycThetaT7week);

        uptrendweek = (LinearLayout) findViewById(R.id.uptrendweek);
        uptrend1week = (LinearLayout) findViewById(R.id.uptrend1week);
        downtrendweek = (LinearLayout) findViewById(R.id.downtrendweek);
        downtrend1week = (LinearLayout) findViewById(R.id.downtrend1week);

        // The Greek table and final-stage layouts start hidden; premiumweek/greekweek and
        // btnEntryweek/btnFinalweek switch them later.
        greekweektable.setVisibility(View.GONE);
        uptrend1week.setVisibility(View.GONE);
        downtrend1week.setVisibility(View.GONE);

        instrumentweek = (Spinner) findViewById(R.id.instrumentweek);
        // The listener is set before the adapter, so the spinner's selection of its single item
        // can reach onItemSelected and start the symbol and expiry downloads.
        instrumentweek.setOnItemSelectedListener(this);

        Instruments = new ArrayList<String>();
        Instruments.add("IndexFuture");
        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<String>(this, R.layout.report_spinner_item, Instruments);
        dataAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
        instrumentweek.setAdapter(dataAdapter);

        optionIntraWeekBtn.setBackgroundColor(Color.parseColor("#45c5e5"));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Acts only when "IndexFuture" is selected: refills symbol suggestions and weekly
        // expiries, then clears the call strike spinner and the strike, premium and reference
        // boxes so no values from an earlier load remain.
        String selected = instrumentweek.getSelectedItem().toString().trim();
        if (selected.equals("IndexFuture")) {
            feedOptionWeekScript(allLinks.indexScriptUrl);
            // The symbol box is cleared after its suggestions are replaced so the old symbol is
            // not reused with the new lists.
            scriptCodeOptWeek.setText("");
            feedOptionWeekExpiry(allLinks.indexWeeklyExpiryUrl);
            callweekstrike.setAdapter(null);
            displaystrikeweek.setText("");
            strikePremiumWeek.setText("");
            weekRefprice.setText("");
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Downloads the expiry list and shows it in the expiry spinner; on an interrupted or failed
     * task the list stays empty, leaving the spinner with no selected item for Load to read.
     */
    public void feedOptionWeekExpiry(String url) {

        List<String> expDatelist = new ArrayList<String>();
        completeSite = null;
        SmartFinanceDatabaseDll listExpdate = new SmartFinanceDatabaseDll();

        try {
            // get() blocks until the download finishes; a null result reaches split inside
            // stringToList and throws, since only the two task exceptions are caught.
            completeSite = listExpdate.execute(url).get();
            expDatelist = stringToList(completeSite);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> adp = new ArrayAdapter<String>(optionweekly.this,
                android.R.layout.simple_spinner_dropdown_item, expDatelist);
        expiryweek.setAdapter(adp);
    }

    /**
     * Downloads the symbol list and uses it as auto-complete suggestions for the symbol box, one
     * line per suggestion.
     */
    public void feedOptionWeekScript(String url) {

        List<String> list = new ArrayList<String>();
        SmartFinanceDatabaseDll listSymbol = new SmartFinanceDatabaseDll();

        try {
            completeSite = listSymbol.execute(url).get();
            list = stringToList(completeSite);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(optionweekly.this,
                android.R.layout.simple_spinner_dropdown_item, list);
        scriptCodeOptWeek.setAdapter(adapter);
        // Suggestions appear after a single typed character.
        scriptCodeOptWeek.setThreshold(1);

    }

    /**
     * Splits downloaded text into one entry per line; for example "A\nB\n" gives [A, B], since
     * split drops trailing empty strings, while an empty string gives a list holding one empty
     * entry.
     */
    public static List<String> stringToList(String str)
    {
        List<String> list = new ArrayList<String>(Arrays.asList(str.split("\n")));
        return list;
    }

    /**
     * Reads instrument, symbol and expiry, downloads the option chain, fills both strike spinners,
     * then fetches a futures quote and shows its underlying price as the reference price.
     */
    public void btnLoadweek(View v) {

        hideKeyBoard1(this);

        selectposins = instrumentweek.getSelectedItem().toString();
        selectposscp = scriptCodeOptWeek.getText().toString();
        // An empty expiry spinner has no selected item, so this line would throw before any check
        // runs.
        String expiryW = expiryweek.getSelectedItem().toString();
        weekly_expiry = expiryW;
        // Whitespace is removed so the expiry label parses as a single ddMMMyyyy token below.
        selectposexp = expiryW.replaceAll("\\s+", "");

//***********Check Script code is not empty********
        if (selectposscp.equals("")) {

            alertBox("Select Script code and then load");
            return;
        }

        //***********selecting Instrument********************************************************************************************************************************************
        if (selectposins.equals("StockFuture")) {
            selectposins = "OPTSTK";
        }

        if (selectposins.equals("IndexFuture")) {
            selectposins = "OPTIDX";
        }

        if (selectposins.equals("CurrencyFuture")) {
            selectposins = "OPTCUR";
        }

        // A raw ampersand would end the query parameter early, so it is percent-encoded; "A&B"
        // becomes "A%26B".
        String scriptCode = selectposscp.replace("&", "%26");

        Date date = null;
        try {
            // Once spaces are stripped, the expiry must read as day, English month abbreviation
            // and four-digit year. It is rewritten as yyyy-MM-dd for the chain URL. If parsing fails, date stays null and the format
            // call below throws.
            date = new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).parse(selectposexp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The reformatted date replaces the label in selectposexp, and Calculate counts days from
        // this form.
        String convertedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
        selectposexp = convertedDate;
        // Builds the chain URL from option kind, encoded symbol and yyyy-MM-dd expiry.
        String sourceUrl = helptoSelect.constructURL(selectposins,scriptCode,selectposexp);

        NSEdatabaseDll runOptionDb = new NSEdatabaseDll();

        try {
            // Blocks until the chain text is downloaded; completeSite is overwritten again by the
            // quote download further down.
            completeSite = runOptionDb.execute(sourceUrl).get();

            // The strike spinners below are fed from calstrike and putstrike, so this call must
            // come first and run on the chain text just downloaded.
            Fnohelpercls.get_RequiredTable(completeSite);
            // Shown while the rest of Load runs; the strike selection listeners set the label back
            // to LOAD.
            btnLoadweek.setText("Loading...");

            feedWeeklyCalStrike(calstrike);
            feedWeeklyPutStrike(putstrike);

            //***********selecting Instrument********************************************************************************************************************************************
            if (selectposins.equals("OPTSTK")) {
                selectposins = "FUTSTK";
            }

            //***********selecting Instrument********************************************************************************************************************************************
            if (selectposins.equals("OPTIDX")) {
                selectposins = "FUTIDX";
            }

            //***********selecting Instrument********************************************************************************************************************************************
            if (selectposins.equals("OPTCUR")) {
                selectposins = "FUTCUR";
            }

            // expiryM is the first entry of the monthly list from stockExpiryUrl. The expiry
            // spinner keeps the weekly list, so a later Load reads a weekly expiry again.
            String expiryM = new CommonClass().downloadExpiry(allLinks.stockExpiryUrl).get(0);
            monthly_expiry = expiryM;
            monthly = monthly_expiry.replaceAll("\\s+", "");

            // Takes script code first, then futures kind, then the spaceless monthly expiry.
            String urlfut = helperlive.constructURL(scriptCode,selectposins,monthly);

            // Currency futures get today's date appended to the live URL
            if(selectposins == "FUTCUR") {
                Date today = new Date();
                // Formats today as day, uppercase English month abbreviation and full year (three
                // y letters still print the full year) and appends it to the live URL.
                String data = new SimpleDateFormat("ddMMMyyy", Locale.ENGLISH).format(today);
                String currentDate = data.toUpperCase();
                urlfut = urlfut.concat(currentDate);
            }

            NSEdatabaseDll getSpotPrice = new NSEdatabaseDll();
            SmartFinanceDatabaseDll getStockPrice = new SmartFinanceDatabaseDll();
            JsonTask getlivedata = new JsonTask();
            // Index futures skip the JSON task and take the page-scraping path below, because
            // completeSite is forced to null.
            if(selectposins.equals("FUTIDX")) {
                completeSite = null;
            } else {
                completeSite = getlivedata.execute(urlfut).get();
            }

            // A null here means either an index future or a failed JSON download; a failed stock
            // download falls back to the stock page URL.
            if (completeSite == null) {

                if (selectposins.equals("FUTSTK")) {
                    // This quote URL uses selectposexp, which is the yyyy-MM-dd weekly expiry by
                    // now, not the monthly one.
                    CharSequence zDisplayUrl = MessageFormat.format(allLinks.nseStockFutureLiveUrl,scriptCode, selectposins, selectposexp);
                    completeSite = null;
                    completeSite = getStockPrice.execute(zDisplayUrl.toString()).get();
                    // Cuts the JSON-like text down to its array body and splits it into key/value
                    // fragments for the stock parser.
                    String data = stripHtml(completeSite);
                    strArray = null;
                    strArray = data.split("\",\"");
                }

                if (selectposins.equals("FUTIDX")) {
                    // Only the two named index symbols get an id; for any other symbol
                    // MessageFormat writes the word null into the URL.
                    String underlyingId = null;
                    if(scriptCode.equals("NIFTY")) {
                        underlyingId = "9";
                    } else if(scriptCode.equals("BANKNIFTY")) {
                        underlyingId = "23";
                    }
                    CharSequence zDisplayUrl = MessageFormat.format(allLinks.nseIndexFutureUrl,
                            scriptCode, selectposins, selectposexp, underlyingId);
                    completeSite = null;
                    completeSite = getSpotPrice.execute(zDisplayUrl.toString()).get();
                    // Keeps only the marked page slices and splits them into table rows for the
                    // index parser.
                    String data = stripHtml_Index(completeSite);
                    strArray = null;
                    strArray = data.split("<tr>");
                }

            } else {

                if (completeSite != null) {

                    //Remove all unwanted characters
                    String data = stripHtml(completeSite);
                    strArray = null;
                    strArray = data.split("\",\"");
                }
            }

            // Chooses the parser by futures kind; a currency future runs neither, so the get*
            // statics keep whatever an earlier load left in them.
            if (selectposins == "FUTSTK") {
                get_splitted_value_Stock_Futures(strArray);
            } else if (selectposins == "FUTIDX") {
                get_splitted_value_Index_Futures(strArray);
            }

            // Copies the parsed quote into open, liveLtp and underLyingPrice; it must follow the
            // parser call or it copies stale values.
            feedLiveDataWeekCls();
            weekRefprice.setText(underLyingPrice);
            // The reference box is disabled so Calculate always reads the loaded underlying price
            // rather than an edited value.
            weekRefprice.setEnabled(false);

            // Listeners are attached after the adapters are set; each listener indexes its lists
            // by spinner position.
            selectcalWeekstrike();
            selectPutWeekStrike();

            displaystrikeweek.setEnabled(false);
            strikePremiumWeek.setEnabled(false);

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

    }

    //***********************************Auto Complete of calstrike and put strike for Weekly layout***************************************************************************
    public void feedWeeklyCalStrike(List<String>list) {

        ArrayAdapter<String> callweekstr = new ArrayAdapter<String>(optionweekly.this,
                android.R.layout.select_dialog_item, list);
        callweekstrike.setAdapter(null);
        callweekstrike.setAdapter(callweekstr);
    }

    /**
     * Same as the call version, for the put strike spinner.
     */
    public void feedWeeklyPutStrike(List<String>list) {

        ArrayAdapter<String> putweekstr = new ArrayAdapter<String>(optionweekly.this,
                android.R.layout.select_dialog_item, list);
        putweekstrike.setAdapter(null);
        putweekstrike.setAdapter(putweekstr);
    }

    /**
     * Parses text with Gson and returns it as a JSON object; a top-level array or primitive makes
     * getAsJsonObject throw IllegalStateException.
     */
    public static JsonObject convertToJSON(String input) {
        JsonParser jp = new JsonParser();
        Object resultObject = jp.parse(input); //get String as JsonElement
        return jp.parse(input) .getAsJsonObject();
    }

    /**
     * Stores the parsed object in helperlive.json for that class's use.
     */
    public static void convertDownloadedSiteToJson(String str) {
        helperlive.json = convertToJSON(str);
    }

    /**
     * Copies the parser outputs into the fields the screen reads; it has no effect unless a
     * get_splitted_value method ran first.
     */
    public static void feedLiveDataWeekCls() {

        open = getOPEN;
        liveLtp = getLTP;
        underLyingPrice = getUnderlyingValue;
    }

    //**************** weekly package**************************************************************************************************************************
    //******************* Selecting CallstrikePremium Weekly****************************************************************************************************

    public void selectcalWeekstrike() {

        callweekstrike.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // arg2 is the spinner position; calltp must have at least as many entries as
                // calstrike or this index throws ArrayIndexOutOfBoundsException.
                String callstrkW = calstrike.toArray(new String[0])[arg2];

                displaystrikeweek.setText(callstrkW);

                String callprmW = calltp.toArray(new String[0])[arg2];

                strikePremiumWeek.setText(callprmW);

                // Restores the Load label set to "Loading..." during Load.
                btnLoadweek.setText("LOAD");
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    /**
     * Same as the call listener, reading putstrike and putltp; both listeners write the same
     * strike and premium boxes, so the last selection wins.
     */
    public void selectPutWeekStrike() {

        putweekstrike.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                String putstrkW = putstrike.toArray(new String[0])[arg2];

                displaystrikeweek.setText(putstrkW);

                String putprmW = putltp.toArray(new String[0])[arg2];

                strikePremiumWeek.setText(putprmW);

                btnLoadweek.setText("LOAD");
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    /* Change between call,put Option */
    String calOrPut = "CE";
    Boolean iscallweek = true;
    Boolean iscall = true; // for selecting CE or PE

    /**
     * Shows only the spinner for the chosen side and returns "CE" or "PE", which Calculate appends
     * to the strike label.
     */
    public String checkweekcallput(boolean iscallWeek) {
        if (iscallWeek) {
            calOrPut = "CE";
            callWeekView.setVisibility(View.VISIBLE);
            callweekstrike.setVisibility(View.VISIBLE);
            putWeekView.setVisibility(View.GONE);
            putweekstrike.setVisibility(View.GONE);
        } else {
            calOrPut = "PE";
            callWeekView.setVisibility(View.GONE);
            callweekstrike.setVisibility(View.GONE);
            putWeekView.setVisibility(View.VISIBLE);
            putweekstrike.setVisibility(View.VISIBLE);
        }
        return calOrPut;
    }

    /**
     * Switches to calls and clears the premium box, so Calculate alerts until a call strike is
     * picked again.
     */
    public void callweekbtn(View v)
    {
        iscall = true;
        callWeek.setBackgroundColor(Color.parseColor("#FF00FF"));
        putWeek.setBackgroundColor(Color.parseColor("#FFFFFF"));
        calOrPut = checkweekcallput(iscall);
        strikePremiumWeek.setText("");

    }
    /**
     * Switches to puts and clears the premium box, so Calculate alerts until a put strike is
     * picked again.
     */
    public void putweekbtn(View v)
    {
        iscall = false;
        putWeek.setBackgroundColor(Color.parseColor("#FF00FF"));
        callWeek.setBackgroundColor(Color.parseColor("#FFFFFF"));
        calOrPut = checkweekcallput(iscall);
        strikePremiumWeek.setText("");
    }

    /**
     * Starts true and is only ever set to true in this class, so every intraday block in Calculate
     * runs.
     */
    Boolean optionweekintraBtn = true;

    public void optionWeekbtnIntraday(View v)
    {
        optionweekintraBtn = true;
        optionIntraWeekBtn.setBackgroundColor(Color.parseColor("#1E90FF"));

    }

    /*
   keyboard closes on clicking above buttons
    */
    public static void hideKeyBoard1(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * Shows the entry-stage up and down layouts and hides the final-stage ones, highlighting this
     * button and dimming the other.
     */
    public void btnEntryweek(View view) {

        btnEntryweek.setBackgroundColor(Color.BLUE);
        btnEntryweek.setTextColor(Color.WHITE);
        btnFinalweek.setBackgroundColor(Color.parseColor("#d9ddea"));
        btnFinalweek.setTextColor(Color.parseColor("#000000"));

        uptrendweek.setVisibility(View.VISIBLE);
        downtrendweek.setVisibility(View.VISIBLE);
        uptrend1week.setVisibility(View.GONE);
        downtrend1week.setVisibility(View.GONE);

    }

    /**
     * The inverse of btnEntryweek: shows the final-stage layouts and highlights this button.
     */
    public void btnFinalweek(View view) {

        btnFinalweek.setBackgroundColor(Color.BLUE);
        btnFinalweek.setTextColor(Color.WHITE);
        btnEntryweek.setBackgroundColor(Color.parseColor("#d9ddea"));
        btnEntryweek.setTextColor(Color.parseColor("#000000"));

        uptrendweek.setVisibility(View.GONE);
        downtrendweek.setVisibility(View.GONE);
        uptrend1week.setVisibility(View.VISIBLE);
        downtrend1week.setVisibility(View.VISIBLE);

    }

    //To Calculate Options Price and Targets
    CommonClass commonClass= new CommonClass();
    /**
     * Clears the output cells, reads the loaded reference price, strike and market premium,
     * derives implied volatility and a one-day price range, then fills the premium and Greek
     * tables for the loaded price, the entry price and six targets on each side.
     */
    public void btnCalOptWeek(View view) {
        // Cells are cleared before the input check, so an early return on missing input leaves
        // none of the previous results on screen.
        upcycbuyweek.setText("");
        upcyctarg1week.setText("");
        upcyctarg2week.setText("");
        upcyctarg3week.setText("");
        upcyctarg4week.setText("");
        upcyctarg5week.setText("");
        upcyctarg6week.setText("");
        downcycsellweek.setText("");
        downcyctarg1week.setText("");
        downcyctarg2week.setText("");
        downcyctarg3week.setText("");
        downcyctarg4week.setText("");
        downcyctarg5week.setText("");
        downcyctarg6week.setText("");

        upCycPremiumBuyweek.setText("");
        upCycPremiumt1week.setText("");
        upCycPremiumt2week.setText("");
        upCycPremiumt3week.setText("");
        upCycPremiumt4week.setText("");
        upCycPremiumt5week.setText("");
        upCycPremiumt6week.setText("");
        downCycPremiumSellweek.setText("");
        downCycPremiumt1week.setText("");

        downCycPremiumt2week.setText("");
        downCycPremiumt3week.setText("");
        downCycPremiumt4week.setText("");
        downCycPremiumt5week.setText("");

        downCycPremiumt6week.setText("");
        greekUpCycBuyweek.setText("");
        greekUpCycTar1week.setText("");
        greekUpCycTar2week.setText("");
        greekUpCycTar3week.setText("");
        greekUpCycTar4week.setText("");
        greekUpCycTar5week.setText("");
        greekUpCycTar6week.setText("");
        greekUpCycTar7week.setText("");
        greekDownCycSellweek.setText("");
        greekDownCycTar1week.setText("");
        greekDownCycTar2week.setText("");
        greekDownCycTar3week.setText("");
        greekDownCycTar4week.setText("");
        greekDownCycTar5week.setText("");

        greekDownCycTar6week.setText("");
        greekDownCycTar7week.setText("");
        upCycTpBuyweek.setText("");
        upCycTpT1week.setText("");
        upCycTpT2week.setText("");
        upCycTpT3week.setText("");
        upCycTpT4week.setText("");
        upCycTpT5week.setText("");
        upCycTpT6week.setText("");
        upCycTpT7week.setText("");
        downCycTpSellweek.setText("");
        downCycTpT1week.setText("");

        downCycTpT2week.setText("");
        downCycTpT3week.setText("");
        downCycTpT4week.setText("");
        downCycTpT5week.setText("");
        downCycTpT6week.setText("");
        downCycTpT7week.setText("");
        upCycDeltaBuyweek.setText("");
        upCycDeltaT1week.setText("");
        upCycDeltaT2week.setText("");
        upCycDeltaT3week.setText("");
        upCycDeltaT4week.setText("");
        upCycDeltaT5week.setText("");

        upCycDeltaT6week.setText("");
        upCycDeltaT7week.setText("");
        downCycDeltaSellweek.setText("");
        downCycDeltaT1week.setText("");

        downCycDeltaT2week.setText("");
        downCycDeltaT3week.setText("");

        downCycDeltaT4week.setText("");
        downCycDeltaT5week.setText("");
        downCycDeltaT6week.setText("");
        downCycDeltaT7week.setText("");
        upCycGammaBuyweek.setText("");
        upCycGammaT1week.setText("");
        upCycGammaT2week.setText("");
        upCycGammaT3week.setText("");
        upCycGammaT4week.setText("");
        upCycGammaT5week.setText("");
        upCycGammaT6week.setText("");
        upCycGammaT7week.setText("");
        downCycGammaSellweek.setText("");
        downCycGammaT1week.setText("");
        downCycGammaT2week.setText("");
        downCycGammaT3week.setText("");
        downCycGammaT4week.setText("");
        downCycGammaT5week.setText("");
        downCycGammaT6week.setText("");
        upCycOmegaBuyweek.setText("");
        upCycOmegaT1week.setText("");
        upCycOmegaT2week.setText("");
        upCycOmegaT3week.setText("");
        upCycOmegaT4week.setText("");
        upCycOmegaT5week.setText("");
        upCycOmegaT6week.setText("");
        upCycOmegaT7week.setText("");
        downCycOmegaSellweek.setText("");
        downCycOmegaT1week.setText("");
        downCycOmegaT2week.setText("");
        downCycOmegaT3week.setText("");
        downCycOmegaT4week.setText("");
        downCycOmegaT5week.setText("");
        downCycOmegaT6week.setText("");
        downCycOmegaT7week.setText("");
        upCycVegaBuyweek.setText("");
        upCycVegaT1week.setText("");
        upCycVegaT2week.setText("");
        upCycVegaT3week.setText("");
        upCycVegaT4week.setText("");
        upCycVegaT5week.setText("");
        upCycVegaT6week.setText("");
        upCycVegaT7week.setText("");
        downCycVegaSellweek.setText("");
        downCycVegaT1week.setText("");
        downCycVegaT2week.setText("");
        downCycVegaT3week.setText("");
        downCycVegaT4week.setText("");
        downCycVegaT5week.setText("");
        downCycVegaT6week.setText("");
        downCycVegaT7week.setText("");
        upCycThetaBuyweek.setText("");
        upCycThetaT1week.setText("");
        upCycThetaT2week.setText("");
        upCycThetaT3week.setText("");
        upCycThetaT4week.setText("");
        upCycThetaT5week.setText("");
        upCycThetaT6week.setText("");
        upCycThetaT7week.setText("");
        downCycThetaSellweek.setText("");
        downCycThetaT1week.setText("");
        downCycThetaT2week.setText("");
        downCycThetaT3week.setText("");
        downCycThetaT4week.setText("");
        downCycThetaT5week.setText("");
        downCycThetaT6week.setText("");
        downCycThetaT7week.setText("");
        calculatedWeeklyIv.setText("");

        // Set on calculation before any of its methods run below, so those calls see the weekly
        // flag.
        calculation.weekly = true;

        String strike = "";

        Double volatilityHistorical = 0.0;
        Double deltaOption = 0.0;
        Double thetaOption= 0.0;


        // selectposexp holds whatever btnLoadweek last stored, so Load must run before this
        // calculation.
        // selectposexp is in the yyyy-MM-dd form here, which optionarbitrage.noOfDays reads. It
        // counts the expiry day too, and an unreadable expiry counts as 1 day.
        Double daysToExpiry = optionarbitrage.noOfDays(selectposexp);

        Double riskFreeOptionRate = .1; //10%

        // Both boxes are filled only by a completed Load plus a strike selection; either one empty
        // stops the calculation here.
        if (weekRefprice.getText().toString().equals("") || strikePremiumWeek.getText().toString().equals("")) {
            alertBox("Load and select a strike first");
            return;
        }
        // stringToDouble1 reads comma-grouped text, so "17,850.25" becomes 17850.25.
        refPriceinbox1 = stringToDouble1(weekRefprice.getText().toString());
        strike = displaystrikeweek.getText().toString();
        Double strikePrice= DemoData.stringToDouble(strike);
        stikrPremium1 = stringToDouble1(strikePremiumWeek.getText().toString());

        // Implied volatility uses the underlying value from the static, while the seventh-column
        // Greeks below use refPriceinbox1 from the box; Load sets both from the same value.
        Double  refPrieceforvalues=stringToDouble1(underLyingPrice);

        Double d1Value,d2Value,gammaXI;
        // Greeks use this calculation instance's get_d1/get_d2, while calculatePremium uses
        // reportImpliedVolatilityCalculation's versions.
        calculation client = new calculation();
        new calculateoptions();
        // Labels both trend views with the symbol and strike plus side, for example "18000CE".
        slctsymbolweek.setText(selectposscp);
        slctstrikeweek.setText(strike+calOrPut);
        slctsymboldownweek.setText(selectposscp);
        slctstrikedownweek.setText(strike+calOrPut);

        // Only a positive day count replaces getholddays_weekly. Otherwise the static keeps the
        // value from the previous calculation, and it is null before the first one. Only
        // ImpliedVolatility reads it; the premiums and Greeks below use daysToExpiry
        // directly.
        if (daysToExpiry > 0) {
            getholddays_weekly = daysToExpiry;

        }

        // Implied volatility comes from the market premium, days held, underlying value, strike,
        // 10% rate and call/put side; the result is shown below multiplied by 100.
        boolean isCall = iscall;
        volatilityHistorical = calculation.ImpliedVolatility(stikrPremium1,getholddays_weekly,refPrieceforvalues,strikePrice,riskFreeOptionRate,isCall);


        // Expected one-day move of the underlying from the implied volatility
        pricerange = ((refPrieceforvalues*volatilityHistorical)/Math.sqrt(365.0));
        // For example with 18000 and an implied volatility of 0.12, pricerange = 18000*0.12/19.105
        // ≈ 113.06, so buyprice ≈ 18000+26.68 = 18026.68 and sellprice ≈ 17973.32.
        ref_Price = refPrieceforvalues;
        buyprice = ref_Price+(pricerange*0.236);
        sellprice = ref_Price-(pricerange*0.236);

        // Each target adds the next ratio times pricerange to the one before; with pricerange
        // 113.06: T1 ≈ 18041.60, T2 ≈ 18069.87, T3 ≈ 18111.48, T4 ≈ 18172.08, T5 ≈ 18256.88, T6 ≈
        // 18372.43.
        buyTarget1 = buyprice+(ratio1*pricerange);
        buyTarget2 = buyTarget1+(ratio2*pricerange);
        buyTarget3 = buyTarget2+(ratio3*pricerange);
        buyTarget4 = buyTarget3+(ratio4*pricerange);
        buyTarget5 = buyTarget4+(ratio5*pricerange);
        buyTarget6 = buyTarget5+(ratio6*pricerange);

        // Mirror of the buy ladder, subtracting the same steps from sellprice; with the same
        // numbers T6 ≈ 17627.57.
        sellTarget1 = sellprice-(ratio1*pricerange);
        sellTarget2 = sellTarget1-(ratio2*pricerange);
        sellTarget3 = sellTarget2-(ratio3*pricerange);
        sellTarget4 = sellTarget3-(ratio4*pricerange);
        sellTarget5 = sellTarget4-(ratio5*pricerange);
        sellTarget6 = sellTarget5-(ratio6*pricerange);

        // Displayed as a percentage with two decimals; 0.12 shows as "12.00".
        calculatedWeeklyIv.setText(String.format("%.2f", volatilityHistorical*100));
        Double BuyPrice1 = buyprice;
        Double BuyTarget1 = buyTarget1;
        Double BuyTarget2 = buyTarget2;
        Double BuyTarget3 = buyTarget3;
        Double BuyTarget4 = buyTarget4;
        Double BuyTarget5 = buyTarget5;
        Double BuyTarget6 = buyTarget6;

        Double SellPrice1 = sellprice;
        Double SellTarget1 = sellTarget1;
        Double SellTarget2 = sellTarget2;
        Double SellTarget3 = sellTarget3;
        Double SellTarget4 = sellTarget4;
        Double SellTarget5 = sellTarget5;
        Double SellTarget6 = sellTarget6;


        // For a call the upward side is labelled the buy entry; for a put the labels swap, since a
        // put's premium rises on the downward side.
        if(iscall) {
            uptrend_entryTextweek.setText("BuyEntry");
            downtrend_entryTextweek.setText("SellEntry");

        } else {
            uptrend_entryTextweek.setText("SellEntry");
            downtrend_entryTextweek.setText("BuyEntry");
        }



        //********************************************UpTrend************************************************************************************************

        greekUpCycTar7week.setText(String.format("%.2f", refPriceinbox1));
        // The seventh column holds the current state: the loaded reference price, the loaded
        // market premium, and Greeks at that price, as a baseline for the target columns.
        upCycTpT7week.setText(String.format("%.3f", stikrPremium1));
        // d2 is derived from d1, so both must be recomputed for each price before delta, gamma,
        // vega and theta read them.
        d1Value = client.get_d1(refPriceinbox1,strikePrice,volatilityHistorical,daysToExpiry,riskFreeOptionRate);
        d2Value = client.get_d2(d1Value,volatilityHistorical,daysToExpiry);

        deltaOption = client.delta(d1Value,iscall);
        upCycDeltaT7week.setText(String.format("%.2f", (deltaOption)));
        gammaXI = calculation.gamma(d1Value, refPriceinbox1, daysToExpiry, volatilityHistorical);
        upCycGammaT7week.setText(String.format("%.4f",  gammaXI));
        // Omega in this column uses the loaded market premium; every other column passes the model
        // premium computed for its own price.
        Double omegaOption = calculation.omega(refPriceinbox1,deltaOption,stikrPremium1);
        upCycOmegaT7week.setText(String.format("%.2f",omegaOption));
        Double vegaOption = calculation.vega(d1Value,refPriceinbox1,daysToExpiry);
         upCycVegaT7week.setText(String.format("%.2f",(vegaOption )));
        thetaOption = calculation.theta(d1Value, d2Value,strikePrice,refPriceinbox1,daysToExpiry,volatilityHistorical,iscall);
        upCycThetaT7week.setText(String.format("%.4f",thetaOption));


        // Fills the intraday premium table; the value is computed with the same arguments as the
        // Greek-table premium just below.
        if (optionweekintraBtn) {

            upcycbuyweek.setText(String.format("%.2f", buyprice));
            // Every model premium has calculation.thetaspot subtracted, using whatever value that
            // static holds when the line runs.
            upCycPremiumBuyweek.setText(String.format("%.4f", (calculatePremium(
                    BuyPrice1,
                    strikePrice,
                    volatilityHistorical,
                    daysToExpiry,
                    riskFreeOptionRate,
                    iscall) - calculation.thetaspot)));
        }

        greekUpCycBuyweek.setText(String.format("%.2f", buyprice));
        // Kept in a local because the omega call below needs it as well as the display.
        Double buyPremium = calculatePremium(
                BuyPrice1,
                strikePrice,
                volatilityHistorical,
                daysToExpiry,
                riskFreeOptionRate,
                iscall) - calculation.thetaspot;
        upCycTpBuyweek.setText(String.format("%.3f", buyPremium));

        // Greeks at the entry price; only the underlying changes between columns, while strike,
        // volatility, days and rate stay fixed.
        d1Value = client.get_d1(BuyPrice1,strikePrice,volatilityHistorical,daysToExpiry,riskFreeOptionRate);
        d2Value = client.get_d2(d1Value,volatilityHistorical,daysToExpiry);

        deltaOption = client.delta(d1Value,iscall);
        upCycDeltaBuyweek.setText(String.format("%.2f", (deltaOption)));
        gammaXI = calculation.gamma(d1Value, BuyPrice1, daysToExpiry, volatilityHistorical);
        upCycGammaBuyweek.setText(String.format("%.4f", gammaXI));
        // Omega takes the price, this column's delta and its model premium.
        omegaOption = calculation.omega(BuyPrice1,deltaOption,buyPremium);
        upCycOmegaBuyweek.setText(String.format("%.2f",omegaOption));
        vegaOption = calculation.vega(d1Value,BuyPrice1,daysToExpiry);
        upCycVegaBuyweek.setText(String.format("%.2f",(vegaOption)));
        thetaOption = calculation.theta(d1Value, d2Value,strikePrice,BuyPrice1,daysToExpiry,volatilityHistorical,iscall);
        upCycThetaBuyweek.setText(String.format("%.4f",thetaOption));

        // Target 1 repeats the entry pattern at buyTarget1: intraday premium, Greek-table premium,
        // then the five Greeks at that price.
        if (optionweekintraBtn) {

            upcyctarg1week.setText(String.format("%.2f", buyTarget1));
            upCycPremiumt1week.setText(String.format("%.4f", (calculatePremium(
                    BuyTarget1,
                    strikePrice,
                    volatilityHistorical,
                    daysToExpiry,
                    riskFreeOptionRate,
                    iscall) - calculation.thetaspot)));
        }

        greekUpCycTar1week.setText(String.format("%.2f", buyTarget1));
        // Each target premium reprices the option at the target underlying with unchanged implied
        // volatility and days, so the change from the entry premium comes only from the price
        // move.
        Double buyTarget1Premium = calculatePremium(
                BuyTarget1,
                strikePrice,
                volatilityHistorical,
                daysToExpiry,
                riskFreeOptionRate, iscall) - calculation.thetaspot;
        upCycTpT1week.setText(String.format("%.3f", buyTarget1Premium));

        d1Value = client.get_d1(BuyTarget1,strikePrice,volatilityHistorical,daysToExpiry,riskFreeOptionRate);
        d2Value = client.get_d2(d1Value,volatilityHistorical,daysToExpiry);

        deltaOption = client.delta(d1Value,iscall);
       upCycDeltaT1week.setText(String.format("%.2f", (deltaOption)));
        gammaXI = calculation.gamma(d1Value, BuyTarget1, daysToExpiry, volatilityHistorical);
        upCycGammaT1week.setText(String.format("%.4f", gammaXI));
        omegaOption = calculation.omega(BuyTarget1,deltaOption,buyTarget1Premium);
        upCycOmegaT1week.setText(String.format("%.2f",omegaOption));
        vegaOption = calculation.vega(d1Value,BuyTarget1,daysToExpiry);
        upCycVegaT1week.setText(String.format("%.2f",(vegaOption)));
        thetaOption = calculation.theta(d1Value, d2Value,strikePrice,BuyTarget1,daysToExpiry,volatilityHistorical,iscall);
        upCycThetaT1week.setText(String.format("%.4f",thetaOption));


        // Target 2, same pattern at buyTarget2.
        if (optionweekintraBtn) {

            upcyctarg2week.setText(String.format("%.2f", buyTarget2));
            upCycPremiumt2week.setText(String.format("%.4f",(calculatePremium(
                    BuyTarget2,
                    strikePrice,
                    volatilityHistorical,
                    daysToExpiry,
                    riskFreeOptionRate,
                    iscall) - calculation.thetaspot)));
        }

        greekUpCycTar2week.setText(String.format("%.2f", buyTarget2));
        Double buyT2Premium = calculatePremium(
                BuyTarget2,
                strikePrice,
                volatilityHistorical,
                daysToExpiry,
                riskFreeOptionRate,
                iscall) - calculation.thetaspot;
        upCycTpT2week.setText(String.format("%.3f", buyT2Premium));

        d1Value = client.get_d1(BuyTarget2,strikePrice,volatilityHistorical,daysToExpiry,riskFreeOptionRate);
        d2Value = client.get_d2(d1Value,volatilityHistorical,daysToExpiry);

        deltaOption = client.delta(d1Value,iscall);
        upCycDeltaT2week.setText(String.format("%.2f", (deltaOption)));
        gammaXI = calculation.gamma(d1Value, BuyTarget2, daysToExpiry, volatilityHistorical);
        upCycGammaT2week.setText(String.format("%.4f", gammaXI));
        omegaOption = calculation.omega(BuyTarget2,deltaOption,buyT2Premium);
        upCycOmegaT2week.setText(String.format("%.2f",omegaOption));
        vegaOption = calculation.vega(d1Value,BuyTarget2,daysToExpiry);
        upCycVegaT2week.setText(String.format("%.2f",(vegaOption)));
        thetaOption = calculation.theta(d1Value, d2Value,strikePrice,BuyTarget2,daysToExpiry,volatilityHistorical,iscall);
        upCycThetaT2week.setText(String.format("%.4f",thetaOption));


        // Target 3, same pattern at buyTarget3.
        if (optionweekintraBtn) {

            upcyctarg3week.setText(String.format("%.2f", buyTarget3));
            upCycPremiumt3week.setText(String.format("%.4f",(calculatePremium(
                    BuyTarget3,
                    strikePrice,
                    volatilityHistorical,
                    daysToExpiry,
                    riskFreeOptionRate,
                    iscall) - calculation.thetaspot)));
        }

        greekUpCycTar3week.setText(String.format("%.2f", buyTarget3));
        Double buyT3Premium = calculatePremium(
                BuyTarget3,
                strikePrice,
                volatilityHistorical,
                daysToExpiry,
                riskFreeOptionRate,
                iscall) - calculation.thetaspot;
        upCycTpT3week.setText(String.format("%.3f", buyT3Premium));

        d1Value = client.get_d1(BuyTarget3,strikePrice,volatilityHistorical,daysToExpiry,riskFreeOptionRate);
        d2Value = client.get_d2(d1Value,volatilityHistorical,daysToExpiry);

        deltaOption = client.delta(d1Value,iscall);
        upCycDeltaT3week.setText(String.format("%.2f", (deltaOption)));
        gammaXI = calculation.gamma(d1Value, BuyTarget3, daysToExpiry, volatilityHistorical);
        upCycGammaT3week.setText(String.format("%.4f", gammaXI));
        omegaOption = calculation.omega(BuyTarget3,deltaOption,buyT3Premium);
        upCycOmegaT3week.setText(String.format("%.2f",omegaOption));
        vegaOption = calculation.vega(d1Value,BuyTarget3,daysToExpiry);
        upCycVegaT3week.setText(String.format("%.2f",(vegaOption)));
        thetaOption = calculation.theta(d1Value, d2Value,strikePrice,BuyTarget3,daysToExpiry,volatilityHistorical,iscall);
        upCycThetaT3week.setText(String.format("%.4f",thetaOption));


        // Target 4, same pattern at buyTarget4.
        if (optionweekintraBtn) {

            upcyctarg4week.setText(String.format("%.2f", buyTarget4));
            upCycPremiumt4week.setText(String.format("%.4f",(calculatePremium(
                    BuyTarget4,
                    strikePrice,
                    volatilityHistorical,
                    daysToExpiry,
                    riskFreeOptionRate,
                    iscall) - calculation.thetaspot)));
        }

        greekUpCycTar4week.setText(String.format("%.2f", buyTarget4));
        Double buyT4Premium = calculatePremium(
                BuyTarget4,
                strikePrice,
                volatilityHistorical,
                daysToExpiry,
                riskFreeOptionRate,
                iscall) - calculation.thetaspot;
        upCycTpT4week.setText(String.format("%.3f", buyT4Premium));

        d1Value = client.get_d1(BuyTarget4,strikePrice,volatilityHistorical,daysToExpiry,riskFreeOptionRate);
        d2Value = client.get_d2(d1Value,volatilityHistorical,daysToExpiry);

        deltaOption = client.delta(d1Value,iscall);
        upCycDeltaT4week.setText(String.format("%.2f",(deltaOption)));
        gammaXI = calculation.gamma(d1Value, BuyTarget4, daysToExpiry, volatilityHistorical);
        upCycGammaT4week.setText(String.format("%.4f", gammaXI));
        omegaOption = calculation.omega(BuyTarget4,deltaOption,buyT4Premium);
        upCycOmegaT4week.setText(String.format("%.2f",omegaOption));
        vegaOption = calculation.vega(d1Value,BuyTarget4,daysToExpiry);
        upCycVegaT4week.setText(String.format("%.2f",(vegaOption)));
        thetaOption = calculation.theta(d1Value, d2Value,strikePrice,BuyTarget4,daysToExpiry,volatilityHistorical,iscall);
        upCycThetaT4week.setText(String.format("%.4f",thetaOption));


        // Target 5, same pattern at buyTarget5.
        if (optionweekintraBtn) {

            upcyctarg5week.setText(String.format("%.2f", buyTarget5));
            upCycPremiumt5week.setText(String.format("%.4f",(calculatePremium(
                    BuyTarget5,
                    strikePrice,
                    volatilityHistorical,
                    daysToExpiry,
                    riskFreeOptionRate,
                    iscall) - calculation.thetaspot)));
        }

        greekUpCycTar5week.setText(String.format("%.2f", buyTarget5));
        Double buyT5Premium = calculatePremium(
                BuyTarget5,
                strikePrice,
                volatilityHistorical,
                daysToExpiry,
                riskFreeOptionRate,
                iscall) - calculation.thetaspot;
        upCycTpT5week.setText(String.format("%.3f", buyT5Premium));

        d1Value = client.get_d1(BuyTarget5,strikePrice,volatilityHistorical,daysToExpiry,riskFreeOptionRate);
        d2Value = client.get_d2(d1Value,volatilityHistorical,daysToExpiry);

        deltaOption = client.delta(d1Value,iscall);
        upCycDeltaT5week.setText(String.format("%.2f", (deltaOption)));
        gammaXI = calculation.gamma(d1Value, BuyTarget5, daysToExpiry, volatilityHistorical);
        upCycGammaT5week.setText(String.format("%.4f", gammaXI));
        omegaOption = calculation.omega(BuyTarget5,deltaOption,buyT5Premium);
        upCycOmegaT5week.setText(String.format("%.2f",omegaOption));
        vegaOption = calculation.vega(d1Value,BuyTarget5,daysToExpiry);
        upCycVegaT5week.setText(String.format("%.2f",(vegaOption)));
        thetaOption = calculation.theta(d1Value, d2Value,strikePrice,BuyTarget5,daysToExpiry,volatilityHistorical,iscall);
        upCycThetaT5week.setText(String.format("%.4f",thetaOption));


        // Target 6, the farthest upward target, same pattern at buyTarget6.
        if (optionweekintraBtn) {

            upcyctarg6week.setText(String.format("%.2f", buyTarget6));
            upCycPremiumt6week.setText(String.format("%.4f",(calculatePremium(
                    BuyTarget6,
                    strikePrice,
                    volatilityHistorical,
                    daysToExpiry,
                    riskFreeOptionRate,
                    iscall) - calculation.thetaspot)));
        }

        greekUpCycTar6week.setText(String.format("%.2f", buyTarget6));
        Double buyT6Premium = calculatePremium(
                BuyTarget6,
                strikePrice,
                volatilityHistorical,
                daysToExpiry,
                riskFreeOptionRate,
                iscall) - calculation.thetaspot;
        upCycTpT6week.setText(String.format("%.3f", buyT6Premium));

        d1Value = client.get_d1(BuyTarget6,strikePrice,volatilityHistorical,daysToExpiry,riskFreeOptionRate);
        d2Value = client.get_d2(d1Value,volatilityHistorical,daysToExpiry);

        deltaOption = client.delta(d1Value,iscall);
        upCycDeltaT6week.setText(String.format("%.2f", (deltaOption)));

        gammaXI = calculation.gamma(d1Value, BuyTarget6, daysToExpiry, volatilityHistorical);
        upCycGammaT6week.setText(String.format("%.4f", gammaXI));
        omegaOption = calculation.omega(BuyTarget6,deltaOption,buyT6Premium);
        upCycOmegaT6week.setText(String.format("%.2f",omegaOption));
        vegaOption = calculation.vega(d1Value,BuyTarget6,daysToExpiry);
        upCycVegaT6week.setText(String.format("%.2f",(vegaOption)));
        thetaOption = calculation.theta(d1Value, d2Value,strikePrice,BuyTarget6,daysToExpiry,volatilityHistorical,iscall);
        upCycThetaT6week.setText(String.format("%.4f",thetaOption));


        //********************************************DownTrend************************************************************************************************


        greekDownCycTar7week.setText(String.format("%.2f", refPriceinbox1));
        // The downward table starts with the same baseline column as the upward one, recomputed
        // from refPriceinbox1 and the market premium.
        downCycTpT7week.setText(String.format("%.3f", stikrPremium1));
        d1Value = client.get_d1(refPriceinbox1,strikePrice,volatilityHistorical,daysToExpiry,riskFreeOptionRate);
        d2Value = client.get_d2(d1Value,volatilityHistorical,daysToExpiry);

        deltaOption = client.delta(d1Value,iscall);
        downCycDeltaT7week.setText(String.format("%.2f",  deltaOption));
        gammaXI = calculation.gamma(d1Value, refPriceinbox1, daysToExpiry, volatilityHistorical);
        downCycGammaT7week.setText(String.format("%.4f", gammaXI));
        omegaOption = calculation.omega(refPriceinbox1,deltaOption,stikrPremium1);
        downCycOmegaT7week.setText(String.format("%.2f",omegaOption));
        vegaOption = calculation.vega(d1Value,refPriceinbox1,daysToExpiry);
        downCycVegaT7week.setText(String.format("%.2f",(vegaOption)));
        thetaOption = calculation.theta(d1Value, d2Value,strikePrice,refPriceinbox1,daysToExpiry,volatilityHistorical,iscall);
        downCycThetaT7week.setText(String.format("%.4f",thetaOption));

        // Downward entry at sellprice, mirroring the upward entry block; the call/put flag is
        // unchanged, so for a call these premiums fall below the baseline.
        if (optionweekintraBtn) {

            downcycsellweek.setText(String.format("%.2f", sellprice));
            downCycPremiumSellweek.setText(String.format("%.4f", (calculatePremium(
                    SellPrice1,
                    strikePrice,
                    volatilityHistorical,
                    daysToExpiry,
                    riskFreeOptionRate,
                    iscall) - calculation.thetaspot)));
        }

        greekDownCycSellweek.setText(String.format("%.2f", sellprice));
        // Kept in a local because the omega call below needs it as well as the display.
        Double sellPremium = calculatePremium(
                SellPrice1,
                strikePrice,
                volatilityHistorical,
                daysToExpiry,
                riskFreeOptionRate,
                iscall) - calculation.thetaspot;
        downCycTpSellweek.setText(String.format("%.3f", sellPremium));

        d1Value = client.get_d1(SellPrice1,strikePrice,volatilityHistorical,daysToExpiry,riskFreeOptionRate);
        d2Value = client.get_d2(d1Value,volatilityHistorical,daysToExpiry);

        deltaOption = client.delta(d1Value,iscall);
        downCycDeltaSellweek.setText(String.format("%.2f",  deltaOption));
        gammaXI = calculation.gamma(d1Value, SellPrice1, daysToExpiry, volatilityHistorical);
        downCycGammaSellweek.setText(String.format("%.4f", gammaXI));
        omegaOption = calculation.omega(SellPrice1,deltaOption,sellPremium);
        downCycOmegaSellweek.setText(String.format("%.2f",omegaOption));
        vegaOption = calculation.vega(d1Value,SellPrice1,daysToExpiry);
        downCycVegaSellweek.setText(String.format("%.2f",(vegaOption)));
        thetaOption = calculation.theta(d1Value, d2Value, strikePrice, SellPrice1, daysToExpiry, volatilityHistorical, iscall);
        downCycThetaSellweek.setText(String.format("%.4f", thetaOption));

        // Downward target 1 at sellTarget1, same pattern as the upward targets.
        if (optionweekintraBtn) {

            downcyctarg1week.setText(String.format("%.2f", sellTarget1));
            downCycPremiumt1week.setText(String.format("%.4f",(calculatePremium(
                    SellTarget1,
                    strikePrice, volatilityHistorical, daysToExpiry, riskFreeOptionRate, iscall) - calculation.thetaspot)));
        }

        greekDownCycTar1week.setText(String.format("%.2f", sellTarget1));
        Double sellT1Premium = calculatePremium(
                SellTarget1,
                strikePrice,
                volatilityHistorical,
                daysToExpiry,
                riskFreeOptionRate,
                iscall) - calculation.thetaspot;
        downCycTpT1week.setText(String.format("%.3f", sellT1Premium));

        d1Value = client.get_d1(SellTarget1,strikePrice,volatilityHistorical,daysToExpiry,riskFreeOptionRate);
        d2Value = client.get_d2(d1Value,volatilityHistorical,daysToExpiry);

        deltaOption = client.delta(d1Value,iscall);
        downCycDeltaT1week.setText(String.format("%.2f",  deltaOption));
        gammaXI = calculation.gamma(d1Value, SellTarget1, daysToExpiry, volatilityHistorical);
        downCycGammaT1week.setText(String.format("%.4f", gammaXI));
        omegaOption = calculation.omega(SellTarget1,deltaOption,sellT1Premium);
        downCycOmegaT1week.setText(String.format("%.2f",omegaOption));
        vegaOption = calculation.vega(d1Value,SellTarget1,daysToExpiry);
        downCycVegaT1week.setText(String.format("%.2f",(vegaOption)));
        thetaOption = calculation.theta(d1Value, d2Value, strikePrice, SellTarget1, daysToExpiry, volatilityHistorical, iscall);
        downCycThetaT1week.setText(String.format("%.4f", thetaOption));

        // Downward target 2 at sellTarget2.
        if (optionweekintraBtn) {

            downcyctarg2week.setText(String.format("%.2f", sellTarget2));
            downCycPremiumt2week.setText(String.format("%.4f",(calculatePremium(
                    SellTarget2,
                    strikePrice,
                    volatilityHistorical,
                    daysToExpiry,
                    riskFreeOptionRate,
                    iscall) - calculation.thetaspot)));
        }

        greekDownCycTar2week.setText(String.format("%.2f", sellTarget2));
        Double sellT2Premium = calculatePremium(
                SellTarget2,
                strikePrice,
                volatilityHistorical,
                daysToExpiry,
                riskFreeOptionRate,
                iscall) - calculation.thetaspot;
        downCycTpT2week.setText(String.format("%.3f", sellT2Premium));

        d1Value = client.get_d1(SellTarget2,strikePrice,volatilityHistorical,daysToExpiry,riskFreeOptionRate);
        d2Value = client.get_d2(d1Value,volatilityHistorical,daysToExpiry);

        deltaOption = client.delta(d1Value,iscall);
        downCycDeltaT2week.setText(String.format("%.2f",  deltaOption));
        gammaXI = calculation.gamma(d1Value, SellTarget2, daysToExpiry, volatilityHistorical);
        downCycGammaT2week.setText(String.format("%.4f", gammaXI));
        omegaOption = calculation.omega(SellTarget2,deltaOption,sellT2Premium);
        downCycOmegaT2week.setText(String.format("%.2f",omegaOption));
        vegaOption = calculation.vega(d1Value,SellTarget2,daysToExpiry);
        downCycVegaT2week.setText(String.format("%.2f",(vegaOption)));
        thetaOption = calculation.theta(d1Value, d2Value, strikePrice, SellTarget2, daysToExpiry, volatilityHistorical, iscall);
        downCycThetaT2week.setText(String.format("%.4f", thetaOption));


        // Downward target 3 at sellTarget3.
        if (optionweekintraBtn) {

            downcyctarg3week.setText(String.format("%.2f", sellTarget3));
            downCycPremiumt3week.setText(String.format("%.4f",(calculatePremium(
                    SellTarget3,
                    strikePrice,
                    volatilityHistorical,
                    daysToExpiry,
                    riskFreeOptionRate,
                    iscall) - calculation.thetaspot)));
        }

        greekDownCycTar3week.setText(String.format("%.2f", sellTarget3));
        Double sellT3Premium = calculatePremium(
                SellTarget3,
                strikePrice,
                volatilityHistorical,
                daysToExpiry,
                riskFreeOptionRate, iscall) - calculation.thetaspot;
        downCycTpT3week.setText(String.format("%.3f", sellT3Premium));

        d1Value = client.get_d1(SellTarget3,strikePrice,volatilityHistorical,daysToExpiry,riskFreeOptionRate);
        d2Value = client.get_d2(d1Value,volatilityHistorical,daysToExpiry);

        deltaOption = client.delta(d1Value,iscall);
        downCycDeltaT3week.setText(String.format("%.2f",  deltaOption));
        gammaXI = calculation.gamma(d1Value, SellTarget3, daysToExpiry, volatilityHistorical);
        downCycGammaT3week.setText(String.format("%.4f", gammaXI));
        omegaOption = calculation.omega(SellTarget3,deltaOption,sellT3Premium);
        downCycOmegaT3week.setText(String.format("%.2f",omegaOption));
        vegaOption = calculation.vega(d1Value,SellTarget3,daysToExpiry);
        downCycVegaT3week.setText(String.format("%.2f",(vegaOption )));
        thetaOption = calculation.theta(d1Value, d2Value, strikePrice, SellTarget3, daysToExpiry, volatilityHistorical, iscall);
        downCycThetaT3week.setText(String.format("%.4f", thetaOption));


        // Downward target 4 at sellTarget4.
        if (optionweekintraBtn) {

            downcyctarg4week.setText(String.format("%.2f", sellTarget4));
            downCycPremiumt4week.setText(String.format("%.4f",(calculatePremium(
                    SellTarget4,
                    strikePrice,
                    volatilityHistorical,
                    daysToExpiry,
                    riskFreeOptionRate,
                    iscall) - calculation.thetaspot)));
        }

        greekDownCycTar4week.setText(String.format("%.2f", sellTarget4));
        Double sellT4Premium = calculatePremium(
                SellTarget4,
                strikePrice,
                volatilityHistorical,
                daysToExpiry,
                riskFreeOptionRate,
                iscall) - calculation.thetaspot;
        downCycTpT4week.setText(String.format("%.3f", sellT4Premium));

        d1Value = client.get_d1(SellTarget4,strikePrice,volatilityHistorical,daysToExpiry,riskFreeOptionRate);
        d2Value = client.get_d2(d1Value,volatilityHistorical,daysToExpiry);

        deltaOption = client.delta(d1Value,iscall);
        downCycDeltaT4week.setText(String.format("%.2f",  deltaOption));
        gammaXI = calculation.gamma(d1Value, SellTarget4, daysToExpiry, volatilityHistorical);
        downCycGammaT4week.setText(String.format("%.4f", gammaXI));
        omegaOption = calculation.omega(SellTarget4,deltaOption,sellT4Premium);
        downCycOmegaT4week.setText(String.format("%.2f",omegaOption));
        vegaOption = calculation.vega(d1Value,SellTarget4,daysToExpiry);
        downCycVegaT4week.setText(String.format("%.2f",(vegaOption)));
        thetaOption = calculation.theta(d1Value, d2Value, strikePrice, SellTarget4, daysToExpiry, volatilityHistorical, iscall);
        downCycThetaT4week.setText(String.format("%.4f", thetaOption));


        // Downward target 5 at sellTarget5.
        if (optionweekintraBtn) {

            downcyctarg5week.setText(String.format("%.2f", sellTarget5));
            downCycPremiumt5week.setText(String.format("%.4f",(calculatePremium(
                    SellTarget5,
                    strikePrice,
                    volatilityHistorical,
                    daysToExpiry,
                    riskFreeOptionRate,
                    iscall) - calculation.thetaspot)));
        }

        greekDownCycTar5week.setText(String.format("%.2f", sellTarget5));
        Double sellT5Premium = calculatePremium(
                SellTarget5,
                strikePrice,
                volatilityHistorical,
                daysToExpiry,
                riskFreeOptionRate,
                iscall) - calculation.thetaspot;
        downCycTpT5week.setText(String.format("%.3f", sellT5Premium));

        d1Value = client.get_d1(SellTarget5,strikePrice,volatilityHistorical,daysToExpiry,riskFreeOptionRate);
        d2Value = client.get_d2(d1Value,volatilityHistorical,daysToExpiry);

        deltaOption = client.delta(d1Value,iscall);
        downCycDeltaT5week.setText(String.format("%.2f",  deltaOption));
        gammaXI = calculation.gamma(d1Value, SellTarget5, daysToExpiry, volatilityHistorical);
        downCycGammaT5week.setText(String.format("%.4f", gammaXI));
        omegaOption = calculation.omega(SellTarget5,deltaOption,sellT5Premium);
        downCycOmegaT5week.setText(String.format("%.2f",omegaOption));
        vegaOption = calculation.vega(d1Value,SellTarget5,daysToExpiry);
        downCycVegaT5week.setText(String.format("%.2f",(vegaOption)));
        thetaOption = calculation.theta(d1Value, d2Value, strikePrice, SellTarget5, daysToExpiry, volatilityHistorical, iscall);
        downCycThetaT5week.setText(String.format("%.4f", thetaOption));


        // Downward target 6, the farthest downward target, at sellTarget6.
        if (optionweekintraBtn) {

            downcyctarg6week.setText(String.format("%.2f", sellTarget6));
            downCycPremiumt6week.setText(String.format("%.4f",(calculatePremium(
                    SellTarget6,
                    strikePrice,
                    volatilityHistorical,
                    daysToExpiry,
                    riskFreeOptionRate,
                    iscall) - calculation.thetaspot)));
        }

        greekDownCycTar6week.setText(String.format("%.2f", sellTarget6));
        Double sellT6Premium = calculatePremium(
                SellTarget6,
                strikePrice,
                volatilityHistorical,
                daysToExpiry,
                riskFreeOptionRate,
                iscall) - calculation.thetaspot;
        downCycTpT6week.setText(String.format("%.3f", sellT6Premium));

        d1Value = client.get_d1(SellTarget6,strikePrice,volatilityHistorical,daysToExpiry,riskFreeOptionRate);
        d2Value = client.get_d2(d1Value,volatilityHistorical,daysToExpiry);

        deltaOption = client.delta(d1Value,iscall);
        downCycDeltaT6week.setText(String.format("%.2f",  deltaOption));
        gammaXI = calculation.gamma(d1Value, SellTarget6, daysToExpiry, volatilityHistorical);
        downCycGammaT6week.setText(String.format("%.4f", gammaXI));
        omegaOption = calculation.omega(SellTarget6,deltaOption,sellT6Premium);
        downCycOmegaT6week.setText(String.format("%.2f",omegaOption));
        vegaOption = calculation.vega(d1Value,SellTarget6,daysToExpiry);
        downCycVegaT6week.setText(String.format("%.2f",(vegaOption )));
        thetaOption = calculation.theta(d1Value, d2Value, strikePrice, SellTarget6, daysToExpiry, volatilityHistorical, iscall);
        downCycThetaT6week.setText(String.format("%.4f", thetaOption));
    }

    /**
     * Shows the premium table and hides the Greek table; greekweek does the opposite, so only one
     * is visible at a time.
     */
    public void premiumweek(View view) {

        premiumweektable.setVisibility(View.VISIBLE);
        greekweektable.setVisibility(View.GONE);
    }

    public void greekweek(View view) {

        premiumweektable.setVisibility(View.GONE);
        greekweektable.setVisibility(View.VISIBLE);
    }

    /**
     * Prices one option by chaining d1, then d2 from d1, then the premium from both, all through
     * reportImpliedVolatilityCalculation's static methods.
     */
    private Double calculatePremium(Double underlyingPrice,
                                  Double strike,
                                  Double impliedVolatility,
                                  Double noOfDays,
                                  Double riskFree,
                                  boolean isCall) {
        Double d1Value = reportImpliedVolatilityCalculation.get_d1(underlyingPrice, strike, impliedVolatility, noOfDays, riskFree);
        Double d2Value = reportImpliedVolatilityCalculation.get_d2(d1Value, impliedVolatility, noOfDays);
        Double premium = reportImpliedVolatilityCalculation.get_Premium(underlyingPrice, d1Value, d2Value, strike, riskFree, noOfDays, isCall);
        return premium;
    }

    /**
     * Parses the leading number with US grouping, so "1,234.5" gives 1234.5 and "12abc" gives 12;
     * text with no leading number leaves number null, and the next line throws
     * NullPointerException.
     */
    public static Double stringToDouble1(String str) {
        NumberFormat format = NumberFormat.getInstance(Locale.US);
        Number number = null;
        try {
            number = format.parse(str);
        } catch (ParseException e) {
        }
        double d = number.doubleValue();
        return d;
    }
    /*
    alert box is added to get alerts wherever required
    */
    public void alertBox(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle("Alert Box");
        alert.show();
    }

    /**
     * Downloads one URL as text; callers use execute(...).get(), so the calling thread waits for
     * the result.
     */
    public class JsonTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown before the download starts and dismissed in onPostExecute if still showing.
            pd = new ProgressDialog(optionweekly.this);
            pd.setMessage("Please wait");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            // Reset first so a failed download returns null instead of the previous response held
            // in this shared static.
            responseString = null;
            try {
                URL url = new URL(params[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer buffer = new StringBuffer();

                String line = "";
                while ((line = reader.readLine()) != null)
                {
                    // Each line gets a newline back, since readLine strips it, so line-based
                    // splitting later still works.
                    buffer.append(line + "\n");
                    Log.d("Response: ", "> " + line);
                }
                responseString = buffer.toString();
                pd.dismiss();
            }

            catch (MalformedURLException e) {
                e.printStackTrace();
            }

            catch (IOException e) {
                e.printStackTrace();
            }

            finally {
                // Always releases the connection and reader, whether the read succeeded or threw.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    }
                    catch (final IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Null when the URL is malformed or any IO step fails; btnLoadweek treats null as the
            // cue for its fallback path.
            return responseString;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Guarded because the dialog may already have been dismissed inside doInBackground.
            if (pd.isShowing())
            {
                pd.dismiss();
            }
        }
    }

    /**
     * Returns text from the first "[{" up to, but not including, the first "}]"; if either marker
     * is missing, indexOf gives -1 and substring throws.
     */
    public static String stripHtml(String html) {
        return html.substring(html.indexOf("[{"), html.indexOf("}]"));
    }

    /**
     * Joins two page slices: from "FL PA10 brdr" to "Offer Qty", and from "r_28 FL" to "FL PL3 PR3
     * MT12"; a missing marker or an end before its start makes substring throw.
     */
    public static String stripHtml_Index(String html) {
        int openPrice = html.indexOf("FL PA10 brdr");
        int prevClose = html.indexOf("Offer Qty");
        int ltp = html.indexOf("r_28 FL");
        int highPrice =html.indexOf("FL PL3 PR3 MT12");

        String txtOpen = html.substring(openPrice, prevClose);
        String txtLTP = html.substring(ltp, highPrice);
        return txtOpen + txtLTP;

    }

    /**
     * Parsed quote values, overwritten as a set by whichever get_splitted_value method ran last
     * and read by feedLiveDataWeekCls.
     */
    public static String getHIGH;
    public static String getLOW;
    public static String getLTP;
    public static String getOPEN;
    public static String getPreviousClose;
    public static String getMarketLot;
    public static String getUnderlyingValue;

    /**
     * Scans the stock quote fragments and keeps the numeric part of each recognised one; a field
     * with no matching fragment ends up as an empty string.
     */
    public static void get_splitted_value_Stock_Futures(String[] arr) {
        String getOpenL = "";
        String getPreviousCloseL = "";
        String getLTPL = "";
        String getHighL = "";
        String getLowL = "";
        String getMarketLotL = "";
        String getUnderlyingValueL = "";

        for (String str : arr) {
            // Grouping commas are removed first so "1,234.5" survives as one number.
            String commaLess = str.replace(",", "");

            // The first matching key wins, so a fragment containing "open" is never tested for the
            // later keys; "low" is tested last.
            if (commaLess.contains("open")) {
                // Keeps every digit and dot in the fragment, including any in the key; for example
                // [{"open":"1234.5 gives 1234.5.
                getOpenL = commaLess.replaceAll("[^0-9.]", "");
            } else if (commaLess.contains("prev_close")) {
                getPreviousCloseL = commaLess.replaceAll("[^0-9.]", "");
            } else if (commaLess.contains("lastprice")) {
                getLTPL = commaLess.replaceAll("[^0-9.]", "");
            } else if (commaLess.contains("high")) {
                getHighL = commaLess.replaceAll("[^0-9.]", "");
            } else if (commaLess.contains("mkt_lot")) {
                getMarketLotL = commaLess.replaceAll("[^0-9.]", "");
            } else if (commaLess.contains("spot_price")) {
                getUnderlyingValueL = commaLess.replaceAll("[^0-9.]", "");
            } else if (commaLess.contains("low")) {
                getLowL = commaLess.replaceAll("[^0-9.]", "");
            }
        }

        // All seven statics are replaced together, so values from an earlier quote never mix with
        // this one.
        getOPEN = getOpenL;
        getPreviousClose = getPreviousCloseL;
        getLTP = getLTPL;
        getHIGH = getHighL;
        getLOW = getLowL;
        getMarketLot = getMarketLotL;
        getUnderlyingValue = getUnderlyingValueL;

        Log.d("open", getOPEN);
        Log.d("previousClose", getPreviousClose);
        Log.d("lastPrice", getLTP);
        Log.d("dayHigh", getHIGH);
        Log.d("dayLow", getLOW);
        Log.d("marketLot", getMarketLot);
        Log.d("underlyingValue", getUnderlyingValue);

    }

    /**
     * Same scan over the index page rows, matching the row labels instead of JSON keys.
     */
    public static void get_splitted_value_Index_Futures(String[] arr) {
        String getOpenL = "";
        String getPreviousCloseL = "";
        String getLTPL = "";
        String getHighL = "";
        String getLowL = "";
        String getMarketLotL = "";
        String getUnderlyingValueL = "";

        for (String str : arr) {
            String commaLess = str.replace(",", "");

            if (commaLess.contains("Open Price")) {
                getOpenL = commaLess.replaceAll("[^0-9.]", "");
            } else if (commaLess.contains("Prev. Close")) {
                // The label "Prev. Close" contains a dot, which the filter keeps along with the
                // digits.
                getPreviousCloseL = commaLess.replaceAll("[^0-9.]", "");
                // Keeps characters 1 through 8 of the filtered string, for example "1234567890"
                // gives "23456789"; fewer than 9 characters makes substring throw.
                getPreviousCloseL = getPreviousCloseL.substring(1,9);
            } else if (commaLess.contains("r_28 FL")) {
                // The row's own marker "r_28 FL" also contributes the digits 2 and 8 to the
                // filtered string.
                getLTPL = commaLess.replaceAll("[^0-9.]", "");
                // Keeps characters 2 through 9 of the filtered string, for example "2812345678"
                // gives "12345678"; fewer than 10 characters makes substring throw.
                getLTPL = getLTPL.substring(2,10);
            } else if (commaLess.contains("High Price")) {
                getHighL = commaLess.replaceAll("[^0-9.]", "");
            } else if (commaLess.contains("Market Lot")) {
                getMarketLotL = commaLess.replaceAll("[^0-9.]", "");
            } else if (commaLess.contains("Spot Price")) {
                getUnderlyingValueL = commaLess.replaceAll("[^0-9.]", "");
            } else if (commaLess.contains("Low Price")) {
                getLowL = commaLess.replaceAll("[^0-9.]", "");
            }
        }

        getOPEN = getOpenL;
        getPreviousClose = getPreviousCloseL;
        getLTP = getLTPL;
        getHIGH = getHighL;
        getLOW = getLowL;
        getMarketLot = getMarketLotL;
        getUnderlyingValue = getUnderlyingValueL;

        Log.d("open", getOPEN);
        Log.d("previousClose", getPreviousClose);
        Log.d("lastPrice", getLTP);
        Log.d("dayHigh", getHIGH);
        Log.d("dayLow", getLOW);
        Log.d("marketLot", getMarketLot);
        Log.d("underlyingValue", getUnderlyingValue);

    }

    /**
     * Same scan for fragments keyed in camelCase (openPrice, prevClose, lastPrice and so on),
     * filling the same seven statics.
     */
    public static void get_splitted_value_Futures(String[] arr) {
        String getOpenL = "";
        String getPreviousCloseL = "";
        String getLTPL = "";
        String getHighL = "";
        String getLowL = "";
        String getMarketLotL = "";
        String getUnderlyingValueL = "";

        for (String str : arr) {
            String commaLess = str.replace(",", "");

            if (commaLess.contains("openPrice")) {
                getOpenL = commaLess.replaceAll("[^0-9.]", "");
            } else if (commaLess.contains("prevClose")) {
                getPreviousCloseL = commaLess.replaceAll("[^0-9.]", "");
            } else if (commaLess.contains("lastPrice")) {
                getLTPL = commaLess.replaceAll("[^0-9.]", "");
            } else if (commaLess.contains("highPrice")) {
                getHighL = commaLess.replaceAll("[^0-9.]", "");
            } else if (commaLess.contains("marketLot")) {
                getMarketLotL = commaLess.replaceAll("[^0-9.]", "");
            } else if (commaLess.contains("underlyingValue")) {
                getUnderlyingValueL = commaLess.replaceAll("[^0-9.]", "");
            } else if (commaLess.contains("lowPrice")) {
                getLowL = commaLess.replaceAll("[^0-9.]", "");
            }
        }

        getOPEN = getOpenL;
        getPreviousClose = getPreviousCloseL;
        getLTP = getLTPL;
        getHIGH = getHighL;
        getLOW = getLowL;
        getMarketLot = getMarketLotL;
        getUnderlyingValue = getUnderlyingValueL;

        Log.d("open", getOPEN);
        Log.d("previousClose", getPreviousClose);
        Log.d("lastPrice", getLTP);
        Log.d("dayHigh", getHIGH);
        Log.d("dayLow", getLOW);
        Log.d("marketLot", getMarketLot);
        Log.d("underlyingValue", getUnderlyingValue);

    }

}
