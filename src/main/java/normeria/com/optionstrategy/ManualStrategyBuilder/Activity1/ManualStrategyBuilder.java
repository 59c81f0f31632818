/*
 * Screen for building a manual option strategy: the user picks a symbol, an expiry and a holding
 * period, loads market data, and adds up to five future or option legs that calculateBtn passes to
 * ManualStrategyTable. loadBtn resolves the symbols, then downloadData fetches a futures quote and
 * an option chain by blocking on AsyncTask.get(). The quote parsers write into static fields
 * (getLTP, getOPEN, getMarketLot, getUnderlyingValue and others), and downloadData reads them
 * straight after, so every read must follow a parse. optionTableScraping turns the option chain
 * HTML into implied volatilities, premiums and strikes per side. addBtn builds each leg from the
 * widgets and the loaded lists.
 */
package normeria.com.optionstrategy.ManualStrategyBuilder.Activity1;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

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
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import normeria.com.optionstrategy.CalculationFormulae.Calculation;
import normeria.com.optionstrategy.CommonClasses.CommonClass;
import normeria.com.optionstrategy.Constants.AllLinks;
import normeria.com.optionstrategy.Constants.Ratios;
import normeria.com.optionstrategy.ManualStrategyBuilder.Activity2.ManualStrategyTable;
import normeria.com.optionstrategy.ManualStrategyBuilder.SubClasses.DisplayEditStrategyTable;
import normeria.com.optionstrategy.Option.reportImpliedVolatilityCalculation;
import normeria.com.optionstrategy.OptionWeekly.NSEdatabaseDll;
import normeria.com.optionstrategy.OptionWeekly.SmartFinanceDatabaseDll;
import normeria.com.optionstrategy.OptionWeekly.allLinks;
import normeria.com.optionstrategy.R;

public class ManualStrategyBuilder extends AppCompatActivity {

    /**
     * Root layout that every commonClass.snackBar call in this screen receives as its host view.
     */
    CoordinatorLayout coordinatorLayout;


    /**
     * Static, so one body is shared by every JsonTask and every instance of this screen.
     * doInBackground resets it to null before each download, so a failed read returns null rather
     * than the previous body.
     */
    static String responseString;
    /**
     * One entry per leg added by addBtn, capped at five by addCombination and shrunk by alertBox.
     * Entry i is drawn as row i of addedStrategyTable, and strategyNDeleteBtn removes index N-1.
     * Every leg has 17 strings in a fixed order: script, holding days, kind, expiry, lots,
     * call/put, strike, IV, premium, buy/sell, LTP, open, lot size, currentMonthExpiry,
     * currentMonthReferencePrice, IV increment text, IV decrement text.
     */
    ArrayList<ArrayList> combination1To5 = new ArrayList<>();
    //------------- FOR 1ST ACTIVITY -------------------//

    Spinner expirySpinner;
    Spinner strikeSpinner;

    LinearLayout future_layout, option_layout, strikeLayout;
    ToggleButton startegyTableToggleButton;
    TableLayout addedStrategyTable, deleteLayout;
    TextView FormCombination, ivIncrement, ivDecrement;
    AutoCompleteTextView scriptCode;
    RadioButton futureRadioButton, optionRadioButton, buyRadioButton, sellRadioButton, callRadioButton, putRadioButton;
    /**
     * Result of downloadData("future"): index 0 is null and index 1 is [LTP, open, market lot]. It
     * is null when the quote could not be fetched.
     */
    ArrayList<ArrayList> multiArrayListOfLiveData = new ArrayList<>();
    /**
     * Result of downloadData("option"): [0] is the call block [IVs, premiums, strikes], [1] is the
     * put block, [2] is [spot], and [3] is [total call OI, total put OI]. callBtn and putBtn read
     * block 0 or 1 to fill strikeSpinner.
     */
    ArrayList<ArrayList> multiArrayListOfCallAndPut = new ArrayList<>();
    /**
     * Renders combination1To5 into addedStrategyTable. Every redraw calls clearTable before
     * editStrategyTable, so rows are never drawn twice.
     */
    DisplayEditStrategyTable obj = new DisplayEditStrategyTable(this);
    Button calculateBtn, loadBtn;
    ImageView delete1;
    TableLayout instrumentLayout;
    TableRow ivSkew, ivSkewHeading;
    private Animation animLeftShow, animLeftHide, animRightShow, animRightHide, animTopShow, animTopHide;
    /**
     * Set by loadBtn from the second line of the expiry list response and copied into position 13
     * of every leg.
     */
    String currentMonthExpiry = "";
    /**
     * LTP taken from a further futures download for the selected expiry in loadBtn, and copied
     * into position 14 of every leg.
     */
    String currentMonthReferencePrice = "";

    ProgressDialog pd;

    TextView holdingDays, numberOfLots, combinationCount;
    NumberPicker numberPicker2;
    /**
     * Number of decrement steps. ivDecrement shows its negation, and decreaseInteger never lets it
     * go below zero.
     */
    int minteger = 0;

    CommonClass commonClass = new CommonClass();
    /**
     * Filled by filterateNullValue1 with the OI of each kept strike; optionTableScraping totals
     * them.
     */
    ArrayList<String> _callsOI = new ArrayList<String>();
    /**
     * Put-side partner of _callsOI. filterateNullValue1 appends to it only when true_for_call is
     * false.
     */
    ArrayList<String> _putsOI = new ArrayList<String>();

    /**
     * Futures and options symbols returned by the two SmartFinanceDatabaseDll lookups in loadBtn.
     * The option branch of downloadData reads symbol1 for its quote step, so symbol1 must be set
     * before that download runs.
     */
    String symbol1 = null;
    String symbol2 = null;


    /**
     * Wires the views, fills the symbol autocomplete and the expiry spinner, and sets the three
     * pickers. Nothing is downloaded until loadBtn runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or each lookup returns
        // null.
        setContentView(R.layout.activity_manual_strategy_builder);

        //animation
        animLeftShow = AnimationUtils.loadAnimation(this,
                R.anim.slide_left_show);
        animLeftHide = AnimationUtils.loadAnimation(this,
                R.anim.slide_left_hide);
        animRightShow = AnimationUtils.loadAnimation(this,
                R.anim.slide_right_show);
        animRightHide = AnimationUtils.loadAnimation(this,
                R.anim.slide_right_hide);
        animTopShow = AnimationUtils.loadAnimation(this,
                R.anim.slide_top_show);
        animTopHide = AnimationUtils.loadAnimation(this,
                R.anim.slide_top_hide);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        // The theme must supply an action bar, because the result is used without a null check.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Manual Strategy Builder");
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorAccentDark)));

        startegyTableToggleButton = (ToggleButton) findViewById(R.id.startegyTableToggleButton);

        strikeSpinner = (Spinner) findViewById(R.id.strikeSpinner);
        expirySpinner = (Spinner) findViewById(R.id.expirySpinner);

        scriptCode = findViewById(R.id.scriptCode);
        future_layout = (LinearLayout) findViewById(R.id.future_layout);
        option_layout = (LinearLayout) findViewById(R.id.option_layout);
        strikeLayout = (LinearLayout) findViewById(R.id.strikeLayout);
        futureRadioButton = (RadioButton) findViewById(R.id.futureRadioButton);
        optionRadioButton = (RadioButton) findViewById(R.id.optionRadioButton);
        buyRadioButton = (RadioButton) findViewById(R.id.buyRadioButton);
        sellRadioButton = (RadioButton) findViewById(R.id.sellRadioButton);
        callRadioButton = (RadioButton) findViewById(R.id.callRadioButton);
        putRadioButton = (RadioButton) findViewById(R.id.putRadioButton);
        instrumentLayout = (TableLayout) findViewById(R.id.instrumentLayout);
        FormCombination = (TextView) findViewById(R.id.FormCombination);
        holdingDays = findViewById(R.id.holdingDays);
        numberOfLots = findViewById(R.id.numberOfLots);
        combinationCount = findViewById(R.id.combinationCount);
        ivIncrement = findViewById(R.id.ivIncrement);
        ivDecrement = findViewById(R.id.ivDecrement);
        ivSkew = findViewById(R.id.ivSkew);
        ivSkewHeading = findViewById(R.id.ivSkewHeading);
        addedStrategyTable = findViewById(R.id.strategyTable);
        deleteLayout = findViewById(R.id.deleteLayout);

        calculateBtn = findViewById(R.id.calculateBtn);
        loadBtn = findViewById(R.id.loadBtn);


        // commonClass fills the autocomplete list from symbolUrl and the expiry spinner from
        // expiryUrl.
        commonClass.feedSymbol(AllLinks.symbolUrl, scriptCode, ManualStrategyBuilder.this);
        commonClass.feedExpiry(AllLinks.expiryUrl, expirySpinner, ManualStrategyBuilder.this);

        // The cast relies on feedExpiry having given the spinner an ArrayAdapter by this point.
        // The hint goes in at 0 and position 1 is selected, so the first real expiry is the
        // default. "Select Expiry" stays as the sentinel that loadBtn and addBtn compare against.
        ArrayAdapter adapter = (ArrayAdapter) expirySpinner.getAdapter();
        adapter.insert("Select Expiry", 0);  //pass the hint text
        expirySpinner.setSelection(1);

        // Any change of expiry hides the instrument, future and option panels and clears the
        // instrument radios. Legs for the new expiry therefore need a fresh Load first.
        expirySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                future_layout.setVisibility(LinearLayout.GONE);
                option_layout.setVisibility(LinearLayout.GONE);
                instrumentLayout.setVisibility(TableLayout.GONE);
                futureRadioButton.setChecked(false);
                optionRadioButton.setChecked(false);
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });


        // Ranges are 1–10 holding days, 1–10 lots and 0–50 IV increment. A TextView only changes
        // when its picker moves, so until then it keeps its layout text.
        final NumberPicker numberPicker1 = findViewById(R.id.numberPicker1);
        numberPicker2 = findViewById(R.id.numberPicker2);
        final NumberPicker numberPicker3 = findViewById(R.id.ivIncrementnumberPicker);

        numberPicker(numberPicker1, 1, 10, holdingDays);
        numberPicker(numberPicker2, 1, 10, numberOfLots);
        numberPicker(numberPicker3, 0, 50, ivIncrement);
    }


    /**
     * Sets the picker range and copies every new value into textToDisplay with a leading space.
     * For example, picking 5 shows " 5", which stringToDouble still reads as 5.0 because it strips
     * whitespace. The spaced text is also what addBtn stores in a leg.
     */
    public void numberPicker(NumberPicker numberPicker, final int minValue, int maxValue, final TextView textToDisplay) {


        numberPicker.setMinValue(minValue);
        numberPicker.setMaxValue(maxValue);

        //Now set the onValueChangedListener
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {

                textToDisplay.setText(" " + newValue);

            }
        });
    }

    // Function to increase initially set integer value by 1
    public void increaseInteger(View view) {
        // ivDecrement shows the negated count, so two taps display "-2".
        minteger = minteger + 1;
        display(minteger * -1);
    }

    // Function to decrease initially set integer value by 1
    public void decreaseInteger(View view) {
        // The zero guard keeps minteger non-negative, so the display never shows a positive
        // number.
        if (minteger != 0) {
            minteger = minteger - 1;
            display(minteger * -1);
        }
    }

    // This function displays the integer
    // on the screen
    private void display(int number) {
        // Concatenating with "" turns the int into the text shown in ivDecrement.
        ivDecrement.setText("" + number);
    }

    /**
     * The Up arrow closes this screen. Returning false after finish() lets the menu call continue,
     * and getSupportParentActivityIntent returning null leaves the support library no parent to
     * open.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Fetches a URL on a background thread and returns its body as text, one "\n" after each line.
     * Every caller here blocks on get(), so the result is ready when the next statement runs. A
     * non-cancelable "Please wait" dialog covers the download.
     */
    public class JsonTask extends AsyncTask<String, String, String> {
        // Each task keeps its own dialog, so a later task cannot leave this one showing.
        ProgressDialog pd;


        /**
         * Runs before doInBackground. The dialog is made on this task's own pd, so dismissing it
         * never touches another task's dialog.
         */
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(ManualStrategyBuilder.this);
            pd.setMessage("Please wait");
            pd.setCancelable(false);
            pd.show();

        }

        protected String doInBackground(String... params) {


            HttpURLConnection connection = null;
            BufferedReader reader = null;

            try {
                // Cleared first so that any caught failure below returns null, which callers treat
                // as "not loaded".
                responseString = null;
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                // HttpURLConnection.getInputStream throws IOException for error status codes, so
                // those also end in a null result.
                connection.connect();


                InputStream stream = connection.getInputStream();

                reader = new BufferedReader(new InputStreamReader(stream));

                StringBuffer buffer = new StringBuffer();
                String line = "";

                while ((line = reader.readLine()) != null) {
                    // Each line gets its newline back, which loadBtn needs when it splits the
                    // expiry list on "\n".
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
                // Runs on success and on failure alike, releasing the connection and the reader.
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


            // This is the static field, so the value is null after a MalformedURLException or
            // IOException.
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // doInBackground may already have dismissed the dialog after a successful read, hence
            // the isShowing check.
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }

    }

    /**
     * Validates the inputs, downloads the quote and the option chain for the chosen symbol and
     * expiry, and shows the instrument picker on success. Any exception thrown inside ends in the
     * "Select correct expiry date" toast, whatever its cause.
     */
    public void loadBtn(View view) throws ExecutionException, InterruptedException {

        try {
            // The script code and holding days must be non-empty, and the expiry must be a real
            // entry rather than the hint.
            if (!scriptCode.getText().toString().equals("") && !holdingDays.getText().toString().equals("") && !expirySpinner.getSelectedItem().toString().equals("Select Expiry")) {

                Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();

                // days counts whole days from today to the expiry. y is days+1 and is used only in
                // the message. Example: expiry 7 days away gives days 7.0 and y 8; holding 8 fails
                // with "lesser than 8", while holding 7 passes.
                Double days = noOfDays(expirySpinner.getSelectedItem().toString());
                Double days1 = stringToDouble(holdingDays.getText().toString());
                int y = days.intValue() + 1;
                if (days1 > days) {
                    String msg = "Holding days should be lesser than " + y;
                    commonClass.snackBar(msg, coordinatorLayout);
                } else {

                    //dismiss keyboard
                    commonClass.hideKeyBoard(this);


                    // The previous lists are emptied and then replaced by the results of the
                    // downloads below.
                    multiArrayListOfLiveData.clear();
                    multiArrayListOfCallAndPut.clear();

                    // An "&" in a symbol is sent as %26 so it stays inside the query value instead
                    // of starting a new parameter.
                    String symbo = scriptCode.getText().toString().replace("&", "%26"); //to handle &
                    String link_option = MessageFormat.format(allLinks.nseToMoneycontrolOptionsSymbol, symbo);
                    String link_future = MessageFormat.format(allLinks.nseToMoneycontrolSymbol, symbo);


                    Date expiryDateFormated = null;
                    try {
                        // The spinner text is parsed as day, English month abbreviation and
                        // four-digit year. If parsing fails, expiryDateFormated stays null, the
                        // format call below throws, and the outer catch shows its toast.
                        expiryDateFormated = new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).parse(expirySpinner.getSelectedItem().toString());

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Re-emits the expiry as yyyy-MM-dd, the form the data URL templates and
                    // convertDateFormat expect.
                    String convertedExpiry = new SimpleDateFormat("yyyy-MM-dd").format(expiryDateFormated);

                    // Two separate tasks are needed because an AsyncTask instance can execute only
                    // once. Each get() waits for the symbol lookup to finish.
                    SmartFinanceDatabaseDll db = new SmartFinanceDatabaseDll();
                    SmartFinanceDatabaseDll db1 = new SmartFinanceDatabaseDll();


                    symbol1 = db.execute(link_future).get();
                    symbol2 = db1.execute(link_option).get();

                    // The future download must come first: the option branch reads symbol1 and
                    // re-parses the quote to refresh the static spot used for IV.
                    multiArrayListOfLiveData = downloadData("future", symbol1, "FUTSTK", convertedExpiry, holdingDays.getText().toString(), coordinatorLayout);
                    multiArrayListOfCallAndPut  = downloadData("option", symbol2, "OPTSTK", convertedExpiry, holdingDays.getText().toString(), coordinatorLayout);


                    // downloadData returns null when a required response is missing. That skips
                    // straight to the snackbars below.
                    if (multiArrayListOfLiveData != null && multiArrayListOfCallAndPut != null) {

                        JsonTask json = new JsonTask();
                        try {
                            // Downloads the expiry list again and takes its second line. If the
                            // list has fewer than two entries, get(1) throws into the outer catch.
                            String expiry_String = json.execute(AllLinks.expiryUrl).get();

                            ArrayList<String> symbolList = commonClass.stringToList1(expiry_String, "\n");

                            currentMonthExpiry = symbolList.get(1);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }

                        ArrayList<ArrayList> fetchedReferencePrice = new ArrayList<>();
                        // A third futures download for the same expiry. Entry 0 of its quote list
                        // is the LTP, stored as the reference price. A null result here also ends
                        // in the outer catch.
                        fetchedReferencePrice = downloadData("future", symbol1, "FUTSTK", convertedExpiry, holdingDays.getText().toString(), coordinatorLayout);

                        currentMonthReferencePrice = (String) fetchedReferencePrice.get(1).get(0);

                        // The instrument panel is shown only after a full load. Buy/sell and
                        // call/put are cleared so every leg starts from fresh choices.
                        instrumentLayout.setVisibility(TableLayout.VISIBLE);
                        instrumentLayout.startAnimation(animLeftShow);
                        buyRadioButton.setChecked(false);
                        sellRadioButton.setChecked(false);
                        callRadioButton.setChecked(false);
                        putRadioButton.setChecked(false);

                        Toast.makeText(getApplicationContext(), "Successfully loaded", Toast.LENGTH_SHORT).show();


                    } else {

                        if (multiArrayListOfLiveData == null) {
                            commonClass.snackBar("Live Data is not loaded,wait for sometime and try again", coordinatorLayout);
                        }
                        if (multiArrayListOfCallAndPut == null) {
                            commonClass.snackBar("Option Data is not loaded,wait for sometime and try again", coordinatorLayout);
                        }

                    }

                }
            } else {
                commonClass.snackBar("Fill in all fields", coordinatorLayout);
            }
        } catch (Exception e) {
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
     * Switches the form to a future leg. It hides the option and strike panels and the IV skew
     * rows, which callBtn and putBtn show again. Buy/sell is cleared so the trade decision must be
     * made again.
     */
    public void futureBtn(View view) {

        futureRadioButton.setChecked(true);
        optionRadioButton.setChecked(false);
        buyRadioButton.setChecked(false);
        sellRadioButton.setChecked(false);
        option_layout.setVisibility(LinearLayout.GONE);
        FormCombination.setText("Form Future Combination");

        option_layout.setVisibility(LinearLayout.GONE);
        option_layout.startAnimation(animRightHide);
        strikeLayout.setVisibility(LinearLayout.GONE);
        strikeLayout.startAnimation(animRightHide);
        future_layout.setVisibility(LinearLayout.VISIBLE);
        future_layout.startAnimation(animLeftShow);
        ivSkew.setVisibility(TableRow.GONE);
        ivSkewHeading.setVisibility(TableRow.GONE);


    }

    /**
     * Switches the form to an option leg. Call/put is cleared so the user must pick a side, which
     * is what fills the strike list. Buy/sell is left as it was.
     */
    public void optionBtn(View view) {
        optionRadioButton.setChecked(true);
        futureRadioButton.setChecked(false);
        callRadioButton.setChecked(false);
        putRadioButton.setChecked(false);

        future_layout.setVisibility(LinearLayout.GONE);
        future_layout.startAnimation(animLeftHide);
        option_layout.setVisibility(LinearLayout.VISIBLE);
        option_layout.startAnimation(animRightShow);
        FormCombination.setText("Form Option Combination");

    }

    /**
     * Block 0 of multiArrayListOfCallAndPut holds the calls. The strike list gets "Select Call
     * Strike" as its first item, which addBtn rejects. This needs a successful loadBtn first,
     * because the block is read without a check.
     */
    public void callBtn(View view) {
        callRadioButton.setChecked(true);
        putRadioButton.setChecked(false);
        buyRadioButton.setChecked(false);
        sellRadioButton.setChecked(false);

        future_layout.setVisibility(LinearLayout.VISIBLE);
        future_layout.startAnimation(animLeftShow);
        strikeLayout.setVisibility(LinearLayout.VISIBLE);
        strikeLayout.startAnimation(animRightShow);
        ivSkew.setVisibility(TableRow.VISIBLE);
        ivSkewHeading.setVisibility(TableRow.VISIBLE);
        String emptyItem = "Select Call Strike";
        int position = 0;
        getSlectedOptionData(multiArrayListOfCallAndPut, position, emptyItem);

    }

    /**
     * Block 1 holds the puts. Calls and puts are filtered separately, so the put strike list can
     * differ from the call list.
     */
    public void putBtn(View view) {
        callRadioButton.setChecked(false);
        putRadioButton.setChecked(true);
        buyRadioButton.setChecked(false);
        sellRadioButton.setChecked(false);

        future_layout.setVisibility(LinearLayout.VISIBLE);
        future_layout.startAnimation(animRightShow);
        strikeLayout.setVisibility(LinearLayout.VISIBLE);
        strikeLayout.startAnimation(animRightShow);
        ivSkew.setVisibility(TableRow.VISIBLE);
        ivSkewHeading.setVisibility(TableRow.VISIBLE);

        String emptyItem = "Select Put Strike";
        int position = 1;
        getSlectedOptionData(multiArrayListOfCallAndPut, position, emptyItem);

    }

    /**
     * Buy and sell are kept mutually exclusive here by hand, as are call and put in callBtn and
     * putBtn.
     */
    public void buyBtn(View view) {
        buyRadioButton.setChecked(true);
        sellRadioButton.setChecked(false);
    }

    public void sellBtn(View view) {
        sellRadioButton.setChecked(true);
        buyRadioButton.setChecked(false);
    }

    /**
     * Checks the inputs in a fixed order: script, expiry, holding days, instrument, then lots,
     * side, strike and decision as needed. Only the first failing check shows its snackbar. A
     * valid leg is always 17 strings long, and it is passed to addCombination.
     */
    public void addBtn(View view) {
        ArrayList<String> singleCombinationList = new ArrayList<String>();
        if (!scriptCode.getText().toString().equals("")) {

            if (!expirySpinner.getSelectedItem().toString().equals("Select Expiry")) {
                if (!holdingDays.getText().toString().equals("")) {
                    if (futureRadioButton.isChecked()) {
                        String qty = numberOfLots.getText().toString();
                        if (!numberOfLots.getText().toString().equals("")) {

                            if (buyRadioButton.isChecked() || sellRadioButton.isChecked()) {

                                // Positions 5–8 are "-" for a future, in place of call/put,
                                // strike, IV and premium. This keeps the later fields at the same
                                // indices as in option legs.
                                singleCombinationList.add(scriptCode.getText().toString());
                                singleCombinationList.add(holdingDays.getText().toString());
                                singleCombinationList.add("Future");
                                singleCombinationList.add(expirySpinner.getSelectedItem().toString());
                                singleCombinationList.add(numberOfLots.getText().toString());
                                singleCombinationList.add("-");
                                singleCombinationList.add("-");
                                singleCombinationList.add("-");
                                singleCombinationList.add("-");


                                if (buyRadioButton.isChecked()) {
                                    singleCombinationList.add("buy");
                                } else if (sellRadioButton.isChecked()) {
                                    singleCombinationList.add("sell");
                                }
                                // Both leg kinds take LTP, open and lot size from the underlying
                                // futures quote in index 1 of multiArrayListOfLiveData.
                                singleCombinationList.add((String) multiArrayListOfLiveData.get(1).get(0)); // last traded price
                                singleCombinationList.add((String) multiArrayListOfLiveData.get(1).get(1)); // open price
                                singleCombinationList.add((String) multiArrayListOfLiveData.get(1).get(2)); // market lot

                                singleCombinationList.add(currentMonthExpiry);
                                singleCombinationList.add(currentMonthReferencePrice);
                                // Both strings are stored as displayed: the increment with its
                                // leading space, the decrement as a negative count such as "-2".
                                singleCombinationList.add(ivIncrement.getText().toString());
                                singleCombinationList.add(ivDecrement.getText().toString());

                                addCombination(singleCombinationList);
                            } else {
                                commonClass.snackBar("Select Tarde Decision", coordinatorLayout);
                            }
                        } else {
                            commonClass.snackBar("Select Number of Lots", coordinatorLayout);
                        }

                    } else if (optionRadioButton.isChecked()) {

                        if (callRadioButton.isChecked() || putRadioButton.isChecked()) {

                            if (!numberOfLots.getText().toString().equals("")) {
                                // The hint that is rejected depends on the chosen side, so a put
                                // leg with "Select Call Strike" selected cannot occur.
                                if ((callRadioButton.isChecked() && !strikeSpinner.getSelectedItem().toString().equals("Select Call Strike")) ||
                                        (putRadioButton.isChecked() && !strikeSpinner.getSelectedItem().toString().equals("Select Put Strike"))) {
                                    if (buyRadioButton.isChecked() || sellRadioButton.isChecked()) {

                                        singleCombinationList.add(scriptCode.getText().toString());
                                        singleCombinationList.add(holdingDays.getText().toString());

                                        singleCombinationList.add("Option");
                                        singleCombinationList.add(expirySpinner.getSelectedItem().toString());
                                        singleCombinationList.add(numberOfLots.getText().toString());

                                        if (callRadioButton.isChecked()) {
                                            singleCombinationList.add("call");
                                            singleCombinationList.add(strikeSpinner.getSelectedItem().toString());
                                            // The spinner's strike is looked up in the call block.
                                            // The IV is rounded to six decimals with a US locale
                                            // so the decimal point is always '.'; for example,
                                            // 23.4567891 becomes "23.456789".
                                            Double iv = stringToDouble(returnSelectedStrikeIVandPremium(multiArrayListOfCallAndPut, 0, "", "iv"));
                                            String premium = (returnSelectedStrikeIVandPremium(multiArrayListOfCallAndPut, 0, "", "premium"));
                                            singleCombinationList.add(String.format(Locale.US, "%.6f", iv));
                                            singleCombinationList.add(premium);
                                        } else if (putRadioButton.isChecked()) {
                                            singleCombinationList.add("put");
                                            singleCombinationList.add(strikeSpinner.getSelectedItem().toString());
                                            // Same lookup in the put block. The premium is stored
                                            // exactly as scraped, without re-formatting.
                                            Double iv = stringToDouble(returnSelectedStrikeIVandPremium(multiArrayListOfCallAndPut, 1, "", "iv"));
                                            String premium = (returnSelectedStrikeIVandPremium(multiArrayListOfCallAndPut, 1, "", "premium"));
                                            singleCombinationList.add(String.format(Locale.US, "%.6f", iv));
                                            singleCombinationList.add(premium);
                                        }

                                        if (buyRadioButton.isChecked()) {
                                            singleCombinationList.add("buy");
                                        } else if (sellRadioButton.isChecked()) {
                                            singleCombinationList.add("sell");
                                        }
                                        singleCombinationList.add((String) multiArrayListOfLiveData.get(1).get(0)); // last traded price
                                        singleCombinationList.add((String) multiArrayListOfLiveData.get(1).get(1)); // open price
                                        singleCombinationList.add((String) multiArrayListOfLiveData.get(1).get(2)); // market lot

                                        singleCombinationList.add(currentMonthExpiry);
                                        singleCombinationList.add(currentMonthReferencePrice);
                                        singleCombinationList.add(ivIncrement.getText().toString());
                                        singleCombinationList.add(ivDecrement.getText().toString());


                                        addCombination(singleCombinationList);

                                    } else {
                                        commonClass.snackBar("Select Tarde Decision", coordinatorLayout);

                                    }

                                } else {
                                    commonClass.snackBar("Select Strike", coordinatorLayout);

                                }
                            } else {
                                commonClass.snackBar("Enter Number of Lots", coordinatorLayout);
                            }
                        } else {
                            commonClass.snackBar("Select Option type", coordinatorLayout);

                        }


                    } else {
                        commonClass.snackBar("Select Instrument", coordinatorLayout);
                    }

                } else {
                    commonClass.snackBar("Select Holding days", coordinatorLayout);
                }

            } else {
                commonClass.snackBar("Select Expiry Date", coordinatorLayout);
            }

        } else {
            commonClass.snackBar("Type and Select Script code", coordinatorLayout);


        }
    }

    /**
     * Appends one leg while fewer than five exist, then increments the counter and redraws the
     * table. Example: counter "2" becomes "3" after a successful add, and a sixth add is refused.
     * The counter text must hold an integer, because Integer.parseInt reads it.
     */
    public void addCombination(ArrayList<String> arrayList) {

        if (combination1To5.size() < 5) {

            int count = Integer.parseInt(combinationCount.getText().toString()) + 1;
            String convertedObj1 = String.valueOf(count);
            combinationCount.setText(convertedObj1);

            combination1To5.add(arrayList);

            obj.clearTable();
            obj.editStrategyTable(combination1To5, addedStrategyTable);

            Toast.makeText(getApplicationContext(), "Combination : " + count + " Successfully added", Toast.LENGTH_SHORT).show();
            addedStrategyTable.setVisibility(TableLayout.VISIBLE);
            deleteLayout.setVisibility(TableLayout.VISIBLE);
            addedStrategyTable.startAnimation(animTopShow);
            deleteLayout.startAnimation(animTopShow);

            // Checking the toggle keeps its state in step with the table that was just shown, so
            // the next tap hides it.
            startegyTableToggleButton.setChecked(true);

        } else {

            commonClass.snackBar("Maximum 5 combinations can be added", coordinatorLayout);
        }

    }


    /**
     * Hiding the table only changes visibility; combination1To5 is kept. Showing it rebuilds the
     * rows from the list.
     */
    public void toggleBtn(View view) {

        if (startegyTableToggleButton.isChecked()) {
            addedStrategyTable.setVisibility(TableLayout.VISIBLE);
            deleteLayout.setVisibility(TableLayout.VISIBLE);
            addedStrategyTable.startAnimation(animTopShow);
            deleteLayout.startAnimation(animTopShow);
            obj.clearTable();
            obj.editStrategyTable(combination1To5, addedStrategyTable);

        } else {
            addedStrategyTable.setVisibility(TableLayout.GONE);
            deleteLayout.setVisibility(TableLayout.GONE);
            addedStrategyTable.startAnimation(animTopHide);
            deleteLayout.startAnimation(animTopHide);
        }
    }


    /**
     * Row N can be deleted only when at least N legs exist. The position passed on is N-1, the
     * list index of that row.
     */
    public void strategy1DeleteBtn(View view) {

        if (combination1To5.size() >= 1) {
            int position = 0;
            String msg = "Confirm to delete strategy";
            String no = "1";
            alertBox(position, msg, no);
        } else {
            commonClass.snackBar("Empty table cannot be deleted", coordinatorLayout);
        }
    }

    public void strategy2DeleteBtn(View view) {
        if (combination1To5.size() >= 2) {
            int position = 1;
            String msg = "Confirm to delete strategy";
            String no = "2";
            alertBox(position, msg, no);
        } else {
            commonClass.snackBar("Empty table cannot be deleted", coordinatorLayout);
        }
    }

    public void strategy3DeleteBtn(View view) {
        if (combination1To5.size() >= 3) {
            int position = 2;
            String msg = "Confirm to delete strategy";
            String no = "3";
            alertBox(position, msg, no);
        } else {
            commonClass.snackBar("Empty table cannot be deleted", coordinatorLayout);
        }
    }

    public void strategy4DeleteBtn(View view) {
        if (combination1To5.size() >= 4) {
            int position = 3;
            String msg = "Confirm to delete strategy";
            String no = "4";
            alertBox(position, msg, no);
        } else {
            commonClass.snackBar("Empty table cannot be deleted", coordinatorLayout);
        }
    }

    public void strategy5DeleteBtn(View view) {
        // The == 5 test matches >= 5 here, because addCombination never lets the list grow past
        // five.
        if (combination1To5.size() == 5) {
            int position = 4;
            String msg = "Confirm to delete strategy";
            String no = "5";
            alertBox(position, msg, no);
        } else {
            commonClass.snackBar("Empty table cannot be deleted", coordinatorLayout);
        }
    }


    /**
     * At least two legs are required. The three lists go as Serializable extras, and the cast to
     * ArrayList picks that putExtra overload. The extra names must match the keys
     * ManualStrategyTable reads.
     */
    public void calculateBtn(View view) {
        if (combination1To5.size() < 2) {

            commonClass.snackBar("Minimum 2 combinations required to calculate", coordinatorLayout);
        } else {

            Intent intent = new Intent(getApplicationContext(), ManualStrategyTable.class);// New activity
            intent.putExtra("multiArrayListOfSelectedComponents", (ArrayList) combination1To5);
            intent.putExtra("multiArrayListOfCallAndPut", (ArrayList) multiArrayListOfCallAndPut);
            intent.putExtra("multiArrayListOfLiveData", (ArrayList) multiArrayListOfLiveData);

            startActivity(intent);

        }
    }


    /**
     * Builds the strike dropdown as the hint followed by every strike of the chosen block, in
     * scraped order. Only the strike list of the block is used here.
     */
    public void getSlectedOptionData(ArrayList<ArrayList> multiArrayListOfCallAndPut, int position, String emptyItem) {

        ArrayList<String> ivs = (ArrayList<String>) multiArrayListOfCallAndPut.get(position).get(0);
        ArrayList<String> premiums = (ArrayList<String>) multiArrayListOfCallAndPut.get(position).get(1);
        ArrayList<String> strikes = (ArrayList<String>) multiArrayListOfCallAndPut.get(position).get(2);

        ArrayList<String> strikeList = new ArrayList<>();
        strikeList.add(emptyItem);

        for (int i = 0; i <= strikes.size() - 1; i++) {
            strikeList.add(strikes.get(i));
        }

        commonClass.feedSpinnerDropdowns(strikeList, strikeSpinner, ManualStrategyBuilder.this);


    }

    /**
     * Finds the spinner's current strike in block num and returns the IV or premium at the same
     * index, chosen by label. The loop does not stop at a match, so a repeated strike yields its
     * last entry. When no strike matches, the iv argument is returned unchanged; addBtn passes "".
     */
    public String returnSelectedStrikeIVandPremium(ArrayList<ArrayList> multiArrayListOfIV, int num, String iv, String label) {

        ArrayList<String> ivList = (ArrayList<String>) multiArrayListOfIV.get(num).get(0);
        ArrayList<String> premList = (ArrayList<String>) multiArrayListOfIV.get(num).get(1);
        ArrayList<String> strikeList = (ArrayList<String>) multiArrayListOfIV.get(num).get(2);
        ArrayList<String> correctIvAndPremList = new ArrayList<>();

        for (int i = 0; i <= strikeList.size() - 1; i++) {
            correctIvAndPremList.add(strikeList.get(i));
        }

        String selectedStrike = strikeSpinner.getSelectedItem().toString();
        for (int i = 0; i <= strikeList.size() - 1; i++) {
            if (selectedStrike.equals(strikeList.get(i))) {

                if (label.equals("iv")) {
                    iv = ivList.get(i);
                } else if (label.equals("premium")) {
                    iv = premList.get(i);
                }
            }
        }
        return iv;
    }


    /**
     * Asks for confirmation before removing a leg, for example "Confirm to delete strategy 3".
     * Confirm removes index position, so later legs move up one row. It also decrements the
     * counter and redraws the table. Cancel leaves everything as it was, and setCancelable(false)
     * makes one of the two buttons the only way out.
     */
    public void alertBox(int position, String msg, String no) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ManualStrategyBuilder.this);

        builder.setMessage(msg + " " + no)
                .setCancelable(false)
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Remove the selected combination
                        combination1To5.remove(position);

                        // Decrement the combination counter
                        int count = Integer.parseInt(combinationCount.getText().toString()) - 1;
                        // The counter text is lowered by one to match the list size after the
                        // removal.
                        String convertedObj = String.valueOf(count);
                        combinationCount.setText(convertedObj);

                        obj.clearTable();
                        obj.editStrategyTable(combination1To5, addedStrategyTable);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle("Alert box");
        alert.show();

    }


    /**
     * Strips all whitespace, then parses with US number rules, which accept grouping commas and
     * stop at the first character that is not part of a number. Examples: " 5" gives 5.0,
     * "1,234.5" gives 1234.5, and "12abc" gives 12.0.
     */
    public static Double stringToDouble(String text) {

        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        text = text.replaceAll("\\s+", "");

        Number newText = null;
        try {
            newText = nf.parse(text);
        } catch (ParseException e) {

        }
        return newText.doubleValue();
    }

    // Function to calculate days
    public double noOfDays(String expirydate) {
        // The expiry must use the same day, English month abbreviation, year pattern.
        // SimpleDateFormat matches month names ignoring case, so the upper-case text from
        // convertDateFormat also parses.
        SimpleDateFormat dateformat = new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH);
        //Current Date
        String date_str1 = dateformat.format(new Date());
        Date p1;
        Date p2;
        try {
            // Today is formatted and parsed back to drop its time of day. Both dates are then
            // midnight, so the difference is a whole number of days, for example 3.0 for an expiry
            // three days ahead. An expiry in the past gives a negative value, and an unparseable
            // one gives 0.
            p1 = dateformat.parse(date_str1);
            p2 = dateformat.parse(expirydate);
            long l1 = p1.getTime();
            long l2 = p2.getTime();
            double difference = l2 - l1;
            //The number of milliseconds in one day is 24 x 60 x 60 x 1000 = 86400000
            return (difference /  86400000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;

    }


    //download live and option data
    public ArrayList<ArrayList> downloadData(String instrumentType, String symbol, String mtklotId, String selectedExpiry, String holdingDays, CoordinatorLayout coordinatorLayout) {

        // instrumentType "future" returns [null, [LTP, open, lot]]. "option" returns the four-part
        // structure from optionTableScraping. Any other type returns an empty list. null means a
        // required response was missing. An interrupted or failed get() returns whatever has been
        // built so far, which is the empty list.
        ArrayList<ArrayList> multiArrayList = new ArrayList<>();


        try {
            if (instrumentType.equals("future")) {

                String futureUrlFinal = "";
                String indexId = "";
                // NIFTY and BANKNIFTY each use a fixed indexId in the index futures URL. Every
                // other symbol fills the AllLinks.stkfut template with the symbol, mtklotId and
                // expiry.
                if ((symbol.equals("NIFTY") || symbol.equals("BANKNIFTY"))) {
                    if (symbol.equals("NIFTY")) {
                        indexId = "9";
                    } else if (symbol.equals("BANKNIFTY")) {
                        indexId = "23";
                    }
                    futureUrlFinal = MessageFormat.format("https://api.moneycontrol.com/mcapi/v1/fno/futures/getFuturesData?fut={0}&id={1}&expirydate={2}", "FUTIDX", indexId, selectedExpiry);
                } else {
                    futureUrlFinal = MessageFormat.format(AllLinks.stkfut, symbol, mtklotId, selectedExpiry);
                }


                // New task instances are made on every call, because an AsyncTask cannot run
                // twice.
                JsonTask json = new JsonTask();
                NSEdatabaseDll Index_json = new NSEdatabaseDll();

                String json_string = null;
                if ((symbol.equals("NIFTY") || symbol.equals("BANKNIFTY"))) {
                    json_string = Index_json.execute(futureUrlFinal).get();
                } else {
                    json_string = json.execute(futureUrlFinal).get();
                }


                // A null body means the fetch failed. The index response is read as JSON by
                // getindexdata. A stock response is cut to its first brace-delimited object and
                // split into key/value fragments.
                if (json_string != null) {

                    if ((symbol.equals("NIFTY") || symbol.equals("BANKNIFTY"))) {
                        getindexdata(json_string);
                    } else {
                        String futureUrlBreakDown_1 = stripHtml(json_string);
                        strArray = futureUrlBreakDown_1.split("\",\"");
                        get_splitted_value_Stock_Futures(strArray);
                    }
                    // These statics were filled by the parser just above. Reading them before that
                    // call would pick up the previous quote.
                    ArrayList<String> liveData = new ArrayList<>();
                    liveData.add(getLTP);
                    liveData.add(getOPEN);
                    liveData.add(getMarketLot);

                    // The null placeholder keeps the quote at index 1, where addBtn and loadBtn
                    // read it.
                    multiArrayList.add(null);// no option table data
                    multiArrayList.add(liveData);

                    return multiArrayList;
                } else {
                    commonClass.snackBar("Live Data is not loaded,wait for sometime and try again", coordinatorLayout);

                    return null;
                }


            } else if (instrumentType.equals("option")) {




                String futureUrlFinal = "";
                String indexId = null;
                JsonTask json = new JsonTask();
                NSEdatabaseDll Index_json = new NSEdatabaseDll();

                // Live Data
                if ((symbol1.equals("NIFTY") || symbol1.equals("BANKNIFTY"))) {
                    if (symbol.equals("NIFTY")) {
                        indexId = "9";
                    } else if (symbol.equals("BANKNIFTY")) {
                        indexId = "23";
                    }
                    mtklotId = "OPTIDX";
                    futureUrlFinal = MessageFormat.format("https://api.moneycontrol.com/mcapi/v1/fno/futures/getFuturesData?fut={0}&id={1}&expirydate={2}", "FUTIDX", indexId, selectedExpiry);
                } else {
                    futureUrlFinal = MessageFormat.format(AllLinks.stkfut, symbol1, "FUTSTK", selectedExpiry);
                }


                String json_string =null;

                if ((symbol.equals("NIFTY") || symbol.equals("BANKNIFTY"))) {
                    json_string = Index_json.execute(futureUrlFinal).get();
                } else {
                    json_string = json.execute(futureUrlFinal).get();
                }
                if (json_string != null) {
                    if ((symbol.equals("NIFTY") || symbol.equals("BANKNIFTY"))) {
                        // The quote is parsed again here so that getUnderlyingValue holds this
                        // symbol's spot before optionTableScraping uses it.
                        getindexdata(json_string);
                    } else {
                        String futureUrlBreakDown_1 = stripHtml(json_string);
                        strArray = futureUrlBreakDown_1.split("\",\"");

                        get_splitted_value_Stock_Futures(strArray);
                    }


                } else {
                    commonClass.snackBar("Live Data is not loaded,wait for sometime and try again", coordinatorLayout);
                    return null;
                }


                // Option data
                if ((symbol.equals("NIFTY") || symbol.equals("BANKNIFTY"))) {
                    // Index and stock option chains use different URL templates. Both take the
                    // instrument code, the symbol and the expiry in that order.
                    futureUrlFinal = MessageFormat.format(AllLinks.IndexFutureUrl, mtklotId , symbol, selectedExpiry);
                } else {
                    futureUrlFinal = MessageFormat.format(AllLinks.StkFutureUrl, mtklotId , symbol, selectedExpiry);
                }

                NSEdatabaseDll option_json = new NSEdatabaseDll();
                json_string = option_json.execute(futureUrlFinal).get();
                // No option page: loadBtn reports the option data as not loaded.
                if (json_string == null) return null;
                // Passes the static spot from the quote parse above. It comes from avg_price for
                // an index and from spot_price for a stock.
                multiArrayList = optionTableScraping(json_string, getUnderlyingValue, holdingDays, selectedExpiry);

                return multiArrayList;
            } else {
                return multiArrayList;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return multiArrayList;
    }

    // holds the split fields of the stock futures response
    String[] strArray = null;

    /**
     * Reads the first table inside the element with id "optionchn", so the page must contain that
     * element. Every data row must have at least eleven cells. Cells 0, 4, 5, 6 and 10 are read as
     * call OI, call LTP, strike, put LTP and put OI.
     */
    public ArrayList<ArrayList> optionTableScraping(String Option_Link, String SpotPrice,String holdingDays,String selectedExpiry) {

        ArrayList<String> expiryDays = new ArrayList<>();
        ArrayList<String> oiPutsList = new ArrayList<>();
        ArrayList<String> oiCallsList = new ArrayList<>();
        ArrayList<String> strike = new ArrayList<>();
        ArrayList<String> CallsLTP = new ArrayList<>();
        ArrayList<String> PutsLTP = new ArrayList<>();
        ArrayList<String> out_ATM_IV = new ArrayList<>();


        // Parse the fetched html content
        Document doc = null;
        // The argument is the page HTML itself, not a link, and Jsoup parses it directly.
        String option_htmlcontent = Option_Link;
        doc = Jsoup.parse(option_htmlcontent);

        //Get the first <table> inside the element with id "optionchn"
        Element table = doc.getElementById("optionchn").select("table").first();

        //Get all rows in table
        Elements rows = table.select("tr");

        //Loop from the third row (after the header rows) till end
        for (int i = 2; i < rows.size(); i++) {
            //We need <td> tags, so lets get them from row
            Elements tds = rows.get(i).select("td");

            String output_oi = tds.get(0).text();
            String output_LTP = tds.get(4).text();
            String output_strk = tds.get(5).text();
            String output_putltp = tds.get(6).text();
            String output_oi_put = tds.get(10).text();

            // Grouping commas are removed because calc_IV_for_AllStrikes reads the premiums with
            // Double.parseDouble, which rejects them. For example, "1,25,000" becomes "125000".
            output_oi = output_oi.replace(",", "");
            output_oi_put = output_oi_put.replace(",", "");
            output_LTP = output_LTP.replace(",", "");
            output_putltp = output_putltp.replace(",", "");
            output_strk = output_strk.replace(",", "");


                oiCallsList.add(output_oi);
                oiPutsList.add(output_oi_put);
                CallsLTP.add(output_LTP);
                PutsLTP.add(output_putltp);
                strike.add(output_strk);

        }

        //Expiry date


        Double holdingDays_1 = noOfDays(expirySpinner.getSelectedItem().toString());
        // holdingDays_1 is the number of days from today to the expiry selected in the spinner,
        // not the holdingDays argument. Both result lists match strike index for index, with "-"
        // where no IV was found.
        ArrayList<String> putsList = calc_IV_for_AllStrikes(PutsLTP, strike, false, SpotPrice, holdingDays_1);
        ArrayList<String> callsList = calc_IV_for_AllStrikes(CallsLTP, strike, true, SpotPrice,  holdingDays_1);


        // Calls are filtered before puts. Each pass appends the OI of every kept strike to
        // _callsOI or _putsOI, emptied first so that only this load's strikes count. Calls and
        // puts can keep different strikes.
        _callsOI.clear();
        _putsOI.clear();
        // The call pass keeps a strike only if both its first-pass IV and its OI are present and
        // the recomputed IV is non-zero. The stored IV is the recomputed one.
        ArrayList<ArrayList> calliv_CallPrem_Array = filterateNullValue1(callsList, CallsLTP, strike, SpotPrice, holdingDays, true,selectedExpiry,oiCallsList);
        ArrayList<ArrayList> putIV_Prem_Array = filterateNullValue1(putsList, PutsLTP, strike, SpotPrice, holdingDays, false,selectedExpiry,oiPutsList);


        // Entry 2 holds just the spot price, as a one-element list.
        ArrayList<String> underlyingValue = new ArrayList<>();
        underlyingValue.add(SpotPrice);

        // Entry 3 holds the total call OI and the total put OI of the kept strikes, which
        // ManualStrategyTable hands to Probability for the P/C ratio.
        double callsOI = 0, putsOI = 0;
        // Sums the OI strings of the kept strikes. For example, call OI "1200" and "800" total
        // 2000.0, stored as "2000.0".
        for (String oi : _callsOI) callsOI += stringToDouble(oi);
        for (String oi : _putsOI) putsOI += stringToDouble(oi);
        ArrayList<String> oi_chain = new ArrayList<>();
        oi_chain.add(String.valueOf(callsOI));
        oi_chain.add(String.valueOf(putsOI));



        // The order here is the index contract that callBtn, putBtn, addBtn and
        // ManualStrategyTable rely on: calls, puts, spot, OI totals.
        ArrayList<ArrayList> multiArrayList = new ArrayList<>();
        multiArrayList.add(calliv_CallPrem_Array);
        multiArrayList.add(putIV_Prem_Array);
        multiArrayList.add(underlyingValue);
        multiArrayList.add(oi_chain);

        return multiArrayList;

    }


    /**
     * Returns one IV string per strike, as a percentage, or "-" when the premium is "-" or the
     * solver returns NaN or 0. Example: a result of 0.2345 is stored as "23.45". The spot must be
     * plain numeric text, because Double.parseDouble rejects commas and empty text.
     */
    public ArrayList<String> calc_IV_for_AllStrikes(ArrayList<String> OTM_option_LTP_list,
                                                    ArrayList<String> striklst,
                                                    boolean true_for_call, String underlyingValue,
                                                    Double noOfDay) {
        ArrayList<String> out_ATM_IV = new ArrayList<String>();

        Double underlying = Double.parseDouble(underlyingValue);
        Double impliedVol = 0.0;

        for (int i = 0; i <= striklst.size() - 1; i++) {
            String optionPremium = OTM_option_LTP_list.get(i);

            if (optionPremium.equals("-")) {
                out_ATM_IV.add("-");
            } else {

                Double OptionLTP = Double.parseDouble(String.valueOf(OTM_option_LTP_list.get(i)));
                Double ContractStrike = stringToDouble11(String.valueOf(striklst.get(i)));
                // The rate is fixed at 0.10 in this pass, while filterateNullValue1 uses
                // Ratios.intereestRate for its recomputation.
                Double DomesticRiskFreeRate = 0.10;

                impliedVol = reportImpliedVolatilityCalculation.ImpliedVolatility(
                        OptionLTP, noOfDay, underlying, ContractStrike,

                        DomesticRiskFreeRate, true_for_call);

                // NaN is folded into 0.0 so that both cases end up as "-" below.
                if (Double.isNaN(impliedVol)) {
                    impliedVol = 0.0;
                }
                if (impliedVol != 0.0) {
                    out_ATM_IV.add(String.valueOf(100 * impliedVol));
                } else if (impliedVol == 0.0) {
                    out_ATM_IV.add("-");
                }
            }
        }
        return out_ATM_IV;

    }


    /**
     * Reads the "data" object of an index quote. Missing keys become "" through optString, and
     * commas are removed. Unlike the split parsers it does not clear the fields first, so after an
     * exception they keep the previous quote's values.
     */
    public static void getindexdata(String indexData) {
        try {
            JSONObject json_string= new JSONObject(indexData);

            JSONObject  json = json_string.getJSONObject("data");

            getOPEN = json.optString("open","").replace(",","");
            getPreviousClose = json.optString("prev_close","").replace(",","");
            getLTP = json.optString("lastprice","").replace(",","");
            getHIGH = json.optString("high","").replace(",","");
            getLOW = json.optString("low","").replace(",","");
            getMarketLot = json.optString("mkt_lot","").replace(",","");
            // For an index the spot used in the IV calculation is the avg_price field.
            getUnderlyingValue = json.optString("avg_price","").replace(",","");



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

    /**
     * Only elements that are Double count. An empty list, or one with no Double, returns
     * Double.MAX_VALUE. Example: [3.0, "x", 1.5] gives 1.5.
     */
    public static double findLowestDouble(ArrayList<Object> objectArrayList) {
        double lowest = Double.MAX_VALUE; // Initialize with maximum possible value
        for (Object obj : objectArrayList) {
            if (obj instanceof Double) {
                double value = (double) obj;
                if (value < lowest) {
                    lowest = value;
                }
            }
        }
        return lowest;
    }


    /**
     * Same as stringToDouble but without removing whitespace, so the text must start with the
     * number itself. The strike cells have already had their commas removed, but commas would be
     * accepted here anyway.
     */
    public static Double stringToDouble11(String text) {
        NumberFormat nf = NumberFormat.getInstance(Locale.US);

        Number newText = null;
        try {
            newText = nf.parse(text);
        } catch (ParseException e) {

        }
        return newText.doubleValue();
    }


    /**
     * Keeps the entries whose IV is not "-" and whose Calculation result is non-zero, returning
     * three aligned lists. The stored IV is that result times 100. expiry goes straight to
     * noOfDays, so it must already be in day-month-year form. ivList and oiList must be at least
     * as long as premList.
     */
    public ArrayList<ArrayList> filterateNullValue(ArrayList<String> ivList, ArrayList<String> premList, ArrayList<String> oiList, String underlyingValuee, String expiryDays,Boolean true_for_call,String expiry) {
        Calculation calc = new Calculation();
        ArrayList<String> ivList1 = new ArrayList<>();
        ArrayList<String> premList1 = new ArrayList<>();
        ArrayList<String> oiList1 = new ArrayList<>();

        ArrayList<ArrayList> arrayListArrayList = new ArrayList<>();
        for (int i = 0; i <= premList.size() - 1; i++) {
            String iv = ivList.get(i);
            String prem = premList.get(i);
            String oi=oiList.get(i);

            if(!iv.equals("-")) {


                Double underlyingValuee1 = stringToDouble(underlyingValuee);

                Double expiryDaysOld = noOfDays(expiry);
                Double iv_Own = calc.ImpliedVolatility(stringToDouble(prem), expiryDaysOld, underlyingValuee1, stringToDouble(oi), Ratios.intereestRate, true_for_call);
                Double iv_Own_1 = iv_Own * 100;

                if ((iv_Own!=0.0)) {
                    ivList1.add(String.valueOf(iv_Own_1));
                    premList1.add(prem);
                    oiList1.add(oi);
                }
            }
        }
        arrayListArrayList.add(ivList1);
        arrayListArrayList.add(premList1);
        arrayListArrayList.add(oiList1);
        return arrayListArrayList; //multiple 2d arrayList returned, assigned it to corresponding iv, prem and oi
    }


    /**
     * Works like filterateNullValue, but also skips entries whose OI is "-" and returns [IVs,
     * premiums, strikes]. As a side effect, it appends each kept OI to _callsOI or _putsOI. expiry
     * arrives as yyyy-MM-dd and is converted for noOfDays. prem, strike and oi must be at least as
     * long as ivList.
     */
    public ArrayList<ArrayList> filterateNullValue1(ArrayList<String> ivList, ArrayList<String> prem,ArrayList<String> strike, String underlyingValuee, String nDays,Boolean true_for_call,String expiry,ArrayList<String> oi) {
        Calculation calc = new Calculation();
        ArrayList<String> ivList1 = new ArrayList<>();
        ArrayList<String> prem2 = new ArrayList<>();
        ArrayList<String> strike2 = new ArrayList<>();

        ArrayList<ArrayList> arrayListArrayList = new ArrayList<>();
        ArrayList<String> temp = new ArrayList<>();
        for (int i = 0; i <= ivList.size() - 1; i++) {
            String iv = ivList.get(i);
            String premiums = prem.get(i);
            String strk = strike.get(i);
            String oi1=oi.get(i);


            if(!iv.equals("-") && !oi1.equals("-")) {


                Double underlyingValuee1 = stringToDouble(underlyingValuee);

                Double expiryDaysOld = noOfDays(convertDateFormat(expiry));
                Double iv_Own = calc.ImpliedVolatility(stringToDouble(premiums), expiryDaysOld, underlyingValuee1, stringToDouble(strk), Ratios.intereestRate, true_for_call);
                // Example: a recomputed 0.1875 is stored as "18.75".
                Double iv_Own_1 = iv_Own * 100;

                if ((iv_Own!=0.0)) {
                    ivList1.add(String.valueOf(iv_Own_1));
                    prem2.add(premiums);
                    strike2.add(strk);


                    if(true_for_call){
                        _callsOI.add(oi1);
                    }else if (!true_for_call){
                        _putsOI.add(oi1);
                    }

                }
            }
        }
        arrayListArrayList.add(ivList1);
        arrayListArrayList.add(prem2);
        arrayListArrayList.add(strike2);
        return arrayListArrayList; //multiple 2d arrayList returned, assigned it to corresponding iv, prem and strike
    }

    /**
     * Keeps the original IV and premium strings, not the recomputed value, wherever the IV is not
     * "-" and the Calculation result is non-zero. Returns two aligned lists.
     */
    public ArrayList<ArrayList> filterateNullValue2(ArrayList<String> ivList, ArrayList<String> premList, String underlyingValuee, String expiryDays,Boolean true_for_call,String expiry) {
        Calculation calc = new Calculation();
        ArrayList<String> ivList1 = new ArrayList<>();
        ArrayList<String> premList1 = new ArrayList<>();

        ArrayList<ArrayList> arrayListArrayList = new ArrayList<>();
        for (int i = 0; i <= ivList.size() - 1; i++) {
            String iv = ivList.get(i);
            String prem = premList.get(i);


            if(!iv.equals("-")) {

                Double underlyingValuee1 = stringToDouble(underlyingValuee);

                Double expiryDaysOld = noOfDays(expiry);
                Double iv_Own = calc.ImpliedVolatility(stringToDouble(iv), expiryDaysOld, underlyingValuee1, stringToDouble(prem), Ratios.intereestRate, true_for_call);
                Double iv_Own_1 = iv_Own * 100;

                if ((iv_Own!=0.0)) {
                    ivList1.add(iv);
                    premList1.add(prem);

                }
            }
        }
        arrayListArrayList.add(ivList1);
        arrayListArrayList.add(premList1);
        return arrayListArrayList; //multiple 2d arrayList returned, assigned it to corresponding iv and prem
    }


    /**
     * Keeps the text from the first "{" up to, but not including, the first "}". The text must
     * contain a "{" before its first "}", or substring throws.
     */
    public static  String stripHtml(String script){

        String prettify = script.substring(script.indexOf("{"), script.indexOf("}"));

        return prettify;
    }

    /**
     * Joins two slices, each cut between a pair of marker strings. Each pair must be present, and
     * in that order, or substring throws.
     */
    public static  String stripHtml_Index(String script){

        String prettify1 = script.substring(script.indexOf("FL PA10 brdr"), script.indexOf("Offer Qty"));
        String prettify2 = script.substring(script.indexOf("r_28 FL"), script.indexOf("FL PL3 PR3 MT12"));

        String prettify = prettify1 + prettify2;


        return prettify;
    }

    //for Future - Stocks
    public static String getOPEN; //Open price
    /**
     * These statics are written by whichever parser ran last and read right after it in
     * downloadData. Every parse overwrites them, and being static they are shared by all
     * instances.
     */
    public static String getPreviousClose; //Previous close
    public static String getLTP; //Last traded price
    public static String getHIGH; //daily high
    public static String getLOW; //daily low
    public static String getMarketLot; //market lot
    public static String getUnderlyingValue; //underlying value

    /**
     * Clears every field first, so a key missing from this response is left as "" rather than the
     * previous value. Each fragment is then matched against the keys in a fixed order.
     */
    public static void get_splitted_value_Stock_Futures(String[] futureUrlBreakDown_2) {

        getOPEN = "";
        getPreviousClose = "";
        getLTP = "";
        getHIGH = "";
        getLOW = "";
        getMarketLot = "";
        getUnderlyingValue = "";


        // Looping through all results
        for (int i = 0; i < futureUrlBreakDown_2.length; i++) {

            // Example: {"open":"1,234.5","lastprice":"1,240"} is cut to
            // {"open":"1,234.5","lastprice":"1,240" and split into {"open":"1,234.5 and
            // lastprice":"1,240". Removing commas and keeping only digits and dots gives open
            // 1234.5 and LTP 1240.
            String results = futureUrlBreakDown_2[i];
            results = results.replace(",", "");
            // A fragment goes to the first key it contains, so a fragment naming several tested
            // words is taken by the earliest check. "low" is tested last, and a later fragment for
            // the same key overwrites an earlier one.
            if (results.contains("open")) {
                getOPEN = results.replaceAll("[^0-9.]", "");
            } else if (results.contains("prev_close")) {
                getPreviousClose = results.replaceAll("[^0-9.]", "");
            } else if (results.contains("lastprice")) {
                getLTP = results.replaceAll("[^0-9.]", "");
            } else if (results.contains("high")) {
                getHIGH = results.replaceAll("[^0-9.]", "");
            } else if (results.contains("mkt_lot")) {
                getMarketLot = results.replaceAll("[^0-9.]", "");
            } else if (results.contains("spot_price")) {
                getUnderlyingValue = results.replaceAll("[^0-9.]", "");
            }  else if (results.contains("low")) {
                getLOW = results.replaceAll("[^0-9.]", "");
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

    //for Future - Index
    public static void get_splitted_value_Index_Futures(String[] futureUrlBreakDown_2) {

        getOPEN = "";
        getPreviousClose = "";
        getLTP = "";
        getHIGH = "";
        getLOW = "";
        getMarketLot = "";
        getUnderlyingValue = "";


        // Looping through all results
        for (int i = 0; i < futureUrlBreakDown_2.length; i++) {

            String results = futureUrlBreakDown_2[i];
            results = results.replace(",", "");
            if (results.contains("Open Price")) {
                getOPEN = results.replaceAll("[^0-9.]", "");
            } else if (results.contains("Prev. Close")) {
                getPreviousClose = results.replaceAll("[^0-9.]", "");
                // After filtering, the previous close keeps characters 1–8 and the LTP keeps
                // characters 2–9. The digit strings must therefore be at least 9 and 10 characters
                // long, or substring throws. Example: digits "0123456789" give an LTP of
                // "23456789".
                getPreviousClose = getPreviousClose.substring(1, 9);
            } else if (results.contains("r_28 FL")) {
                getLTP = results.replaceAll("[^0-9.]", "");
                getLTP = getLTP.substring(2, 10);
            } else if (results.contains("High Price")) {
                getHIGH = results.replaceAll("[^0-9.]", "");
            } else if (results.contains("Market Lot")) {
                getMarketLot = results.replaceAll("[^0-9.]", "");
            } else if (results.contains("Spot Price")) {
                getUnderlyingValue = results.replaceAll("[^0-9.]", "");
            }  else if (results.contains("Low Price")) {
                getLOW = results.replaceAll("[^0-9.]", "");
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
     * The same approach for responses with camelCase keys such as lastPrice and underlyingValue.
     * The fields are again cleared before matching.
     */
    public static void get_splitted_value_Futures(String[] futureUrlBreakDown_Sub) {

        getOPEN = "";
        getPreviousClose = "";
        getLTP = "";
        getHIGH = "";
        getLOW = "";
        getMarketLot = "";
        getUnderlyingValue = "";


        for (int i = 0; i < futureUrlBreakDown_Sub.length; i++) {

            String results = futureUrlBreakDown_Sub[i];
            results = results.replace(",", "");
            if (results.contains("openPrice")) {
                getOPEN = results.replaceAll("[^0-9.]", "");
            } else if (results.contains("prevClose")) {
                getPreviousClose = results.replaceAll("[^0-9.]", "");
            } else if (results.contains("lastPrice")) {
                getLTP = results.replaceAll("[^0-9.]", "");
            } else if (results.contains("highPrice")) {
                getHIGH = results.replaceAll("[^0-9.]", "");
            } else if (results.contains("marketLot")) {
                getMarketLot = results.replaceAll("[^0-9.]", "");
            } else if (results.contains("underlyingValue")) {
                getUnderlyingValue = results.replaceAll("[^0-9.]", "");
            }  else if (results.contains("lowPrice")) {
                getLOW = results.replaceAll("[^0-9.]", "");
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

    public static String convertDateFormat(String inputDate) {
        // Define input and output formats
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Converts yyyy-MM-dd to day, upper-cased English month abbreviation and year, the form
        // noOfDays parses. Unparseable input returns null after logging the stack trace.
        SimpleDateFormat outputFormat = new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH);

        try {
            // Parse the input date string into a Date object
            Date date = inputFormat.parse(inputDate);

            // Format the Date object into the desired output format
            return outputFormat.format(date).toUpperCase();
        } catch (ParseException e) {
            e.printStackTrace();
            // Handle parsing exception, if any
            return null;
        }
    }

    /**
     * Returning null gives the support library no parent screen for Up, so the finish() in
     * onOptionsItemSelected is what closes this screen.
     */
    @Override
    public Intent getSupportParentActivityIntent(){

        return null;
    }


}
