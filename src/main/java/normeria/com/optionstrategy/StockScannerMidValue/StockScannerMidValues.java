/*
 * Screens a downloaded list of equity symbols by where each symbol's latest price sits against
 * cycle levels built around the midpoint of its monthly high and low, then shows the matches in
 * DisplayStockScannerMidValue. The user picks a holding period of 1 to 10 and taps load, which
 * fetches four parallel lists (symbols, per-symbol price rows, monthly highs, monthly lows) into
 * liveDataClass. The user then ticks one cycle box and taps submit. Submit reads the lists that
 * load stored, so load has to succeed first, and only a successful load makes the cycle layout
 * visible. symbolFilteration walks the lists by a shared index, asks commonClass for each symbol's
 * level list, tests the price against bands using the comparison methods, and forwards the
 * matching rows as intent extras.
 */
package normeria.com.optionstrategy.StockScannerMidValue;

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

public class StockScannerMidValues extends AppCompatActivity implements View.OnClickListener{

    /**
     * View references bound once in onCreate; onClick and symbolFilteration read them directly,
     * including the checkbox states and the holdingDays text.
     */
    CoordinatorLayout coordinatorLayout;
    Button btn_load, btn_submit;
    NumberPicker numberpicker;
    LinearLayout layout_cycle;
    TextView holdingDays;

    CheckBox checkBox_uptrendCycle_1, checkBox_uptrendCycle_2, checkBox_uptrendCycle_3, checkBox_downtrendCycle_1, checkBox_downtrendCycle_2,
    checkBox_downtrendCycle_3, stocksAtNoCycle;
    /**
     * commonClass supplies the snackbar, string splitting, number parsing and the level
     * calculation; liveDataClass holds the downloaded lists between the load tap and the submit
     * tap.
     */
    CommonClass commonClass = new CommonClass();
    LiveDataClass liveDataClass = new LiveDataClass();

    /**
     * Positions into the level list returned by uptrendAdndDowntrendCalculation; the highest index
     * read is 22, so that list must hold at least 23 values for any comparison to run.
     */
    int cycle_1BuyEntryIndex = 0;
    int cycle_1T6Index = 6;
    int cycle_2BuyEntryIndex = 8;
    int cycle_2T6Index = 14;
    int cycle_3BuyEntryIndex = 16;
    int cycle_3T6Index = 22;
    /**
     * Trend direction passed to the level calculation: plusOne for the uptrend boxes, minusOne for
     * the downtrend boxes; the no-cycle case uses both.
     */
    int plusOne = 1;
    int minusOne = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must define every id looked up below, because each reference is used without
        // a null check.
        setContentView(R.layout.activity_stock_scanner_mid_values);

        // getSupportActionBar returns null when the activity's theme has no action bar, so these
        // calls depend on the theme providing one.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Stock Scanner");
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorAccentDark)));

        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinatorLayout);
        btn_load = (Button) findViewById(R.id.btn_load);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        numberpicker = (NumberPicker) findViewById(R.id.numberPicker);
        layout_cycle = (LinearLayout) findViewById(R.id.layout_cycle);
        holdingDays = (TextView) findViewById(R.id.holdingDays);

        checkBox_uptrendCycle_1 = (CheckBox) findViewById(R.id.checkBox_uptrendCycle_1);
        checkBox_uptrendCycle_2 = (CheckBox) findViewById(R.id.checkBox_uptrendCycle_2);
        checkBox_uptrendCycle_3 = (CheckBox) findViewById(R.id.checkBox_uptrendCycle_3);
        checkBox_downtrendCycle_1 = (CheckBox) findViewById(R.id.checkBox_downtrendCycle_1);
        checkBox_downtrendCycle_2 = (CheckBox) findViewById(R.id.checkBox_downtrendCycle_2);
        checkBox_downtrendCycle_3 = (CheckBox) findViewById(R.id.checkBox_downtrendCycle_3);
        stocksAtNoCycle = (CheckBox) findViewById(R.id.stocksAtNoCycle);

        // Limits the holding period to 1..10 days; holdingDays only changes when the picker value
        // changes, and load refuses to run while that text is empty.
        numberPicker(numberpicker, 1, 10, holdingDays);

        // All nine clickable views share this activity as their listener, so onClick tells them
        // apart by view id.
        btn_load.setOnClickListener((StockScannerMidValues) this);
        btn_submit.setOnClickListener((StockScannerMidValues) this);
        checkBox_uptrendCycle_1.setOnClickListener((StockScannerMidValues) this);
        checkBox_uptrendCycle_2.setOnClickListener((StockScannerMidValues) this);
        checkBox_uptrendCycle_3.setOnClickListener((StockScannerMidValues) this);
        checkBox_downtrendCycle_1.setOnClickListener((StockScannerMidValues) this);
        checkBox_downtrendCycle_2.setOnClickListener((StockScannerMidValues) this);
        checkBox_downtrendCycle_3.setOnClickListener((StockScannerMidValues) this);
        stocksAtNoCycle.setOnClickListener((StockScannerMidValues) this);
    }

    //no parent activity for up navigation
    @Override
    public Intent getSupportParentActivityIntent() {
        return null;
    }

    //handles the back button in toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than the home arrow is handled by the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return false;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Sets the picker range and copies each new value into the given TextView, so the rest of the
     * class reads the holding period from that text rather than from the picker.
     */
    public void numberPicker(NumberPicker numberpicker, int min, int max, final TextView result){
        numberpicker.setMinValue(min);
        numberpicker.setMaxValue(max);
        numberpicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The text gets a leading space, for example " 5" after choosing 5, and
                // symbolFilteration parses that exact string and forwards it as the daysToHold
                // extra.
                result.setText(" "+newVal);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Android toggles a CheckBox before calling its click listener, so each checkbox case only
        // clears the other six. Clicking a box that is already ticked therefore unticks it and
        // leaves none selected.
        switch (v.getId()){
            // Ticking the no-cycle box clears all six trend boxes; together with the cases below,
            // this keeps at most one of the seven boxes ticked.
            case R.id.stocksAtNoCycle:
                checkBox_uptrendCycle_1.setChecked(false);
                checkBox_uptrendCycle_2.setChecked(false);
                checkBox_uptrendCycle_3.setChecked(false);
                checkBox_downtrendCycle_1.setChecked(false);
                checkBox_downtrendCycle_2.setChecked(false);
                checkBox_downtrendCycle_3.setChecked(false);
                break;
            case R.id.checkBox_uptrendCycle_1:
                checkBox_uptrendCycle_2.setChecked(false);
                checkBox_uptrendCycle_3.setChecked(false);
                checkBox_downtrendCycle_1.setChecked(false);
                checkBox_downtrendCycle_2.setChecked(false);
                checkBox_downtrendCycle_3.setChecked(false);
                stocksAtNoCycle.setChecked(false);
                break;
            case R.id.checkBox_uptrendCycle_2:
                checkBox_uptrendCycle_1.setChecked(false);
                checkBox_uptrendCycle_3.setChecked(false);
                checkBox_downtrendCycle_1.setChecked(false);
                checkBox_downtrendCycle_2.setChecked(false);
                checkBox_downtrendCycle_3.setChecked(false);
                stocksAtNoCycle.setChecked(false);
                break;
            case R.id.checkBox_uptrendCycle_3:
                checkBox_uptrendCycle_1.setChecked(false);
                checkBox_uptrendCycle_2.setChecked(false);
                checkBox_downtrendCycle_1.setChecked(false);
                checkBox_downtrendCycle_2.setChecked(false);
                checkBox_downtrendCycle_3.setChecked(false);
                stocksAtNoCycle.setChecked(false);
                break;
            case R.id.checkBox_downtrendCycle_1:
                checkBox_uptrendCycle_1.setChecked(false);
                checkBox_uptrendCycle_2.setChecked(false);
                checkBox_uptrendCycle_3.setChecked(false);
                checkBox_downtrendCycle_2.setChecked(false);
                checkBox_downtrendCycle_3.setChecked(false);
                stocksAtNoCycle.setChecked(false);
                break;
            case R.id.checkBox_downtrendCycle_2:
                checkBox_uptrendCycle_1.setChecked(false);
                checkBox_uptrendCycle_2.setChecked(false);
                checkBox_uptrendCycle_3.setChecked(false);
                checkBox_downtrendCycle_1.setChecked(false);
                checkBox_downtrendCycle_3.setChecked(false);
                stocksAtNoCycle.setChecked(false);
                break;
            case R.id.checkBox_downtrendCycle_3:
                checkBox_uptrendCycle_1.setChecked(false);
                checkBox_uptrendCycle_2.setChecked(false);
                checkBox_uptrendCycle_3.setChecked(false);
                checkBox_downtrendCycle_1.setChecked(false);
                checkBox_downtrendCycle_2.setChecked(false);
                stocksAtNoCycle.setChecked(false);
                break;
            case R.id.btn_load:
                // The text is empty only until the picker is first moved, assuming the layout
                // starts it empty.
                if(holdingDays.getText().toString().equals("")){
                    commonClass.snackBar("Select required fields", coordinatorLayout);
                }else{
                    try {
                        // Each execute(...).get() waits for its download to finish before the next
                        // one starts, so the four fetches run one after another and this handler
                        // returns only after all of them.
                        String eqSymbolsUrl = new downloadSite().execute(AllLinks.eqSymbolsUrl).get();
                        // Symbols and the monthly lists are split on commas, while the price rows
                        // are split on "<br>", so each historic element is one symbol's
                        // comma-separated row. Index i must describe the same symbol in all four
                        // lists.
                        liveDataClass.eqSymbolList = commonClass.stringToList1(eqSymbolsUrl, ",");

                        String historicDataOfAllSymbolsUrl = new downloadSite().execute(AllLinks.historicDataOfAllSymbolsUrl).get();
                        liveDataClass.eqHistoricDataList = commonClass.stringToList1(historicDataOfAllSymbolsUrl, "<br>");

                        String monthlyHighUrl = new downloadSite().execute(AllLinks.monthlyHighUrl).get();
                        liveDataClass.monthlyHigh = commonClass.stringToList1(monthlyHighUrl, ",");

                        String monthlyLowUrl = new downloadSite().execute(AllLinks.monthlyLowUrl).get();
                        liveDataClass.monthlyLow = commonClass.stringToList1(monthlyLowUrl, ",");
                        // The cycle checkboxes and submit become reachable only after all four
                        // lists have been stored.
                        layout_cycle.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), "Successfully loaded", Toast.LENGTH_SHORT).show();
                    } catch (InterruptedException | ExecutionException | NullPointerException e) {
                        // A failed download (null) or wait: the cycles stay hidden until a load
                        // succeeds.
                        e.printStackTrace();
                        layout_cycle.setVisibility(View.GONE);
                        commonClass.snackBar("Live Data is not loaded,wait for sometime and try again", coordinatorLayout);
                    }
                }
                break;
            case R.id.btn_submit:
                // With no box ticked, a snackbar is shown and nothing is filtered. Otherwise the
                // first ticked box in this order chooses the direction and heading, and because
                // onClick keeps at most one box ticked, that is the user's box.
                if(!checkBox_uptrendCycle_1.isChecked() && !checkBox_uptrendCycle_2.isChecked() && !checkBox_uptrendCycle_3.isChecked() &&
                        !checkBox_downtrendCycle_1.isChecked() && !checkBox_downtrendCycle_2.isChecked() && !checkBox_downtrendCycle_3.isChecked()
                        && !stocksAtNoCycle.isChecked()){
                    commonClass.snackBar("Select any one of the cycle", coordinatorLayout);
                }else if(checkBox_uptrendCycle_1.isChecked()){
                    symbolFilteration(liveDataClass.eqSymbolList, liveDataClass.eqHistoricDataList, liveDataClass.monthlyHigh,
                            liveDataClass.monthlyLow, plusOne, GlobalConstants.stocksAtCycle_1Top);
                }else if(checkBox_uptrendCycle_2.isChecked()){
                    symbolFilteration(liveDataClass.eqSymbolList, liveDataClass.eqHistoricDataList, liveDataClass.monthlyHigh,
                            liveDataClass.monthlyLow, plusOne, GlobalConstants.stocksAtCycle_2Top);
                }else if(checkBox_uptrendCycle_3.isChecked()){
                    symbolFilteration(liveDataClass.eqSymbolList, liveDataClass.eqHistoricDataList, liveDataClass.monthlyHigh,
                            liveDataClass.monthlyLow, plusOne, GlobalConstants.stocksAtCycle_3Top);
                }else if(checkBox_downtrendCycle_1.isChecked()){
                    symbolFilteration(liveDataClass.eqSymbolList, liveDataClass.eqHistoricDataList, liveDataClass.monthlyHigh,
                            liveDataClass.monthlyLow, minusOne, GlobalConstants.stocksAtCycle_1Bottom);
                }else if(checkBox_downtrendCycle_2.isChecked()){
                    symbolFilteration(liveDataClass.eqSymbolList, liveDataClass.eqHistoricDataList, liveDataClass.monthlyHigh,
                            liveDataClass.monthlyLow, minusOne, GlobalConstants.stocksAtCycle_2Bottom);
                }else if(checkBox_downtrendCycle_3.isChecked()){
                    symbolFilteration(liveDataClass.eqSymbolList, liveDataClass.eqHistoricDataList, liveDataClass.monthlyHigh,
                            liveDataClass.monthlyLow, minusOne, GlobalConstants.stocksAtCycle_3Bottom);
                }else if(stocksAtNoCycle.isChecked()){
                    // The minusOne passed here is not used by the no-cycle branch of
                    // symbolFilteration, which calculates with plusOne and minusOne itself.
                    symbolFilteration(liveDataClass.eqSymbolList, liveDataClass.eqHistoricDataList, liveDataClass.monthlyHigh,
                            liveDataClass.monthlyLow, minusOne, GlobalConstants.stocksAtNoCycle);
                }
                break;
        }
    }

    /**
     * Builds four result lists that stay aligned by position with each other. Every input list
     * must be at least as long as eqSymbolList, and each price row must have at least 30
     * comma-separated values. The ticked checkbox is read again for every symbol to choose the
     * test, so trendDirection matters only in the six single-trend branches.
     */
    private void symbolFilteration(ArrayList<String> eqSymbolList, ArrayList<String> eqHistoricDataList, ArrayList<String> monthlyHigh,
                                   ArrayList<String> monthlyLow, int trendDirection, String cycleHeading){
        ArrayList<String> filteredSymbol = new ArrayList<>();
        ArrayList<String> filtered_30daysData = new ArrayList<>();
        ArrayList<String> monthlyHigh_value = new ArrayList<>();
        ArrayList<String> monthlyLow_value = new ArrayList<>();

        // Parses the holding period from the picker's text, for example " 5", once for all
        // symbols.
        final Double daysToHold = commonClass.stringToDouble(holdingDays.getText().toString());
        // Walks every symbol index; the same i reads the symbol, its price row and its monthly
        // high and low, so the lists must be aligned.
        for(int i =0; i <= eqSymbolList.size()-1;i++){
            String symbol = eqSymbolList.get(i);
            List<String> historicData = commonClass.stringToList(eqHistoricDataList.get(i), ",");
            String monthlyHighValue = monthlyHigh.get(i);
            String monthlyLowValue = monthlyLow.get(i);
            final Double monthlyHighDoubleValue = commonClass.stringToDouble(monthlyHighValue);
            final Double monthlyLowDoubleValue = commonClass.stringToDouble(monthlyLowValue);
            // Midpoint of the month's range, for example high 120 and low 100 give 110; it is
            // passed as text to the level calculation.
            final Double midValue = (monthlyHighDoubleValue + monthlyLowDoubleValue) / 2;


            // Copies values 19 through 29 of the row, 11 prices in all; a row with fewer than 30
            // values throws IndexOutOfBoundsException here.
            List<String> thirtyDaysHighPriceString = new ArrayList(historicData.subList(19, 30));
            List<Double> thirtyDaysHighPriceDouble = new ArrayList<>();
            for(String value : thirtyDaysHighPriceString){
                Double res = commonClass.stringToDouble(value);
                thirtyDaysHighPriceDouble.add(res);
            }
            // The same 11 prices feed both the volatility input of the level calculation and the
            // current price.
            final Double volatility = FMathCls.get_Volatility(thirtyDaysHighPriceDouble);
            // Index 10 is the last of the 11 values, which is position 29 of the original row, and
            // it is used as the current price in every comparison.
            final Double stockPrice = thirtyDaysHighPriceDouble.get(10);

            // Each branch appends to all four result lists together, so position k in each list
            // refers to the same symbol.
            if(checkBox_uptrendCycle_1.isChecked()){
                ArrayList<Double> cycleValues = commonClass.uptrendAdndDowntrendCalculation(volatility,
                        daysToHold, trendDirection, midValue.toString(), stockPrice.toString());

                // Keeps a symbol whose price lies between level 6 and level 8 but not between
                // level 14 and level 16. For example, levels 105, 108, 115 and 118 with price 106
                // give true and false, so the symbol is kept.
                Boolean uptrendCheck = uptrendComparison(stockPrice, cycleValues, cycle_1T6Index, cycle_2BuyEntryIndex);
                Boolean cycle_2UptrendCheck = uptrendComparison(stockPrice, cycleValues, cycle_2T6Index, cycle_3BuyEntryIndex);

                if(uptrendCheck && !cycle_2UptrendCheck){
                    filteredSymbol.add(symbol);
                    filtered_30daysData.add(eqHistoricDataList.get(i));
                    monthlyHigh_value.add(monthlyHigh.get(i));
                    monthlyLow_value.add(monthlyLow.get(i));
                }
            }else if(checkBox_uptrendCycle_2.isChecked()){
                ArrayList<Double> cycleValues = commonClass.uptrendAdndDowntrendCalculation(volatility,
                        daysToHold, trendDirection, midValue.toString(), stockPrice.toString());

                Boolean uptrendCheck = uptrendComparison(stockPrice, cycleValues, cycle_2T6Index, cycle_3BuyEntryIndex);
                // The three-argument overload tests price >= level 22, so this branch keeps prices
                // in the band between levels 14 and 16 that have not reached level 22.
                Boolean cycle_3UptrendCheck = uptrendComparison(stockPrice, cycleValues, cycle_3T6Index);

                if(uptrendCheck && !cycle_3UptrendCheck) {
                    filteredSymbol.add(symbol);
                    filtered_30daysData.add(eqHistoricDataList.get(i));
                    monthlyHigh_value.add(monthlyHigh.get(i));
                    monthlyLow_value.add(monthlyLow.get(i));
                }
            }else if(checkBox_uptrendCycle_3.isChecked()){
                // Keeps every symbol whose price is at or above level 22 of its uptrend levels.
                Boolean uptrendCheck = uptrendComparison(stockPrice, commonClass.uptrendAdndDowntrendCalculation(volatility,
                        daysToHold, trendDirection, midValue.toString(), stockPrice.toString()), cycle_3T6Index);
                if(uptrendCheck){
                    filteredSymbol.add(symbol);
                    filtered_30daysData.add(eqHistoricDataList.get(i));
                    monthlyHigh_value.add(monthlyHigh.get(i));
                    monthlyLow_value.add(monthlyLow.get(i));
                }
            }else if(checkBox_downtrendCycle_1.isChecked()){
                ArrayList<Double> cycleValues = commonClass.uptrendAdndDowntrendCalculation(volatility,
                        daysToHold, trendDirection, midValue.toString(), stockPrice.toString());

                // Downtrend levels run the other way, so the band test here is price <= level 6
                // and price >= level 8. For example, levels 95 and 92 with price 93 pass; a symbol
                // is kept only if it is also outside the band between levels 14 and 16.
                Boolean uptrendCheck = downtrendComparison(stockPrice, cycleValues, cycle_1T6Index, cycle_2BuyEntryIndex);
                Boolean cycle_2UptrendCheck = downtrendComparison(stockPrice, cycleValues, cycle_2T6Index, cycle_3BuyEntryIndex);

                if(uptrendCheck && !cycle_2UptrendCheck){
                    filteredSymbol.add(symbol);
                    filtered_30daysData.add(eqHistoricDataList.get(i));
                    monthlyHigh_value.add(monthlyHigh.get(i));
                    monthlyLow_value.add(monthlyLow.get(i));
                }
            }else if(checkBox_downtrendCycle_2.isChecked()){
                ArrayList<Double> cycleValues = commonClass.uptrendAdndDowntrendCalculation(volatility,
                        daysToHold, trendDirection, midValue.toString(), stockPrice.toString());

                Boolean uptrendCheck = downtrendComparison(stockPrice, cycleValues, cycle_2T6Index, cycle_3BuyEntryIndex);

                // Excludes prices at or below level 22, so this branch keeps only the band between
                // levels 14 and 16 above that level.
                Boolean cycle_3UptrendCheck = downtrendComparison(stockPrice, cycleValues, cycle_3T6Index);

                if(uptrendCheck && !cycle_3UptrendCheck){
                    filteredSymbol.add(symbol);
                    filtered_30daysData.add(eqHistoricDataList.get(i));
                    monthlyHigh_value.add(monthlyHigh.get(i));
                    monthlyLow_value.add(monthlyLow.get(i));
                }
            }else if(checkBox_downtrendCycle_3.isChecked()){
                // Keeps every symbol whose price is at or below level 22 of its downtrend levels.
                Boolean uptrendCheck = downtrendComparison(stockPrice, commonClass.uptrendAdndDowntrendCalculation(volatility,
                        daysToHold, trendDirection, midValue.toString(), stockPrice.toString()), cycle_3T6Index);

                if(uptrendCheck){
                    filteredSymbol.add(symbol);
                    filtered_30daysData.add(eqHistoricDataList.get(i));
                    monthlyHigh_value.add(monthlyHigh.get(i));
                    monthlyLow_value.add(monthlyLow.get(i));
                }
            }else if(stocksAtNoCycle.isChecked()){
                //keeps stocks that sit in none of the uptrend and downtrend cycles
                ArrayList<Double> uptrendValues = commonClass.uptrendAdndDowntrendCalculation(volatility,
                        daysToHold, plusOne, midValue.toString(), stockPrice.toString());
                // Uses fixed directions rather than trendDirection, calculating both uptrend and
                // downtrend levels for the same price and midpoint.
                Boolean uptrendCheckUptrendSellT6 = uptrendComparison(stockPrice, uptrendValues, cycle_1T6Index, cycle_2BuyEntryIndex);
                Boolean cycle_2UptrendCheckUptrendT6 = uptrendComparison(stockPrice, uptrendValues, cycle_2T6Index, cycle_3BuyEntryIndex);
                Boolean cycle_3UptrendCheckUptrendT6 = uptrendComparison(stockPrice, uptrendValues, cycle_3T6Index);

                ArrayList<Double> downtrendValues = commonClass.uptrendAdndDowntrendCalculation(volatility,
                        daysToHold, minusOne, midValue.toString(), stockPrice.toString());
                Boolean uptrendCheckDowntrendSellT6 = downtrendComparison(stockPrice, downtrendValues, cycle_1T6Index, cycle_2BuyEntryIndex);
                Boolean cycle_2UptrendCheckDowntrendT6 = downtrendComparison(stockPrice, downtrendValues, cycle_2T6Index, cycle_3BuyEntryIndex);
                Boolean cycle_3UptrendCheckDowntrendT6 = downtrendComparison(stockPrice, downtrendValues, cycle_3T6Index);

                // A symbol is kept only when all six band and threshold tests fail, meaning its
                // price is in none of the uptrend or downtrend cycles.
                if(!uptrendCheckUptrendSellT6 && !cycle_2UptrendCheckUptrendT6 && !cycle_3UptrendCheckUptrendT6 &&
                        !uptrendCheckDowntrendSellT6 && !cycle_2UptrendCheckDowntrendT6 && !cycle_3UptrendCheckDowntrendT6){
                    filteredSymbol.add(symbol);
                    filtered_30daysData.add(eqHistoricDataList.get(i));
                    monthlyHigh_value.add(monthlyHigh.get(i));
                    monthlyLow_value.add(monthlyLow.get(i));
                }
            }
        }
        // Starts the display screen even when no symbol matched, in which case the four lists are
        // empty.
        Intent refresh = new Intent(getApplicationContext(), DisplayStockScannerMidValue.class);
        refresh.putExtra("daysToHold", holdingDays.getText().toString());
        refresh.putExtra("cycleHeading", cycleHeading);
        // The four ArrayList<String> extras travel as serializable values, and the receiving
        // screen can pair them by position.
        refresh.putExtra("filteredSymbol", filteredSymbol);
        refresh.putExtra("filtered_30daysData", filtered_30daysData);
        refresh.putExtra("monthlyHigh", monthlyHigh_value);
        refresh.putExtra("monthlyLow", monthlyLow_value);
        startActivity(refresh);
    }

    /**
     * Returns true when price lies within the inclusive range from the value at buyEntry to the
     * value at t6Sell. The callers pass lower and upper level indices, for example 6 and 8. If the
     * first value is greater than the second, no price passes.
     */
    public boolean uptrendComparison(Double price, ArrayList<Double> cycle, int buyEntry, int t6Sell){
        Double buyEntryPrice = cycle.get(buyEntry);
        Double sellPrice = cycle.get(t6Sell);
        if(price >= buyEntryPrice && price <= sellPrice){
            return true;
        }else{
            return false;
        }
    }

    /**
     * True when price is at or above the level at t6Sell; the callers use index 22 as the
     * open-ended top band.
     */
    public boolean uptrendComparison(Double price, ArrayList<Double> cycle, int t6Sell){
        Double sellPrice = cycle.get(t6Sell);
        if(price >= sellPrice){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Mirror of the four-argument uptrendComparison: true when price is at or below the level at
     * buyEntry and at or above the level at t6Sell. For example, levels 95 and 92 with price 93
     * give true, and price 96 gives false.
     */
    public boolean downtrendComparison(Double price, ArrayList<Double> cycle, int buyEntry, int t6Sell){
        Double buyEntryPrice = cycle.get(buyEntry);
        Double sellPrice = cycle.get(t6Sell);
        if(price <= buyEntryPrice && price >= sellPrice){
            return true;
        }else{
            return false;
        }
    }

    /**
     * True when price is at or below the level at t6Sell; the callers use index 22 as the
     * open-ended bottom band.
     */
    public boolean downtrendComparison(Double price, ArrayList<Double> cycle, int t6Sell){
        Double sellPrice = cycle.get(t6Sell);
        if(price <= sellPrice){
            return true;
        }else{
            return false;
        }
    }
}
