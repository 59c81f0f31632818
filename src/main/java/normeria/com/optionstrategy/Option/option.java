/*
 * Loads an option chain and a live futures quote for a chosen stock or index expiry, then turns
 * one picked strike into up-cycle and down-cycle price levels with model premiums and Greeks.
 * Choosing the instrument fills the script and expiry lists. btnLoadPos downloads the chain and
 * quote into static fields and attaches the strike listeners. Picking a strike copies its strike
 * and premium into the form, and btnCalOpt reads all of these and fills the tables. Downloads are
 * AsyncTasks awaited with get(), so each step sees the data of the step before it.
 */
package normeria.com.optionstrategy.Option;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

import org.json.JSONObject;

import normeria.com.optionstrategy.OptionArbitrage.optionarbitrage;
import normeria.com.optionstrategy.OptionWeekly.NSEdatabaseDll;
import normeria.com.optionstrategy.OptionWeekly.SmartFinanceDatabaseDll;
import normeria.com.optionstrategy.OptionWeekly.allLinks;
import normeria.com.optionstrategy.OptionWeekly.helperlive;
import normeria.com.optionstrategy.OptionWeekly.helptoSelect;
import normeria.com.optionstrategy.OptionWeekly.optionweekly;
import normeria.com.optionstrategy.R;

/**
 * Also listens to the instrument spinner. The public methods that take one View, such as
 * btnLoadPos, btnCalOpt, callbtn and the tab buttons, are not attached anywhere in this class;
 * they have the signature that layout onClick attributes call, so renaming one means changing the
 * layout with it. Most data lives in public static fields, so values loaded here stay in memory
 * after the screen closes and other classes can read them.
 */
public class option extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Result cells. The up-cycle (upcyc…) and down-cycle (downcyc…) groups each have an entry cell
     * and seven target cells for the price level, the premium, the trading-position premium and
     * the delta, gamma, omega, vega and theta values; the greek… cells repeat the levels above the
     * Greek table. btnCalOpt clears all of them first and refills them on each run. slctsymbol and
     * slctstrike label the tables with the script and the strike plus CE or PE.
     */
    TextView callView, putView, strikePremium, displaystrike, upcycbuy, upcyctarg1, upcyctarg2, upcyctarg3, upcyctarg4, upcyctarg5, upcyctarg6,
            upcyctarg7, downcycsell, downcyctarg1, downcyctarg2, downcyctarg3, downcyctarg4, downcyctarg5, downcyctarg6, downcyctarg7, upCycDeltaBuy, upCycDeltaT1, upCycDeltaT2,
            upCycDeltaT3, upCycDeltaT4, upCycDeltaT5, upCycDeltaT6, upCycDeltaT7, downCycDeltaSell, downCycDeltaT1, downCycDeltaT2, downCycDeltaT3, downCycDeltaT4, downCycDeltaT5,
            downCycDeltaT6, downCycDeltaT7, upCycGammaBuy, upCycGammaT1, upCycGammaT2, upCycGammaT3, upCycGammaT4, upCycGammaT5, upCycGammaT6, upCycGammaT7, downCycGammaSell, downCycGammaT1,
            downCycGammaT2, downCycGammaT3, downCycGammaT4, downCycGammaT5, downCycGammaT6, downCycGammaT7, upCycOmegaBuy, upCycOmegaT1, upCycOmegaT2, upCycOmegaT3, upCycOmegaT4, upCycOmegaT5,
            upCycOmegaT6, upCycOmegaT7, downCycOmegaSell, downCycOmegaT1, downCycOmegaT2, downCycOmegaT3, downCycOmegaT4, downCycOmegaT5, downCycOmegaT6, downCycOmegaT7, upCycVegaBuy, upCycVegaT1,
            upCycVegaT2, upCycVegaT3, upCycVegaT4, upCycVegaT5, upCycVegaT6, upCycVegaT7, downCycVegaSell, downCycVegaT1, downCycVegaT2, downCycVegaT3, downCycVegaT4, downCycVegaT5, downCycVegaT6,
            downCycVegaT7, upCycThetaBuy, upCycThetaT1, upCycThetaT2, upCycThetaT3, upCycThetaT4, upCycThetaT5, upCycThetaT6, upCycThetaT7, downCycThetaSell, downCycThetaT1, downCycThetaT2, downCycThetaT3,
            downCycThetaT4, downCycThetaT5, downCycThetaT6, downCycThetaT7, upCycTpBuy, upCycTpT1, upCycTpT2, upCycTpT3, upCycTpT4, upCycTpT5, upCycTpT6, upCycTpT7, downCycTpSell, downCycTpT1, downCycTpT2,
            downCycTpT3, downCycTpT4, downCycTpT5, downCycTpT6, downCycTpT7, upCycPremiumBuy, upCycPremiumt1, upCycPremiumt2, upCycPremiumt3, upCycPremiumt4, upCycPremiumt5, upCycPremiumt6, upCycPremiumt7,
            downCycPremiumSell, downCycPremiumt1, downCycPremiumt2, downCycPremiumt3, downCycPremiumt4, downCycPremiumt5, downCycPremiumt6, downCycPremiumt7, greekUpCycBuy, greekUpCycTar1, greekUpCycTar2,
            greekUpCycTar3, greekUpCycTar4, greekUpCycTar5, greekUpCycTar6, greekUpCycTar7, greekDownCycSell, greekDownCycTar1, greekDownCycTar2, greekDownCycTar3, greekDownCycTar4, greekDownCycTar5,
            greekDownCycTar6, greekDownCycTar7, downtrend_entryText, uptrend_entryText, calculatediv, refprice, slctsymbol,
            slctsymboldown, slctstrike, slctstrikedown;

    /**
     * uptrend and downtrend hold the entry rows, uptrend1 and downtrend1 the final rows; btnEntry
     * and btnFinal show one pair and hide the other. premiumtable and greektable are swapped the
     * same way by premium and greek.
     */
    LinearLayout uptrend, uptrend1, downtrend, downtrend1, premiumtable, greektable;

    RadioButton call, put;

    /**
     * insstrumentpos picks stock or index, expirypos the expiry text, and callstrike or
     * putstrikeval the strike; checkcallput keeps just one of the two strike spinners visible.
     */
    Spinner insstrumentpos, expirypos, callstrike, putstrikeval;

    /**
     * Days to hold. It is shown and read only in positional mode, where it must be filled and must
     * stay below the days to expiry.
     */
    EditText optionholdingDays;

    AutoCompleteTextView scriptposOptions;

    Button optionIntraBtn, optionPositionBtn, Entry, Final, loading;

    /**
     * Selects call or put pricing in every premium and Greek call in btnCalOpt, the buy/sell
     * labels of the two rows, and which strike spinner and price list the user picks from.
     */
    Boolean iscall = true;
    // True for intraday mode, false for positional mode
    Boolean optionIntradayBtn = true;
    /**
     * Suffix CE or PE added to the strike shown above the tables; checkcallput keeps it in step
     * with iscall.
     */
    String calOrPut = "CE";
    /**
     * Selection shared through static fields. btnLoadPos rewrites them: selectposins goes from the
     * spinner text to an option code and then to a futures code, and selectposexp from the spinner
     * form to yyyy-MM-dd, the form btnCalOpt parses when it computes days to expiry.
     */
    public static String selectposins, selectposscp = new String(), selectposexp = new String();
    /**
     * Scratch slot for each download. Every fetch overwrites it, so a result must be parsed or
     * copied before the next request starts.
     */
    public static String completeSite = new String();
    String[] strArray;
    /**
     * open, liveLtp and underLyingPrice are copies made by feedLiveDataCls after a load; btnCalOpt
     * treats an empty one as "Price not available".
     */
    static String open = new String();
    public static reportImpliedVolatilityCalculation calvalue = new reportImpliedVolatilityCalculation();
    static String liveLtp = new String(), prevDayClose = new String();
    public static ArrayList<String> callsIv = new ArrayList<>();
    public static ArrayList<String> callsLtp = new ArrayList<>();
    public static ArrayList<String> strike = new ArrayList<>();
    public static ArrayList<String> putsLtp = new ArrayList<>();
    public static ArrayList<String> putsIv = new ArrayList<>();
    public static ArrayList<String> callsOI = new ArrayList<>();
    public static ArrayList<String> putsOI = new ArrayList<>();
    public static ArrayList<String> modifiedcallIv = new ArrayList<>();
    public static ArrayList<String> modifiedcallOI = new ArrayList<>();
    public static ArrayList<String> modifiedcallLtp = new ArrayList<>();
    public static ArrayList<String> modifiedcallStrike = new ArrayList<>();
    public static ArrayList<String> modifiedputIv = new ArrayList<>();
    public static ArrayList<String> modifiedputOI = new ArrayList<>();
    public static ArrayList<String> modifiedputLtp = new ArrayList<>();
    public static ArrayList<String> modifiedputStrike = new ArrayList<>();
    /**
     * calstrike with calltp, and putstrike with putltp, are read as parallel lists by list
     * position in the strike listeners and are bound to the strike spinners, so each pair must
     * share order and length.
     */
    public static List<String> caliv = new ArrayList<>();
    public static List<String> calltp = new ArrayList<>();
    public static List<String> calOI = new ArrayList<>();
    public static List<String> putiv = new ArrayList<>();
    public static List<String> putltp = new ArrayList<>();
    public static List<String> putOI = new ArrayList<>();
    public static List<String> calstrike = new ArrayList<>();
    public static List<String> putstrike = new ArrayList<>();
    static ArrayList<String> fillemptylist = new ArrayList<String>();
    public static String underLyingPrice = new String();
    public static ArrayList<Double> newlymodifiedcalLtp = new ArrayList<Double>();
    public static ArrayList<Double> newlymodifiedputLtp = new ArrayList<Double>();
    ArrayList<String> Instrument;
    ProgressDialog pd;
    /**
     * Result of the latest JsonTask. It is reset to null when each run starts, so a failed
     * download returns null and btnLoadPos takes its fallback route.
     */
    static String responseString;
    static JsonObject json;
    /**
     * Last parsed quote as strings holding only digits and dots, written by the
     * get_splitted_value_… parsers and getindexdata and copied out by feedLiveDataCls. Each writer
     * resets all of them to empty first, so a field the source lacks reads as empty rather than as
     * the previous instrument's value.
     */
    public static String getOPEN, getPreviousClose, getLTP, getHIGH, getLOW, getUnderlyingValue, getMarketLot;
    /**
     * ref_Price holds the intraday reference chosen in btnCalOpt, calculated_pricerange the step
     * size for every level, and stikrPremium1 and refPriceinbox1 the parsed premium and reference
     * price of the last Calculate.
     */
    Double ref_Price, calculated_pricerange, stikrPremium1, refPriceinbox1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds every view once; the handlers below use these fields without null checks, so a
        // view missing from the layout fails at its first use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option);

        uptrend_entryText = findViewById(R.id.uptrend_entryText);
        downtrend_entryText = findViewById(R.id.downtrend_entryText);
        upcycbuy = findViewById(R.id.upcycbuy);
        upcyctarg1 = findViewById(R.id.upcyctarg1);
        upcyctarg2 = findViewById(R.id.upcyctarg2);
        upcyctarg3 = findViewById(R.id.upcyctarg3);
        upcyctarg4 = findViewById(R.id.upcyctarg4);
        upcyctarg5 = findViewById(R.id.upcyctarg5);
        upcyctarg6 = findViewById(R.id.upcyctarg6);
        upcyctarg7 = findViewById(R.id.upcyctarg7);

        downcycsell = findViewById(R.id.downcycsell);
        downcyctarg1 = findViewById(R.id.downcyctarg1);
        downcyctarg2 = findViewById(R.id.downcyctarg2);
        downcyctarg3 = findViewById(R.id.downcyctarg3);
        downcyctarg4 = findViewById(R.id.downcyctarg4);
        downcyctarg5 = findViewById(R.id.downcyctarg5);
        downcyctarg6 = findViewById(R.id.downcyctarg6);
        downcyctarg7 = findViewById(R.id.downcyctarg7);

        //premium
        upCycPremiumBuy = findViewById(R.id.upCycPremiumBuy);
        upCycPremiumt1 = findViewById(R.id.upCycPremiumt1);
        upCycPremiumt2 = findViewById(R.id.upCycPremiumt2);
        upCycPremiumt3 = findViewById(R.id.upCycPremiumt3);
        upCycPremiumt4 = findViewById(R.id.upCycPremiumt4);
        upCycPremiumt5 = findViewById(R.id.upCycPremiumt5);
        upCycPremiumt6 = findViewById(R.id.upCycPremiumt6);
        upCycPremiumt7 = findViewById(R.id.upCycPremiumt7);

        downCycPremiumSell = findViewById(R.id.downCycPremiumSell);
        downCycPremiumt1 = findViewById(R.id.downCycPremiumt1);
        downCycPremiumt2 = findViewById(R.id.downCycPremiumt2);
        downCycPremiumt3 = findViewById(R.id.downCycPremiumt3);
        downCycPremiumt4 = findViewById(R.id.downCycPremiumt4);
        downCycPremiumt5 = findViewById(R.id.downCycPremiumt5);
        downCycPremiumt6 = findViewById(R.id.downCycPremiumt6);
        downCycPremiumt7 = findViewById(R.id.downCycPremiumt7);

        greekUpCycBuy = findViewById(R.id.greekUpCycBuy);
        greekUpCycTar1 = findViewById(R.id.greekUpCycTar1);
        greekUpCycTar2 = findViewById(R.id.greekUpCycTar2);
        greekUpCycTar3 = findViewById(R.id.greekUpCycTar3);
        greekUpCycTar4 = findViewById(R.id.greekUpCycTar4);
        greekUpCycTar5 = findViewById(R.id.greekUpCycTar5);
        greekUpCycTar6 = findViewById(R.id.greekUpCycTar6);
        greekUpCycTar7 = findViewById(R.id.greekUpCycTar7);

        greekDownCycSell = findViewById(R.id.greekDownCycSell);
        greekDownCycTar1 = findViewById(R.id.greekDownCycTar1);
        greekDownCycTar2 = findViewById(R.id.greekDownCycTar2);
        greekDownCycTar3 = findViewById(R.id.greekDownCycTar3);
        greekDownCycTar4 = findViewById(R.id.greekDownCycTar4);
        greekDownCycTar5 = findViewById(R.id.greekDownCycTar5);
        greekDownCycTar6 = findViewById(R.id.greekDownCycTar6);
        greekDownCycTar7 = findViewById(R.id.greekDownCycTar7);

        upCycTpBuy = findViewById(R.id.upCycTpBuy);
        upCycTpT1 = findViewById(R.id.upCycTpT1);
        upCycTpT2 = findViewById(R.id.upCycTpT2);
        upCycTpT3 = findViewById(R.id.upCycTpT3);
        upCycTpT4 = findViewById(R.id.upCycTpT4);
        upCycTpT5 = findViewById(R.id.upCycTpT5);
        upCycTpT6 = findViewById(R.id.upCycTpT6);
        upCycTpT7 = findViewById(R.id.upCycTpT7);

        downCycTpSell = findViewById(R.id.downCycTpSell);
        downCycTpT1 = findViewById(R.id.downCycTpT1);
        downCycTpT2 = findViewById(R.id.downCycTpT2);
        downCycTpT3 = findViewById(R.id.downCycTpT3);
        downCycTpT4 = findViewById(R.id.downCycTpT4);
        downCycTpT5 = findViewById(R.id.downCycTpT5);
        downCycTpT6 = findViewById(R.id.downCycTpT6);
        downCycTpT7 = findViewById(R.id.downCycTpT7);

        upCycDeltaBuy = findViewById(R.id.upCycDeltaBuy);
        upCycDeltaT1 = findViewById(R.id.upCycDeltaT1);
        upCycDeltaT2 = findViewById(R.id.upCycDeltaT2);
        upCycDeltaT3 = findViewById(R.id.upCycDeltaT3);
        upCycDeltaT4 = findViewById(R.id.upCycDeltaT4);
        upCycDeltaT5 = findViewById(R.id.upCycDeltaT5);
        upCycDeltaT6 = findViewById(R.id.upCycDeltaT6);
        upCycDeltaT7 = findViewById(R.id.upCycDeltaT7);

        downCycDeltaSell = findViewById(R.id.downCycDeltaSell);
        downCycDeltaT1 = findViewById(R.id.downCycDeltaT1);
        downCycDeltaT2 = findViewById(R.id.downCycDeltaT2);
        downCycDeltaT3 = findViewById(R.id.downCycDeltaT3);
        downCycDeltaT4 = findViewById(R.id.downCycDeltaT4);
        downCycDeltaT5 = findViewById(R.id.downCycDeltaT5);
        downCycDeltaT6 = findViewById(R.id.downCycDeltaT6);
        downCycDeltaT7 = findViewById(R.id.downCycDeltaT7);

        upCycGammaBuy = findViewById(R.id.upCycGammaBuy);
        upCycGammaT1 = findViewById(R.id.upCycGammaT1);
        upCycGammaT2 = findViewById(R.id.upCycGammaT2);
        upCycGammaT3 = findViewById(R.id.upCycGammaT3);
        upCycGammaT4 = findViewById(R.id.upCycGammaT4);
        upCycGammaT5 = findViewById(R.id.upCycGammaT5);
        upCycGammaT6 = findViewById(R.id.upCycGammaT6);
        upCycGammaT7 = findViewById(R.id.upCycGammaT7);

        downCycGammaSell = findViewById(R.id.downCycGammaSell);
        downCycGammaT1 = findViewById(R.id.downCycGammaT1);
        downCycGammaT2 = findViewById(R.id.downCycGammaT2);
        downCycGammaT3 = findViewById(R.id.downCycGammaT3);
        downCycGammaT4 = findViewById(R.id.downCycGammaT4);
        downCycGammaT5 = findViewById(R.id.downCycGammaT5);
        downCycGammaT6 = findViewById(R.id.downCycGammaT6);
        downCycGammaT7 = findViewById(R.id.downCycGammaT7);

        upCycOmegaBuy = findViewById(R.id.upCycOmegaBuy);
        upCycOmegaT1 = findViewById(R.id.upCycOmegaT1);
        upCycOmegaT2 = findViewById(R.id.upCycOmegaT2);
        upCycOmegaT3 = findViewById(R.id.upCycOmegaT3);
        upCycOmegaT4 = findViewById(R.id.upCycOmegaT4);
        upCycOmegaT5 = findViewById(R.id.upCycOmegaT5);
        upCycOmegaT5 = findViewById(R.id.upCycOmegaT5);
        upCycOmegaT6 = findViewById(R.id.upCycOmegaT6);
        upCycOmegaT7 = findViewById(R.id.upCycOmegaT7);

        downCycOmegaSell = findViewById(R.id.downCycOmegaSell);
        downCycOmegaT1 = findViewById(R.id.downCycOmegaT1);
        downCycOmegaT2 = findViewById(R.id.downCycOmegaT2);
        downCycOmegaT3 = findViewById(R.id.downCycOmegaT3);
        downCycOmegaT4 = findViewById(R.id.downCycOmegaT4);
        downCycOmegaT5 = findViewById(R.id.downCycOmegaT5);
        downCycOmegaT6 = findViewById(R.id.downCycOmegaT6);
        downCycOmegaT7 = findViewById(R.id.downCycOmegaT7);

        upCycVegaBuy = findViewById(R.id.upCycVegaBuy);
        upCycVegaT1 = findViewById(R.id.upCycVegaT1);
        upCycVegaT2 = findViewById(R.id.upCycVegaT2);
        upCycVegaT3 = findViewById(R.id.upCycVegaT3);
        upCycVegaT4 = findViewById(R.id.upCycVegaT4);
        upCycVegaT5 = findViewById(R.id.upCycVegaT5);
        upCycVegaT6 = findViewById(R.id.upCycVegaT6);
        upCycVegaT7 = findViewById(R.id.upCycVegaT7);

        downCycVegaSell = findViewById(R.id.downCycVegaSell);
        downCycVegaT1 = findViewById(R.id.downCycVegaT1);
        downCycVegaT2 = findViewById(R.id.downCycVegaT2);
        downCycVegaT3 = findViewById(R.id.downCycVegaT3);
        downCycVegaT4 = findViewById(R.id.downCycVegaT4);
        downCycVegaT5 = findViewById(R.id.downCycVegaT5);
        downCycVegaT6 = findViewById(R.id.downCycVegaT6);
        downCycVegaT7 = findViewById(R.id.downCycVegaT7);

        upCycThetaBuy = findViewById(R.id.upCycThetaBuy);
        upCycThetaT1 = findViewById(R.id.upCycThetaT1);
        upCycThetaT2 = findViewById(R.id.upCycThetaT2);
        upCycThetaT3 = findViewById(R.id.upCycThetaT3);
        upCycThetaT4 = findViewById(R.id.upCycThetaT4);
        upCycThetaT5 = findViewById(R.id.upCycThetaT5);
        upCycThetaT6 = findViewById(R.id.upCycThetaT6);
        upCycThetaT7 = findViewById(R.id.upCycThetaT7);

        downCycThetaSell = findViewById(R.id.downCycThetaSell);
        downCycThetaT1 = findViewById(R.id.downCycThetaT1);
        downCycThetaT2 = findViewById(R.id.downCycThetaT2);
        downCycThetaT3 = findViewById(R.id.downCycThetaT3);
        downCycThetaT4 = findViewById(R.id.downCycThetaT4);
        downCycThetaT5 = findViewById(R.id.downCycThetaT5);
        downCycThetaT6 = findViewById(R.id.downCycThetaT6);
        downCycThetaT7 = findViewById(R.id.downCycThetaT7);

        optionIntraBtn = findViewById(R.id.optionIntraBtn);
        optionPositionBtn = findViewById(R.id.optionPositionBtn);
        Entry = findViewById(R.id.btnEntry);
        Final = findViewById(R.id.btnFinal);

        slctsymbol = findViewById(R.id.slctSymbol);
        slctstrike = findViewById(R.id.slctStrike);
        slctsymboldown = findViewById(R.id.slctSymboldown);
        slctstrikedown = findViewById(R.id.slctStrikedown);
        call = findViewById(R.id.callRadio);
        put = findViewById(R.id.putRadio);

        refprice = findViewById(R.id.displayRefPrice);

        optionholdingDays = findViewById(R.id.optionholdingDays);

        uptrend = findViewById(R.id.uptrend);
        uptrend1 = findViewById(R.id.uptrend1);
        downtrend = findViewById(R.id.downtrend);
        downtrend1 = findViewById(R.id.downtrend1);
        premiumtable = findViewById(R.id.premium_table);
        greektable = findViewById(R.id.greek_table);
        // The screen opens on the premium table and the entry rows; greek and btnFinal switch to
        // the other views.
        greektable.setVisibility(View.GONE);

        uptrend1.setVisibility(View.GONE);
        downtrend1.setVisibility(View.GONE);

        scriptposOptions = findViewById(R.id.scriptCodeOptions);
        expirypos = findViewById(R.id.expirypos);
        callstrike = findViewById(R.id.calstrike);
        putstrikeval = findViewById(R.id.putstrike);
        callView = findViewById(R.id.callView);
        putView = findViewById(R.id.putView);
        displaystrike = findViewById(R.id.displaystrike);
        strikePremium = findViewById(R.id.strikePremium);
        loading = findViewById(R.id.btnLoadpos);
        calculatediv = findViewById(R.id.calculatedIv);

        // The two entries are compared as exact strings in onItemSelected and btnLoadPos, so
        // renaming one here means renaming it there too.
        Instrument = new ArrayList<>();
        Instrument.add("StockFuture");
        Instrument.add("IndexFuture");
        insstrumentpos = findViewById(R.id.instrumentpos);
        // Attaching the adapter selects its first entry, which the spinner reports to
        // onItemSelected, so the stock script and expiry lists are fetched as the screen opens.
        insstrumentpos.setOnItemSelectedListener(this);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.report_spinner_item, Instrument);
        dataAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
        insstrumentpos.setAdapter(dataAdapter);

        // The colours mark intraday as the starting mode, matching the default value of
        // optionIntradayBtn.
        optionIntraBtn.setBackgroundColor(Color.parseColor("#45c5e5"));
        optionPositionBtn.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    /**
     * Reloads the script and expiry lists for the chosen instrument and clears everything derived
     * from the old one: the typed script, the call strikes, the shown strike, the premium and the
     * reference price. The put strike spinner keeps its adapter until the next load replaces it.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (insstrumentpos.getSelectedItem().toString().trim().equals("StockFuture")) {
            feedOptionScript(allLinks.stockScriptUrl);
            scriptposOptions.setText("");
            feedOptionExpiry(allLinks.stockExpiryUrl);
            callstrike.setAdapter(null);
            displaystrike.setText("");
            strikePremium.setText("");
            refprice.setText("");
        } else {
            feedOptionScript(allLinks.indexScriptUrl);
            scriptposOptions.setText("");
            feedOptionExpiry(allLinks.indexExpiryUrl);
            callstrike.setAdapter(null);
            displaystrike.setText("");
            strikePremium.setText("");
            refprice.setText("");
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Downloads a newline-separated list and offers it as suggestions in the script box. get()
     * blocks the calling thread until the task ends; if the wait is interrupted or the task
     * throws, the list stays empty and the box offers nothing.
     */
    public void feedOptionScript(String url) {
        List<String> optionsScriptList = new ArrayList<>();
        SmartFinanceDatabaseDll getData = null;
        try {
            getData = new SmartFinanceDatabaseDll();
            completeSite = getData.execute(url).get();
            optionsScriptList = stringToList(completeSite);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(option.this,
                android.R.layout.simple_spinner_dropdown_item, optionsScriptList);
        scriptposOptions.setAdapter(arrayAdapter);
        // Suggestions appear after one typed character.
        scriptposOptions.setThreshold(1);
    }


    /**
     * Same flow as feedOptionScript, but the list fills the expiry spinner.
     */
    public void feedOptionExpiry(String url) {
        List<String> optionsExpiryList = new ArrayList<>();
        SmartFinanceDatabaseDll getData = null;
        // Cleared first so a failed fetch leaves null in the shared slot instead of the script
        // list text.
        completeSite = null;
        try {
            getData = new SmartFinanceDatabaseDll();
            completeSite = getData.execute(url).get();
            optionsExpiryList = stringToList(completeSite);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(option.this,
                android.R.layout.simple_spinner_dropdown_item, optionsExpiryList);
        expirypos.setAdapter(arrayAdapter1);
    }

    /**
     * Fetches the option chain and the live futures quote for the chosen script and expiry, then
     * binds the strike spinners and shows the reference price. Two downloads happen per phase for
     * stocks, one to translate the symbol and one for the data. Any exception not caught inside
     * ends the load at the outer catch and skips every step after the failure.
     */
    public void btnLoadPos(View view) throws ExecutionException, InterruptedException {

        try {
            optionweekly.hideKeyBoard1(option.this);

            selectposins = insstrumentpos.getSelectedItem().toString();
            selectposscp = scriptposOptions.getText().toString();
            // All whitespace is removed first, so an expiry written with spaces between day, month
            // and year becomes the single ddMMMyyyy token the parser expects.
            selectposexp = expirypos.getSelectedItem().toString().replaceAll("\\s+", "");
            String indexNo = null;

            Date date = null;
            try {
                // If the text does not parse, date stays null and the format call below throws
                // NullPointerException, which the outer catch turns into the expiry toast. This
                // happens before the empty-script check, so a bad expiry is reported first.
                date = new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).parse(selectposexp);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // From here selectposexp is in yyyy-MM-dd form; the URL builders below and btnCalOpt
            // all read it in that form.
            selectposexp = new SimpleDateFormat("yyyy-MM-dd").format(date);
            SmartFinanceDatabaseDll getData_future = new SmartFinanceDatabaseDll();
            SmartFinanceDatabaseDll getData1 = new SmartFinanceDatabaseDll();

            // An ampersand would split a URL query, so it is sent as %26, e.g. A&B becomes A%26B.
            // The unencoded name is kept for labels and for the index futures URL.
            String selectposscpLink = selectposscp.replace("&", "%26");

            // An empty script stops the load with an alert before any download.
            if (selectposscp.equals("")) {
                alertBox("Select Script code and then load");
                return;
            }

            String optionsSymbol = null;
            // The three tests run in order on the same variable; once selectposins is rewritten to
            // an option code, the later tests cannot match. For stocks the option symbol comes
            // from a second download, with MessageFormat putting the encoded name into the
            // allLinks pattern; for indices the encoded script name itself is the symbol.
            if (selectposins.equals("StockFuture")) {
                selectposins = "OPTSTK";
                optionsSymbol = getData_future.execute(MessageFormat.format(allLinks.nseToMoneycontrolOptionsSymbol, selectposscpLink)).get();
            }

            if (selectposins.equals("IndexFuture")) {
                selectposins = "OPTIDX";
                optionsSymbol = selectposscpLink;
            }

            if (selectposins.equals("CurrencyFuture")) {
                selectposins = "OPTCUR";
            }

            // helptoSelect.constructURL receives the option code, the symbol and the yyyy-MM-dd
            // expiry.
            String url = helptoSelect.constructURL(selectposins, optionsSymbol, selectposexp);
            NSEdatabaseDll getData_old = new NSEdatabaseDll();

            try {
                completeSite = getData_old.execute(url).get();
                // The chain text goes to Fnohelpercls.get_RequiredTable; feedCalStrike and
                // feedPutStrike then bind whatever calstrike and putstrike hold after that call.
                Fnohelpercls.get_RequiredTable(completeSite);
                // The button shows Loading... until a strike is picked, when the strike listeners
                // set it back to LOAD.
                loading.setText("Loading...");

                feedCalStrike(calstrike);
                feedPutStrike(putstrike);

                String url1 = null;
                // Second rewrite, from option code to futures code. Stocks need their futures
                // symbol looked up by one more download; indices put the plain script name into
                // the URL.
                if (selectposins.equals("OPTSTK")) {
                    selectposins = "FUTSTK";
                    String futuresSymbol = getData1.execute(MessageFormat.format(allLinks.nseToMoneycontrolSymbol, selectposscpLink)).get();
                    url1 = helperlive.constructURL(futuresSymbol, selectposins, selectposexp);
                }

                if (selectposins.equals("OPTIDX")) {
                    selectposins = "FUTIDX";
                    url1 = helperlive.constructURL(selectposscp, "FUTIDX", selectposexp);
                }

                if (selectposins.equals("OPTCUR")) {
                    selectposins = "FUTCUR";
                }

                // The reference comparison matches only when selectposins holds the same literal
                // assigned just above, which is the case after the rewrite from OPTCUR.
                if (selectposins == ("FUTCUR")) {
                    Date date1 = new Date();
                    String currentDate = new SimpleDateFormat("ddMMMyyy", Locale.ENGLISH).format(date1).toUpperCase();
                    url1 = url1.concat(currentDate);
                }

                NSEdatabaseDll getData_new = new NSEdatabaseDll();
                JsonTask getData_json = new JsonTask();

                // Index futures skip JsonTask: completeSite is set to null so the null branch
                // below takes the index route.
                if (selectposins.equals("FUTIDX")) {
                    completeSite = null;
                } else {
                    // get() waits for JsonTask; completeSite is null when that download failed.
                    completeSite = getData_json.execute(url1).get();
                }

                // A null here means either the failed stock download or the deliberate skip for
                // indices; the two cases are told apart by selectposins.
                if (completeSite == null) {
                    if (selectposins.equals("FUTSTK")) {
                        // Stock fallback: the quote comes from another URL, and the text from the
                        // first { to the first } is split on "," so each piece carries one key and
                        // its value for get_splitted_value_Stock_Futures.
                        String url2 = MessageFormat.format(allLinks.nseStockFutureLiveUrl, selectposscpLink, selectposins, selectposexp);
                        completeSite = getData_new.execute(url2).get();
                        String stripped = stripHtml(completeSite);
                        strArray = null;
                        // strArray is replaced, not appended to, so pieces from an earlier load
                        // never mix with this one.
                        strArray = stripped.split("\",\"");
                    }

                    if (selectposins.equals("FUTIDX")) {
                        // Only the two names shown get an id; for any other index indexNo stays
                        // null and MessageFormat writes the text null into the URL.
                        if (selectposscpLink.equals("NIFTY")) {
                            indexNo = "9";
                        } else if (selectposscpLink.equals("BANKNIFTY")) {
                            indexNo = "23";
                        }

                        url = MessageFormat.format("https://api.moneycontrol.com/mcapi/v1/fno/futures/getFuturesData?fut={0}&id={1}&expirydate={2}",
                                "FUTIDX", indexNo, selectposexp);
                        // The response is also stored in optionarbitrage.completeSite, replacing
                        // that class's shared value, and getindexdata parses it into the get…
                        // fields.
                        optionarbitrage.completeSite = new NSEdatabaseDll().execute(url).get();
                        getindexdata(optionarbitrage.completeSite);
                    }

                } else if (selectposins == "FUTSTK") {
                    String stripped = stripHtml(completeSite);
                    strArray = null;
                    strArray = stripped.split("\",\"");
                }

                // Only stock futures go through the piece parser; index values were already set by
                // getindexdata.
                if (selectposins == "FUTSTK") {
                    get_splitted_value_Stock_Futures(strArray);
                }

                // Copies the parsed quote into open, liveLtp and underLyingPrice and shows the
                // futures last price as the reference price, locked against editing; btnCalOpt
                // reads that text as its reference.
                feedLiveDataCls();
                refprice.setText(getLTP);
                refprice.setEnabled(false);

                // Listeners are attached after the adapters are bound; each copies the picked
                // strike and its price into displaystrike and strikePremium, which btnCalOpt
                // reads.
                selectcalstrike();
                selectPutStrike();
                displaystrike.setEnabled(false);
                strikePremium.setEnabled(false);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Every failure not caught above ends here, including a bad date, a null download
            // result or a response without braces, and all of them show the same expiry toast.
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "Select correct expiry date", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Moves a price by a multiple of the range: refPrice + pricerange × strategybuy × operation,
     * with operation +1 for up-cycle levels and -1 for down-cycle ones. Example: 1000, 20 and 0.5
     * give 1010 with +1 and 990 with -1.
     */
    public double buyorsell(double refPrice, double pricerange, double strategybuy, int operation) {
        return (refPrice + ((pricerange * strategybuy) * operation));
    }

    /**
     * Premium at one underlying level: d1 from price, strike, volatility, days and rate, d2 from
     * d1, then the premium from both, all through static methods of
     * reportImpliedVolatilityCalculation. The Greeks in btnCalOpt use the calculation class
     * instead.
     */
    private Double calculatePremium(Double ref_Price, Double strike_Price, Double volatility, Double No_Of_days, Double riskFreeRates, boolean iscall) {
        Double d1 = reportImpliedVolatilityCalculation.get_d1(ref_Price, strike_Price, volatility, No_Of_days, riskFreeRates);
        Double d2 = reportImpliedVolatilityCalculation.get_d2(d1, volatility, No_Of_days);
        Double premium = reportImpliedVolatilityCalculation.get_Premium(ref_Price, d1, d2, strike_Price, riskFreeRates, No_Of_days, iscall);
        return premium;
    }

    /**
     * Builds both tables from the form and the last load. It clears every cell, checks the inputs,
     * derives days to expiry and implied volatility, chooses the mode's ratios and reference
     * price, then fills the entry row and seven targets upward with +1 and downward with -1. Each
     * level gets a premium from calculatePremium and Greeks at that level; displayed levels are
     * shifted by the futures-minus-underlying gap, while premiums use the unshifted level.
     */
    public void btnCalOpt(View view) {

        // Cells are cleared first so a run that stops at a check shows no numbers from the
        // previous run.
        upcycbuy.setText("");
        upcyctarg1.setText("");
        upcyctarg2.setText("");
        upcyctarg3.setText("");
        upcyctarg4.setText("");
        upcyctarg5.setText("");
        upcyctarg6.setText("");
        upcyctarg7.setText("");

        downcycsell.setText("");
        downcyctarg1.setText("");
        downcyctarg2.setText("");
        downcyctarg3.setText("");
        downcyctarg4.setText("");
        downcyctarg5.setText("");
        downcyctarg6.setText("");
        downcyctarg7.setText("");

        upCycPremiumBuy.setText("");
        upCycPremiumt1.setText("");
        upCycPremiumt2.setText("");
        upCycPremiumt3.setText("");
        upCycPremiumt4.setText("");
        upCycPremiumt5.setText("");
        upCycPremiumt6.setText("");
        upCycPremiumt7.setText("");

        downCycPremiumSell.setText("");
        downCycPremiumt1.setText("");
        downCycPremiumt2.setText("");
        downCycPremiumt3.setText("");
        downCycPremiumt4.setText("");
        downCycPremiumt5.setText("");
        downCycPremiumt6.setText("");
        downCycPremiumt7.setText("");

        greekUpCycBuy.setText("");
        greekUpCycTar1.setText("");
        greekUpCycTar2.setText("");
        greekUpCycTar3.setText("");
        greekUpCycTar4.setText("");
        greekUpCycTar5.setText("");
        greekUpCycTar6.setText("");
        greekUpCycTar7.setText("");

        greekDownCycSell.setText("");
        greekDownCycTar1.setText("");
        greekDownCycTar2.setText("");
        greekDownCycTar3.setText("");
        greekDownCycTar4.setText("");
        greekDownCycTar5.setText("");
        greekDownCycTar6.setText("");
        greekDownCycTar7.setText("");

        //tradingPosition
        upCycTpBuy.setText("");
        upCycTpT1.setText("");
        upCycTpT2.setText("");
        upCycTpT3.setText("");
        upCycTpT4.setText("");
        upCycTpT5.setText("");
        upCycTpT6.setText("");
        upCycTpT7.setText("");

        downCycTpSell.setText("");
        downCycTpT1.setText("");
        downCycTpT2.setText("");
        downCycTpT3.setText("");
        downCycTpT4.setText("");
        downCycTpT5.setText("");
        downCycTpT6.setText("");
        downCycTpT7.setText("");

        //Delta
        upCycDeltaBuy.setText("");
        upCycDeltaT1.setText("");
        upCycDeltaT2.setText("");
        upCycDeltaT3.setText("");
        upCycDeltaT4.setText("");
        upCycDeltaT5.setText("");
        upCycDeltaT6.setText("");
        upCycDeltaT7.setText("");

        downCycDeltaSell.setText("");
        downCycDeltaT1.setText("");
        downCycDeltaT2.setText("");
        downCycDeltaT3.setText("");
        downCycDeltaT4.setText("");
        downCycDeltaT5.setText("");
        downCycDeltaT6.setText("");
        downCycDeltaT7.setText("");

        //Gamma
        upCycGammaBuy.setText("");
        upCycGammaT1.setText("");
        upCycGammaT2.setText("");
        upCycGammaT3.setText("");
        upCycGammaT4.setText("");
        upCycGammaT5.setText("");
        upCycGammaT6.setText("");
        upCycGammaT7.setText("");

        downCycGammaSell.setText("");
        downCycGammaT1.setText("");
        downCycGammaT2.setText("");
        downCycGammaT3.setText("");
        downCycGammaT4.setText("");
        downCycGammaT5.setText("");
        downCycGammaT6.setText("");
        downCycGammaT7.setText("");

        //Omega
        upCycOmegaBuy.setText("");
        upCycOmegaT1.setText("");
        upCycOmegaT2.setText("");
        upCycOmegaT3.setText("");
        upCycOmegaT4.setText("");
        upCycOmegaT5.setText("");
        upCycOmegaT6.setText("");
        upCycOmegaT7.setText("");

        downCycOmegaSell.setText("");
        downCycOmegaT1.setText("");
        downCycOmegaT2.setText("");
        downCycOmegaT3.setText("");
        downCycOmegaT4.setText("");
        downCycOmegaT5.setText("");
        downCycOmegaT6.setText("");
        downCycOmegaT7.setText("");

        //vega
        upCycVegaBuy.setText("");
        upCycVegaT1.setText("");
        upCycVegaT2.setText("");
        upCycVegaT3.setText("");
        upCycVegaT4.setText("");
        upCycVegaT5.setText("");
        upCycVegaT6.setText("");
        upCycVegaT7.setText("");

        downCycVegaSell.setText("");
        downCycVegaT1.setText("");
        downCycVegaT2.setText("");
        downCycVegaT3.setText("");
        downCycVegaT4.setText("");
        downCycVegaT5.setText("");
        downCycVegaT6.setText("");
        downCycVegaT7.setText("");

        //Theta
        upCycThetaBuy.setText("");
        upCycThetaT1.setText("");
        upCycThetaT2.setText("");
        upCycThetaT3.setText("");
        upCycThetaT4.setText("");
        upCycThetaT5.setText("");
        upCycThetaT6.setText("");
        upCycThetaT7.setText("");

        downCycThetaSell.setText("");
        downCycThetaT1.setText("");
        downCycThetaT2.setText("");
        downCycThetaT3.setText("");
        downCycThetaT4.setText("");
        downCycThetaT5.setText("");
        downCycThetaT6.setText("");
        downCycThetaT7.setText("");

        calculatediv.setText("");

        // RiskFRate is the rate passed to every volatility, premium and Greek call below.
        Double Nod, SRPrice, RiskFRate = 0.1;

        // This instance is used only for the intraday range.
        calculateoptions calculateoptions = new calculateoptions();

        String StrikePrice_Entry = strikePremium.getText().toString();

        // This local String ref_Price hides the Double field of the same name, which is why the
        // field is written as this.ref_Price below.
        String ref_Price = refprice.getText().toString();

        String symbolstrikeval = displaystrike.getText().toString();

        // The labels update even when the checks below stop the run.
        slctsymbol.setText(selectposscp);
        slctstrike.setText(symbolstrikeval + calOrPut);
        slctsymboldown.setText(selectposscp);
        slctstrikedown.setText(symbolstrikeval + calOrPut);

        // An empty strike, premium or reference price means no strike has been picked or nothing
        // is loaded yet, and the run ends silently; missing prices from the load give an alert;
        // positional mode also needs the holding days.
        if (StrikePrice_Entry.equals("") || ref_Price.equals("") || symbolstrikeval.equals("")) {
            //Do nothing
        } else if (open.equals("") || liveLtp.equals("") || underLyingPrice.equals("")) {
            alertBox("Price not available, load again");
        } else if (!optionIntradayBtn && optionholdingDays.getText().toString().equals("")) {
            alertBox("Enter days to hold");
        } else {
            // stringToDouble1 reads the leading number in US format, e.g. "1,234.5" gives 1234.5,
            // and throws if the text has none.
            stikrPremium1 = stringToDouble1(StrikePrice_Entry);
            refPriceinbox1 = stringToDouble1(ref_Price);
            SRPrice = stringToDouble1(symbolstrikeval);

            Date date1 = null;
            try {
                date1 = new SimpleDateFormat("yyyy-MM-dd").parse(selectposexp);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // noOfDays parses the ddMMMyyy form, so the yyyy-MM-dd value left by btnLoadPos is
            // converted back into a local; the field keeps its form for the next Calculate.
            String selectposexp = new SimpleDateFormat("ddMMMyyy", Locale.ENGLISH).format(date1);
            // Nod counts today as a day, e.g. an expiry tomorrow gives 2; see noOfDays.
            Nod = noOfDays(selectposexp);

            Double liveLtpValue = stringToDouble1(liveLtp);
            Double getUnderlyingprice = stringToDouble1(underLyingPrice);

            // Implied volatility comes as a fraction, solved from the entered premium, the
            // underlying price rather than the futures price, the strike, the rate and Nod; zero
            // marks a strike with no solution.
            Double calulatedIV1 = calculation.ImpliedVolatility(stikrPremium1, Nod, getUnderlyingprice, SRPrice, RiskFRate, iscall);

            // For a zero result only the alert appears; the cells stay empty because everything
            // else sits inside the non-zero branch.
            if (calulatedIV1 == 0) {
                alertBox("Sorry IV cannot be calculated for this Strike");
            }
            if (calulatedIV1 != 0) {
                Double calulatedIV = calulatedIV1 * 100;
                // Shown as a percentage to two decimals, e.g. 0.1834 becomes 18.34.
                calculatediv.setText(String.format("%.2f", calulatedIV));

                Double optionBuyratio;
                Double optiontagget1ratio;
                Double optiontagget2ratio;
                Double optiontagget3ratio;
                Double optiontagget4ratio;
                Double optiontagget5ratio;
                Double optiontagget6ratio;
                Double optiontagget7ratio;

                Double nod;

                // Intraday and positional modes take separate ratio sets from baseratios for the
                // entry and the seven targets; nod is the days count passed to every premium and
                // Greek below.
                if (optionIntradayBtn) {
                    optionBuyratio = baseratios.optionBuyratio;
                    optiontagget1ratio = baseratios.optiontagget1ratio;
                    optiontagget2ratio = baseratios.optiontagget2ratio;
                    optiontagget3ratio = baseratios.optiontagget3ratio;
                    optiontagget4ratio = baseratios.optiontagget4ratio;
                    optiontagget5ratio = baseratios.optiontagget5ratio;
                    optiontagget6ratio = baseratios.optiontagget6ratio;
                    optiontagget7ratio = baseratios.optiontagget7ratio;
                    nod = noOfDays(selectposexp);
                }
                else {
                    optionBuyratio = baseratios.positionalBuyratio;
                    optiontagget1ratio = baseratios.positionalT1ratio;
                    optiontagget2ratio = baseratios.positionalT2ratio;
                    optiontagget3ratio = baseratios.positionalT3ratio;
                    optiontagget4ratio = baseratios.positionalT4ratio;
                    optiontagget5ratio = baseratios.positionalT5ratio;
                    optiontagget6ratio = baseratios.positionalT6ratio;
                    optiontagget7ratio = baseratios.positionalT7ratio;
                    // Positional time value covers only the days left after the holding period,
                    // e.g. a noOfDays of 11 and 4 days held leave nod 7.
                    nod = noOfDays(selectposexp) - stringToDouble(optionholdingDays.getText().toString());
                }

                // nod is zero or negative when the holding days are not below the days to expiry.
                // The message states the whole days to expiry, and nothing more is computed.
                if(nod <= 0){
                    alertBox("Day to hold should be lesser than"+'\t'+(int) noOfDays(selectposexp));
                    return;
                }

                // openValue is the futures open from the load and liveLtpValue the futures last
                // price.
                Double openValue = stringToDouble1(open);
                // Difference between the futures price and the underlying, added to every displayed level
                Double calRefPricediff = liveLtpValue - getUnderlyingprice;
                Double uprefPriceentry;

                if (optionIntradayBtn) {
                    // calculateoptions.pricerange derives the intraday range from the implied
                    // volatility and the underlying price.
                    calculated_pricerange = calculateoptions.pricerange(calulatedIV1, getUnderlyingprice);

                    // Reference price is the open or the last price depending on how far they moved, otherwise zero
                    if (openValue > calculated_pricerange * optionBuyratio || openValue < -calculated_pricerange * optionBuyratio || liveLtpValue > openValue + calculated_pricerange * optionBuyratio || liveLtpValue < openValue - calculated_pricerange * optionBuyratio) {
                        // The two tests run in order, so when both hold the last price wins. The
                        // first compares the open itself with plus or minus range × buy ratio; the
                        // second asks whether the last price has left open ± range × buy ratio.
                        // With range × ratio = 10 and open 1000, last 1015 gives 1015 and last
                        // 1005 gives 1000. When neither holds the reference is 0.0 and every level
                        // is built from zero.
                        if (openValue > calculated_pricerange * optionBuyratio || openValue < -calculated_pricerange * optionBuyratio) {
                            this.ref_Price = openValue;
                        }
                        if (liveLtpValue > openValue + calculated_pricerange * optionBuyratio || liveLtpValue < openValue - calculated_pricerange * optionBuyratio) {
                            this.ref_Price = liveLtpValue;
                        }
                    } else {
                        this.ref_Price = 0.0;
                    }
                    uprefPriceentry = this.ref_Price;
                } else {
                    String holdingDays = optionholdingDays.getText().toString();
                    // The positional range scales with the square root of the holding period in
                    // years: underlying × IV × √(days / 365), e.g. 1000 × 0.2 × √(73/365) ≈ 89.44.
                    // Levels in this mode are measured from the underlying price.
                    calculated_pricerange = getUnderlyingprice * calulatedIV1 * Math.sqrt(stringToDouble(holdingDays) / 365.0);
                    uprefPriceentry = getUnderlyingprice;
                }

                // The up-cycle row is labelled the buy entry for a call and the sell entry for a
                // put, and the down-cycle row the other way round.
                if (iscall) {
                    uptrend_entryText.setText("BuyEntry");
                    downtrend_entryText.setText("SellEntry");
                } else {
                    uptrend_entryText.setText("SellEntry");
                    downtrend_entryText.setText("BuyEntry");
                }

                // Greeks at the entered reference price
                greekUpCycTar7.setText(String.format("%.2f", refPriceinbox1));
                // The seventh-target Greek and trading-position cells hold values at the entered
                // reference price and premium; target 7 itself sets only its level and premium
                // cells. Gamma, vega and theta here take refPriceinbox1, while the rows below pass
                // the underlying price to them.
                upCycTpT7.setText(String.format("%.3f", stikrPremium1));
                Double d1nodUpCTE = calculation.get_d1(refPriceinbox1, SRPrice, calulatedIV1, nod, RiskFRate);
                Double d2nodUpCTE = calculation.get_d2(calculation.get_d1(refPriceinbox1, SRPrice, calulatedIV1, nod, RiskFRate), calulatedIV1, nod);
                Double deltanodUPCTE = calculation.delta(d1nodUpCTE, iscall);
                upCycDeltaT7.setText(String.format("%.2f", deltanodUPCTE));
                Double gammanodUPCTE = calculation.gamma(d1nodUpCTE, refPriceinbox1, nod, calulatedIV1);
                upCycGammaT7.setText(String.format("%.4f", gammanodUPCTE));
                Double omeganodUPCTE = calculation.omega(refPriceinbox1, deltanodUPCTE, stikrPremium1);
                upCycOmegaT7.setText(String.format("%.2f", omeganodUPCTE));
                Double nd1nodUPCTE = calculation.get_nd1(d1nodUpCTE);
                Double vegaUPCTE = calculation.vegaDisplay(refPriceinbox1, nod, nd1nodUPCTE);
                upCycVegaT7.setText(String.format("%.2f", vegaUPCTE));
                Double thetanodUPCTE = calculation.theta(d1nodUpCTE, d2nodUpCTE, SRPrice, refPriceinbox1, nod, calulatedIV1, iscall);
                upCycThetaT7.setText(String.format("%.4f", thetanodUPCTE));

                // Buy Target
                Double buy_entr = buyorsell(uprefPriceentry, calculated_pricerange, optionBuyratio, +1);
                // The up-cycle entry is range × buy ratio above the reference, and the shown level
                // adds calRefPricediff, e.g. entry 1010 with futures 1010 and underlying 1000
                // shows 1020. The premium and Greeks use the unshifted 1010.
                upcycbuy.setText(String.format("%.2f", buy_entr + calRefPricediff));
                greekUpCycBuy.setText(String.format("%.2f",buy_entr + calRefPricediff));
                Double buy_price_premium = calculatePremium(buy_entr, SRPrice, calulatedIV1, nod, RiskFRate, iscall);
                upCycPremiumBuy.setText(String.format("%.4f", buy_price_premium));
                upCycTpBuy.setText(String.format("%.3f", buy_price_premium));
                // d1 and d2 use this level, while gamma, vega and theta receive the underlying
                // price; omega uses the level, its delta and its premium.
                Double d1nodUPC = calculation.get_d1(buy_entr, SRPrice, calulatedIV1, nod, RiskFRate);
                Double d2nodUPC = calculation.get_d2(d1nodUPC, calulatedIV1, nod);
                Double deltanodUPC = calculation.delta(d1nodUPC, iscall);
                upCycDeltaBuy.setText(String.format("%.2f", deltanodUPC));
                Double gammanodUPC = calculation.gamma(d1nodUPC, getUnderlyingprice, nod, calulatedIV1);
                upCycGammaBuy.setText(String.format("%.4f", gammanodUPC));
                Double omeganodUPC = calculation.omega(buy_entr, deltanodUPC, buy_price_premium);
                upCycOmegaBuy.setText(String.format("%.2f", omeganodUPC));
                Double nd1nodUPC = calculation.get_nd1(d1nodUPC);
                Double veganodUPC = calculation.vegaDisplay(getUnderlyingprice, nod, nd1nodUPC);
                upCycVegaBuy.setText(String.format("%.2f", veganodUPC));
                Double thetanodUPC = calculation.theta(d1nodUPC, d2nodUPC, SRPrice, getUnderlyingprice, nod, calulatedIV1, iscall);
                upCycThetaBuy.setText(String.format("%.4f", thetanodUPC));

                // Intraday targets build on the previous target, positional targets on the reference price
                Double target1_entr;
                // Example with range 20 and ratio 0.25: intraday target 1 from a buy entry of 1010
                // is 1015, and positional target 1 from a reference of 1000 is 1005.
                if (optionIntradayBtn) {
                    target1_entr = buyorsell(buy_entr, calculated_pricerange, optiontagget1ratio, +1);
                } else {
                    target1_entr = buyorsell(uprefPriceentry, calculated_pricerange, optiontagget1ratio, +1);
                }
                // Each target level also heads its column in the Greek table, shifted by
                // calRefPricediff like the premium table.
                upcyctarg1.setText(String.format("%.2f", target1_entr + calRefPricediff));
                greekUpCycTar1.setText(String.format("%.2f",target1_entr + calRefPricediff));
                Double target1_price_premium = calculatePremium(target1_entr, SRPrice, calulatedIV1, nod, RiskFRate, iscall);
                upCycPremiumt1.setText(String.format("%.4f", target1_price_premium));
                upCycTpT1.setText(String.format("%.3f", target1_price_premium));
                Double d1nod = calculation.get_d1(target1_entr, SRPrice, calulatedIV1, nod, RiskFRate);
                Double d2nod = calculation.get_d2(d1nod, calulatedIV1, nod);
                Double deltanod = calculation.delta(d1nod, iscall);
                upCycDeltaT1.setText(String.format("%.2f", deltanod));
                Double gammanod = calculation.gamma(d1nod, getUnderlyingprice, nod, calulatedIV1);
                upCycGammaT1.setText(String.format("%.4f", gammanod));
                Double omeganod = calculation.omega(target1_entr, deltanod, target1_price_premium);
                upCycOmegaT1.setText(String.format("%.2f", omeganod));
                Double nd1nod = calculation.get_nd1(d1nod);
                Double vegaUPC = calculation.vegaDisplay(getUnderlyingprice, nod, nd1nod);
                upCycVegaT1.setText(String.format("%.2f", vegaUPC));
                Double ThetaUPC = calculation.theta(d1nod, d2nod, SRPrice, getUnderlyingprice, nod, calulatedIV1, iscall);
                upCycThetaT1.setText(String.format("%.4f", ThetaUPC));

                //---------------------------------------------------------------------------

                Double target2_entr;
                // Targets 2 to 6 repeat the target 1 pattern: level, premium, trading-position
                // premium and five Greeks, each from its own level.
                if (optionIntradayBtn) {
                    target2_entr = buyorsell(target1_entr, calculated_pricerange, optiontagget2ratio, +1);
                } else {
                    target2_entr = buyorsell(uprefPriceentry, calculated_pricerange, optiontagget2ratio, +1);
                }
                upcyctarg2.setText(String.format("%.2f", target2_entr + calRefPricediff));
                greekUpCycTar2.setText(String.format("%.2f",target2_entr + calRefPricediff));
                Double target2_price_premium = calculatePremium(target2_entr, SRPrice, calulatedIV1, nod, RiskFRate, iscall);
                upCycPremiumt2.setText(String.format("%.4f", target2_price_premium));
                upCycTpT2.setText(String.format("%.3f", target2_price_premium));
                Double d1nodt2 = calculation.get_d1(target2_entr, SRPrice, calulatedIV1, nod, RiskFRate);
                Double d2nodt2 = calculation.get_d2(d1nodt2, calulatedIV1, nod);
                Double deltanodt2 = calculation.delta(d1nodt2, iscall);
                upCycDeltaT2.setText(String.format("%.2f", deltanodt2));
                Double gammanodt2 = calculation.gamma(d1nodt2, getUnderlyingprice, nod, calulatedIV1);
                upCycGammaT2.setText(String.format("%.4f", gammanodt2));
                Double omeganodt2 = calculation.omega(target2_entr, deltanodt2, target2_price_premium);
                upCycOmegaT2.setText(String.format("%.2f", omeganodt2));
                Double nd1nodt2 = calculation.get_nd1(d1nodt2);
                Double vegaUPCt2 = calculation.vegaDisplay(getUnderlyingprice, nod, nd1nodt2);
                upCycVegaT2.setText(String.format("%.2f", vegaUPCt2));
                Double ThetaUPCt2 = calculation.theta(d1nodt2, d2nodt2, SRPrice, getUnderlyingprice, nod, calulatedIV1, iscall);
                upCycThetaT2.setText(String.format("%.4f", ThetaUPCt2));

                //---------------------------------------------------------------------------

                Double target3_entr;
                if (optionIntradayBtn) {
                    target3_entr = buyorsell(target2_entr, calculated_pricerange, optiontagget3ratio, +1);
                } else {
                    target3_entr = buyorsell(uprefPriceentry, calculated_pricerange, optiontagget3ratio, +1);
                }
                upcyctarg3.setText(String.format("%.2f", target3_entr + calRefPricediff));
                greekUpCycTar3.setText(String.format("%.2f",target3_entr + calRefPricediff));
                Double target3_price_premium = calculatePremium(target3_entr, SRPrice, calulatedIV1, nod, RiskFRate, iscall);
                upCycPremiumt3.setText(String.format("%.4f", target3_price_premium));
                upCycTpT3.setText(String.format("%.3f", target3_price_premium));
                Double d1nodt3 = calculation.get_d1(target3_entr, SRPrice, calulatedIV1, nod, RiskFRate);
                Double d2nodt3 = calculation.get_d2(d1nodt3, calulatedIV1, nod);
                Double deltanodt3 = calculation.delta(d1nodt3, iscall);
                upCycDeltaT3.setText(String.format("%.2f", deltanodt3));
                Double gammanodt3 = calculation.gamma(d1nodt3, getUnderlyingprice, nod, calulatedIV1);
                upCycGammaT3.setText(String.format("%.4f", gammanodt3));
                Double omeganodt3 = calculation.omega(target3_entr, deltanodt3, target3_price_premium);
                upCycOmegaT3.setText(String.format("%.2f", omeganodt3));
                Double nd1nodt3 = calculation.get_nd1(d1nodt3);
                Double vegaUPCt3 = calculation.vegaDisplay(getUnderlyingprice, nod, nd1nodt3);
                upCycVegaT3.setText(String.format("%.2f", vegaUPCt3));
                Double ThetaUPCt3 = calculation.theta(d1nodt3, d2nodt3, SRPrice, getUnderlyingprice, nod, calulatedIV1, iscall);
                upCycThetaT3.setText(String.format("%.4f", ThetaUPCt3));

                //---------------------------------------------------------------------------

                Double target4_entr;
                if (optionIntradayBtn) {
                    target4_entr = buyorsell(target3_entr, calculated_pricerange, optiontagget4ratio, +1);
                } else {
                    target4_entr = buyorsell(uprefPriceentry, calculated_pricerange, optiontagget4ratio, +1);
                }
                upcyctarg4.setText(String.format("%.2f", target4_entr + calRefPricediff));
                greekUpCycTar4.setText(String.format("%.2f",target4_entr + calRefPricediff));
                Double target4_price_premium = calculatePremium(target4_entr, SRPrice, calulatedIV1, nod, RiskFRate, iscall);
                upCycPremiumt4.setText(String.format("%.4f", target4_price_premium));
                upCycTpT4.setText(String.format("%.3f", target4_price_premium));
                Double d1nodt4 = calculation.get_d1(target4_entr, SRPrice, calulatedIV1, nod, RiskFRate);
                Double d2nodt4 = calculation.get_d2(d1nodt4, calulatedIV1, nod);
                Double deltanodt4 = calculation.delta(d1nodt4, iscall);
                upCycDeltaT4.setText(String.format("%.2f", deltanodt4));
                Double gammanodt4 = calculation.gamma(d1nodt4, getUnderlyingprice, nod, calulatedIV1);
                upCycGammaT4.setText(String.format("%.4f", gammanodt4));
                Double omeganodt4 = calculation.omega(target4_entr, deltanodt4, target4_price_premium);
                upCycOmegaT4.setText(String.format("%.2f", omeganodt4));
                Double nd1nodt4 = calculation.get_nd1(d1nodt4);
                Double vegaUPCt4 = calculation.vegaDisplay(getUnderlyingprice, nod, nd1nodt4);
                upCycVegaT4.setText(String.format("%.2f", vegaUPCt4));
                Double ThetaUPCt4 = calculation.theta(d1nodt4, d2nodt4, SRPrice, getUnderlyingprice, nod, calulatedIV1, iscall);
                upCycThetaT4.setText(String.format("%.4f", ThetaUPCt4));

                //---------------------------------------------------------------------------

                Double target5_entr;
                if (optionIntradayBtn) {
                    target5_entr = buyorsell(target4_entr, calculated_pricerange, optiontagget5ratio, +1);
                } else {
                    target5_entr = buyorsell(uprefPriceentry, calculated_pricerange, optiontagget5ratio, +1);
                }
                upcyctarg5.setText(String.format("%.2f", target5_entr + calRefPricediff));
                greekUpCycTar5.setText(String.format("%.2f",target5_entr + calRefPricediff));
                Double target5_price_premium = calculatePremium(target5_entr, SRPrice, calulatedIV1, nod, RiskFRate, iscall);
                upCycPremiumt5.setText(String.format("%.4f", target5_price_premium));
                upCycTpT5.setText(String.format("%.3f", target5_price_premium));
                Double d1nodt5 = calculation.get_d1(target5_entr, SRPrice, calulatedIV1, nod, RiskFRate);
                Double d2nodt5 = calculation.get_d2(d1nodt5, calulatedIV1, nod);
                Double deltanodt5 = calculation.delta(d1nodt5, iscall);
                upCycDeltaT5.setText(String.format("%.2f", deltanodt5));
                Double gammanodt5 = calculation.gamma(d1nodt5, getUnderlyingprice, nod, calulatedIV1);
                upCycGammaT5.setText(String.format("%.4f", gammanodt5));
                Double omeganodt5 = calculation.omega(target5_entr, deltanodt5, target5_price_premium);
                upCycOmegaT5.setText(String.format("%.2f", omeganodt5));
                Double nd1nodt5 = calculation.get_nd1(d1nodt5);
                Double vegaUPCt5 = calculation.vegaDisplay(getUnderlyingprice, nod, nd1nodt5);
                upCycVegaT5.setText(String.format("%.2f", vegaUPCt5));
                Double ThetaUPCt5 = calculation.theta(d1nodt5, d2nodt5, SRPrice, getUnderlyingprice, nod, calulatedIV1, iscall);
                upCycThetaT5.setText(String.format("%.4f", ThetaUPCt5));

                //---------------------------------------------------------------------------

                Double target6_entr;
                if (optionIntradayBtn) {
                    target6_entr = buyorsell(target5_entr, calculated_pricerange, optiontagget6ratio, +1);
                } else {
                    target6_entr = buyorsell(uprefPriceentry, calculated_pricerange, optiontagget6ratio, +1);
                }
                upcyctarg6.setText(String.format("%.2f", target6_entr + calRefPricediff));
                greekUpCycTar6.setText(String.format("%.2f",target6_entr + calRefPricediff));
                Double target6_price_premium = calculatePremium(target6_entr, SRPrice, calulatedIV1, nod, RiskFRate, iscall);
                upCycPremiumt6.setText(String.format("%.4f", target6_price_premium));
                upCycTpT6.setText(String.format("%.3f", target6_price_premium));
                Double d1nodt6 = calculation.get_d1(target6_entr, SRPrice, calulatedIV1, nod, RiskFRate);
                Double d2nodt6 = calculation.get_d2(d1nodt6, calulatedIV1, nod);
                Double deltanodt6 = calculation.delta(d1nodt6, iscall);
                upCycDeltaT6.setText(String.format("%.2f", deltanodt6));
                Double gammanodt6 = calculation.gamma(d1nodt6, getUnderlyingprice, nod, calulatedIV1);
                upCycGammaT6.setText(String.format("%.4f", gammanodt6));
                Double omeganodt6 = calculation.omega(target6_entr, deltanodt6, target6_price_premium);
                upCycOmegaT6.setText(String.format("%.2f", omeganodt6));
                Double nd1nodt6 = calculation.get_nd1(d1nodt6);
                Double vegaUPCt6 = calculation.vegaDisplay(getUnderlyingprice, nod, nd1nodt6);
                upCycVegaT6.setText(String.format("%.2f", vegaUPCt6));
                Double ThetaUPCt6 = calculation.theta(d1nodt6, d2nodt6, SRPrice, getUnderlyingprice, nod, calulatedIV1, iscall);
                upCycThetaT6.setText(String.format("%.4f", ThetaUPCt6));

                //---------------------------------------------------------------------------

                Double target7_entr;
                if (optionIntradayBtn) {
                    target7_entr = buyorsell(target6_entr, calculated_pricerange, optiontagget7ratio, +1);
                } else {
                    target7_entr = buyorsell(uprefPriceentry, calculated_pricerange, optiontagget7ratio, +1);
                }
                // Target 7 fills only its level and premium; its Greek cells already hold the
                // entered-price values set earlier.
                upcyctarg7.setText(String.format("%.2f", target7_entr + calRefPricediff));
                Double target7_price_premium = calculatePremium(target7_entr, SRPrice, calulatedIV1, nod, RiskFRate, iscall);
                upCycPremiumt7.setText(String.format("%.4f", target7_price_premium));

                //Down Cycle entry
                greekDownCycTar7.setText(String.format("%.2f", refPriceinbox1));
                // Down-cycle counterpart of the entered-price row, with the same inputs as the
                // up-cycle one.
                downCycTpT7.setText(String.format("%.3f", stikrPremium1));
                Double d1nodt7 = calculation.get_d1(refPriceinbox1, SRPrice, calulatedIV1, nod, RiskFRate);
                Double d2nodt7 = calculation.get_d2(d1nodt7, calulatedIV1, nod);
                Double deltanodt7 = calculation.delta(d1nodt7, iscall);
                downCycDeltaT7.setText(String.format("%.2f", deltanodt7));
                Double gammanodt7 = calculation.gamma(d1nodt7, refPriceinbox1, nod, calulatedIV1);
                downCycGammaT7.setText(String.format("%.4f", gammanodt7));
                Double omeganodt7 = calculation.omega(refPriceinbox1, deltanodt7, stikrPremium1);
                // A positive-infinity omega is shown as 0.00 instead of the text Infinity; the
                // other cells print whatever the calculation returns.
                if (omeganodt7.equals(Double.POSITIVE_INFINITY)) {
                    omeganodt7 = 0.0;
                }
                downCycOmegaT7.setText(String.format("%.2f", omeganodt7));
                Double nd1nodt7 = calculation.get_nd1(d1nodt7);
                Double vegat7 = calculation.vegaDisplay(refPriceinbox1, nod, nd1nodt7);
                downCycVegaT7.setText(String.format("%.2f", vegat7));
                Double ThetaDnT7 = calculation.theta(d1nodt7, d2nodt7, SRPrice, refPriceinbox1, nod, calulatedIV1, iscall);
                downCycThetaT7.setText(String.format("%.4f", ThetaDnT7));

                // The down-cycle entry is range × buy ratio below the reference in both modes,
                // e.g. 1000 − 10 = 990, then shifted for display like the up-cycle levels.
                Double dncycsellprice = buyorsell(uprefPriceentry, calculated_pricerange, optionBuyratio, -1);
                downcycsell.setText(String.format("%.2f", dncycsellprice + calRefPricediff));
                greekDownCycSell.setText(String.format("%.2f",dncycsellprice + calRefPricediff));
                Double Premium2nd = calculatePremium(dncycsellprice, SRPrice, calulatedIV1, nod, RiskFRate, iscall);
                downCycPremiumSell.setText(String.format("%.4f", Premium2nd));
                // Premium cells show four decimals and trading-position cells three; both come
                // from the same value.
                downCycTpSell.setText(String.format("%.3f", Premium2nd));
                Double d1nodnew1 = calculation.get_d1(dncycsellprice, SRPrice, calulatedIV1, nod, RiskFRate);
                Double d2nodnew1 = calculation.get_d2(d1nodnew1, calulatedIV1, nod);
                Double deltanod1 = calculation.delta(d1nodnew1, iscall);
                downCycDeltaSell.setText(String.format("%.2f", deltanod1));
                Double gammanod1 = calculation.gamma(d1nodnew1, getUnderlyingprice, nod, calulatedIV1);
                downCycGammaSell.setText(String.format("%.4f", gammanod1));
                Double omeganod1 = calculation.omega(dncycsellprice, deltanod1, Premium2nd);
                downCycOmegaSell.setText(String.format("%.2f", omeganod1));
                Double nd1nod1 = calculation.get_nd1(d1nodnew1);
                Double vegaDnTE = calculation.vegaDisplay(getUnderlyingprice, nod, nd1nod1);
                downCycVegaSell.setText(String.format("%.2f", vegaDnTE));
                Double ThetaDnTE = calculation.theta(d1nodnew1, d2nodnew1, SRPrice, getUnderlyingprice, nod, calulatedIV1, iscall);
                downCycThetaSell.setText(String.format("%.4f", ThetaDnTE));

                // Down targets mirror the up ones with -1: intraday each steps down from the
                // previous level, positional each is measured from the reference.
                Double sell_target1;
                if (optionIntradayBtn) {
                    sell_target1 = buyorsell(dncycsellprice, calculated_pricerange, optiontagget1ratio, -1);
                } else {
                    sell_target1 = buyorsell(uprefPriceentry, calculated_pricerange, optiontagget1ratio, -1);
                }
                downcyctarg1.setText(String.format("%.2f", sell_target1 + calRefPricediff));
                greekDownCycTar1.setText(String.format("%.2f",sell_target1 + calRefPricediff));
                Double Premium3nd = calculatePremium(sell_target1, SRPrice, calulatedIV1, nod, RiskFRate, iscall);
                downCycPremiumt1.setText(String.format("%.4f", Premium3nd));
                downCycTpT1.setText(String.format("%.3f", Premium3nd));
                Double d1nodnew2 = calculation.get_d1(sell_target1, SRPrice, calulatedIV1, nod, RiskFRate);
                Double d2nodnew2 = calculation.get_d2(d1nodnew2, calulatedIV1, nod);
                Double deltanod2 = calculation.delta(d1nodnew2, iscall);
                downCycDeltaT1.setText(String.format("%.2f", deltanod2));
                Double gammanod2 = calculation.gamma(d1nodnew2, getUnderlyingprice, nod, calulatedIV1);
                downCycGammaT1.setText(String.format("%.4f", gammanod2));
                Double omeganod2 = calculation.omega(sell_target1, deltanod2, Premium3nd);
                downCycOmegaT1.setText(String.format("%.2f", omeganod2));
                Double nd1nod2 = calculation.get_nd1(d1nodnew2);
                Double vegaDnnod2 = calculation.vegaDisplay(getUnderlyingprice, nod, nd1nod2);
                downCycVegaT1.setText(String.format("%.2f", vegaDnnod2));
                Double ThetaDnnod2 = calculation.theta(d1nodnew2, d2nodnew2, SRPrice, getUnderlyingprice, nod, calulatedIV1, iscall);
                downCycThetaT1.setText(String.format("%.4f", ThetaDnnod2));

                //----------------------------------------------------------------------
                Double sell_target2;
                if (optionIntradayBtn) {
                    sell_target2 = buyorsell(sell_target1, calculated_pricerange, optiontagget2ratio, -1);
                } else {
                    sell_target2 = buyorsell(uprefPriceentry, calculated_pricerange, optiontagget2ratio, -1);
                }
                downcyctarg2.setText(String.format("%.2f", sell_target2 + calRefPricediff));
                greekDownCycTar2.setText(String.format("%.2f",sell_target2 + calRefPricediff));
                Double Premiumt2nd = calculatePremium(sell_target2, SRPrice, calulatedIV1, nod, RiskFRate, iscall);
                downCycPremiumt2.setText(String.format("%.4f", Premiumt2nd));
                downCycTpT2.setText(String.format("%.3f", Premiumt2nd));
                Double d1nodt2dn = calculation.get_d1(sell_target2, SRPrice, calulatedIV1, nod, RiskFRate);
                Double d2nodt2dn = calculation.get_d2(d1nodt2dn, calulatedIV1, nod);
                Double deltat2dn = calculation.delta(d1nodt2dn, iscall);
                downCycDeltaT2.setText(String.format("%.2f", deltat2dn));
                Double gammat2dn = calculation.gamma(d1nodt2dn, getUnderlyingprice, nod, calulatedIV1);
                downCycGammaT2.setText(String.format("%.4f", gammat2dn));
                Double omegat2dn = calculation.omega(sell_target2, deltat2dn, Premiumt2nd);
                downCycOmegaT2.setText(String.format("%.2f", omegat2dn));
                Double nd1t2dn = calculation.get_nd1(d1nodt2dn);
                Double vegaDnt2 = calculation.vegaDisplay(getUnderlyingprice, nod, nd1t2dn);
                downCycVegaT2.setText(String.format("%.2f", vegaDnt2));
                Double Thetaat2dn = calculation.theta(d1nodt2dn, d2nodt2dn, SRPrice, getUnderlyingprice, nod, calulatedIV1, iscall);
                downCycThetaT2.setText(String.format("%.4f", Thetaat2dn));

                //----------------------------------------------------------------------
                Double sell_target3;
                if (optionIntradayBtn) {
                    sell_target3 = buyorsell(sell_target2, calculated_pricerange, optiontagget3ratio, -1);
                } else {
                    sell_target3 = buyorsell(uprefPriceentry, calculated_pricerange, optiontagget3ratio, -1);
                }
                downcyctarg3.setText(String.format("%.2f", sell_target3 + calRefPricediff));
                greekDownCycTar3.setText(String.format("%.2f",sell_target3 + calRefPricediff));
                Double Premiumt3nd = calculatePremium(sell_target3, SRPrice, calulatedIV1, nod, RiskFRate, iscall);
                downCycPremiumt3.setText(String.format("%.4f", Premiumt3nd));
                downCycTpT3.setText(String.format("%.3f", Premiumt3nd));
                Double d1nodt3dn = calculation.get_d1(sell_target3, SRPrice, calulatedIV1, nod, RiskFRate);
                Double d2nodt3dn = calculation.get_d2(d1nodt3dn, calulatedIV1, nod);
                Double deltat3dn = calculation.delta(d1nodt3dn, iscall);
                downCycDeltaT3.setText(String.format("%.2f", deltat3dn));
                Double gammat3dn = calculation.gamma(d1nodt3dn, getUnderlyingprice, nod, calulatedIV1);
                downCycGammaT3.setText(String.format("%.4f", gammat3dn));
                Double omegat3dn = calculation.omega(sell_target3, deltat3dn, Premiumt3nd);
                downCycOmegaT3.setText(String.format("%.2f", omegat3dn));
                Double nd1t3dn = calculation.get_nd1(d1nodt3dn);
                Double vegaDnt3 = calculation.vegaDisplay(getUnderlyingprice, nod, nd1t3dn);
                downCycVegaT3.setText(String.format("%.2f", vegaDnt3));
                Double Thetaat3dn = calculation.theta(d1nodt3dn, d2nodt3dn, SRPrice, getUnderlyingprice, nod, calulatedIV1, iscall);
                downCycThetaT3.setText(String.format("%.4f", Thetaat3dn));

                //----------------------------------------------------------------------
                Double sell_target4;
                if (optionIntradayBtn) {
                    sell_target4 = buyorsell(sell_target3, calculated_pricerange, optiontagget4ratio, -1);
                } else {
                    sell_target4 = buyorsell(uprefPriceentry, calculated_pricerange, optiontagget4ratio, -1);
                }
                downcyctarg4.setText(String.format("%.2f", sell_target4 + calRefPricediff));
                greekDownCycTar4.setText(String.format("%.2f",sell_target4 + calRefPricediff));
                Double Premiumt4nd = calculatePremium(sell_target4, SRPrice, calulatedIV1, nod, RiskFRate, iscall);
                downCycPremiumt4.setText(String.format("%.4f", Premiumt4nd));
                downCycTpT4.setText(String.format("%.3f", Premiumt4nd));
                Double d1nodt4dn = calculation.get_d1(sell_target4, SRPrice, calulatedIV1, nod, RiskFRate);
                Double d2nodt4dn = calculation.get_d2(d1nodt4dn, calulatedIV1, nod);
                Double deltat4dn = calculation.delta(d1nodt4dn, iscall);
                downCycDeltaT4.setText(String.format("%.2f", deltat4dn));
                Double gammat4dn = calculation.gamma(d1nodt4dn, getUnderlyingprice, nod, calulatedIV1);
                downCycGammaT4.setText(String.format("%.4f", gammat4dn));
                Double omegat4dn = calculation.omega(sell_target4, deltat4dn, Premiumt4nd);
                downCycOmegaT4.setText(String.format("%.2f", omegat4dn));
                Double nd1t4dn = calculation.get_nd1(d1nodt4dn);
                Double vegaDnt4 = calculation.vegaDisplay(getUnderlyingprice, nod, nd1t4dn);
                downCycVegaT4.setText(String.format("%.2f", vegaDnt4));
                Double Thetaat4dn = calculation.theta(d1nodt4dn, d2nodt4dn, SRPrice, getUnderlyingprice, nod, calulatedIV1, iscall);
                downCycThetaT4.setText(String.format("%.4f", Thetaat4dn));

                //----------------------------------------------------------------------
                Double sell_target5;
                if (optionIntradayBtn) {
                    sell_target5 = buyorsell(sell_target4, calculated_pricerange, optiontagget5ratio, -1);
                } else {
                    sell_target5 = buyorsell(uprefPriceentry, calculated_pricerange, optiontagget5ratio, -1);
                }
                downcyctarg5.setText(String.format("%.2f", sell_target5 + calRefPricediff));
                greekDownCycTar5.setText(String.format("%.2f",sell_target5 + calRefPricediff));
                Double Premiumt5nd = calculatePremium(sell_target5, SRPrice, calulatedIV1, nod, RiskFRate, iscall);
                downCycPremiumt5.setText(String.format("%.4f", Premiumt5nd));
                downCycTpT5.setText(String.format("%.3f", Premiumt5nd));
                Double d1nodt5dn = calculation.get_d1(sell_target5, SRPrice, calulatedIV1, nod, RiskFRate);
                Double d2nodt5dn = calculation.get_d2(d1nodt5dn, calulatedIV1, nod);
                Double deltat5dn = calculation.delta(d1nodt5dn, iscall);
                downCycDeltaT5.setText(String.format("%.2f", deltat5dn));
                Double gammat5dn = calculation.gamma(d1nodt5dn, getUnderlyingprice, nod, calulatedIV1);
                downCycGammaT5.setText(String.format("%.4f", gammat5dn));
                Double omegat5dn = calculation.omega(sell_target5, deltat5dn, Premiumt5nd);
                downCycOmegaT5.setText(String.format("%.2f", omegat5dn));
                Double nd1t5dn = calculation.get_nd1(d1nodt5dn);
                Double vegaDnt5 = calculation.vegaDisplay(getUnderlyingprice, nod, nd1t5dn);
                downCycVegaT5.setText(String.format("%.2f", vegaDnt5));
                Double Thetaat5dn = calculation.theta(d1nodt5dn, d2nodt5dn, SRPrice, getUnderlyingprice, nod, calulatedIV1, iscall);
                downCycThetaT5.setText(String.format("%.4f", Thetaat5dn));

                //----------------------------------------------------------------------
                Double sell_target6;
                if (optionIntradayBtn) {
                    sell_target6 = buyorsell(sell_target5, calculated_pricerange, optiontagget6ratio, -1);
                } else {
                    sell_target6 = buyorsell(uprefPriceentry, calculated_pricerange, optiontagget6ratio, -1);
                }
                downcyctarg6.setText(String.format("%.2f", sell_target6 + calRefPricediff));
                greekDownCycTar6.setText(String.format("%.2f",sell_target6 + calRefPricediff));
                Double Premiumt6nd = calculatePremium(sell_target6, SRPrice, calulatedIV1, nod, RiskFRate, iscall);
                downCycPremiumt6.setText(String.format("%.4f", Premiumt6nd));
                downCycTpT6.setText(String.format("%.3f", Premiumt6nd));
                Double d1nodt6dn = calculation.get_d1(sell_target6, SRPrice, calulatedIV1, nod, RiskFRate);
                Double d2nodt6dn = calculation.get_d2(d1nodt6dn, calulatedIV1, nod);
                Double deltat6dn = calculation.delta(d1nodt6dn, iscall);
                downCycDeltaT6.setText(String.format("%.2f", deltat6dn));
                Double gammat6dn = calculation.gamma(d1nodt6dn, getUnderlyingprice, nod, calulatedIV1);
                downCycGammaT6.setText(String.format("%.4f", gammat6dn));
                Double omegat6dn = calculation.omega(sell_target6, deltat6dn, Premiumt6nd);
                downCycOmegaT6.setText(String.format("%.2f", omegat6dn));
                Double nd1t6dn = calculation.get_nd1(d1nodt6dn);
                Double vegaDnt6 = calculation.vegaDisplay(getUnderlyingprice, nod, nd1t6dn);
                downCycVegaT6.setText(String.format("%.2f", vegaDnt6));
                Double Thetaat6dn = calculation.theta(d1nodt6dn, d2nodt6dn, SRPrice, getUnderlyingprice, nod, calulatedIV1, iscall);
                downCycThetaT6.setText(String.format("%.4f", Thetaat6dn));

                //----------------------------------------------------------------------
                Double sell_target7;
                if (optionIntradayBtn) {
                    sell_target7 = buyorsell(sell_target6, calculated_pricerange, optiontagget7ratio, -1);
                } else {
                    sell_target7 = buyorsell(uprefPriceentry, calculated_pricerange, optiontagget7ratio, -1);
                }
                downcyctarg7.setText(String.format("%.2f", sell_target7 + calRefPricediff));
                // Last down-cycle target, level and premium only, as with target 7 upward.
                Double Premiumt7nd = calculatePremium(sell_target7, SRPrice, calulatedIV1, nod, RiskFRate, iscall);
                downCycPremiumt7.setText(String.format("%.4f", Premiumt7nd));
            }
        }
    }

    /**
     * Switches to intraday: btnCalOpt uses the intraday ratios, the derived range and chained
     * targets, and the holding-days box is hidden and ignored.
     */
    public void optionbtnIntraday(View view) {
        optionIntradayBtn = true;
        optionIntraBtn.setBackgroundColor(Color.parseColor("#1E90FF"));
        optionPositionBtn.setBackgroundColor(Color.parseColor("#FFFFFF"));
        optionholdingDays.setVisibility(View.GONE);
    }

    /**
     * Switches to positional: the holding-days box appears and must be filled before Calculate,
     * and all targets are measured from the underlying price.
     */
    public void optionbtnPositional(View view) {
        optionIntradayBtn = false;
        optionIntraBtn.setBackgroundColor(Color.parseColor("#FFFFFF"));
        optionPositionBtn.setBackgroundColor(Color.parseColor("#1E90FF"));
        optionholdingDays.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the call strikes to their spinner, replacing any earlier list.
     */
    public void feedCalStrike(List<String> calstkstrike) {
        ArrayAdapter<String> strikeArrayAdapter = new ArrayAdapter<String>(option.this, android.R.layout.select_dialog_item, calstkstrike);
        callstrike.setAdapter(null);
        callstrike.setAdapter(strikeArrayAdapter);

    }

    /**
     * Put counterpart of feedCalStrike.
     */
    public void feedPutStrike(List<String> putstkstrike) {
        ArrayAdapter<String> strikeArrayAdapter = new ArrayAdapter<String>(option.this, android.R.layout.select_dialog_item, putstkstrike);
        putstrikeval.setAdapter(null);
        putstrikeval.setAdapter(strikeArrayAdapter);

    }


    // Entry function
    public void btnEntry(View view) {
        // Shows the entry rows, hides the final rows and marks Entry as the active button.
        Entry.setBackgroundColor(Color.BLUE);
        Entry.setTextColor(Color.WHITE);
        Final.setBackgroundColor(Color.parseColor("#d9ddea"));
        Final.setTextColor(Color.parseColor("#000000"));
        uptrend.setVisibility(View.VISIBLE);
        downtrend.setVisibility(View.VISIBLE);
        uptrend1.setVisibility(View.GONE);
        downtrend1.setVisibility(View.GONE);
    }

    /**
     * Shows the final rows instead of the entry rows and marks Final as active.
     */
    public void btnFinal(View view) {
        Final.setBackgroundColor(Color.BLUE);
        Final.setTextColor(Color.WHITE);
        Entry.setBackgroundColor(Color.parseColor("#d9ddea"));
        Entry.setTextColor(Color.parseColor("#000000"));
        uptrend.setVisibility(View.GONE);
        downtrend.setVisibility(View.GONE);
        uptrend1.setVisibility(View.VISIBLE);
        downtrend1.setVisibility(View.VISIBLE);
    }


    /**
     * Parses text with Gson and returns the top-level object; malformed text throws from parse,
     * and text whose top level is not an object makes getAsJsonObject throw IllegalStateException.
     */
    public static JsonObject convertToJSON(String result) {
        JsonParser parser = new JsonParser();
        parser.parse(result);
        JsonObject json = parser.parse(result).getAsJsonObject();
        return json;
    }

    /**
     * Keeps the parsed object in the static json field.
     */
    public static void convertDownloadedSiteToJson(String value) {
        json = convertToJSON(value);
    }

    /**
     * Copies the quote fields into the names btnCalOpt reads. It must run after a parser or
     * getindexdata has set them; a field left empty there makes Calculate alert.
     */
    public static void feedLiveDataCls() {
        open = getOPEN;
        liveLtp = getLTP;
        underLyingPrice = getUnderlyingValue;
    }

    /**
     * Attaches a listener that looks up the picked position in calstrike and calltp, converting
     * the lists to arrays on each pick; a position past either list's end throws
     * ArrayIndexOutOfBoundsException.
     */
    public void selectcalstrike() {
        callstrike.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String getTSSelectedCal_strike = calstrike.toArray(new String[0])[position];
                displaystrike.setText(getTSSelectedCal_strike);
                String getTSSelectedCal_price = calltp.toArray(new String[0])[position];
                strikePremium.setText(getTSSelectedCal_price);
                // Resets the button label that btnLoadPos set to Loading....
                loading.setText("LOAD");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Same as selectcalstrike, reading putstrike and putltp. Both listeners write the same two
     * fields, so the latest pick on either side is what Calculate uses.
     */
    public void selectPutStrike() {
        putstrikeval.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String getTSSelectedPut_strike = putstrike.toArray(new String[0])[position];
                displaystrike.setText(getTSSelectedPut_strike);
                String getTSSelectedPut_price = putltp.toArray(new String[0])[position];
                strikePremium.setText(getTSSelectedPut_price);
                loading.setText("LOAD");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //Call button
    public void callbtn(View view) {
        // Switches to calls: updates the colours, shows the call strike spinner and clears the
        // premium, so Calculate does nothing while it is empty.
        iscall = true;
        call.setBackgroundColor(Color.parseColor("#FF00FF"));
        put.setBackgroundColor(Color.parseColor("#FFFFFF"));
        calOrPut = checkcallput(iscall);
        strikePremium.setText("");
    }

    //Put button
    public void putbtn(View view) {
        // Put counterpart of callbtn.
        iscall = false;
        put.setBackgroundColor(Color.parseColor("#FF00FF"));
        call.setBackgroundColor(Color.parseColor("#FFFFFF"));
        calOrPut = checkcallput(iscall);
        strikePremium.setText("");
    }

    /**
     * Returns the strike suffix, CE for calls and PE for puts, and as a side effect shows only the
     * matching label and strike spinner.
     */
    public String checkcallput(boolean iscall) {
        String calputValue;
        if (iscall) {
            callView.setVisibility(View.VISIBLE);
            callstrike.setVisibility(View.VISIBLE);
            putView.setVisibility(View.GONE);
            putstrikeval.setVisibility(View.GONE);
            calputValue = "CE";
        } else {
            callView.setVisibility(View.GONE);
            callstrike.setVisibility(View.GONE);
            putView.setVisibility(View.VISIBLE);
            putstrikeval.setVisibility(View.VISIBLE);
            calputValue = "PE";
        }
        return calputValue;
    }

    /**
     * Shows the premium table and hides the Greek table.
     */
    public void premium(View view) {
        premiumtable.setVisibility(View.VISIBLE);
        greektable.setVisibility(View.GONE);
    }

    /**
     * Shows the Greek table and hides the premium table.
     */
    public void greek(View view) {
        premiumtable.setVisibility(View.GONE);
        greektable.setVisibility(View.VISIBLE);
    }


    /**
     * Splits downloaded text into one entry per line. String.split drops trailing empty entries,
     * so "A\nB\n" gives [A, B], while an empty string gives one empty entry. The result is a new
     * ArrayList that callers may change.
     */
    public static List<String> stringToList(String str) {
        List<String> lines = new ArrayList<String>(Arrays.asList(str.split("\n")));
        return lines;
    }

    /**
     * Reads the leading number with US symbols, so "1,234.5" gives 1234.5 and "12.5 days" gives
     * 12.5. If the text does not start with a number, the ParseException is swallowed, doubleval
     * stays null and unboxing it throws NullPointerException.
     */
    public static Double stringToDouble(String str) {
        Number doubleval = null;
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        try {
            doubleval = nf.parse(str);
        } catch (ParseException e) {

        }
        return (doubleval.doubleValue());
    }

    /**
     * Same parsing as stringToDouble.
     */
    public static Double stringToDouble1(String str) {
        Number doubleval = null;
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        try {
            doubleval = nf.parse(str);
        } catch (ParseException e) {

        }
        return (doubleval.doubleValue());
    }

    /**
     * Whole days from today to the expiry, counting today. Both dates are parsed from ddMMMyyy
     * text, so they fall at midnight and the time of day drops out. An expiry today gives 1 and
     * tomorrow 2; an expiry already past gives 0 or less, and unparseable text gives 1.
     */
    public static double noOfDays(String selectposexp) {

        long milliseconds1, milliseconds2;
        String currentDate;

        // With three y letters the full year is written, and the upper-cased month still parses
        // because month names are matched regardless of case.
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyyy", Locale.ENGLISH);
        Date date = new Date();
        currentDate = sdf.format(date).toUpperCase();
        double daysinnumber, c1;
        Date d1;
        Date d2;

        try {
            d1 = sdf.parse(currentDate);
            d2 = sdf.parse(selectposexp);
            milliseconds1 = d2.getTime();
            milliseconds2 = d1.getTime();
            c1 = (milliseconds1 - milliseconds2);
            // 1000 × 60 × 60 × 24 = 86,400,000 fits in an int; c1 is a double, so a span that is
            // not whole days, such as one across a clock change, yields a fraction.
            daysinnumber = c1 / (1000 * 60 * 60 * 24);
        } catch (ParseException e) {
            e.printStackTrace();
            daysinnumber = 0;
        }
        // The added 1 counts today, e.g. an expiry equal to today gives 0 + 1 = 1.
        return daysinnumber + 1;
    }


    /**
     * Shows a dialog that cannot be cancelled, with one Close button. It does not block, so a
     * caller that must stop has to return itself, as btnCalOpt does after the holding-days alert.
     */
    public void alertBox(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Close",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle("Alert Box");
        alertDialog.show();
    }

    /**
     * Returns the text from the first { up to but not including the first }, e.g.
     * x{"a":"1","b":"2"}y gives {"a":"1","b":"2". A nested object is cut at its first closing
     * brace, and text lacking either brace, or with } before {, throws
     * StringIndexOutOfBoundsException.
     */
    public static String stripHtml(String html) {
        return html.substring(html.indexOf("{"), html.indexOf("}"));
    }

    /**
     * Joins two slices of page text: from the first quote-block marker to Offer Qty, and from the
     * r_28 FL marker to the next layout marker. Each slice starts at its first marker and stops
     * before its second; a missing marker or one out of order throws
     * StringIndexOutOfBoundsException.
     */
    public static String stripHtml_Index(String html) {

        int quoteStart = html.indexOf("FL PA10 brdr");
        int quoteEnd = html.indexOf("Offer Qty");

        String stringQtyprice = html.substring(quoteStart, quoteEnd);

        int lastspan = html.indexOf("r_28 FL");
        int lastspan_end = html.indexOf("FL PL3 PR3 MT12");

        String stringTotalQty = html.substring(lastspan, lastspan_end);

        stringQtyprice = stringQtyprice + stringTotalQty;
        return stringQtyprice;
    }

    /**
     * Fills the quote fields from the key/value pieces made by stripHtml and splitting on ",".
     * Each piece is matched against keys in the order open, prev_close, lastprice, high, mkt_lot,
     * spot_price, low, and the first match takes the piece. Example: the piece {"open":"1,234.5
     * gives getOPEN 1234.5. A later piece matching the same key overwrites the earlier value.
     */
    public static void get_splitted_value_Stock_Futures(String[] strArray) {
        String stringOpenPrice;
        getOPEN = "";
        getPreviousClose = "";
        getLTP = "";
        getHIGH = "";
        getLOW = "";
        getMarketLot = "";
        getUnderlyingValue = "";

        for (String strValueArray : strArray) {
            // Commas go first so thousands separators vanish; the filter then drops minus signs
            // too, so -1.5 becomes 1.5, and any digits in the key name stay in the value.
            stringOpenPrice = strValueArray.replace(",", "");
            if (stringOpenPrice.contains("open")) {
                getOPEN = stringOpenPrice.replaceAll("[^0-9.]", "");
            } else {
                if (stringOpenPrice.contains("prev_close")) {
                    getPreviousClose = stringOpenPrice.replaceAll("[^0-9.]", "");
                } else {
                    if (stringOpenPrice.contains("lastprice")) {
                        getLTP = stringOpenPrice.replaceAll("[^0-9.]", "");
                    } else {
                        if (stringOpenPrice.contains("high")) {
                            getHIGH = stringOpenPrice.replaceAll("[^0-9.]", "");
                        } else {
                            if (stringOpenPrice.contains("mkt_lot")) {
                                getMarketLot = stringOpenPrice.replaceAll("[^0-9.]", "");
                            } else {
                                if (stringOpenPrice.contains("spot_price")) {
                                    getUnderlyingValue = stringOpenPrice.replaceAll("[^0-9.]", "");
                                } else {
                                    // low is tested last, so a piece whose text also contains an
                                    // earlier key is taken as that earlier key.
                                    if (stringOpenPrice.contains("low")) {
                                        getLOW = stringOpenPrice.replaceAll("[^0-9.]", "");
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }

        Log.d("open", getOPEN);
        Log.d("previousClose", getPreviousClose);
        Log.d("lastPrice", getLTP);
        Log.d("dayHigh", getHIGH);
        Log.d("dayLow", getLOW);
        Log.d("marketLot", getMarketLot);
        Log.d("underlyingValue", getUnderlyingValue);
    }

    /**
     * Same scheme for labelled page text, matching Open Price, Prev. Close, the r_28 FL marker,
     * High Price, Market Lot, Spot Price and Low Price.
     */
    public static void get_splitted_value_Index_Futures(String[] strArray) {
        String stringOpenPrice;
        getOPEN = "";
        getPreviousClose = "";
        getLTP = "";
        getHIGH = "";
        getLOW = "";
        getMarketLot = "";
        getUnderlyingValue = "";

        for (String strValueArray : strArray) {
            stringOpenPrice = strValueArray.replace(",", "");
            if (stringOpenPrice.contains("Open Price")) {
                getOPEN = stringOpenPrice.replaceAll("[^0-9.]", "");
            } else {
                if (stringOpenPrice.contains("Prev. Close")) {
                    getPreviousClose = stringOpenPrice.replaceAll("[^0-9.]", "");
                    // Keeps characters 1 to 8 of the digit string, dropping the first; a string
                    // shorter than nine characters throws StringIndexOutOfBoundsException.
                    getPreviousClose = getPreviousClose.substring(1, 9);
                } else {
                    if (stringOpenPrice.contains("r_28 FL")) {
                        getLTP = stringOpenPrice.replaceAll("[^0-9.]", "");
                        // The marker's own digits 2 and 8 survive the filter; substring(2, 10)
                        // drops the first two characters, which are those digits when nothing
                        // numeric comes before the marker, and keeps eight, throwing if fewer than
                        // ten remain.
                        getLTP = getLTP.substring(2, 10);
                    } else {
                        if (stringOpenPrice.contains("High Price")) {
                            getHIGH = stringOpenPrice.replaceAll("[^0-9.]", "");
                        } else {
                            if (stringOpenPrice.contains("Market Lot")) {
                                getMarketLot = stringOpenPrice.replaceAll("[^0-9.]", "");
                            } else {
                                if (stringOpenPrice.contains("Spot Price")) {
                                    getUnderlyingValue = stringOpenPrice.replaceAll("[^0-9.]", "");
                                } else {
                                    if (stringOpenPrice.contains("Low Price")) {
                                        getLOW = stringOpenPrice.replaceAll("[^0-9.]", "");
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }

        Log.d("open", getOPEN);
        Log.d("previousClose", getPreviousClose);
        Log.d("lastPrice", getLTP);
        Log.d("dayHigh", getHIGH);
        Log.d("dayLow", getLOW);
        Log.d("marketLot", getMarketLot);
        Log.d("underlyingValue", getUnderlyingValue);
    }

    /**
     * Same scheme for camel-case keys: openPrice, prevClose, lastPrice, highPrice, marketLot,
     * underlyingValue and lowPrice.
     */
    public static void get_splitted_value_Futures(String[] strArray) {
        String stringOpenPrice;
        getOPEN = "";
        getPreviousClose = "";
        getLTP = "";
        getHIGH = "";
        getLOW = "";
        getMarketLot = "";
        getUnderlyingValue = "";

        for (String strValueArray : strArray) {
            stringOpenPrice = strValueArray.replace(",", "");
            if (stringOpenPrice.contains("openPrice")) {
                getOPEN = stringOpenPrice.replaceAll("[^0-9.]", "");
            } else {
                if (stringOpenPrice.contains("prevClose")) {
                    getPreviousClose = stringOpenPrice.replaceAll("[^0-9.]", "");
                } else {
                    if (stringOpenPrice.contains("lastPrice")) {
                        getLTP = stringOpenPrice.replaceAll("[^0-9.]", "");
                    } else {
                        if (stringOpenPrice.contains("highPrice")) {
                            getHIGH = stringOpenPrice.replaceAll("[^0-9.]", "");
                        } else {
                            if (stringOpenPrice.contains("marketLot")) {
                                getMarketLot = stringOpenPrice.replaceAll("[^0-9.]", "");
                            } else {
                                if (stringOpenPrice.contains("underlyingValue")) {
                                    getUnderlyingValue = stringOpenPrice.replaceAll("[^0-9.]", "");
                                } else {
                                    if (stringOpenPrice.contains("lowPrice")) {
                                        getLOW = stringOpenPrice.replaceAll("[^0-9.]", "");
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }

        Log.d("open", getOPEN);
        Log.d("previousClose", getPreviousClose);
        Log.d("lastPrice", getLTP);
        Log.d("dayHigh", getHIGH);
        Log.d("dayLow", getLOW);
        Log.d("marketLot", getMarketLot);
        Log.d("underlyingValue", getUnderlyingValue);
    }

    /**
     * Downloads one URL as text on a background thread while a progress dialog that cannot be
     * cancelled is shown. As an inner class it reaches the activity's pd field; the text is both
     * returned and kept in the static responseString.
     */
    public class JsonTask extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Each run creates a new dialog in pd; onPostExecute dismisses it whether or not the
            // download worked.
            pd = new ProgressDialog(option.this);
            pd.setMessage("Please wait");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {


            HttpURLConnection connection = null;
            BufferedReader reader = null;

            try {
                // Cleared first so any exception below leaves null as the result, which btnLoadPos
                // reads as a failed download.
                responseString = null;
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();


                InputStream stream = connection.getInputStream();

                reader = new BufferedReader(new InputStreamReader(stream));

                StringBuffer buffer = new StringBuffer();
                String line = "";

                // Lines are joined with newlines, so the text ends with one.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                    Log.d("Response: ", "> " + line);

                }

                responseString = buffer.toString();
                pd.dismiss();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The connection and the reader are released on every path, including failures.
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // isShowing skips a dialog already dismissed in doInBackground after a successful
            // read.
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

    /**
     * Reads a JSON response whose data object holds the quote and fills the get… fields from it.
     * optString gives empty text for a missing key, so a missing field stays empty and btnCalOpt
     * later alerts. A response that is not JSON or has no data object throws into the catch,
     * leaving every field empty.
     */
    public static void getindexdata(String jsonDataValue) {
        JSONObject jsnobject = null;
        // Reset first, so a failed response does not keep the previous instrument's values.
        getOPEN = getPreviousClose = getLTP = getHIGH = getLOW = getMarketLot = getUnderlyingValue = "";
        try {
            jsnobject = new JSONObject(jsonDataValue);
            JSONObject object = jsnobject.getJSONObject("data");

            getOPEN = object.optString("open", "").replace(",", "");
            getPreviousClose = object.optString("prev_close", "").replace(",", "");
            getLTP = object.optString("lastprice", "").replace(",", "");
            getHIGH = object.optString("high", "").replace(",", "");
            getLOW = object.optString("low", "").replace(",", "");
            getMarketLot = object.optString("mkt_lot", "").replace(",", "");
            // The underlying value for indices comes from avg_price, so calRefPricediff in
            // btnCalOpt is the last price minus that value.
            getUnderlyingValue = object.optString("avg_price", "").replace(",", "");

            Log.d("open", getOPEN);
            Log.d("previousClose", getPreviousClose);
            Log.d("lastPrice", getLTP);
            Log.d("dayHigh", getHIGH);
            Log.d("dayLow", getLOW);
            Log.d("marketLot", getMarketLot);
            Log.d("underlyingValue", getUnderlyingValue);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
