/*
 * Lets the user pick one of three cycles in an uptrend or a downtrend, simulates a fixed catalogue
 * of option strategies for that choice, and passes the profitable ones to the next screen.
 * onCreate copies the option chains, spot price, expiries and volatility from the launching intent
 * into a LiveDataClass and fills an ordered list of strategy headings. On submit, onClick filters
 * the call and put chains through CommonClass using the chosen cycle's index pair, then calls
 * programmedBasicStrategies once per heading to build and price the legs. Strategies whose payoff
 * at the cycle's result position is above zero are collected in heading order.
 * postToStrategyDisplayActivity then sends them, with the cycle's targets and the full chain data,
 * to DisplaySimulatedStrategies.
 */
package normeria.com.optionstrategy.Simulator.Activity2;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;

import normeria.com.optionstrategy.CommonClasses.CommonClass;
import normeria.com.optionstrategy.Constants.GlobalConstants;
import normeria.com.optionstrategy.R;
import normeria.com.optionstrategy.Simulator.Activity3.DisplaySimulatedStrategies;
import normeria.com.optionstrategy.Simulator.SubClasses.LiveDataClass;

/**
 * The activity is the click listener for its own submit button and all six cycle checkboxes, so a
 * single onClick dispatches on the view id. The checkboxes act as one choice because each tap
 * clears the other five.
 */
public class BasicStrategies extends AppCompatActivity implements View.OnClickListener{

    CoordinatorLayout coordinatorLayout;
    /**
     * One shared helper instance does the number parsing, snackbar, strike filtering, target
     * calculation, leg rearranging and profit-and-loss work for every method in this class.
     */
    CommonClass commonClass = new CommonClass();
    Button btn_submit;
    CheckBox checkBox_uptrendCycle_1, checkBox_uptrendCycle_2, checkBox_uptrendCycle_3;
    CheckBox checkBox_downtrendCycle_1, checkBox_downtrendCycle_2, checkBox_downtrendCycle_3;
    /**
     * Filled from the launching intent in onCreate and only read after that, by onClick,
     * programmedBasicStrategies and postToStrategyDisplayActivity. All of them assume onCreate has
     * already run.
     */
    LiveDataClass liveDataClass = new LiveDataClass();
    /**
     * script and days stay as the raw intent strings. days is parsed with stringToDouble wherever
     * a number is needed, and it is passed on unparsed to filtering, leg rearranging, pricing and
     * the next screen.
     */
    String script;
    String days;
    /**
     * Ordered heading catalogue. Its order is the order in which strategies are tried and, for
     * those that are kept, the order in which they are listed.
     */
    ArrayList<String> list_strategyHeading;


    /**
     * Each cycle owns a block of eight target slots, entry plus T1 to T7: cycle 1 uses 0 to 7,
     * cycle 2 uses 8 to 15 and cycle 3 uses 16 to 23. These pairs bound the strike filtering and
     * match the slots onClick reads from the target list.
     */
    int cycle_1BuyEntryIndex = 0, cycle_1T7Index = 7;
    int cycle_2BuyEntryIndex = 8, cycle_2T7Index = 15;
    int cycle_3BuyEntryIndex = 16, cycle_3T7Index = 23;
    /**
     * Direction signs handed to CommonClass. plusOne goes with call filtering and uptrend targets,
     * minusOne with put filtering and downtrend targets.
     */
    int plusOne = 1;
    int minusOne = -1;

    //Constructor
    public BasicStrategies() {
        // Created empty here. onCreate appends the 28 headings, so the list only has content once
        // the activity has been created.
        list_strategyHeading = new ArrayList<>();
    }

    //OnCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Wires the views, styles the action bar and then copies every extra the previous screen
        // sent. An extra that was not sent comes back null from getStringExtra or
        // getStringArrayListExtra and is stored as null, so it only fails later, when the chains
        // are filtered or priced.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_strategies);
        //Elements
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        // Three uptrend and three downtrend cycle boxes. onClick keeps at most one of the six
        // checked.
        checkBox_uptrendCycle_1 = (CheckBox) findViewById(R.id.checkBox_uptrendCycle_1);
        checkBox_uptrendCycle_2 = (CheckBox) findViewById(R.id.checkBox_uptrendCycle_2);
        checkBox_uptrendCycle_3 = (CheckBox) findViewById(R.id.checkBox_uptrendCycle_3);

        checkBox_downtrendCycle_1 = (CheckBox) findViewById(R.id.checkBox_downtrendCycle_1);
        checkBox_downtrendCycle_2 = (CheckBox) findViewById(R.id.checkBox_downtrendCycle_2);
        checkBox_downtrendCycle_3 = (CheckBox) findViewById(R.id.checkBox_downtrendCycle_3);


        //OnClick Buttons
        btn_submit.setOnClickListener(this);
        // Every box shares the activity as its listener so that onClick can clear the other boxes
        // when one is tapped.
        checkBox_uptrendCycle_1.setOnClickListener(this);
        checkBox_uptrendCycle_2.setOnClickListener(this);
        checkBox_uptrendCycle_3.setOnClickListener(this);
        checkBox_downtrendCycle_1.setOnClickListener(this);
        checkBox_downtrendCycle_2.setOnClickListener(this);
        checkBox_downtrendCycle_3.setOnClickListener(this);

        // set title
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme provides no action bar, so this screen
        // depends on a theme that has one.
        actionBar.setTitle("Strategy Trend Direction");
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.colorAccentDark));
        actionBar.setBackgroundDrawable(colorDrawable);

        //from intent
        script = getIntent().getStringExtra("scriptcode");
        // days is the holding period as a string. It is parsed into daysToHold on each submit and
        // again inside every programmedBasicStrategies call.
        days = getIntent().getStringExtra("daysToHold");

        liveDataClass.liveLTP = getIntent().getStringExtra("liveLTP");
        liveDataClass.openPrice = getIntent().getStringExtra("openPrice");
        liveDataClass.lotSize = getIntent().getStringExtra("lotSize");
        // spot_price is passed as both price arguments of each target calculation, and as the
        // underlying price for profit and loss.
        liveDataClass.spot_price = getIntent().getStringExtra("spot_price");

        // The current-month chain arrives as three parallel lists: IV, premium and strike. They
        // must line up index by index, because addCombination reads all three at the same index.
        liveDataClass.callIV = getIntent().getStringArrayListExtra("callIV");
        liveDataClass.callPremium = getIntent().getStringArrayListExtra("callPremium");
        liveDataClass.callStrike = getIntent().getStringArrayListExtra("callStrike");

        liveDataClass.putIV = getIntent().getStringArrayListExtra("putIV");
        liveDataClass.putPremium = getIntent().getStringArrayListExtra("putPremium");
        liveDataClass.putStrike = getIntent().getStringArrayListExtra("putStrike");

        // The next-month call lists feed the calendar and diagonal branches, which look up a
        // matching strike in nextMonthCallStrike and then read the far leg from these lists.
        liveDataClass.nextMonthCallIV = getIntent().getStringArrayListExtra("nextMonthCallIV");
        liveDataClass.nextMonthCallPremium = getIntent().getStringArrayListExtra("nextMonthCallPremium");
        liveDataClass.nextMonthCallStrike = getIntent().getStringArrayListExtra("nextMonthCallStrike");

        liveDataClass.nextMonthPutIV = getIntent().getStringArrayListExtra("nextMonthPutIV");
        liveDataClass.nextMonthPutPremium = getIntent().getStringArrayListExtra("nextMonthPutPremium");
        liveDataClass.nextMonthPutStrike = getIntent().getStringArrayListExtra("nextMonthPutStrike");

        // nextMonthExpiry labels the far leg of the calendar and diagonal strategies.
        // currentMonthExpiry labels every other leg and is also forwarded to the rearranging step
        // and the next screen.
        liveDataClass.nextMonthExpiry = getIntent().getStringExtra("nextMonthExpiry");
        liveDataClass.currentMonthExpiry = getIntent().getStringExtra("currentMonthExpiry");
        liveDataClass.selectedExpiry = getIntent().getStringExtra("selectedExpiry");

        String iv = getIntent().getStringExtra("IVaverage");
        // IVaverage is the only value parsed at load time. As a Double it drives the target,
        // filtering and pricing calculations.
        liveDataClass.IVaverage = commonClass.stringToDouble(iv);

        liveDataClass.currentMonthLTP = getIntent().getStringExtra("currentMonthLTP");

        liveDataClass.strikeInterval = getIntent().getStringExtra("strikeInterval");
        // The call and put open-interest strings are stored as received and later forwarded
        // together in slot 3 of the data bundle.
        liveDataClass.callOpenInterest = getIntent().getStringExtra("callOpenInterest");
        liveDataClass.putOpenInterest = getIntent().getStringExtra("putOpenInterest");

        //strategy heading
        list_strategyHeading.add(GlobalConstants.longGutsStrategyHeading);
        list_strategyHeading.add(GlobalConstants.shortGutsStrategyHeading);
        list_strategyHeading.add(GlobalConstants.longStrangleHeading);
        list_strategyHeading.add(GlobalConstants.shortStrangleHeading);
        list_strategyHeading.add(GlobalConstants.longStraddleHeading);
        list_strategyHeading.add(GlobalConstants.shortStraddleHeading);
        list_strategyHeading.add(GlobalConstants.ironButterflyHeading);
        list_strategyHeading.add(GlobalConstants.shortPutSpreadHeading);
        list_strategyHeading.add(GlobalConstants.syntheticLongCallHeading);
        list_strategyHeading.add(GlobalConstants.syntheticLongPutHeading);
        list_strategyHeading.add(GlobalConstants.bearSpreadHeading);
        list_strategyHeading.add(GlobalConstants.bullSpreadHeading);
        list_strategyHeading.add(GlobalConstants.longBoxSpreadHeading);
        list_strategyHeading.add(GlobalConstants.shortBoxSpreadHeading);
        list_strategyHeading.add(GlobalConstants.longCallButterflyHeading);
        list_strategyHeading.add(GlobalConstants.shortCallButterflyHeading);
        list_strategyHeading.add(GlobalConstants.longComboHeading);
        list_strategyHeading.add(GlobalConstants.shortComboHeading);
        list_strategyHeading.add(GlobalConstants.longCondorHeading);
        list_strategyHeading.add(GlobalConstants.shortCondorHeading);
        list_strategyHeading.add(GlobalConstants.longIronButterflyHeading);
        list_strategyHeading.add(GlobalConstants.shortIronButterflyHeading);
        list_strategyHeading.add(GlobalConstants.short_2by_1RatioCallSpreadHeading);
        list_strategyHeading.add(GlobalConstants.short_2by_1RatioPutSpreadHeading);
        list_strategyHeading.add(GlobalConstants.longCalenderHeading);
        list_strategyHeading.add(GlobalConstants.longDiagonalCalenderSpreadHeading);
        list_strategyHeading.add(GlobalConstants.longIronCondorHeading);
        list_strategyHeading.add(GlobalConstants.longCallLadderHeading);

    }

    //Options Item
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home item closes this screen; any other item falls through to the default
        // handling.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return false;
        }
        return super.onOptionsItemSelected(item);
    }

    //On CLick
    ArrayList<ArrayList> callFilter = new ArrayList<>();
    /**
     * Filtered chains for the chosen cycle, each holding IV, premium and strike lists at positions
     * 0, 1 and 2. They are fields, but every submit that passes the empty-selection check
     * reassigns both, because the three cycle branches together cover all six boxes.
     */
    ArrayList<ArrayList> putFilter = new ArrayList<>();
    /**
     * With no box checked, submit only shows a snackbar. Otherwise the first cycle whose up or
     * down box is checked is used: its filters, targets and payoff position are chosen, every
     * heading is tried against the filtered strikes, and the kept strategies are sent on. A tap on
     * any box instead clears the other five boxes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                if(!checkBox_uptrendCycle_1.isChecked() && !checkBox_uptrendCycle_2.isChecked() && !checkBox_uptrendCycle_3.isChecked() &&
                        !checkBox_downtrendCycle_1.isChecked() && !checkBox_downtrendCycle_2.isChecked() && !checkBox_downtrendCycle_3.isChecked())
                    commonClass.snackBar("Select any one of the Cycle", coordinatorLayout);
                else{

                    // Parsed once per submit for the directional target calculation.
                    // programmedBasicStrategies parses days again on its own.
                    Double daysToHold = commonClass.stringToDouble(days);
                    ArrayList<Double> targets = new ArrayList<>();

                    // Picks one entry of the profit-and-loss result for every strategy in this
                    // submit. The six cycle and direction choices map to 7, 15, 23, 31, 39 and 47,
                    // eight apart, with uptrend before downtrend within each cycle.
                    int payoffIndex = 0;
                    String cycle = null;
                    // These entry and target strings are only shipped to the next screen. They
                    // come from the chosen cycle's eight-slot block of the directional target
                    // list.
                    String entry = null, target1 = null, target2 = null, target3 = null, target4 = null, target5 = null, target6 = null, target7 = null;

                    if(checkBox_uptrendCycle_1.isChecked() || checkBox_downtrendCycle_1.isChecked()){
                        // Calls are always filtered with the up sign and puts with the down sign,
                        // whatever the trend box. Only the target list and the payoff position
                        // depend on whether the up or the down box is checked.
                        callFilter = commonClass.strikeFilterationBetweenTargets(days, plusOne,
                                liveDataClass.callIV, liveDataClass.callPremium, liveDataClass.callStrike,
                                liveDataClass.IVaverage, liveDataClass.spot_price,
                                cycle_1BuyEntryIndex,cycle_1T7Index);

                        putFilter = commonClass.strikeFilterationBetweenTargets(days, minusOne,
                                liveDataClass.putIV, liveDataClass.putPremium, liveDataClass.putStrike,
                                liveDataClass.IVaverage, liveDataClass.spot_price,
                                cycle_1BuyEntryIndex,cycle_1T7Index);

                        if(checkBox_uptrendCycle_1.isChecked()){
                            cycle = GlobalConstants.uptrendCycle1;
                            // Both directions of a cycle call the same calculation and differ only
                            // in the sign argument. Both price arguments are the spot price.
                            targets = commonClass.uptrendAdndDowntrendCalculation(liveDataClass.IVaverage, daysToHold, plusOne,
                                    liveDataClass.spot_price, liveDataClass.spot_price);
                            payoffIndex = 7;
                        }
                        else if (checkBox_downtrendCycle_1.isChecked()){
                            cycle = GlobalConstants.downtrendCycle1;
                            targets = commonClass.uptrendAdndDowntrendCalculation(liveDataClass.IVaverage, daysToHold, minusOne,
                                    liveDataClass.spot_price, liveDataClass.spot_price);
                            payoffIndex = 15;
                        }

                        // Cycle 1 reads slots 0 to 7, so the target list needs at least eight
                        // values or get throws IndexOutOfBoundsException.
                        entry = targets.get(0).toString();
                        target1 = targets.get(1).toString();
                        target2 = targets.get(2).toString();
                        target3 = targets.get(3).toString();
                        target4 = targets.get(4).toString();
                        target5 = targets.get(5).toString();
                        target6 = targets.get(6).toString();
                        target7 = targets.get(7).toString();

                    }
                    else if(checkBox_uptrendCycle_2.isChecked() || checkBox_downtrendCycle_2.isChecked()){

                        callFilter = commonClass.strikeFilterationBetweenTargets(days, plusOne,
                                liveDataClass.callIV, liveDataClass.callPremium, liveDataClass.callStrike,
                                liveDataClass.IVaverage, liveDataClass.spot_price,
                                cycle_2BuyEntryIndex,cycle_2T7Index);

                        putFilter = commonClass.strikeFilterationBetweenTargets(days, minusOne,
                                liveDataClass.putIV, liveDataClass.putPremium, liveDataClass.putStrike,
                                liveDataClass.IVaverage, liveDataClass.spot_price,
                                cycle_2BuyEntryIndex,cycle_2T7Index);

                        if(checkBox_uptrendCycle_2.isChecked()){
                            cycle = GlobalConstants.uptrendCycle2;
                            targets = commonClass.uptrendAdndDowntrendCalculation(liveDataClass.IVaverage, daysToHold, plusOne,
                                    liveDataClass.spot_price, liveDataClass.spot_price);
                            payoffIndex = 23;
                        }
                        else if(checkBox_downtrendCycle_2.isChecked()){
                            cycle = GlobalConstants.downtrendCycle2;
                            targets = commonClass.uptrendAdndDowntrendCalculation(liveDataClass.IVaverage, daysToHold, minusOne,
                                    liveDataClass.spot_price, liveDataClass.spot_price);
                            payoffIndex = 31;
                        }

                        // Cycle 2 reads slots 8 to 15: for example, entry comes from slot 8 and
                        // target7 from slot 15. The target list therefore needs at least sixteen
                        // values on this path.
                        entry = targets.get(8).toString();
                        target1 = targets.get(9).toString();
                        target2 = targets.get(10).toString();
                        target3 = targets.get(11).toString();
                        target4 = targets.get(12).toString();
                        target5 = targets.get(13).toString();
                        target6 = targets.get(14).toString();
                        target7 = targets.get(15).toString();
                    }

                    else if(checkBox_uptrendCycle_3.isChecked() || checkBox_downtrendCycle_3.isChecked()){

                        callFilter = commonClass.strikeFilterationBetweenTargets(days, plusOne,
                                liveDataClass.callIV, liveDataClass.callPremium, liveDataClass.callStrike,
                                liveDataClass.IVaverage, liveDataClass.spot_price,
                                cycle_3BuyEntryIndex,cycle_3T7Index);

                        putFilter = commonClass.strikeFilterationBetweenTargets(days, minusOne,
                                liveDataClass.putIV, liveDataClass.putPremium, liveDataClass.putStrike,
                                liveDataClass.IVaverage, liveDataClass.spot_price,
                                cycle_3BuyEntryIndex,cycle_3T7Index);

                        if(checkBox_uptrendCycle_3.isChecked()){
                            cycle = GlobalConstants.uptrendCycle3;
                            targets = commonClass.uptrendAdndDowntrendCalculation(liveDataClass.IVaverage, daysToHold, plusOne,
                                    liveDataClass.spot_price, liveDataClass.spot_price);
                            payoffIndex = 39;
                        }
                        else if(checkBox_downtrendCycle_3.isChecked()){
                            cycle = GlobalConstants.downtrendCycle3;
                            targets = commonClass.uptrendAdndDowntrendCalculation(liveDataClass.IVaverage, daysToHold, minusOne,
                                    liveDataClass.spot_price, liveDataClass.spot_price);
                            payoffIndex = 47;
                        }

                        // Cycle 3 reads as far as slot 23, so the target list must hold at least
                        // 24 values here.
                        entry = targets.get(16).toString();
                        target1 = targets.get(17).toString();
                        target2 = targets.get(18).toString();
                        target3 = targets.get(19).toString();
                        target4 = targets.get(20).toString();
                        target5 = targets.get(21).toString();
                        target6 = targets.get(22).toString();
                        target7 = targets.get(23).toString();
                    }

                    // The filter results are unpacked by position, IV at 0, premium at 1 and
                    // strike at 2. The put result below is split the same way.
                    ArrayList<String> callIV = callFilter.get(0);
                    ArrayList<String> callPremium = callFilter.get(1);
                    ArrayList<String> callStrike = callFilter.get(2);


                    ArrayList<String> putIV = putFilter.get(0);
                    ArrayList<String> putPremium = putFilter.get(1);
                    ArrayList<String> putStrike = putFilter.get(2);

                    // strategyHeading and allCombination only grow together, so the heading at
                    // index i names the legs at index i of the other list.
                    ArrayList<String> strategyHeading = new ArrayList<>();
                    ArrayList<ArrayList> allCombination = new ArrayList<>();

                    // Tries all 28 headings in catalogue order. For example, if only the long
                    // straddle and the bull spread price above zero, both lists end with two
                    // entries, straddle first.
                    for(int i = 0; i<=list_strategyHeading.size() - 1; i++){
                        ArrayList<ArrayList> combination = null;

                         // Every call gets the same filtered lists and the same payoffIndex, so
                         // strategies within one submit are judged at the same result position.
                         combination = programmedBasicStrategies(list_strategyHeading.get(i), callIV, callPremium, callStrike,
                                 putIV, putPremium, putStrike, payoffIndex);

                        if(combination != null){
                            allCombination.add(combination);
                            strategyHeading.add(list_strategyHeading.get(i));
                        }
                    }

                    // When no strategy survives, null is sent instead of an empty list.
                    postToStrategyDisplayActivity(cycle,
                            allCombination.size() == 0 ? null : allCombination,
                            strategyHeading, entry, target1, target2, target3, target4, target5, target6, target7 );

                }
                break;

            // Each tap clears the other five boxes, so submit sees at most one selection.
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
                // This case also forces its own box checked, so tapping it while it is already
                // checked leaves it checked.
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

        }
    }


    /**
     * Builds the legs of the strategy named by strategyHeading from the filtered strike lists,
     * then prices them. It returns the legs only when the payoff at payoffIndex is above zero,
     * and null otherwise. A leg offset (0, 1 or 2) is a position in the filtered lists, not a
     * strike value. Any strategy that needs more filtered strikes than exist is therefore returned
     * as null.
     */
    public ArrayList<ArrayList> programmedBasicStrategies(String strategyHeading,
                                                          ArrayList<String> callIV , ArrayList<String> callPremium, ArrayList<String> callStrike,
                                                          ArrayList<String> putIV, ArrayList<String> putPremium, ArrayList<String> putStrike,
                                                          int payoffIndex){

        // Starts as an empty list and becomes null as soon as any required leg is missing. Only a
        // non-null list reaches the pricing step.
        ArrayList<ArrayList> addedStrategies = new ArrayList<>();
        ArrayList<ArrayList> combinationAndStrategyHeading = null;

//        day
        Double daysToHold = commonClass.stringToDouble(days);
        // target
        ArrayList<Double> targets = commonClass.targetCalculation(liveDataClass.IVaverage, daysToHold, liveDataClass.spot_price, liveDataClass.spot_price);


        // 1. BUY_HEDGE
        if(strategyHeading.equals(GlobalConstants.longGutsStrategyHeading)){
            // Offset 0 is the first strike left after filtering in each chain. Here one call and
            // one put at that offset are bought, one lot each, in the current month.
            ArrayList<String> combination1 = addCombination(callIV, callPremium, callStrike, GlobalConstants.buy, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2 = addCombination(putIV, putPremium, putStrike, GlobalConstants.buy, GlobalConstants.optionTypePut,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);

            if(combination1 == null || combination2 == null)
                addedStrategies = null;
            else{
                addedStrategies.add(combination1);
                addedStrategies.add(combination2);

            }

        }


        // 2. Sell_Hedge
        else if(strategyHeading.equals(GlobalConstants.shortGutsStrategyHeading)){
            // Same two legs as the branch above, with both positions sold.
            ArrayList<String> combination1= addCombination(callIV, callPremium, callStrike, GlobalConstants.sell, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2= addCombination(putIV, putPremium, putStrike, GlobalConstants.sell, GlobalConstants.optionTypePut,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);

            if(combination1 == null || combination2 == null)
                addedStrategies = null;
            else{
                addedStrategies.add(combination1);
                addedStrategies.add(combination2);

            }

        }

        // 3. BUY Strangle
        else if(strategyHeading.equals(GlobalConstants.longStrangleHeading)){
            // As in the guts branches, each chain contributes its offset-0 strike, so a chain with
            // no filtered strikes makes this branch return null.
            ArrayList<String> combination1= addCombination(callIV, callPremium, callStrike, GlobalConstants.buy, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2= addCombination(putIV, putPremium, putStrike, GlobalConstants.buy, GlobalConstants.optionTypePut,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);

            if(combination1 == null || combination2 == null)
                addedStrategies = null;
            else{
                addedStrategies.add(combination1);
                addedStrategies.add(combination2);

            }

        }

        // 4. SELL strangle
        else if(strategyHeading.equals(GlobalConstants.shortStrangleHeading)){
            ArrayList<String> combination1= addCombination(callIV, callPremium, callStrike, GlobalConstants.sell, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2= addCombination(putIV, putPremium, putStrike, GlobalConstants.sell, GlobalConstants.optionTypePut,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);

            if(combination1 == null || combination2 == null)
                addedStrategies = null;
            else{
                addedStrategies.add(combination1);
                addedStrategies.add(combination2);

            }

        }

        // Buy Straddle
        else if (strategyHeading.equals(GlobalConstants.longStraddleHeading)){
            ArrayList<String> combination1= addCombination(callIV, callPremium, callStrike, GlobalConstants.buy, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2= addCombination(putIV, putPremium, putStrike, GlobalConstants.buy, GlobalConstants.optionTypePut,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);

            if(combination1 == null || combination2 == null)
                addedStrategies = null;
            else{
                addedStrategies.add(combination1);
                addedStrategies.add(combination2);

            }

        }


        // Sell Straddle
        else if (strategyHeading.equals(GlobalConstants.shortStraddleHeading)){
            ArrayList<String> combination1= addCombination(callIV, callPremium, callStrike, GlobalConstants.sell, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2= addCombination(putIV, putPremium, putStrike, GlobalConstants.sell, GlobalConstants.optionTypePut,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);

            if(combination1 == null || combination2 == null)
                addedStrategies = null;
            else{
                addedStrategies.add(combination1);
                addedStrategies.add(combination2);

            }

        }

        // IRON Butter Fly
        else if(strategyHeading.equals(GlobalConstants.ironButterflyHeading)){

            // Four legs: a call and a put bought at offset 0 and sold at offset 1. Each chain must
            // keep at least two filtered strikes, or the branch yields null.
            ArrayList<String> combination1= addCombination(callIV, callPremium, callStrike, GlobalConstants.buy, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2= addCombination(putIV, putPremium, putStrike, GlobalConstants.buy, GlobalConstants.optionTypePut,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination3= addCombination(callIV, callPremium, callStrike, GlobalConstants.sell, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 1);
            ArrayList<String> combination4= addCombination(putIV, putPremium, putStrike, GlobalConstants.sell, GlobalConstants.optionTypePut,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 1);

            if(combination1 == null || combination2 == null || combination3 == null || combination4 == null)
                addedStrategies = null;
            else{
                addedStrategies.add(combination1);
                addedStrategies.add(combination2);
                addedStrategies.add(combination3);
                addedStrategies.add(combination4);
            }


        }

        // Short Put Spread
        else if(strategyHeading.equals(GlobalConstants.shortPutSpreadHeading)){
            // Sells the put at offset 0 and buys the put at offset 1. A put chain with only one
            // filtered strike drops this strategy.
            ArrayList<String> combination1= addCombination(putIV, putPremium, putStrike, GlobalConstants.sell, GlobalConstants.optionTypePut,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2= addCombination(putIV, putPremium, putStrike, GlobalConstants.buy, GlobalConstants.optionTypePut,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 1);

            if(combination1 == null || combination2 == null)
                addedStrategies = null;
            else{
                addedStrategies.add(combination1);
                addedStrategies.add(combination2);

            }

        }

        // Synthetic Long Call
        else if (strategyHeading.equals(GlobalConstants.syntheticLongCallHeading)){
            // Two calls are bought, at offsets 0 and 1, plus one put bought at offset 0. This
            // needs two filtered call strikes and one put strike.
            ArrayList<String> combination1= addCombination(callIV, callPremium, callStrike, GlobalConstants.buy, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2= addCombination(callIV, callPremium, callStrike, GlobalConstants.buy, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 1);
            ArrayList<String> combination3= addCombination(putIV, putPremium, putStrike, GlobalConstants.buy, GlobalConstants.optionTypePut,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);

            if(combination1 == null || combination2 == null || combination3 == null)
                addedStrategies = null;
            else{
                addedStrategies.add(combination1);
                addedStrategies.add(combination2);
                addedStrategies.add(combination3);
            }

        }

        // Synthetic Long Put
        else if(strategyHeading.equals(GlobalConstants.syntheticLongPutHeading)){
            // Mirror of the synthetic long call: puts are bought at offsets 0 and 1, and one call
            // at offset 0.
            ArrayList<String> combination1= addCombination(putIV, putPremium, putStrike, GlobalConstants.buy, GlobalConstants.optionTypePut,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2= addCombination(putIV, putPremium, putStrike, GlobalConstants.buy, GlobalConstants.optionTypePut,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 1);
            ArrayList<String> combination3= addCombination(callIV, callPremium, callStrike, GlobalConstants.buy, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);

            if(combination1 == null || combination2 == null || combination3 == null)
                addedStrategies = null;
            else{
                addedStrategies.add(combination1);
                addedStrategies.add(combination2);
                addedStrategies.add(combination3);
            }

        }

        // Bear Spread
        else if(strategyHeading.equals(GlobalConstants.bearSpreadHeading)){
            // Sells the offset-0 call and buys the offset-1 call. The bull spread below uses the
            // same strikes with the positions swapped.
            ArrayList<String> combination1= addCombination(callIV, callPremium, callStrike, GlobalConstants.sell, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2= addCombination(callIV, callPremium, callStrike, GlobalConstants.buy, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 1);

            if(combination1 == null || combination2 == null)
                addedStrategies = null;
            else{
                addedStrategies.add(combination1);
                addedStrategies.add(combination2);

            }

        }

        // Bull Spread
        else if (strategyHeading.equals(GlobalConstants.bullSpreadHeading)){
            ArrayList<String> combination1= addCombination(callIV, callPremium, callStrike, GlobalConstants.buy, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2= addCombination(callIV, callPremium, callStrike, GlobalConstants.sell, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 1);

            if(combination1 == null || combination2 == null)
                addedStrategies = null;
            else{
                addedStrategies.add(combination1);
                addedStrategies.add(combination2);

            }
        }


        // Long BOX Spread
        else if(strategyHeading.equals(GlobalConstants.longBoxSpreadHeading)){
            // A call pair and a put pair, each with opposite positions at offsets 0 and 1. The
            // short box that follows flips every position.
            ArrayList<String> combination1= addCombination(callIV, callPremium, callStrike, GlobalConstants.buy, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2= addCombination(callIV, callPremium, callStrike, GlobalConstants.sell, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 1);
            ArrayList<String> combination3= addCombination(putIV, putPremium, putStrike, GlobalConstants.buy, GlobalConstants.optionTypePut,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination4= addCombination(putIV, putPremium, putStrike, GlobalConstants.sell, GlobalConstants.optionTypePut,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 1);

            if(combination1 == null || combination2 == null || combination3 == null || combination4 == null)
                addedStrategies = null;
            else{
                addedStrategies.add(combination1);
                addedStrategies.add(combination2);
                addedStrategies.add(combination3);
                addedStrategies.add(combination4);
            }

        }


        // Short Box BOX Spread
        else if(strategyHeading.equals(GlobalConstants.shortBoxSpreadHeading)){
            ArrayList<String> combination1= addCombination(callIV, callPremium, callStrike, GlobalConstants.sell, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2= addCombination(callIV, callPremium, callStrike, GlobalConstants.buy, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 1);
            ArrayList<String> combination3= addCombination(putIV, putPremium, putStrike, GlobalConstants.sell, GlobalConstants.optionTypePut,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination4= addCombination(putIV, putPremium, putStrike, GlobalConstants.buy, GlobalConstants.optionTypePut,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 1);

            if(combination1 == null || combination2 == null || combination3 == null || combination4 == null)
                addedStrategies = null;
            else{
                addedStrategies.add(combination1);
                addedStrategies.add(combination2);
                addedStrategies.add(combination3);
                addedStrategies.add(combination4);
            }
        }

        // Long Call Butterfly
        else if (strategyHeading.equals(GlobalConstants.longCallButterflyHeading)){
            // The middle leg at offset 1 carries _2lot instead of _1lot. This branch needs three
            // filtered call strikes, because it reads offsets 0, 1 and 2.
            ArrayList<String> combination1= addCombination(callIV, callPremium, callStrike, GlobalConstants.buy, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2= addCombination(callIV, callPremium, callStrike, GlobalConstants.sell, GlobalConstants.optionTypeCall,
                    GlobalConstants._2lot, liveDataClass.currentMonthExpiry, 1);
            ArrayList<String> combination3= addCombination(callIV, callPremium, callStrike, GlobalConstants.buy, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 2);

            if(combination1 == null || combination2 == null || combination3 == null)
                addedStrategies = null;
            else{
                addedStrategies.add(combination1);
                addedStrategies.add(combination2);
                addedStrategies.add(combination3);
            }

        }

        // Short Call Butterfly
        else if(strategyHeading.equals(GlobalConstants.shortCallButterflyHeading)){
            ArrayList<String> combination1= addCombination(callIV, callPremium, callStrike, GlobalConstants.sell, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2= addCombination(callIV, callPremium, callStrike, GlobalConstants.buy, GlobalConstants.optionTypeCall,
                    GlobalConstants._2lot, liveDataClass.currentMonthExpiry, 1);
            ArrayList<String> combination3= addCombination(callIV, callPremium, callStrike, GlobalConstants.sell, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 2);

            if(combination1 == null || combination2 == null || combination3 == null)
                addedStrategies = null;
            else{
                addedStrategies.add(combination1);
                addedStrategies.add(combination2);
                addedStrategies.add(combination3);
            }

        }

        // Long Combo
        else if(strategyHeading.equals(GlobalConstants.longComboHeading)){
            // Sells the offset-0 call and buys the offset-0 put. The short combo below reverses
            // both positions.
            ArrayList<String> combination1= addCombination(callIV, callPremium, callStrike, GlobalConstants.sell, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2= addCombination(putIV, putPremium, putStrike, GlobalConstants.buy, GlobalConstants.optionTypePut,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);

            if(combination1 == null || combination2 == null)
                addedStrategies = null;
            else{
                addedStrategies.add(combination1);
                addedStrategies.add(combination2);
            }

        }

        // Short Combo
        else if (strategyHeading.equals(GlobalConstants.shortComboHeading)){
            ArrayList<String> combination1= addCombination(callIV, callPremium, callStrike, GlobalConstants.buy, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2= addCombination(putIV, putPremium, putStrike, GlobalConstants.sell, GlobalConstants.optionTypePut,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);

            if(combination1 == null || combination2 == null)
                addedStrategies = null;
            else{
                addedStrategies.add(combination1);
                addedStrategies.add(combination2);
            }
        }

        // Long Condor
        else if(strategyHeading.equals(GlobalConstants.longCondorHeading)){
            // Calls at offsets 0, 1 and 2, with the middle leg two lots, so a call chain with
            // fewer than three filtered strikes yields null.
            ArrayList<String> combination1= addCombination(callIV, callPremium, callStrike, GlobalConstants.buy, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2= addCombination(callIV, callPremium, callStrike, GlobalConstants.sell, GlobalConstants.optionTypeCall,
                    GlobalConstants._2lot, liveDataClass.currentMonthExpiry, 1);
            ArrayList<String> combination3= addCombination(callIV, callPremium, callStrike, GlobalConstants.buy, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 2);

            if(combination1 == null || combination2 == null || combination3 == null)
                addedStrategies = null;
            else{
                addedStrategies.add(combination1);
                addedStrategies.add(combination2);
                addedStrategies.add(combination3);
            }

        }

        // Short Condor
        else if (strategyHeading.equals(GlobalConstants.shortCondorHeading)){
            ArrayList<String> combination1= addCombination(callIV, callPremium, callStrike, GlobalConstants.sell, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2= addCombination(callIV, callPremium, callStrike, GlobalConstants.buy, GlobalConstants.optionTypeCall,
                    GlobalConstants._2lot, liveDataClass.currentMonthExpiry, 1);
            ArrayList<String> combination3= addCombination(callIV, callPremium, callStrike, GlobalConstants.sell, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 2);

            if(combination1 == null || combination2 == null || combination3 == null)
                addedStrategies = null;
            else{
                addedStrategies.add(combination1);
                addedStrategies.add(combination2);
                addedStrategies.add(combination3);
            }

        }

        // Long Iron Butterfly
        else if(strategyHeading.equals(GlobalConstants.longIronButterflyHeading)){
            // The call and put at offset 0 are bought and those at offset 1 are sold. The short
            // version below reverses every position.
            ArrayList<String> combination1= addCombination(callIV, callPremium, callStrike, GlobalConstants.buy, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2= addCombination(putIV, putPremium, putStrike, GlobalConstants.buy, GlobalConstants.optionTypePut,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);

            ArrayList<String> combination3= addCombination(callIV, callPremium, callStrike, GlobalConstants.sell, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 1);
            ArrayList<String> combination4= addCombination(putIV, putPremium, putStrike, GlobalConstants.sell, GlobalConstants.optionTypePut,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 1);

            if(combination1 == null || combination2 == null || combination3 == null || combination4 == null)
                addedStrategies = null;
            else{
                addedStrategies .add(combination1);
                addedStrategies .add(combination2);
                addedStrategies .add(combination3);
                addedStrategies .add(combination4);
            }

        }

        // Short Iron Butterfly
        else if(strategyHeading.equals(GlobalConstants.shortIronButterflyHeading)){
            ArrayList<String> combination1= addCombination(callIV, callPremium, callStrike, GlobalConstants.sell, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2= addCombination(putIV, putPremium, putStrike, GlobalConstants.sell, GlobalConstants.optionTypePut,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);

            ArrayList<String> combination3= addCombination(callIV, callPremium, callStrike, GlobalConstants.buy, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 1);
            ArrayList<String> combination4= addCombination(putIV, putPremium, putStrike, GlobalConstants.buy, GlobalConstants.optionTypePut,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 1);

            if(combination1 == null || combination2 == null || combination3 == null || combination4 == null)
                addedStrategies = null;
            else{
                addedStrategies .add(combination1);
                addedStrategies .add(combination2);
                addedStrategies .add(combination3);
                addedStrategies .add(combination4);

            }
        }

        // Short 2:1 Call ratio spread
        else if(strategyHeading.equals(GlobalConstants.short_2by_1RatioCallSpreadHeading)){
            // Buys one lot at offset 0 against two lots sold at offset 1. The put ratio branch
            // below does the same on the put chain.
            ArrayList<String> combination1 = addCombination(callIV, callPremium, callStrike, GlobalConstants.buy, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2 = addCombination(callIV, callPremium, callStrike, GlobalConstants.sell, GlobalConstants.optionTypeCall,
                    GlobalConstants._2lot, liveDataClass.currentMonthExpiry, 1);

            if(combination1 == null || combination2 == null)
                addedStrategies = null;
            else{
                addedStrategies.add(combination1);
                addedStrategies.add(combination2);
            }

        }

        // Short 2:1 Put ratio Spread
        else if (strategyHeading. equals(GlobalConstants.short_2by_1RatioPutSpreadHeading)){
            ArrayList<String> combination1= addCombination(putIV, putPremium, putStrike, GlobalConstants.buy, GlobalConstants.optionTypePut,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2= addCombination(putIV, putPremium, putStrike, GlobalConstants.sell, GlobalConstants.optionTypePut,
                    GlobalConstants._2lot, liveDataClass.currentMonthExpiry, 1);

            if(combination1 == null || combination2 == null)
                addedStrategies = null;
            else{
                addedStrategies.add(combination1);
                addedStrategies.add(combination2);
            }

        }

        // Long Calender
        else if(strategyHeading.equals(GlobalConstants.longCalenderHeading)){
            // The near leg is the offset-0 current-month call, and the far leg must be the
            // next-month call with the same strike string. A non-null combination1 guarantees that
            // callStrike has an entry at 0, so the callStrike.get(0) below cannot go out of range.
            ArrayList<String> combination1= addCombination(callIV, callPremium, callStrike, GlobalConstants.buy, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2 = null;

            String OperateStrike;
            if(combination1 == null)
                addedStrategies = null;
            else{
                // The match uses exact string equality, so "100" and "100.0" do not match. The
                // returned position indexes the next-month lists and is turned back into an int
                // for addCombination.
                OperateStrike = crossCalenderSameStrike(callStrike.get(0), liveDataClass.nextMonthCallStrike);
                if(OperateStrike == null){
                    addedStrategies = null;
                }else {
                    combination2 = addCombination(liveDataClass.nextMonthCallIV, liveDataClass.nextMonthCallPremium, liveDataClass.nextMonthCallStrike,
                            GlobalConstants.sell,
                            GlobalConstants.optionTypeCall, GlobalConstants._1lot, liveDataClass.nextMonthExpiry, Integer.parseInt(OperateStrike));
                }
            }
            // This single check covers every way to fail: no near leg, no matching far strike, or
            // no far leg at that index.
            if(combination1 == null || combination2 == null)
                addedStrategies = null;
            else{
                addedStrategies.add(combination1);
                addedStrategies.add(combination2);
            }
        }

        // Long Diagonal Call
        else if(strategyHeading.equals(GlobalConstants.longDiagonalCalenderSpreadHeading)){
            ArrayList<String> combination1= addCombination(callIV, callPremium, callStrike, GlobalConstants.buy, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2  = null;
            String OperateStrike;

            if(combination1 == null)
                addedStrategies = null;
            else{
                // The lookup is the same as in the calendar branch. If the match is the last
                // next-month strike, index plus one is out of range, so addCombination returns
                // null and the strategy is dropped: a match at index 9 of 10 strikes gives 10,
                // which is not below the size 10.
                OperateStrike = crossCalenderSameStrike(callStrike.get(0), liveDataClass.nextMonthCallStrike);
                if(OperateStrike == null){
                    addedStrategies = null;
                }else {
                    // next-month strike one step above the matched one
                    combination2 = addCombination(liveDataClass.nextMonthCallIV, liveDataClass.nextMonthCallPremium, liveDataClass.nextMonthCallStrike,
                            GlobalConstants.sell,
                            GlobalConstants.optionTypeCall, GlobalConstants._1lot, liveDataClass.nextMonthExpiry, Integer.parseInt(OperateStrike) + 1);
                }
            }
            if(combination1 == null || combination2 == null)
                addedStrategies = null;
            else{
                addedStrategies.add(combination1);
                addedStrategies.add(combination2);
            }

        }

        // Long Iron Condor
        else if(strategyHeading.equals(GlobalConstants.longIronCondorHeading)){

            // Calls and puts are bought at offset 0 and sold at offset 1, one lot each, so both
            // filtered chains need two strikes.
            ArrayList<String> combination1= addCombination(callIV, callPremium, callStrike, GlobalConstants.buy, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2= addCombination(putIV, putPremium, putStrike, GlobalConstants.buy, GlobalConstants.optionTypePut,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);

            ArrayList<String> combination3= addCombination(callIV, callPremium, callStrike, GlobalConstants.sell, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 1);
            ArrayList<String> combination4= addCombination(putIV, putPremium, putStrike, GlobalConstants.sell, GlobalConstants.optionTypePut,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 1);

            if(combination1 == null || combination2 == null || combination3 == null || combination4 == null )
                addedStrategies = null;
            else{
                addedStrategies.add(combination1);
                addedStrategies.add(combination2);
                addedStrategies.add(combination3);
                addedStrategies.add(combination4);
            }
        }

        // Long Call Ladder
        else if(strategyHeading.equals(GlobalConstants.longCallLadderHeading)){
            // Buys the call at offset 0 and sells one lot each at offsets 1 and 2, so three
            // filtered call strikes are required.
            ArrayList<String> combination1= addCombination(callIV, callPremium, callStrike, GlobalConstants.buy, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 0);
            ArrayList<String> combination2= addCombination(callIV, callPremium, callStrike, GlobalConstants.sell, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 1);
            ArrayList<String> combination3= addCombination(callIV, callPremium, callStrike, GlobalConstants.sell, GlobalConstants.optionTypeCall,
                    GlobalConstants._1lot, liveDataClass.currentMonthExpiry, 2);

            if(combination1 == null || combination2 == null || combination3 == null){
                addedStrategies = null;
            }
            else{
                addedStrategies.add(combination1);
                addedStrategies.add(combination2);
                addedStrategies.add(combination3);
            }
        }


        // Rearranges the raw legs, together with the script, holding days, prices, lot size and
        // current-month data, into the form profitAndLossCalculation takes, and then prices them.
        if(addedStrategies != null){

            //adding components
            ArrayList rearrangedLegs = commonClass.rearrangeAddedComponents(addedStrategies,
                    script, days, liveDataClass.liveLTP, liveDataClass.openPrice,
                    liveDataClass.lotSize, liveDataClass.currentMonthExpiry, liveDataClass.currentMonthLTP);

            // probablity profit param
            String ivChangeOption = "ivNeutral";
            // The IV change mode and range are fixed for every strategy here, "ivNeutral" with a
            // range of 0.
            double ivRange = 0;
            String underlyingPrice = liveDataClass.spot_price;

            // profit and loss calculation params
            String expiration = days;
            Double IV = liveDataClass.IVaverage;
            // These targets come from targetCalculation, not from the directional calculation that
            // onClick uses for the shipped entry and targets. Payoffs are evaluated against them.
            ArrayList<Double> participatingTargets = targets;
            // The rearranged result holds one row per leg, and every leg is priced: legs 3 to 5
            // are null when the strategy has fewer.
            ArrayList leg1 = (ArrayList) rearrangedLegs.get(0);
            ArrayList leg2 = (ArrayList) rearrangedLegs.get(1);
            int legs = rearrangedLegs.size();
            ArrayList leg3 = legs > 2 ? (ArrayList) rearrangedLegs.get(2) : null;
            ArrayList leg4 = legs > 3 ? (ArrayList) rearrangedLegs.get(3) : null;
            ArrayList leg5 = legs > 4 ? (ArrayList) rearrangedLegs.get(4) : null;

            //At Target
            Double payoffAtTarget = (Double) commonClass.profitAndLossCalculation(expiration, IV, participatingTargets, leg1, leg2,
                    leg3, leg4, leg5, ivChangeOption, ivRange, underlyingPrice).get(payoffIndex);

            // Only a strictly positive payoff at the chosen position keeps the strategy, so a
            // break-even result of exactly 0 is dropped. The payoff is unboxed here, so the
            // calculation must return a number at payoffIndex.
            if(payoffAtTarget > 0)
                combinationAndStrategyHeading = addedStrategies;
            else
                combinationAndStrategyHeading = null;

        }

        // Returns the same list object built above, or null when a leg was missing or the payoff
        // was not positive.
        return combinationAndStrategyHeading;
    }


    /**
     * Reads the strike, premium and IV at one index from three parallel lists and packs them with
     * the expiry, option type, position and lots. The result is seven strings in this order:
     * expiry, strike, type, position, lots, premium, IV. An index at or beyond the strike list's
     * size returns null; for example, index 2 on a two-strike list gives null.
     */
    private ArrayList<String> addCombination(ArrayList<String> IVarrayList, ArrayList<String> premiumArrayList,
                                             ArrayList<String> strikeArrayList, String position, String optionType, String lots, String expiry,
                                             int operatedStrikeIndex ){

        ArrayList<String> combination = new ArrayList<>();
        // Only the strike list's size is checked, so the premium and IV lists must be at least as
        // long as the strike list or get throws IndexOutOfBoundsException.
        if(strikeArrayList.size() > operatedStrikeIndex){
            String strike = strikeArrayList.get(operatedStrikeIndex);
            String premium = premiumArrayList.get(operatedStrikeIndex);
            String IV = IVarrayList.get(operatedStrikeIndex);

            combination.add(expiry);
            combination.add(strike);
            combination.add(optionType);
            combination.add(position);
            combination.add(lots);
            combination.add(premium);
            combination.add(IV);
        }else
            combination = null;


        return combination;
    }


    // Post to Strategy Display Activity
    public void postToStrategyDisplayActivity(String cycle, ArrayList combination, ArrayList<String> strategyHeading,
                                              String trendEntry, String trendTarget1, String trendTarget2, String trendTarget3, String trendTarget4,
                                              String trendTarget5, String trendTarget6, String trendTarget7){


        // call put multi ArrayList
        ArrayList<ArrayList<String>> callMultiArrayList = new ArrayList<>();
        // Sends the full current-month chains, not the cycle's filtered ones. Each chain list is
        // ordered IV, premium, strike.
        callMultiArrayList.add(liveDataClass.callIV);
        callMultiArrayList.add(liveDataClass.callPremium);
        callMultiArrayList.add(liveDataClass.callStrike);


        ArrayList<ArrayList<String>> putMultiArrayList = new ArrayList<>();
        putMultiArrayList.add(liveDataClass.putIV);
        putMultiArrayList.add(liveDataClass.putPremium);
        putMultiArrayList.add(liveDataClass.putStrike);

        ArrayList<String> spotMultiArrayList = new ArrayList<>();
        spotMultiArrayList.add(liveDataClass.spot_price);

        ArrayList<String> OIMultiArrayList = new ArrayList<>();
        OIMultiArrayList.add(liveDataClass.callOpenInterest);
        OIMultiArrayList.add(liveDataClass.putOpenInterest);

        // Bundle layout by position: call lists at 0, put lists at 1, spot price at 2, and call
        // and put open interest at 3.
        ArrayList<ArrayList> multiArray = new ArrayList<>();
        multiArray.add(callMultiArrayList);
        multiArray.add(putMultiArrayList);
        multiArray.add(spotMultiArrayList);
        multiArray.add(OIMultiArrayList);

        // Each putExtra stores a String or an ArrayList, which is Serializable. The combination
        // argument may be null when no strategy survived.
        Intent intentStrategy = new Intent(getApplicationContext(), DisplaySimulatedStrategies.class);
        // The key "strategyHeading" carries the cycle label, while the headings of the kept
        // strategies go under "list_strategyHeading".
        intentStrategy.putExtra("strategyHeading", cycle);
        intentStrategy.putExtra("allCombination", combination);
        intentStrategy.putExtra("multiArrayListOfCallAndPut", multiArray);
        intentStrategy.putExtra("list_strategyHeading", strategyHeading);
        intentStrategy.putExtra("script", script);
        intentStrategy.putExtra("days", days);
        intentStrategy.putExtra("LTP", liveDataClass.liveLTP);
        intentStrategy.putExtra("open", liveDataClass.openPrice);
        intentStrategy.putExtra("lotSize", liveDataClass.lotSize);
        intentStrategy.putExtra("currentMonthExpiry", liveDataClass.currentMonthExpiry);
        intentStrategy.putExtra("currentMonthLTP", liveDataClass.currentMonthLTP);

        //intent Trend heading
        intentStrategy.putExtra("entry", trendEntry);
        // The entry and the seven targets travel under their own keys, "entry" and "target1" to
        // "target7".
        intentStrategy.putExtra("target1", trendTarget1);
        intentStrategy.putExtra("target2", trendTarget2);
        intentStrategy.putExtra("target3", trendTarget3);
        intentStrategy.putExtra("target4", trendTarget4);
        intentStrategy.putExtra("target5", trendTarget5);
        intentStrategy.putExtra("target6", trendTarget6);
        intentStrategy.putExtra("target7", trendTarget7);

        // This activity is not finished here, so it stays below the new screen.
        startActivity(intentStrategy);

    }


    // cross Calender strike price
    public String crossCalenderSameStrike(String sellPrice, ArrayList<String> buyStrikes){
        // Returns, as a string, the index of the last entry in buyStrikes equal to sellPrice, or
        // null when nothing matches or the list is empty. For example, "200" against
        // ["190","200","210"] gives "1". The scan does not stop at a match, so with duplicates the
        // later index wins. sellPrice must be non-null, because equals is called on it.
        String sameStrikeBuy = null;
        for(int i = 0; i<= buyStrikes.size() - 1; i++){
            if(sellPrice.equals(buyStrikes.get(i)))
                sameStrikeBuy = String.valueOf(i);
        }
        return sameStrikeBuy;
    }

    private void strategyFormation(ArrayList<ArrayList> ArrayListCallAndPut, ArrayList<String> stockVarient){
    }

    /**
     * Returning null tells the support library that no parent activity intent is available for up
     * navigation from this screen.
     */
    @Override
    public Intent getSupportParentActivityIntent() {
        return null;
    }

}
