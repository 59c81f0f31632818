/*
 * Downloads four lists of market data, then checks each symbol for whether its latest price has
 * reached a chosen uptrend or downtrend cycle level, and opens DiisplayFilteredStocks with the
 * symbols that match. The load button fills liveDataClass with four lists: symbols, per-symbol
 * price history, monthly highs and monthly lows. Only after that does it show the cycle choices.
 * The submit button reads those same lists, so a load has to succeed first. Each click on a cycle
 * checkbox clears the other five, and symbolFilteration reads the ticked box again to pick its
 * cycle rule. The four lists are matched by position, so entry i in each must belong to the same
 * symbol.
 */
package normeria.com.optionstrategy.StockScanner;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import normeria.com.optionstrategy.CalculationFormulae.FMathCls;
import normeria.com.optionstrategy.CommonClasses.CommonClass;
import normeria.com.optionstrategy.Constants.AllLinks;
import normeria.com.optionstrategy.Constants.GlobalConstants;
import normeria.com.optionstrategy.Dll.downloadSite;
import normeria.com.optionstrategy.R;
import normeria.com.optionstrategy.Simulator.SubClasses.LiveDataClass;

/**
 * The activity is the one click listener for both buttons and all six checkboxes, and onClick
 * tells them apart by view id.
 */
public class StockScanner extends AppCompatActivity implements View.OnClickListener
{
    Button btn_load, btn_submit;
    NumberPicker numberpicker;
    TextView holdingDays;
    CheckBox checkBox_uptrendCycle_1, checkBox_uptrendCycle_2, checkBox_uptrendCycle_3,
            checkBox_downtrendCycle_1, checkBox_downtrendCycle_2, checkBox_downtrendCycle_3;
    CoordinatorLayout coordinatorLayout;
    LinearLayout layout_cycle;

    CommonClass commonClass = new CommonClass();
    /**
     * Holds the downloaded lists between the load click and the submit click, for as long as this
     * activity instance lives.
     */
    LiveDataClass liveDataClass = new LiveDataClass();

    /**
     * Positions in the list returned by uptrendAdndDowntrendCalculation: cycles 1, 2 and 3 start
     * at 0, 8 and 16, and their T7 values sit at 7, 15 and 23, so each cycle takes eight slots in
     * a row. The cycle 2 and 3 checks read index 23, so a target list shorter than 24 entries
     * makes them throw IndexOutOfBoundsException.
     */
    int cycle_1BuyEntryIndex = 0, cycle_1T7Index = 7, cycle_2BuyEntryIndex = 8,
            cycle_2T7Index = 15, cycle_3BuyEntryIndex = 16, cycle_3T7Index = 23;
    /**
     * Direction passed to uptrendAdndDowntrendCalculation: +1 for the uptrend cycles and -1 for
     * the downtrend cycles.
     */
    int plusOne = 1, minusOne = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_scanner);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Stock Scanner");
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorAccentDark)));


        coordinatorLayout = (CoordinatorLayout)  findViewById(R.id.coordinatorLayout);
        btn_load = (Button)findViewById(R.id.btn_load);
        btn_submit = (Button)findViewById(R.id.btn_submit);
        numberpicker = (NumberPicker)findViewById(R.id.numberPicker);
        layout_cycle = (LinearLayout)findViewById(R.id.layout_cycle);
        holdingDays = (TextView)findViewById(R.id.holdingDays);

        checkBox_uptrendCycle_1 = (CheckBox)findViewById(R.id.checkBox_uptrendCycle_1);
        checkBox_uptrendCycle_2 = (CheckBox)findViewById(R.id.checkBox_uptrendCycle_2);
        checkBox_uptrendCycle_3 = (CheckBox)findViewById(R.id.checkBox_uptrendCycle_3);
        checkBox_downtrendCycle_1 = (CheckBox)findViewById(R.id.checkBox_downtrendCycle_1);
        checkBox_downtrendCycle_2 = (CheckBox)findViewById(R.id.checkBox_downtrendCycle_2);
        checkBox_downtrendCycle_3 = (CheckBox)findViewById(R.id.checkBox_downtrendCycle_3);

        // Holding days run from 1 to 10. The picker writes into holdingDays only when its value
        // changes, and the load button will not start while that text is empty.
        numberPicker(numberpicker,1,10,holdingDays);

        btn_load.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        checkBox_uptrendCycle_1.setOnClickListener(this);
        checkBox_uptrendCycle_2.setOnClickListener(this);
        checkBox_uptrendCycle_3.setOnClickListener(this);

        checkBox_downtrendCycle_1.setOnClickListener(this);
        checkBox_downtrendCycle_2.setOnClickListener(this);
        checkBox_downtrendCycle_3.setOnClickListener(this);
    }

    //Build support to arrow to go back
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId()){
            case android.R.id.home:
                // finish() closes this screen, and the early return keeps the home item away from
                // the superclass handler.
                finish();
                return false;
        }
        return super.onOptionsItemSelected(item);
    }
    //  actionbar back button for specific parent activity
    @Override
    public Intent getSupportParentActivityIntent()
    {
        // With no parent intent there is no fixed activity to navigate up to, so the home case in
        // onOptionsItemSelected closes the screen.
        return null;
    }

    /**
     * Sets the picker's range and copies each new value into textToDisplay with a leading space,
     * so picking 5 shows " 5". That text is later parsed as the holding days and also sent on as
     * the daysToHold extra.
     */
    public void numberPicker(NumberPicker numberPicker, int minValue,
                              final int maxValue, final TextView textToDisplay)
    {
        numberPicker.setMinValue(minValue);
        numberPicker.setMaxValue(maxValue);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal)
            {
                textToDisplay.setText(" " + newVal);
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        // Each checkbox case clears the other five, so at most one cycle stays ticked. Apart from
        // downtrend cycle 1, the clicked box keeps whatever state the click gave it, so clicking a
        // ticked box unticks it and leaves no cycle selected.
        switch (view.getId())
        {
            case R.id.checkBox_uptrendCycle_1:
                checkBox_uptrendCycle_2.setChecked(false);
                checkBox_uptrendCycle_3.setChecked(false);
                checkBox_downtrendCycle_1.setChecked(false);
                checkBox_downtrendCycle_2.setChecked(false);
                checkBox_downtrendCycle_3.setChecked(false);
                break;

            case R.id.checkBox_uptrendCycle_2:
                checkBox_uptrendCycle_1.setChecked(false);
                checkBox_uptrendCycle_3.setChecked(false);
                checkBox_downtrendCycle_1.setChecked(false);
                checkBox_downtrendCycle_2.setChecked(false);
                checkBox_downtrendCycle_3.setChecked(false);
                break;

            case R.id.checkBox_uptrendCycle_3:
                checkBox_uptrendCycle_1.setChecked(false);
                checkBox_uptrendCycle_2.setChecked(false);
                checkBox_downtrendCycle_1.setChecked(false);
                checkBox_downtrendCycle_2.setChecked(false);
                checkBox_downtrendCycle_3.setChecked(false);
                break;

            case R.id.checkBox_downtrendCycle_1:
                checkBox_uptrendCycle_1.setChecked(false);
                checkBox_uptrendCycle_2.setChecked(false);
                checkBox_uptrendCycle_3.setChecked(false);
                // This case also sets the clicked box to ticked, so clicking downtrend cycle 1
                // when it is already ticked leaves it ticked.
                checkBox_downtrendCycle_1.setChecked(true);
                checkBox_downtrendCycle_2.setChecked(false);
                checkBox_downtrendCycle_3.setChecked(false);
                break;

            case R.id.checkBox_downtrendCycle_2:
                checkBox_uptrendCycle_1.setChecked(false);
                checkBox_uptrendCycle_2.setChecked(false);
                checkBox_uptrendCycle_3.setChecked(false);
                checkBox_downtrendCycle_1.setChecked(false);
                checkBox_downtrendCycle_3.setChecked(false);
                break;

            case R.id.checkBox_downtrendCycle_3:
                checkBox_uptrendCycle_1.setChecked(false);
                checkBox_uptrendCycle_2.setChecked(false);
                checkBox_uptrendCycle_3.setChecked(false);
                checkBox_downtrendCycle_1.setChecked(false);
                checkBox_downtrendCycle_2.setChecked(false);
                break;

            case R.id.btn_load:
                // Holding days come only from the picker's change listener, and nothing is
                // downloaded until that listener has written a value.
                if(holdingDays.getText().toString().equals(""))
                    commonClass.snackBar("Select required fields", coordinatorLayout);
                else{
                    try
                    {
                        // get() waits for each download to return its body, so the four requests
                        // run one after another, and the UI changes only after all four have been
                        // parsed.
                        String downloadedEqSymbols = new downloadSite().execute(AllLinks.eqSymbolsUrl).get();
                        liveDataClass.eqSymbolList = commonClass.stringToList1(downloadedEqSymbols,",");

                        String downloadedEqHistoricData = new downloadSite().execute(AllLinks.historicDataOfAllSymbolsUrl).get();
                        // History is split on <br>, which gives one string per symbol. Each
                        // string's own values are comma-separated and are split again in
                        // symbolFilteration, and the order must match eqSymbolList.
                        liveDataClass.eqHistoricDataList = commonClass.stringToList1(downloadedEqHistoricData,"<br>");

                        String downloadedMonthlyHigh = new downloadSite().execute(AllLinks.monthlyHighUrl).get();
                        liveDataClass.monthlyHigh = commonClass.stringToList1(downloadedMonthlyHigh,",");

                        String downloadedMonthlyLow = new downloadSite().execute(AllLinks.monthlyLowUrl).get();
                        liveDataClass.monthlyLow = commonClass.stringToList1(downloadedMonthlyLow,",");
                        // The cycle choices become visible only once all four lists have been
                        // assigned.
                        layout_cycle.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(),"Successfully loaded",Toast.LENGTH_SHORT).show();
                    }
                    // A failed download (null) or wait: the cycles stay hidden until a load succeeds.
                    catch (InterruptedException | ExecutionException | NullPointerException e){
                        e.printStackTrace();
                        layout_cycle.setVisibility(View.GONE);
                        commonClass.snackBar("Live Data is not loaded,wait for sometime and try again", coordinatorLayout);
                    }
                }
                break;

            case R.id.btn_submit:
                // Submit needs one ticked cycle. The chain below checks the boxes in the same
                // order as symbolFilteration, so the T7 index, direction and heading passed here
                // match the branch taken inside it.
                if(checkBox_uptrendCycle_1.isChecked()==false && checkBox_uptrendCycle_2.isChecked()==false
                        && checkBox_uptrendCycle_3.isChecked()==false && checkBox_downtrendCycle_1.isChecked()==false
                        && checkBox_downtrendCycle_2.isChecked()==false && checkBox_downtrendCycle_3.isChecked()==false){
                    commonClass.snackBar("Select any one of the cycle", coordinatorLayout );
                }
                else{
                    // For example, uptrend cycle 2 passes T7 index 15, direction +1 and the cycle
                    // 2 top heading. The downtrend cases pass -1 through the parameter named
                    // plusOne.
                    if(checkBox_uptrendCycle_1.isChecked())
                        symbolFilteration(liveDataClass.eqSymbolList, liveDataClass.eqHistoricDataList,
                                liveDataClass.monthlyHigh, liveDataClass.monthlyLow, cycle_1T7Index,
                                plusOne, GlobalConstants.stocksAtCycle_1Top);
                    else if(checkBox_uptrendCycle_2.isChecked())
                        symbolFilteration(liveDataClass.eqSymbolList, liveDataClass.eqHistoricDataList,
                                liveDataClass.monthlyHigh, liveDataClass.monthlyLow, cycle_2T7Index,
                                plusOne, GlobalConstants.stocksAtCycle_2Top);
                    else if(checkBox_uptrendCycle_3.isChecked())
                        symbolFilteration(liveDataClass.eqSymbolList, liveDataClass.eqHistoricDataList,
                                liveDataClass.monthlyHigh, liveDataClass.monthlyLow, cycle_3T7Index,
                                plusOne, GlobalConstants.stocksAtCycle_3Top);
                    else if(checkBox_downtrendCycle_1.isChecked())
                        symbolFilteration(liveDataClass.eqSymbolList, liveDataClass.eqHistoricDataList,
                                liveDataClass.monthlyHigh, liveDataClass.monthlyLow, cycle_1T7Index,
                                minusOne, GlobalConstants.stocksAtCycle_1Bottom);
                    else if(checkBox_downtrendCycle_2.isChecked())
                        symbolFilteration(liveDataClass.eqSymbolList, liveDataClass.eqHistoricDataList,
                                liveDataClass.monthlyHigh, liveDataClass.monthlyLow, cycle_2T7Index,
                                minusOne, GlobalConstants.stocksAtCycle_2Bottom);
                    else if(checkBox_downtrendCycle_3.isChecked())
                        symbolFilteration(liveDataClass.eqSymbolList, liveDataClass.eqHistoricDataList,
                                liveDataClass.monthlyHigh, liveDataClass.monthlyLow, cycle_3T7Index,
                                minusOne, GlobalConstants.stocksAtCycle_3Bottom);
                }
                break;
        }
    }

    /**
     * Builds four parallel result lists. For each symbol that passes the ticked cycle's test, they
     * hold its symbol, its raw history row, its monthly high and its monthly low. The method then
     * starts DiisplayFilteredStocks with them. The parameter plusOne hides the field of the same
     * name and carries +1 or -1 from onClick. The history, high and low lists are read at each
     * index of eqSymbolList, so they must be at least as long as it.
     */
    private void symbolFilteration(ArrayList<String> eqSymbolList, ArrayList<String> eqHistoricDataList,
                                   ArrayList<String> monthlyHigh, ArrayList<String> monthlyLow, int t7Index,
                                   int plusOne, String cycleHeading)
    {
        ArrayList<String> filteredSymbol = new ArrayList<>();
        ArrayList<String> filtered_30daysData = new ArrayList<>();
        ArrayList<String> monthlyHighFilter = new ArrayList<>();
        ArrayList<String> monthlyLowFilter = new ArrayList<>();
        // Holding days go into every target calculation below, and the same text is read again for
        // the daysToHold extra.
        Double daysToHold = commonClass.stringToDouble(holdingDays.getText().toString());

        for (int i = 0; i<=eqSymbolList.size()-1 ; i++) {
            String  symbol = eqSymbolList.get(i);
            // Each history row needs at least 30 comma-separated values, because subList(19,30)
            // throws on a shorter row.
            List last30daysData = CommonClass.stringToList(eqHistoricDataList.get(i),",");
            String fomHigh = monthlyHigh.get(i);
            String fomLow = monthlyLow.get(i);
            // Indices 19 to 29 give 11 values, the last 11 of the first 30. Copying them into a
            // new ArrayList separates them from the list they came from.
            List<String> currentDataList = new ArrayList<>(last30daysData.subList(19,30));
            List<Double> prices = new ArrayList<Double>();
            for (String n : currentDataList) { prices.add(commonClass.stringToDouble(n)); }
            // Volatility over these 11 prices is one input to the cycle targets, together with the
            // holding days, the direction and the monthly base price.
            Double days10Vol = FMathCls.get_Volatility(prices);
            // Position 10 is the last of the 11 prices, which is the 30th value in the row, and it
            // is the price tested against the targets.
            Double undPrice = prices.get(10);


//            Stock at the selected cycle's top or bottom
            if(checkBox_uptrendCycle_1.isChecked())
            {
                // Uptrend targets start from the monthly low. Cycle 1 top means the price has
                // reached the T7 target at 7 but not the one at 15. For example, if those targets
                // are 105 and 110, a price of 107 passes, while 111 fails because it already meets
                // the cycle 2 level.
                ArrayList cycle_1_TargetList = commonClass.uptrendAdndDowntrendCalculation(days10Vol,daysToHold,plusOne,fomLow,undPrice.toString());
                Boolean cycle_1_uptrendComparison = uptrendComparison(undPrice, cycle_1_TargetList, t7Index);
                Boolean cycle_2_uptrendComparison = uptrendComparison(undPrice, cycle_1_TargetList, cycle_2T7Index);
                if(cycle_1_uptrendComparison && (cycle_2_uptrendComparison==false))
                {
                    filteredSymbol.add(symbol);
                    filtered_30daysData.add(eqHistoricDataList.get(i));
                    monthlyHighFilter.add(monthlyHigh.get(i));
                    monthlyLowFilter.add(monthlyLow.get(i));
                }
            }
            else if(checkBox_uptrendCycle_2.isChecked())
            {
                // The same test one cycle higher: the price must be at or above the target at 15
                // and below the one at 23.
                ArrayList cycle_2_TargetList =commonClass.uptrendAdndDowntrendCalculation(days10Vol,daysToHold,plusOne,fomLow,undPrice.toString());
                Boolean cycle_2_uptrendComparison = uptrendComparison(undPrice, cycle_2_TargetList, t7Index);
                Boolean cycle_3_uptrendComparison = uptrendComparison(undPrice, cycle_2_TargetList, cycle_3T7Index);
                if(cycle_2_uptrendComparison && (cycle_3_uptrendComparison==false))
                {
                    filteredSymbol.add(symbol);
                    filtered_30daysData.add(eqHistoricDataList.get(i));
                    monthlyHighFilter.add(monthlyHigh.get(i));
                    monthlyLowFilter.add(monthlyLow.get(i));
                }
            }
            else if(checkBox_uptrendCycle_3.isChecked())
            {
                // Cycle 3 has no upper bound, so any price at or above the target at 23 passes.
                ArrayList targetCycle_3List = commonClass.uptrendAdndDowntrendCalculation(days10Vol,daysToHold,plusOne,fomLow,undPrice.toString());
                Boolean cycle_3_uptrendComparison = uptrendComparison(undPrice, targetCycle_3List, t7Index);
                if(cycle_3_uptrendComparison)
                {
                    filteredSymbol.add(symbol);
                    filtered_30daysData.add(eqHistoricDataList.get(i));
                    monthlyHighFilter.add(monthlyHigh.get(i));
                    monthlyLowFilter.add(monthlyLow.get(i));
                }
            }
            else if(checkBox_downtrendCycle_1.isChecked())
            {
                // Downtrend targets start from the monthly high and use <=. The price must have
                // reached the target at 7 but not the one at 15. For example, if those targets are
                // 95 and 90, a price of 93 passes and 89 is rejected.
                ArrayList cycle_1_TargetList = commonClass.uptrendAdndDowntrendCalculation(days10Vol,daysToHold,plusOne,fomHigh,undPrice.toString());
                Boolean cycle_1_downtrendComparison = downtrendComparison(undPrice, cycle_1_TargetList, t7Index);
                Boolean cycle_2_downtrendComparison = downtrendComparison(undPrice, cycle_1_TargetList, cycle_2T7Index);
                if(cycle_1_downtrendComparison && (cycle_2_downtrendComparison==false))
                {
                    filteredSymbol.add(symbol);
                    filtered_30daysData.add(eqHistoricDataList.get(i));
                    monthlyHighFilter.add(monthlyHigh.get(i));
                    monthlyLowFilter.add(monthlyLow.get(i));
                }
            }
            else if(checkBox_downtrendCycle_2.isChecked())
            {
                // The cycle 1 test moved one cycle on: the price must be at or below the target at
                // 15 and above the one at 23.
                ArrayList cycle_2_TargetList =commonClass.uptrendAdndDowntrendCalculation(days10Vol,daysToHold,plusOne,fomHigh,undPrice.toString());
                Boolean cycle_2_downtrendComparison = downtrendComparison(undPrice, cycle_2_TargetList, t7Index);
                Boolean cycle_3_downtrendComparison = downtrendComparison(undPrice, cycle_2_TargetList, cycle_3T7Index);
                if(cycle_2_downtrendComparison && (cycle_3_downtrendComparison==false))
                {
                    filteredSymbol.add(symbol);
                    filtered_30daysData.add(eqHistoricDataList.get(i));
                    monthlyHighFilter.add(monthlyHigh.get(i));
                    monthlyLowFilter.add(monthlyLow.get(i));
                }
            }
            else if(checkBox_downtrendCycle_3.isChecked())
            {
                // As in uptrend cycle 3, only the target at 23 is tested.
                ArrayList targetCycle_3List = commonClass.uptrendAdndDowntrendCalculation(days10Vol,daysToHold,plusOne,fomHigh,undPrice.toString());
                Boolean cycle_3_downtrendComparison = downtrendComparison(undPrice, targetCycle_3List, t7Index);
                if(cycle_3_downtrendComparison)
                {
                    filteredSymbol.add(symbol);
                    filtered_30daysData.add(eqHistoricDataList.get(i));
                    monthlyHighFilter.add(monthlyHigh.get(i));
                    monthlyLowFilter.add(monthlyLow.get(i));
                }
            }
        }
        // The ArrayLists are passed through the Serializable overload of putExtra, so the
        // receiving screen has to read them back as serializable extras. daysToHold is the picker
        // text, including its leading space. An empty result still opens the screen.
        Intent intent = new Intent(getApplicationContext(),DiisplayFilteredStocks.class);
        intent.putExtra("daysToHold",holdingDays.getText().toString());
        intent.putExtra("cycleHeading",cycleHeading);
        intent.putExtra("filteredSymbol",filteredSymbol);
        intent.putExtra("filtered_30daysData",filtered_30daysData);
        intent.putExtra("monthlyHigh",monthlyHighFilter);
        intent.putExtra("monthlyLow",monthlyLowFilter);
        startActivity(intent);
    }

    /**
     * True when the price is at or above the target at index, so being equal to the target counts
     * as reaching it.
     */
    public boolean uptrendComparison(Double undPrice, ArrayList<Double> cycleTargetList, int index){
        Double targetValue = cycleTargetList.get(index);
        return (undPrice>=targetValue);
    }
    /**
     * The mirror of uptrendComparison: a price at or below the target at index counts as reaching
     * it.
     */
    public boolean downtrendComparison(Double undPrice, ArrayList<Double> cycleTargetList, int index){
        Double targetValue = cycleTargetList.get(index);
        return (undPrice<=targetValue);
    }
}
