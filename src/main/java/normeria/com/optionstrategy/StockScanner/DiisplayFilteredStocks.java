/*
 * Lists the scanner's filtered symbols in a spinner and, on the view button, draws buy and sell
 * targets for the chosen one. onCreate reads four parallel intent lists into a LiveDataClass:
 * symbols, comma-separated daily histories, monthly highs and monthly lows. onClick finds the
 * selected symbol's index and takes the last eleven of its thirty history values. It computes
 * their volatility with FMathCls and uses the last value as the current price. Two target lists
 * from CommonClass are then drawn by displayTargets, each as a titled block of eight rows by three
 * cycles.
 */
package normeria.com.optionstrategy.StockScanner;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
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

public class DiisplayFilteredStocks extends AppCompatActivity implements View.OnClickListener {

    Spinner spinner_symbols;
    LiveDataClass liveDataClass = new LiveDataClass();
    Button btn_view;
    TextView textview_noOfStocks, textview_volatility;
    CoordinatorLayout coordinatorLayout;
    TableLayout tableLayout_displayTargets;
    /**
     * Days-to-hold text from the intent, parsed again on each click for the target calculation.
     */
    String daysToHold;
    CommonClass commonClass = new CommonClass();
    ArrayList<String> uptrendTargetHeading = new ArrayList<>();
    ArrayList<String> downtrendTargetHeading = new ArrayList<>();
    ArrayList<String> cycleHeading = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diisplay_filtered_stocks);

        // Eight row labels per block, one for each entry of a cycle in the target list, with the
        // entry row first.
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

        // The blank first label sits above the column of row labels, leaving three cycle columns.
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
        String targetCycle = getIntent().getStringExtra("cycleHeading");

        // The four extras must be the same length and in the same symbol order, because onClick
        // reads them by one shared index; a missing symbol list makes the size call below throw.
        liveDataClass.eqSymbolList = (ArrayList) getIntent().getSerializableExtra("filteredSymbol");
        liveDataClass.eqHistoricDataList = (ArrayList) getIntent().getSerializableExtra("filtered_30daysData");
        liveDataClass.monthlyHigh = (ArrayList) getIntent().getSerializableExtra("monthlyHigh");
        liveDataClass.monthlyLow = (ArrayList) getIntent().getSerializableExtra("monthlyLow");


        ArrayAdapter ad = new ArrayAdapter(this, R.layout.report_spinner_item, liveDataClass.eqSymbolList);
        ad.setDropDownViewResource(R.layout.report_spinner_item);

        spinner_symbols.setAdapter(ad);
        int noOfElement = liveDataClass.eqSymbolList.size();

        // For a cycleHeading extra of Uptrend and 12 symbols this reads "No.of Uptrend is 12".
        textview_noOfStocks.setText("No.of " + targetCycle + " is " + noOfElement);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(targetCycle);

        Drawable drawable = new ColorDrawable(getResources().getColor(R.color.colorAccentDark));
        actionBar.setBackgroundDrawable(drawable);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {   //Action bar item handling
        int selectedItemsIndex = item.getItemId();
        switch (selectedItemsIndex) {
            // The home (up) button only closes this screen.
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_view) {
            try {


                // With an empty list getSelectedItem() is null, and the resulting exception ends
                // in the silent catch below.
                String selected_symbol = spinner_symbols.getSelectedItem().toString();

                String monthly_eqDay30History = null;
                String highMonthlyStr = null;
                String lowMonthlyStr = null;
                // Every entry is scanned, so if a symbol appears twice the last match wins.
                for (int i = 0; i <= liveDataClass.eqSymbolList.size() - 1; i++) {
                    if (selected_symbol.equals(liveDataClass.eqSymbolList.get(i))) {
                        monthly_eqDay30History = liveDataClass.eqHistoricDataList.get(i);
                        highMonthlyStr = liveDataClass.monthlyHigh.get(i);
                        lowMonthlyStr = liveDataClass.monthlyLow.get(i);
                    }
                }

                List<String> monthlydailyHistory = CommonClass.stringToList(monthly_eqDay30History, ",");
                // Keeps indexes 19 to 29, the last eleven of thirty values; a shorter history
                // throws here, before the old table is cleared.
                monthlydailyHistory = new ArrayList<>(monthlydailyHistory.subList(19, 30));
                List<Double> dayHistory = new ArrayList<>();
                for (String d : monthlydailyHistory) dayHistory.add(commonClass.stringToDouble(d));

                Double volatility = FMathCls.get_Volatility(dayHistory);
                textview_volatility.setText("Volatility = " + String.format("%.2f", volatility));
                Double no_days_To_hold_stocks = commonClass.stringToDouble(daysToHold);
                // Index 10 is the last kept value, original entry 29, used as the latest price.
                String ltpMonthSelectedSymbol = dayHistory.get(10).toString();

                // Cleared only after the inputs have parsed, so each successful click redraws both
                // blocks from scratch.
                tableLayout_displayTargets.removeAllViews();
                // Direction 1 is paired with the monthly low for the Top block, and -1 with the
                // monthly high for the Bottom block.
                ArrayList<Double> uptrendTarget = commonClass.uptrendAdndDowntrendCalculation(volatility, no_days_To_hold_stocks, 1, lowMonthlyStr, ltpMonthSelectedSymbol);
                displayTargets(tableLayout_displayTargets, uptrendTarget, uptrendTargetHeading, cycleHeading, "Top");

                ArrayList<Double> downtrendTarget = commonClass.uptrendAdndDowntrendCalculation(volatility, no_days_To_hold_stocks, -1, highMonthlyStr, ltpMonthSelectedSymbol);
                displayTargets(tableLayout_displayTargets, downtrendTarget, downtrendTargetHeading, cycleHeading, "Bottom");
            } catch (Exception e) {

            }
        }
    }

    /**
     * Appends a title line, a cycle-heading row and targetList.size()/3 value rows. It never
     * clears the table, so onClick's two calls stack the Top block above the Bottom block.
     */
    private void displayTargets(TableLayout tableLayout_displayTargets, ArrayList<Double> targetList, ArrayList<String> targetHeadingList, ArrayList<String> cycleHeading, String targetDescriptin) {  //Display table row

        TextView textView_table_TopAndBottom_targets = new TextView(this);
        textView_table_TopAndBottom_targets.setText(targetDescriptin);
        textView_table_TopAndBottom_targets.setBackgroundResource(R.drawable.border1);
        textView_table_TopAndBottom_targets.setTextSize(12);
        textView_table_TopAndBottom_targets.setTypeface(textView_table_TopAndBottom_targets.getTypeface(), Typeface.BOLD);
        textView_table_TopAndBottom_targets.setTextColor(Color.parseColor("#000000"));
        textView_table_TopAndBottom_targets.setGravity(Gravity.CENTER);
        //heading row
        tableLayout_displayTargets.addView(textView_table_TopAndBottom_targets, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        TableRow tableRow = new TableRow(this);
        TableRow.LayoutParams para = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        tableRow.setLayoutParams(para);

        ///cycle heading...
        for (int cycle = 0; cycle <= cycleHeading.size() - 1; cycle++) {
            TextView textView_Cycle_Heading = new TextView(this);
            textView_Cycle_Heading.setText(cycleHeading.get(cycle));
            textView_Cycle_Heading.setBackgroundResource(R.drawable.gray_border);
            textView_Cycle_Heading.setTextSize(12);
            textView_Cycle_Heading.setTypeface(textView_Cycle_Heading.getTypeface(), Typeface.BOLD);
            textView_Cycle_Heading.setTextColor(Color.parseColor("#000000"));
            textView_Cycle_Heading.setGravity(Gravity.CENTER);


            tableRow.addView(textView_Cycle_Heading);
        }

        tableLayout_displayTargets.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        ///table row to display targets
        for (int rows = 0; rows <= (targetList.size() / 3) - 1; rows++) {
            TextView columnCell;
            TableRow rowItems = new TableRow(this);

            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            rowItems.setLayoutParams(params);


            ///target heading...
            TextView textView_target_Heading = new TextView(this);
            // Row r takes label r, so the heading list needs at least size/3 entries; 24 targets
            // give 8 rows, matching the eight labels.
            textView_target_Heading.setText(targetHeadingList.get(rows));
            textView_target_Heading.setBackgroundResource(R.drawable.gray_border);
            textView_target_Heading.setTextSize(12);
            textView_target_Heading.setTypeface(textView_target_Heading.getTypeface(), Typeface.BOLD);
            textView_target_Heading.setTextColor(Color.parseColor("#000000"));
            textView_target_Heading.setGravity(Gravity.CENTER);
            rowItems.addView(textView_target_Heading);

            ///target values of the three cycles, 8 entries apart
            int colPair = rows;
            // The list is read as three consecutive blocks of eight, one per cycle column, so row
            // r shows entries r, r+8 and r+16; with 24 targets, row 2 shows entries 2, 10 and 18.
            final int entriesPerCycle = 8;
            for (int three_columns = 0; three_columns < 3; three_columns++, colPair += entriesPerCycle) {
                columnCell = new TextView(this);
                columnCell.setText(targetList.get(colPair).toString());
                columnCell.setBackgroundResource(R.drawable.white_border);
                columnCell.setTextSize(12);
                columnCell.setTypeface(columnCell.getTypeface(), Typeface.BOLD);
                columnCell.setTextColor(Color.parseColor("#000000"));
                columnCell.setGravity(Gravity.CENTER);
                rowItems.addView(columnCell);
            }

            tableLayout_displayTargets.addView(rowItems, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * With no parent intent, the support library's up navigation has nowhere to go, leaving the
     * home button to onOptionsItemSelected, which finishes this screen.
     */
    @Override
    public Intent getSupportParentActivityIntent() {
        return null;
    }
}
