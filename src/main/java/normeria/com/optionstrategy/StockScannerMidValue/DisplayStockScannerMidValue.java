/*
 * Shows price targets for one stock picked from a filtered list that the launching Intent
 * supplies. onCreate copies four parallel lists from the Intent extras: symbols, comma-separated
 * historic prices, monthly highs and monthly lows. It fills the spinner with the symbols. Pressing
 * the view button finds the chosen symbol's data by its shared index and computes a volatility and
 * a spot price from part of the history. It also takes the midpoint of the monthly high and low,
 * then asks CommonClass for uptrend and downtrend targets. displayTargets draws each set as a
 * labelled table, and both tables go one below the other into the same TableLayout, which is
 * rebuilt on every press.
 */
package normeria.com.optionstrategy.StockScannerMidValue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;
import java.util.List;

import normeria.com.optionstrategy.CalculationFormulae.FMathCls;
import normeria.com.optionstrategy.CommonClasses.CommonClass;
import normeria.com.optionstrategy.R;
import normeria.com.optionstrategy.Simulator.SubClasses.LiveDataClass;

public class DisplayStockScannerMidValue extends AppCompatActivity implements View.OnClickListener {

    Button btn_view;
    CoordinatorLayout coordinatorLayout;
    TextView textview_noOfStocks, textview_volatility;
    Spinner spinner_symbols;
    TableLayout tableLayout_displayTargets;

    /**
     * Used as an instance for number parsing and target calculation, while stringToList is called
     * on the class itself.
     */
    CommonClass commonClass = new CommonClass();
    /**
     * Holds the four Intent lists for the life of the activity so onClick can look them up without
     * reading the Intent again.
     */
    LiveDataClass liveDataClass = new LiveDataClass();

    /**
     * Row labels for the two tables: an entry label followed by seven target labels, eight in all,
     * matching the eight values per cycle that displayTargets expects.
     */
    ArrayList<String> uptrendTargetHeading = new ArrayList<>();
    ArrayList<String> downtrendTargetHeading = new ArrayList<>();
    /**
     * The blank first entry heads the label column, so the header row lines up with the four cells
     * of each value row.
     */
    ArrayList<String> cycleHeading = new ArrayList<>();

    /**
     * Kept as the raw Intent string and parsed only when the view button is pressed.
     */
    String daysToHold;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_stock_scanner_mid_value);

        uptrendTargetHeading.add("BuyEntry");
        uptrendTargetHeading.add("Target1");
        uptrendTargetHeading.add("Target2");
        uptrendTargetHeading.add("Target3");
        uptrendTargetHeading.add("Target4");
        uptrendTargetHeading.add("Target5");
        uptrendTargetHeading.add("Target6");
        uptrendTargetHeading.add("Target7");

        downtrendTargetHeading.add("SellEntry");
        downtrendTargetHeading.add("Target1");
        downtrendTargetHeading.add("Target2");
        downtrendTargetHeading.add("Target3");
        downtrendTargetHeading.add("Target4");
        downtrendTargetHeading.add("Target5");
        downtrendTargetHeading.add("Target6");
        downtrendTargetHeading.add("Target7");

        cycleHeading.add("");
        cycleHeading.add("Cycle-1");
        cycleHeading.add("Cycle-2");
        cycleHeading.add("Cycle-3");

        textview_noOfStocks = findViewById(R.id.textview_noOfStocks);
        textview_volatility = findViewById(R.id.textview_volatility);
        spinner_symbols = findViewById(R.id.spinner_symbols);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        tableLayout_displayTargets = findViewById(R.id.tableLayout_displayTargets);

        btn_view = findViewById(R.id.btn_view);
        btn_view.setOnClickListener(this);

        daysToHold = getIntent().getStringExtra("daysToHold");
        String stringTitle = getIntent().getStringExtra("cycleHeading");

        // These four lists must stay index-aligned: position i in each belongs to the same symbol,
        // and onClick reads all of them with one index.
        liveDataClass.eqSymbolList = (ArrayList<String>) getIntent().getSerializableExtra("filteredSymbol");
        liveDataClass.eqHistoricDataList = (ArrayList<String>) getIntent().getSerializableExtra("filtered_30daysData");
        liveDataClass.monthlyHigh = (ArrayList<String>) getIntent().getSerializableExtra("monthlyHigh");
        liveDataClass.monthlyLow = (ArrayList<String>) getIntent().getSerializableExtra("monthlyLow");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.report_spinner_item, liveDataClass.eqSymbolList);
        adapter.setDropDownViewResource(R.layout.report_spinner_item);
        spinner_symbols.setAdapter(adapter);

        // The count shown is the size of the symbol list, i.e. how many symbols passed the earlier
        // filter.
        int cnt = liveDataClass.eqSymbolList.size();
        textview_noOfStocks.setText("No.of " + stringTitle + " is "+cnt);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(stringTitle);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorAccentDark)));
    } // end of onCreate()

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up/home arrow just closes this screen instead of starting a parent activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    } // end of onOptionsItemSelected()

    /**
     * Returning null gives Up navigation no parent to launch, leaving the home press to
     * onOptionsItemSelected.
     */
    @Override
    public Intent getSupportParentActivityIntent() {
        return null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_view) {
            try {
                // If the spinner has no items this throws, and like every failure in this block it
                // ends in the empty catch, leaving the previous table on screen.
                String passedSymbol = spinner_symbols.getSelectedItem().toString();
                String historicData = null;
                String monthlyHigh = null;
                String monthlyLow = null;

                // Scans the whole list rather than stopping at the first hit, so with a duplicate
                // symbol the last match's data is used; with no match the three strings stay null.
                for (int i = 0; i <= liveDataClass.eqSymbolList.size() - 1; i++) {
                    if (passedSymbol.equals(liveDataClass.eqSymbolList.get(i))) {
                        historicData = liveDataClass.eqHistoricDataList.get(i);
                        monthlyHigh = liveDataClass.monthlyHigh.get(i);
                        monthlyLow = liveDataClass.monthlyLow.get(i);
                    }
                }

                // -----Volatility------
                List<String> listHistoricData = CommonClass.stringToList(historicData, ",");
                // Takes indices 19 to 29, eleven values; for a history of exactly 30 entries these
                // are the last eleven, and a shorter history throws here before anything on screen
                // changes.
                List<String> last30daysData = new ArrayList<>(listHistoricData.subList(19,30));
                List<Double> doubleValue = new ArrayList<>();
                for(String last30daysData1 : last30daysData){
                    Double dd= commonClass.stringToDouble(last30daysData1);
                    doubleValue.add(dd);
                }

                // Volatility is computed over those eleven parsed values only and shown rounded to
                // two decimals.
                Double volatility = FMathCls.get_Volatility(doubleValue);
                textview_volatility.setText("Volatility = "+String.format("%.2f", volatility));

                // Parsed on each press from the string passed in by the launching screen.
                Double daysToHold1 = commonClass.stringToDouble(daysToHold);
                // Index 10 is the last of the eleven values (history entry 29), so the most recent
                // price in the window serves as the spot price, passed on as a string.
                String spotPrice = doubleValue.get(10).toString();

                //---------Calculate MidPrice------------------
                Double tempMonthlyHigh = commonClass.stringToDouble(monthlyHigh);
                Double tempMonthlyLow = commonClass.stringToDouble(monthlyLow);
                // Midpoint of the monthly range, e.g. high 120 and low 100 give 110. The table is
                // then cleared, and the uptrend targets (direction 1) and downtrend targets
                // (direction -1) are computed from it and appended in that order, so "Top" always
                // sits above "Bottom".
                Double midPoint = (tempMonthlyHigh + tempMonthlyLow)/2;

                //  --------TableLayout---------
                tableLayout_displayTargets.removeAllViews();

                //---------Calculate UptrendTargets------------------
                ArrayList<Double> uptrendCalculation = commonClass.uptrendAdndDowntrendCalculation(
                                                                            volatility, daysToHold1, 1,
                                                                            midPoint.toString(), spotPrice);
                //---------Display Uptrend Values in TableLayout------------------
                displayTargets(tableLayout_displayTargets, uptrendCalculation, uptrendTargetHeading, cycleHeading, "Top");


                //---------Calculate DowntrendTargets------------------
                ArrayList<Double> downtrendCalculation = commonClass.uptrendAdndDowntrendCalculation(
                                                                        volatility, daysToHold1,-1,
                                                                        midPoint.toString(), spotPrice);

                //---------Display Downtrend Values in TableLayout------------------
                displayTargets(tableLayout_displayTargets, downtrendCalculation, downtrendTargetHeading, cycleHeading, "Bottom");

            } catch (Exception e) {
            }
        }
    }  // end of onClick()

    /**
     * Appends one trend block to tableLayout without clearing it, so the caller controls clearing.
     * calculations is read as three equal blocks, one per cycle, and row i shows targetHeading i
     * followed by entries i, i+8 and i+16. For example, with 24 values row 2 (Target2) shows
     * entries 2, 10 and 18. Because the offsets are fixed at 8 and 16, the layout matches the
     * cycles only when calculations holds 24 values.
     */
    private void displayTargets(TableLayout tableLayout, ArrayList<Double> calculations, ArrayList<String> targetHeading,
                                ArrayList<String> cycleHeading, String trend) {

        //---------Display Up-Down trend head Values in TableLayout------------------
        TextView trendTextView = new TextView(this);
        trendTextView.setText(trend);
        trendTextView.setBackgroundResource(R.drawable.border1);
        trendTextView.setTextSize(12);
        trendTextView.setTypeface(trendTextView.getTypeface(), Typeface.BOLD);
        trendTextView.setTextColor(Color.parseColor("#000000"));
        trendTextView.setGravity(Gravity.CENTER);
        // Added straight to the TableLayout rather than inside a TableRow, so the trend label
        // spans the full table width.
        tableLayout.addView(trendTextView, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //---------targetHeading = BuyEntry,Target1--Target7------------------
        // ---------cycleHeading = Cycle-1,Cycle-2,Cycle-3------------------
        // ---------calculations need 24 values-----------------------------
        // ---------rowsInTable-- 8 rows(BuyEntry,Target1...Target7)--------
        // ---------columnInTable--4 columns(blank,Cycle-1,Cycle-2,C-3)------

        // ---------------Display Columns(Cycle-1,Cycle-2,Cycle-3)------------------
        TableRow tableRow = new TableRow(this);
        tableRow.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // One bold cell per cycleHeading entry, giving the header row: blank, Cycle-1, Cycle-2,
        // Cycle-3.
        for (int i = 0; i <= cycleHeading.size()-1; i++) {
            TextView textView = new TextView(this);
            textView.setText(cycleHeading.get(i));
            textView.setBackgroundResource(R.drawable.gray_border);
            textView.setTextSize(12);
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            textView.setTextColor(Color.parseColor("#000000"));
            textView.setGravity(Gravity.CENTER);
            tableRow.addView(textView);
        }
        tableLayout.addView(tableRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // one row per value of a cycle; the three cycles lie one after another in calculations
        int rowCount = calculations.size() / 3;
        // The row count is a third of the list, e.g. 24 values give 8 rows. targetHeading needs at
        // least that many entries, or get(j) below throws.
        for (int i = 0; i <= rowCount-1; i++) {
            // A fresh TableRow per iteration; reusing the header row object would add the same
            // view to the layout twice.
            tableRow = new TableRow(this);
            tableRow.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // j is a copy of the row index and serves as the offset into the first cycle block.
            int j = i;
            // -----For Cycle-1---(BuyEntry,Target1,...Target7),(SellEntry,Target1,...Target7)
            TextView textView = new TextView(this);
            // The first cell names the row, e.g. BuyEntry or SellEntry for j = 0, then Target1 to
            // Target7.
            textView.setText(targetHeading.get(j));
            textView.setBackgroundResource(R.drawable.gray_border);
            textView.setTextSize(12);
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            textView.setTextColor(Color.parseColor("#000000"));
            textView.setGravity(Gravity.CENTER);
            tableRow.addView(textView);

            TextView textView1 = new TextView(this);
            // Values are shown via Double.toString, unrounded, unlike the two-decimal volatility
            // text.
            textView1.setText(calculations.get(j).toString());    // bring values
            textView1.setBackgroundResource(R.drawable.white_border);
            textView1.setTextSize(12);
            textView1.setTypeface(textView1.getTypeface(), Typeface.BOLD);
            textView1.setTextColor(Color.parseColor("#000000"));
            textView1.setGravity(Gravity.CENTER);
            tableRow.addView(textView1);

            // -----For Cycle-2---(BuyEntry,Target1,...Target7),(SellEntry,Target1,...Target7)
            //calculation arrayList 8(Buy entry+Target1 to Target7) * 3 (Cycles) = 24 values
            TextView textView2 = new TextView(this);
            // Offset 8 skips the eight values of Cycle-1 to reach the same row in Cycle-2.
            textView2.setText(calculations.get(j + 8).toString());    // bring values
            textView2.setBackgroundResource(R.drawable.white_border);
            textView2.setTextSize(12);
            textView2.setTypeface(textView2.getTypeface(), Typeface.BOLD);
            textView2.setTextColor(Color.parseColor("#000000"));
            textView2.setGravity(Gravity.CENTER);
            tableRow.addView(textView2);

            // -----For Cycle-3---(BuyEntry,Target1,...Target7),(SellEntry,Target1,...Target7)
            //calculation arrayList 8(Buy entry+Target1 to Target7) * 3 (Cycles) = 24 values
            TextView textView3 = new TextView(this);
            // Offset 16 skips Cycle-1 and Cycle-2 to reach the same row in Cycle-3, the last of
            // the 24 values when j is 7.
            textView3.setText(calculations.get(j + 16).toString());    // bring values
            textView3.setBackgroundResource(R.drawable.white_border);
            textView3.setTextSize(12);
            textView3.setTypeface(textView3.getTypeface(), Typeface.BOLD);
            textView3.setTextColor(Color.parseColor("#000000"));
            textView3.setGravity(Gravity.CENTER);
            tableRow.addView(textView3);

            // The row is attached only after all four cells are added, so each row in the table
            // always has the label plus three cycle values.
            tableLayout.addView(tableRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}  // end of main class
