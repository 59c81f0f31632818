/*
 * Collects a script, expiry and holding-day count from the user, loads option and future data for
 * the chosen expiry and the one after it into liveDataClass, and turns that data into candidate
 * multi-leg option strategies. Each strategy button filters the call or put chain through
 * commonClass.strikeFilterationBetweenTargets, builds legs of seven strings with by_1Spread or
 * futureCombination, groups the legs into combinations, and passes the groups plus the raw chains
 * to DisplaySimulatedStrategies. The basic-strategy button instead forwards the raw data to
 * BasicStrategies. All builders read the shared liveDataClass and the holdingDays text, so
 * btn_load must succeed before the strategy buttons have data to work on.
 */
package normeria.com.optionstrategy.Simulator.Activity1;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import normeria.com.optionstrategy.CalculationFormulae.FMathCls;
import normeria.com.optionstrategy.CommonClasses.CommonClass;
import normeria.com.optionstrategy.Constants.AllLinks;
import normeria.com.optionstrategy.Constants.GlobalConstants;
import normeria.com.optionstrategy.Constants.Ratios;
import normeria.com.optionstrategy.R;
import normeria.com.optionstrategy.Simulator.Activity2.BasicStrategies;
import normeria.com.optionstrategy.Simulator.Activity3.DisplaySimulatedStrategies;
import normeria.com.optionstrategy.Simulator.SubClasses.DemoData;
import normeria.com.optionstrategy.Simulator.SubClasses.LiveDataClass;

/**
 * The activity is the click listener for every button and both floating buttons, and the single
 * onClick dispatches on the view id.
 */
public class Simulator extends AppCompatActivity implements View.OnClickListener {

    /**
     * Parent view passed to every snack-bar message and to each data download.
     */
    CoordinatorLayout coordinatorLayout;
    /**
     * Entered script code, read at load time and forwarded to both result screens.
     */
    AutoCompleteTextView scriptCode ;
    /**
     * Expiry choices filled from AllLinks.expiryUrl; while the placeholder item "Select Expiry" is
     * selected, loading is blocked.
     */
    Spinner expirySpinner ;
    Button btn_load ;
    FloatingActionButton fabDown ;
    FloatingActionButton fabUp ;
    LinearLayout btn_uptrend  ;
    LinearLayout btn_downtrend  ;
    LinearLayout btn_neutral  ;
    LinearLayout btn_rangeBound  ;
    LinearLayout btn_basicStrategy  ;
    /**
     * Input panel, hidden after a successful load or by fabDown and shown again by fabUp.
     */
    LinearLayout layout_input  ;
    /**
     * Strategy-button panel, always shown or hidden opposite to layout_input.
     */
    LinearLayout layout_strategy  ;
    /**
     * Holding-day picker, limited to 1 to 10 in onCreate.
     */
    NumberPicker numberpicker ;
    /**
     * Shows the picked holding days with a leading space; every builder reads the day count from
     * this text, not from the picker.
     */
    TextView holdingDays ;

    CommonClass commonClass = new CommonClass();
    /**
     * Replaced wholesale by loadData; until then the strategy buttons read whatever this fresh
     * instance holds.
     */
    LiveDataClass liveDataClass  = new LiveDataClass();
    /**
     * Passed as the last two arguments of every strikeFilterationBetweenTargets call, so all
     * filtered chains share the same window.
     */
    int buyEntryIndex = 0;
    int target7Index = 7;
    private Animation animTopShow, animBottomShow ;
    private Animation animTopHide, animBottomHide ;

    /**
     * Heading lists filled in onCreate and sent with each strategy result.
     */
    ArrayList<String> uptrendStrategyHeading = new ArrayList<>();
    ArrayList<String> downtrendStrategyHeading  = new ArrayList<>();
    ArrayList<String> neutralStrategyHeading = new ArrayList<>();
    ArrayList<String> rangeboundStrategyHeading  = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulator);

        /* screen layout */
        coordinatorLayout = findViewById(R.id.coordinatorLayout) ;

        /* input layout modules*/
        scriptCode = findViewById(R.id.scriptCode);
        btn_load = findViewById(R.id.btn_load);
        fabDown = findViewById(R.id.fabDown) ;
        fabUp = findViewById(R.id.fabUp) ;
        layout_input = findViewById(R.id.layout_input);
        layout_strategy = findViewById(R.id.layout_strategy);


        /* strategy button */
        btn_uptrend = findViewById(R.id.btn_uptrend);
        btn_downtrend = findViewById(R.id.btn_downtrend);
        btn_neutral = findViewById(R.id.btn_neutral);
        btn_rangeBound = findViewById(R.id.btn_rangeBound);
        btn_basicStrategy = findViewById(R.id.btn_basicStrategy);

        /* number picker and textview */
        numberpicker = findViewById(R.id.numberPicker1);
        expirySpinner = findViewById(R.id.expirySpinner);
        holdingDays = findViewById(R.id.holdingDays);



        /* feeding data to spinner and autoCompleteTextview */
        commonClass.feedSymbol(AllLinks.symbolUrl, scriptCode,this);
        // Both widgets are filled from the URL constants before any listener is attached.
        commonClass.feedExpiry(AllLinks.expiryUrl, expirySpinner ,this);

        /* addOnClickListener */
        btn_load.setOnClickListener(this);
        // All controls share this activity as their listener, so onClick must handle every id
        // registered here.
        fabDown.setOnClickListener(this);
        fabUp.setOnClickListener(this);
        btn_uptrend.setOnClickListener(this);
        btn_downtrend.setOnClickListener(this);
        btn_neutral.setOnClickListener(this);
        btn_rangeBound.setOnClickListener(this);
        btn_basicStrategy.setOnClickListener(this);

        /* setting number picker */
        numberPicker(numberpicker,1,10, holdingDays);

        // setting action bar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Option Strategy Simulator");
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorAccentDark))) ;


        /* headings shown for each strategy group */
        uptrendStrategyHeading.add("Uptrend Strategy");
        // Each list holds one heading per group its button produces: four each for uptrend and
        // downtrend, six for neutral and two for range bound, matching the group counts of the
        // builders below.
        uptrendStrategyHeading.add("Uptrend Strategy");
        uptrendStrategyHeading.add("Uptrend Strategy");
        uptrendStrategyHeading.add("Uptrend Strategy");
        downtrendStrategyHeading.add("Downtrend Strategy");
        downtrendStrategyHeading.add("Downtrend Strategy");
        downtrendStrategyHeading.add("Downtrend Strategy");
        downtrendStrategyHeading.add("Downtrend Strategy");
        neutralStrategyHeading.add("Neutral Strategy");
        neutralStrategyHeading.add("Neutral Strategy");
        neutralStrategyHeading.add("Neutral Strategy");
        neutralStrategyHeading.add("Neutral Strategy");
        neutralStrategyHeading.add("Neutral Strategy");
        neutralStrategyHeading.add("Neutral Strategy");
        rangeboundStrategyHeading.add("Range Bound Strategy");
        rangeboundStrategyHeading.add("Range Bound Strategy");
    }

    /**
     * Sets the picker's range and copies each new value into textToDisplay as a space followed by
     * the number, so 5 becomes " 5". Readers must trim the text before parsing it, as
     * uptrendAndDowntrendstrategyBuilder does.
     */
    public void numberPicker(NumberPicker picker, int min, int max, final TextView textToDisplay){
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int old_value, int new_value) {
                textToDisplay.setText(" "+new_value);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Each case declares its own locals and ends with break, so only one case runs per click.
        switch(view.getId()) {

            // Downtrend: the put chain is the filtered side that supplies the spread legs, and the
            // call chain supplies the opposite legs.
            case R.id.btn_downtrend:{
                ArrayList<ArrayList> combo  = new ArrayList<>();
                ArrayList<ArrayList> IV_Premium_Strike = new ArrayList<>();
                // Both chains must hold strikes; otherwise combo is null, and the display screen
                // still opens with that null.
                if(liveDataClass.callStrike.size()!=0 && liveDataClass.putStrike.size()!=0){
                    // Direction -1 selects the put side and 1 the call side. The result is read as
                    // three parallel lists, used as IV, premium and strike, at positions 0, 1 and
                    // 2.
                    IV_Premium_Strike = (ArrayList<ArrayList>)commonClass.strikeFilterationBetweenTargets(holdingDays.getText().toString(),-1,liveDataClass.putIV,liveDataClass.putPremium,liveDataClass.putStrike,
                            liveDataClass.IVaverage,liveDataClass.spot_price,buyEntryIndex,target7Index);
                    // Based-on put and generating downtrend strategies
                    combo = uptrendAndDowntrendstrategyBuilder(liveDataClass.IVaverage,IV_Premium_Strike.get(0),IV_Premium_Strike.get(1),IV_Premium_Strike.get(2),liveDataClass.callIV,liveDataClass.callPremium,
                            liveDataClass.callStrike, GlobalConstants.optionTypePut,GlobalConstants.optionTypeCall,GlobalConstants.buy,GlobalConstants.sell,liveDataClass.selectedExpiry,liveDataClass.nextMonthPutIV,liveDataClass.nextMonthPutPremium,
                            liveDataClass.nextMonthPutStrike);
                }else {
                    combo = null;
                }
                // The heading constant titles the screen, and the list gives one title per group.
                postToStrategyDisplayActivity(GlobalConstants.downTrendStrategyHeading,combo,downtrendStrategyHeading);
                break;
            }

            // Uptrend mirrors the downtrend case with the call and put roles swapped, direction 1,
            // and the next-month call chain.
            case R.id.btn_uptrend:{
                ArrayList<ArrayList> combo  =new ArrayList<>();
                ArrayList<ArrayList> IV_Premium_Strike = new ArrayList<>();
                if(liveDataClass.callStrike.size()!=0 && liveDataClass.putStrike.size()!=0){
                    IV_Premium_Strike =(ArrayList<ArrayList>)commonClass.strikeFilterationBetweenTargets(holdingDays.getText().toString(),1,liveDataClass.callIV,liveDataClass.callPremium,
                            liveDataClass.callStrike, liveDataClass.IVaverage,liveDataClass.spot_price,buyEntryIndex,target7Index);
                    // Basedon call and generating uptrend strategy
                    combo = uptrendAndDowntrendstrategyBuilder(liveDataClass.IVaverage,IV_Premium_Strike.get(0),IV_Premium_Strike.get(1),IV_Premium_Strike.get(2),liveDataClass.putIV,liveDataClass.putPremium,
                            liveDataClass.putStrike,GlobalConstants.optionTypeCall,GlobalConstants.optionTypePut,GlobalConstants.buy,GlobalConstants.sell,liveDataClass.selectedExpiry,liveDataClass.nextMonthCallIV,
                            liveDataClass.nextMonthCallPremium,liveDataClass.nextMonthCallStrike);
                }else {
                    combo = null;
                }
                postToStrategyDisplayActivity(GlobalConstants.uptrendStrategyHeading,combo,uptrendStrategyHeading);
                break;
            }

            // Neutral builds both trend results, then combines parts of them with extra spreads
            // taken from the filtered chains.
            case R.id.btn_neutral:{

                ArrayList<ArrayList> combo  =new ArrayList<>();
                ArrayList<ArrayList> call_IV_Premium_Strike = new ArrayList<>();
                ArrayList<ArrayList> put_IV_Premium_Strike = new ArrayList<>();
                // Each chain is filtered once here, and the same filtered sets feed both the trend
                // builders and neutralStrategyBuilder's own spreads.
                if(liveDataClass.callStrike.size()!=0 && liveDataClass.putStrike.size()!=0){
                    call_IV_Premium_Strike =(ArrayList<ArrayList>)commonClass.strikeFilterationBetweenTargets(holdingDays.getText().toString(),1,liveDataClass.callIV,liveDataClass.callPremium,
                            liveDataClass.callStrike ,liveDataClass.IVaverage,liveDataClass.spot_price,buyEntryIndex,target7Index);
                    // The put-based build below passes sell as buyString and buy as sellString.
                    // Those strings only reach the third group, which neutralStrategyBuilder never
                    // reads, so the groups it uses match the downtrend button's.
                    put_IV_Premium_Strike  = (ArrayList<ArrayList>)commonClass.strikeFilterationBetweenTargets(holdingDays.getText().toString(),-1,liveDataClass.putIV,liveDataClass.putPremium,
                            liveDataClass.putStrike, liveDataClass.IVaverage,liveDataClass.spot_price,buyEntryIndex,target7Index);

                    // call based uptrend strategy
                    ArrayList<ArrayList> uptrendBasedOncCAll = uptrendAndDowntrendstrategyBuilder(liveDataClass.IVaverage,call_IV_Premium_Strike.get(0),call_IV_Premium_Strike.get(1),
                            call_IV_Premium_Strike.get(2),liveDataClass.putIV,liveDataClass.putPremium,
                            liveDataClass.putStrike,GlobalConstants.optionTypeCall,GlobalConstants.optionTypePut,GlobalConstants.buy,GlobalConstants.sell,liveDataClass.selectedExpiry,liveDataClass.nextMonthCallIV,
                            liveDataClass.nextMonthCallPremium,liveDataClass.nextMonthCallStrike);


                    // put based downtrend strategy
                    ArrayList<ArrayList> downTrendBasedOnPutData = uptrendAndDowntrendstrategyBuilder(liveDataClass.IVaverage,put_IV_Premium_Strike.get(0),put_IV_Premium_Strike.get(1),
                            put_IV_Premium_Strike.get(2),liveDataClass.callIV,liveDataClass.callPremium,
                            liveDataClass.callStrike,GlobalConstants.optionTypePut,GlobalConstants.optionTypeCall,GlobalConstants.sell,GlobalConstants.buy,liveDataClass.selectedExpiry,
                            liveDataClass.nextMonthPutIV,liveDataClass.nextMonthPutPremium,liveDataClass.nextMonthPutStrike);

                    // combined strategy from network data of call and put
                    combo  = neutralStrategyBuilder(uptrendBasedOncCAll, downTrendBasedOnPutData, call_IV_Premium_Strike, put_IV_Premium_Strike, liveDataClass.selectedExpiry, liveDataClass.callIV, liveDataClass.callPremium, liveDataClass.callStrike, liveDataClass.putIV, liveDataClass.putPremium, liveDataClass.putStrike, liveDataClass.IVaverage);

                }else {
                    combo = null;
                }
                postToStrategyDisplayActivity(GlobalConstants.neutralStrategyHeading,combo,neutralStrategyHeading);
                break;
            }

            // Range bound pairs a current-expiry buy with a next-expiry sell three strike
            // intervals higher, once for calls and once for puts.
            case R.id.btn_rangeBound:{
                ArrayList<ArrayList> combo  =new ArrayList();
                ArrayList<ArrayList> call_IV_Premium_Strike = new ArrayList<>();
                ArrayList<ArrayList> nextCall_IV_Premium_Strike = new ArrayList<>();
                ArrayList<ArrayList> put_IV_Premium_Strike = new ArrayList<>();
                ArrayList<ArrayList> nextPut_IV_Premium_Strike = new ArrayList<>();
                if(liveDataClass.callStrike.size()!=0 && liveDataClass.putStrike.size()!=0){
                    call_IV_Premium_Strike =(ArrayList<ArrayList>)commonClass.strikeFilterationBetweenTargets(holdingDays.getText().toString(),1,liveDataClass.callIV,
                            liveDataClass.callPremium,liveDataClass.callStrike,liveDataClass.IVaverage,liveDataClass.spot_price,buyEntryIndex,target7Index);
                    // The next-expiry chains are filtered with the same days, IV average and spot
                    // as the current ones, so both windows share one range.
                    nextCall_IV_Premium_Strike = (ArrayList<ArrayList>)commonClass.strikeFilterationBetweenTargets(holdingDays.getText().toString(),1, liveDataClass.nextMonthCallIV,liveDataClass.nextMonthCallPremium,liveDataClass.nextMonthCallStrike,liveDataClass.IVaverage
                            ,liveDataClass.spot_price,buyEntryIndex,target7Index);
                    put_IV_Premium_Strike  = (ArrayList<ArrayList>)commonClass.strikeFilterationBetweenTargets(holdingDays.getText().toString(),-1,liveDataClass.putIV,liveDataClass.putPremium,
                            liveDataClass.putStrike,liveDataClass.IVaverage,liveDataClass.spot_price,buyEntryIndex,target7Index);
                    nextPut_IV_Premium_Strike = (ArrayList<ArrayList>)commonClass.strikeFilterationBetweenTargets(holdingDays.getText().toString(),-1,liveDataClass.nextMonthPutIV,liveDataClass.nextMonthPutPremium,liveDataClass.nextMonthPutStrike,
                            liveDataClass.IVaverage,liveDataClass.spot_price,buyEntryIndex,target7Index);
                    // Each get(n) is one of the three parallel lists from the filter, in IV,
                    // premium, strike order. The next-expiry triple supplies the candidates for
                    // the sold leg.
                    ArrayList<ArrayList> callRangeBound = rangeBoundStrategyBuilder(liveDataClass.selectedExpiry,liveDataClass.nextMonthExpiry,
                            GlobalConstants.optionTypeCall,GlobalConstants.buy,GlobalConstants._1lot,liveDataClass.strikeInterval,call_IV_Premium_Strike.get(0),
                            call_IV_Premium_Strike.get(1),call_IV_Premium_Strike.get(2),nextCall_IV_Premium_Strike.get(0),nextCall_IV_Premium_Strike.get(1),
                            nextCall_IV_Premium_Strike.get(2),GlobalConstants.index_0);
                    ArrayList<ArrayList> putRangeBound = rangeBoundStrategyBuilder(liveDataClass.selectedExpiry,liveDataClass.nextMonthExpiry,
                            GlobalConstants.optionTypePut,GlobalConstants.buy,GlobalConstants._1lot,liveDataClass.strikeInterval,put_IV_Premium_Strike.get(0),
                            put_IV_Premium_Strike.get(1),put_IV_Premium_Strike.get(2),nextPut_IV_Premium_Strike.get(0),nextPut_IV_Premium_Strike.get(1),
                            nextPut_IV_Premium_Strike.get(2),GlobalConstants.index_0);
                    // This result is all or nothing: if either side is missing, the whole combo is
                    // null instead of a list with a null group.
                    if(callRangeBound!=null && putRangeBound!=null){
                        // The call pair is group one and the put pair group two, matching the two
                        // range-bound headings.
                        combo.add(callRangeBound);
                        combo.add(putRangeBound);
                    }else{
                        combo = null;
                    }
                }else{
                    combo = null;
                }
                postToStrategyDisplayActivity(GlobalConstants.rangeBoundStrategyHeading,combo,rangeboundStrategyHeading);
                break;
            }

            // Forwards the raw chains and prices to BasicStrategies; no strategy is built here.
            case R.id.btn_basicStrategy:{
                try {
                    String script = scriptCode.getText().toString();
                    String daysToHold = holdingDays.getText().toString();
                    Intent basicStrategyIntent = new Intent(getApplicationContext(), BasicStrategies.class);
                    basicStrategyIntent.putExtra("scriptcode", script);
                    basicStrategyIntent.putExtra("daysToHold", daysToHold);
                    basicStrategyIntent.putExtra("liveLTP" , liveDataClass.liveLTP);
                    basicStrategyIntent.putExtra("liveLTP" , liveDataClass.liveLTP);
                    basicStrategyIntent.putExtra("openPrice", liveDataClass.openPrice);
                    basicStrategyIntent.putExtra("lotSize", liveDataClass.lotSize);
                    basicStrategyIntent.putExtra("spot_price", liveDataClass.spot_price);
                    // These go through string-array extras, so each list must be an
                    // ArrayList<String>.
                    basicStrategyIntent.putStringArrayListExtra("callIV",liveDataClass.callIV);
                    basicStrategyIntent.putStringArrayListExtra("callPremium", liveDataClass.callPremium);
                    basicStrategyIntent.putStringArrayListExtra("callStrike", liveDataClass.callStrike);
                    basicStrategyIntent.putStringArrayListExtra("putIV",liveDataClass.putIV);
                    basicStrategyIntent.putStringArrayListExtra("putPremium", liveDataClass.putPremium);
                    basicStrategyIntent.putStringArrayListExtra("putStrike", liveDataClass.putStrike);
                    basicStrategyIntent.putStringArrayListExtra("nextMonthCallIV", liveDataClass.nextMonthCallIV);
                    basicStrategyIntent.putStringArrayListExtra("nextMonthCallPremium",liveDataClass.nextMonthCallPremium);
                    basicStrategyIntent.putStringArrayListExtra("nextMonthCallStrike", liveDataClass.nextMonthCallStrike);
                    basicStrategyIntent.putStringArrayListExtra("nextMonthPutIV", liveDataClass.nextMonthPutIV);
                    basicStrategyIntent.putStringArrayListExtra("nextMonthPutPremium", liveDataClass.nextMonthPutPremium);
                    basicStrategyIntent.putStringArrayListExtra("nextMonthPutStrike",liveDataClass.nextMonthPutStrike );
                    basicStrategyIntent.putExtra("nextMonthExpiry" , liveDataClass.nextMonthExpiry);
                    basicStrategyIntent.putExtra("currentMonthExpiry" , liveDataClass.currentMonthExpiry);
                    basicStrategyIntent.putExtra("selectedExpiry" , liveDataClass.selectedExpiry);
                    // IVaverage is sent as text; if it is still null before a load, toString
                    // throws and the catch ends this case without starting the screen.
                    basicStrategyIntent.putExtra("IVaverage" , liveDataClass.IVaverage.toString());
                    basicStrategyIntent.putExtra("currentMonthLTP" , liveDataClass.currentMonthLTP);
                    basicStrategyIntent.putExtra("strikeInterval" ,liveDataClass.strikeInterval );
                    basicStrategyIntent.putExtra("callOpenInterest" ,liveDataClass.callOpenInterest );
                    basicStrategyIntent.putExtra("putOpenInterest" ,liveDataClass.putOpenInterest );

                    startActivity(basicStrategyIntent);
                }catch (Exception e){

                }
                break;
            }

            // Collapses the input panel and shows the strategy buttons; fabUp reverses exactly
            // these four changes.
            case R.id.fabDown:{
                fabDown.setVisibility(View.GONE);
                layout_input.setVisibility(View.GONE);
                fabUp.setVisibility(View.VISIBLE);
                layout_strategy.setVisibility(View.VISIBLE);
                break;
            }

            case R.id.fabUp:{
                fabUp.setVisibility(View.GONE);
                fabDown.setVisibility(View.VISIBLE);
                layout_input.setVisibility(View.VISIBLE);
                layout_strategy.setVisibility(View.GONE);
                break;
            }

            case R.id.btn_load:{
                String script = scriptCode.getText().toString();
                String daysToHold = holdingDays.getText().toString();
                // The spinner's current item is taken as text and compared with the placeholder
                // below.
                String expiry = expirySpinner.getSelectedItem().toString();

                // All three inputs must be set. An empty script, an empty day text or the "Select
                // Expiry" placeholder only shows a snack bar and loads nothing.
                if(script.equals("") || daysToHold.equals("") || expiry.equals("Select Expiry")){
                    commonClass.snackBar("Select required fields", coordinatorLayout);
                }else {
                    loadData(script, daysToHold,expiry);
                }
                break;
            }

        }   // switch statement end

    }   // on click method end

    // uptrend can either be and downtrend
    private ArrayList<ArrayList>   uptrendAndDowntrendstrategyBuilder(Double IVaverage, ArrayList<String> buy_iv, ArrayList<String> buy_premium, ArrayList<String> buy_strike, ArrayList<String> sell_iv, ArrayList<String> sell_premium,
                                                                      ArrayList<String> sell_strike, String optionType, String oppositeOptionType, String buyString
            , String sellString, String expiry, ArrayList<String> nextSellIV, ArrayList<String> nextSellPremium, ArrayList<String> nextSellStrike){
        // Builds four groups for one trend direction: two ratio spreads from the filtered buy
        // chain, a future-plus-options group, and a calendar pair of a current option and a
        // next-expiry option beyond the T7 target. sell and buy are positions in the filtered
        // lists. For calls the sold leg is at position 0 and the bought leg at position 1, for
        // puts it is the reverse, and any other type uses 0 for both.
        int sell , buy ;
        // this is based-on seller data
        if(optionType.equals(GlobalConstants.optionTypeCall)){
            sell = 0;
            buy  = 1;
        }else if(optionType.equals(GlobalConstants.optionTypePut)){
            sell = 1;
            buy = 0;
        }else{
            sell = 0;
            buy = 0;
        }

        // 1 two strategies comprse of buy2by1sell
        ArrayList<String> uptrend_sell1 = by_1Spread(buy_iv,buy_premium,buy_strike,optionType,
                GlobalConstants.sell,GlobalConstants._1lot,sell,expiry);
        // Group one pairs 2 bought lots at buy with 1 sold lot at sell, and group two pairs 5
        // bought with 2 sold at the same two positions. Both groups use only buy_iv, buy_premium
        // and buy_strike.
        ArrayList<String>  uptrend_buy2 = by_1Spread(buy_iv,buy_premium,buy_strike, optionType,
                GlobalConstants.buy,GlobalConstants._2lot,buy,expiry);
        ArrayList<String> uptrend_sell2 = by_1Spread(buy_iv,buy_premium,buy_strike,optionType,
                GlobalConstants.sell,GlobalConstants._2lot,sell,expiry);
        ArrayList<String> uptrend_buy5 = by_1Spread(buy_iv,buy_premium,buy_strike,optionType,
                GlobalConstants.buy,GlobalConstants._5lot,buy,expiry);

        // future plus option combination
        ArrayList<String> uptrend_f3  = futureCombination(buy_iv,buy_premium,buy_strike,liveDataClass.liveLTP, GlobalConstants.optionTypeFuture,
                sellString,GlobalConstants._1lot,IVaverage, GlobalConstants.index_0,expiry);
        // uptrend_f3 is a future leg priced at liveLTP, with IVaverage as its IV and sellString as
        // its direction. This leg is 2 lots of optionType at position index_0, in direction
        // buyString.
        ArrayList<String> uptrend_ = futureCombination(buy_iv,buy_premium,buy_strike,liveDataClass.liveLTP, optionType,
                buyString,GlobalConstants._2lot,IVaverage, GlobalConstants.index_0,expiry);

        // this is based on seller data
        int index = commonClass.nearestStrikeIndexLesserThanLTP(liveDataClass.spot_price, sell_strike);
        // index is found in the unfiltered opposite chain, so nearestOppositeOption and
        // lesserStrike refer to the same strike of sell_strike.
        ArrayList<String> nearestOppositeOption = futureCombination(sell_iv,sell_premium,sell_strike,liveDataClass.liveLTP, oppositeOptionType,
                sellString,GlobalConstants._1lot,IVaverage,index,expiry);

        // this is based on seller data
        Double ltp = commonClass.stringToDouble(liveDataClass.spot_price);
        // range is the one-standard-deviation price move over the holding days. The trim strips
        // the leading space that numberPicker adds, and a non-numeric text makes parseInt throw.
        Double range = FMathCls.get_1SDPriceRange(Integer.parseInt(holdingDays.getText().toString().trim()),IVaverage,ltp);

        Double lesserStrike = commonClass.stringToDouble(sell_strike.get(index));

        // The calendar's near leg is an option of optionType, so it is priced from that type's
        // lists of this expiry, at the strike nearest below spot.
        boolean call = optionType.equals(GlobalConstants.optionTypeCall);
        ArrayList<String> nearStrike = call ? liveDataClass.callStrike : liveDataClass.putStrike;
        ArrayList<String> nearestOption = futureCombination(call ? liveDataClass.callIV : liveDataClass.putIV, call ? liveDataClass.callPremium : liveDataClass.putPremium, nearStrike, liveDataClass.liveLTP, optionType,
                GlobalConstants.buy,GlobalConstants._1lot,IVaverage,commonClass.nearestStrikeIndexLesserThanLTP(liveDataClass.spot_price, nearStrike),expiry);

        // Stays null if no next-expiry strike passes the target, which makes the calendar group
        // null.
        ArrayList<String> nextMonthOption = null;

        // next month option beyond the T7 target
        for(int i = 0; i<=nextSellStrike.size()-1;i++){
            // For calls the loop keeps the first strike above the target in list order, because
            // the null check stops later matches from replacing it.
            if(optionType.equals(GlobalConstants.optionTypeCall)) {
                // Example: a lesserStrike of 100 and a Ratios.T7ratio * range of 12 give 112, so
                // the first next-expiry call strike above 112 is sold.
                Double target = lesserStrike + Ratios.T7ratio * range;
                if(commonClass.stringToDouble(nextSellStrike.get(i))>target &&nextMonthOption==null){
                    nextMonthOption = futureCombination(nextSellIV,nextSellPremium,nextSellStrike,liveDataClass.liveLTP,optionType,
                            GlobalConstants.sell,GlobalConstants._1lot,IVaverage,i,liveDataClass.nextMonthExpiry);
                }
            }else if(optionType.equals(GlobalConstants.optionTypePut)){
                // For puts the target sits below lesserStrike, and each later strike below it
                // replaces the earlier pick, which leaves the last match in list order. With the
                // same numbers the target is 88.
                Double target = lesserStrike - Ratios.T7ratio * range;
                if(commonClass.stringToDouble(nextSellStrike.get(i))<target){
                    nextMonthOption = futureCombination(nextSellIV,nextSellPremium,nextSellStrike,liveDataClass.liveLTP,optionType,
                            GlobalConstants.sell,GlobalConstants._1lot,IVaverage,i,liveDataClass.nextMonthExpiry);
                }
            }
        }

        // final multi array list
        ArrayList uptrend_buy2sell1 = new ArrayList<>();
        // A group is kept only when all its legs exist; otherwise it is stored as null, so the
        // group count stays at four.
        if(uptrend_buy2!=null && uptrend_sell1!=null){
            uptrend_buy2sell1.add(uptrend_buy2);
            uptrend_buy2sell1.add(uptrend_sell1);
        }else{
            uptrend_buy2sell1 = null;
        }

        // final multi array list
        ArrayList uptrend_buy5sell2 = new ArrayList<>();
        if(uptrend_buy5!=null && uptrend_sell2!=null){
            uptrend_buy5sell2.add(uptrend_buy5);
            uptrend_buy5sell2.add(uptrend_sell2);
        }else{
            uptrend_buy5sell2 = null;
        }



        // final multi array list
        ArrayList uptrend_f3tf0 = new ArrayList<>();
        // The futures group needs the future leg, the 2-lot option leg and the opposite option.
        if(uptrend_f3 != null && uptrend_!=null && nearestOppositeOption!=null){
            uptrend_f3tf0.add(uptrend_f3);
            uptrend_f3tf0.add(uptrend_);
            uptrend_f3tf0.add(nearestOppositeOption);
        }else{
            uptrend_f3tf0 = null;
        }


        ArrayList uptrend_f1 = new ArrayList<>();
        // The calendar group is the current-expiry bought option followed by the next-expiry sold
        // one.
        if(nearestOption!=null && nextMonthOption!=null){
            uptrend_f1.add(nearestOption);
            uptrend_f1.add(nextMonthOption);
        }else{
            uptrend_f1 = null;
        }


        // The list always has four entries in this order; neutralStrategyBuilder reads positions 0
        // and 1.
        ArrayList<ArrayList> All = new ArrayList<>();
        All.add(uptrend_buy2sell1);
        All.add(uptrend_buy5sell2);
        All.add(uptrend_f3tf0);
        All.add(uptrend_f1);

        return All;

    }   // uptend startegy end

    // calling neutral strategy

    private   ArrayList<ArrayList> neutralStrategyBuilder(ArrayList<ArrayList> uptrendBasedOnCall,ArrayList<ArrayList> downtrendonOnPut,
                                                          ArrayList<ArrayList> call_IV_Premium_Strike, ArrayList<ArrayList>  put_IV_Premium_Strike,
                                                          String expiry, ArrayList<String> callIV, ArrayList<String> callPremium,ArrayList<String> callStrike
            , ArrayList<String> putIV, ArrayList<String> putPremium,ArrayList<String> putStrike, Double IVaverage){

         // Builds six neutral groups: the two ratio spreads of both trend results joined into
         // four-leg groups, a 1-by-2 spread on each filtered chain, and a four-leg sold and bought
         // call-and-put group for the current and the next expiry. The four lists declared here
         // are placeholders that by_1Spread replaces, possibly with null.
         ArrayList<String> neutral_f1= new ArrayList<>();
         ArrayList<String> neutral_f2= new ArrayList<>();
         ArrayList<String> neutral_f3= new ArrayList<>();
         ArrayList<String> neutral_f4= new ArrayList<>();

        // Each merged group takes leg 0 and leg 1 of the matching trend group, calls first and
        // then puts; if one side is missing, the merged group is null.
        ArrayList neutral_f1f2 = new ArrayList<>();

        // first spread of both trend strategies
        if(uptrendBasedOnCall.get(0)!=null && downtrendonOnPut.get(0)!=null){
            neutral_f1f2.add(uptrendBasedOnCall.get(0).get(0));
            neutral_f1f2.add(uptrendBasedOnCall.get(0).get(1));
            neutral_f1f2.add(downtrendonOnPut.get(0).get(0));
            neutral_f1f2.add(downtrendonOnPut.get(0).get(1));
        }else{
            neutral_f1f2 = null;
        }

        // second spread of both trend strategies
        ArrayList neutral_f3f4 = new ArrayList<>();
        if(uptrendBasedOnCall.get(1)!=null && downtrendonOnPut.get(1)!=null){
            neutral_f3f4.add(uptrendBasedOnCall.get(1).get(0));
            neutral_f3f4.add(uptrendBasedOnCall.get(1).get(1));
            neutral_f3f4.add(downtrendonOnPut.get(1).get(0));
            neutral_f3f4.add(downtrendonOnPut.get(1).get(1));
        }else{
            neutral_f3f4 = null;
        }

        // Leg f1 buys 1 lot at filtered position index_0, and f2 sells 2 lots at position
        // _2stepAbove of the same filtered call chain; f3 and f4 repeat this on puts. A position
        // past the end of the chain yields null.
        neutral_f1 = by_1Spread(call_IV_Premium_Strike.get(0),call_IV_Premium_Strike.get(1),
                call_IV_Premium_Strike.get(2),GlobalConstants.optionTypeCall,
                GlobalConstants.buy,GlobalConstants._1lot,GlobalConstants.index_0,expiry);

        neutral_f2 = by_1Spread(call_IV_Premium_Strike.get(0),call_IV_Premium_Strike.get(1),
                call_IV_Premium_Strike.get(2),GlobalConstants.optionTypeCall,
                GlobalConstants.sell,GlobalConstants._2lot,GlobalConstants._2stepAbove,expiry);

         neutral_f3 = by_1Spread(put_IV_Premium_Strike.get(0),put_IV_Premium_Strike.get(1),
                 put_IV_Premium_Strike.get(2),GlobalConstants.optionTypePut,
                 GlobalConstants.buy,GlobalConstants._1lot,GlobalConstants.index_0,expiry);

         neutral_f4 = by_1Spread(put_IV_Premium_Strike.get(0),put_IV_Premium_Strike.get(1),
                 put_IV_Premium_Strike.get(2),GlobalConstants.optionTypePut,
                 GlobalConstants.sell,GlobalConstants._2lot,GlobalConstants._2stepAbove,expiry);

        ArrayList neutral_f1f2f = new ArrayList<>();
        // Each 1-by-2 group needs both of its legs.
        if(neutral_f1!=null && neutral_f2!=null){
            neutral_f1f2f.add(neutral_f1);
            neutral_f1f2f.add(neutral_f2);
        }else{
            neutral_f1f2f = null;
        }

        ArrayList neutral_f3f4f = new ArrayList<>();
        if(neutral_f3!=null && neutral_f4!=null){
            neutral_f3f4f.add(neutral_f3);
            neutral_f3f4f.add(neutral_f4);
        }else{
            neutral_f3f4f = null;
        }

        // Groups five and six use unfiltered chains: first the current ones passed in, then the
        // next-expiry chains from liveDataClass with nextMonthExpiry as the expiry.
        ArrayList<ArrayList> neutral_f5f6 = neutralStrategyCombination_5and_6(callIV,callPremium,callStrike,putIV,putPremium,putStrike,IVaverage,expiry);
        ArrayList<ArrayList> neutral_f5f6_nextMonth = neutralStrategyCombination_5and_6(liveDataClass.nextMonthCallIV,liveDataClass.nextMonthCallPremium,
                liveDataClass.nextMonthCallStrike,liveDataClass.nextMonthPutIV,liveDataClass.nextMonthPutPremium,liveDataClass.nextMonthPutStrike,IVaverage
                , liveDataClass.nextMonthExpiry);

        // Six entries in fixed order, each possibly null; postToStrategyDisplayActivity turns an
        // all-null list into null.
        ArrayList<ArrayList> All = new ArrayList<>();
        All.add(neutral_f1f2);
        All.add(neutral_f3f4);
        All.add(neutral_f1f2f);
        All.add(neutral_f3f4f);
        All.add(neutral_f5f6);
        All.add(neutral_f5f6_nextMonth);

        return All;
    }

    // neutral strategy 5 and 6

    public ArrayList<ArrayList> neutralStrategyCombination_5and_6(ArrayList<String> callIV, ArrayList<String> callPremium,ArrayList<String> callStrike
            , ArrayList<String> putIV, ArrayList<String> putPremium, ArrayList<String> putStrike, Double IVaverage, String expiry){
        // Sells 1 lot each of the call and the put at the strike nearest below spot, then buys a
        // call above and a put below. Each bound is offset by the two sold premiums.
        int index  = commonClass.nearestStrikeIndexLesserThanLTP(liveDataClass.spot_price, callStrike);
        // premium and premium1 are the prices of the sold call and the sold put, read at the same
        // indexes as those legs.
        Double premium = commonClass.stringToDouble(callPremium.get(index));
        ArrayList<String> neutral_f5 = futureCombination(callIV,callPremium,callStrike,liveDataClass.liveLTP, GlobalConstants.optionTypeCall,
                GlobalConstants.sell,GlobalConstants._1lot,IVaverage,index,expiry);
        int index1  = commonClass.nearestStrikeIndexLesserThanLTP(liveDataClass.spot_price, putStrike);
        Double premium1  = commonClass.stringToDouble(putPremium.get(index1));
        ArrayList<String> neutral_f6 = futureCombination(putIV,putPremium,putStrike,liveDataClass.liveLTP, GlobalConstants.optionTypePut,
                GlobalConstants.sell,GlobalConstants._1lot,IVaverage,index1,expiry);
        // Ucallstrike below is this strike plus both premiums; for example, 200 with premiums 4
        // and 6 gives 210.
        Double callstrike = commonClass.stringToDouble(callStrike.get(index));

        // upper bound: call strike shifted by both premiums
        Double Ucallstrike = callstrike+premium+premium1;

        ArrayList<String> neutral_f7 = null ;
        for(int i = 0 ; i<=callStrike.size()-1;i++){
            Double strike =commonClass.stringToDouble(callStrike.get(i));
            // The comparison is strict, so a strike equal to the bound is skipped, and the null
            // check keeps the first strike above it in list order.
            if(Ucallstrike<strike&&neutral_f7==null){
                neutral_f7 = futureCombination(callIV,callPremium,callStrike,liveDataClass.liveLTP,GlobalConstants.optionTypeCall,
                        GlobalConstants.buy,GlobalConstants._1lot,IVaverage,i,expiry);
            }
        }

        // lower bound: put strike shifted by both premiums
        Double putstrike = commonClass.stringToDouble(putStrike.get(index1));
        Double Lstrike = putstrike-premium-premium1;

        ArrayList<String> neutral_f8 = null ;
        // This picks the last put strike in list order below the lower bound, which is the sold
        // put strike minus both premiums. For example, a 100 strike with premiums 3 and 2 gives
        // 95, so the nearest strike below 95 is bought.
        for(int i = 0 ; i<=putStrike.size()-1;i++){
            Double strike =commonClass.stringToDouble(putStrike.get(i));
            if(Lstrike>strike){
                neutral_f8 = futureCombination(putIV,putPremium,putStrike,liveDataClass.liveLTP,GlobalConstants.optionTypePut,
                        GlobalConstants.buy,GlobalConstants._1lot,IVaverage,i,expiry);
            }
        }


        // final multi array list
        ArrayList neutral_f5f6f7f8 = new ArrayList<>();
        // The group is formed only when all four legs exist; any missing leg, such as no call
        // strike above the upper bound, makes it null.
        if(neutral_f5!=null && neutral_f6!=null && neutral_f7!=null && neutral_f8!=null){
            neutral_f5f6f7f8.add(neutral_f5);
            neutral_f5f6f7f8.add(neutral_f6);
            neutral_f5f6f7f8.add(neutral_f7);
            neutral_f5f6f7f8.add(neutral_f8);
        }else{
            neutral_f5f6f7f8 = null;
        }
        return neutral_f5f6f7f8;
    }

    /**
     * Builds one range-bound pair: it buys lot of type at position index of the current-expiry
     * lists, and sells the same lot of type in nextExpiry at the strike three intervals above the
     * first current strike. It returns the two legs or null. When buyStrike is null, both legs
     * stay empty lists, so the result holds two empty legs.
     */
    private   ArrayList<ArrayList> rangeBoundStrategyBuilder(String currentMonthExpiry, String nextExpiry, String type, String buy_sell,String lot
            ,String strikeInterval, ArrayList<ArrayList> buyIV, ArrayList<ArrayList> buyPremium,ArrayList<ArrayList> buyStrike, ArrayList<ArrayList>  sellIV, ArrayList<ArrayList> sellPremium,ArrayList<ArrayList> sellStrike,int index){
        ArrayList<String>rangebound_buy =new  ArrayList<>();
        ArrayList<String>rangebound_sell =new  ArrayList<>();

        // strikeInterval arrives as text and is converted once; the three-interval offset is
        // derived from it.
        Double strikeIntervalValue = commonClass.stringToDouble(strikeInterval);

        // this is for carry forward data
        if(buyStrike!=null){
            // An index past the end leaves no buy leg, which makes the whole result null.
            if(buyStrike.size()>index){
                String strike = String.valueOf(buyStrike.get(index));
                String premium = String.valueOf(buyPremium.get(index));
                String iv = String.valueOf(buyIV.get(index));
                rangebound_buy.add(currentMonthExpiry);
                rangebound_buy.add(strike);
                rangebound_buy.add(type);
                rangebound_buy.add(buy_sell);
                rangebound_buy.add(lot);
                rangebound_buy.add(premium);
                rangebound_buy.add(iv);
            }else{
                rangebound_buy = null;
            }

            // multiplying 3
            Double threeIntervals = strikeIntervalValue*3;
            // The offset is measured from position 0, not from index; the two are the same only
            // when index is 0.
            Double value_1stLeg  = commonClass.stringToDouble(String.valueOf(buyStrike.get(0)));

            // this is for carry forward data

            if(sellStrike.size()!=0){
                // Every next-expiry strike equal to the target adds seven strings, so a repeated
                // strike would make the sold leg longer than one leg.
                for(int i = 0; i<=sellStrike.size()-1;i++){
                    Double strike = commonClass.stringToDouble(String.valueOf(sellStrike.get(i)));
                    // This is an exact Double comparison: with an interval of 50 and a first
                    // strike of 17000, the sold strike must read as 17150 to match.
                    if(value_1stLeg+threeIntervals==strike){
                        String strike1 = String.valueOf(sellStrike.get(i));
                        String premium = String.valueOf(sellPremium.get(i));
                        String iv = String.valueOf(sellIV.get(i));
                        rangebound_sell.add(nextExpiry);
                        rangebound_sell.add(strike1);
                        rangebound_sell.add(type);
                        // The sold leg is always a sell, whatever buy_sell says, and it uses
                        // nextExpiry.
                        rangebound_sell.add(GlobalConstants.sell);
                        rangebound_sell.add(lot);
                        rangebound_sell.add(premium);
                        rangebound_sell.add(iv);
                    }
                }
                // Finding no equal strike means there is no sold leg.
                if(rangebound_sell.isEmpty()){
                    rangebound_sell = null;
                }
        }else {
                rangebound_sell = null;
            }
        }

        ArrayList<ArrayList> All = new ArrayList<>();
        // final merge array list
        if(rangebound_buy!=null && rangebound_sell!=null){
            All.add(rangebound_buy);
            All.add(rangebound_sell);
        }else{
           All = null;
        }

        return All;
    }   // range bound strategy ends


    /**
     * This packs data for DisplaySimulatedStrategies. myCalcs may be null when no data is loaded
     * or a required group is missing; a list whose groups are all null is sent as null too, so
     * the display screen says that none can be formed.
     */
    public void postToStrategyDisplayActivity(String strategyHeading, ArrayList myCalcs,ArrayList<String> AllheadingList){
        // An empty list also counts here, since its zero nulls equal its size of zero; [null,
        // null, null, null] becomes null as well.
        if(myCalcs != null && Collections.frequency(myCalcs, null) == myCalcs.size()){
            myCalcs = null;
        }
        String script = scriptCode.getText().toString();
        String daysToHold = holdingDays.getText().toString();
        String LTP = liveDataClass.liveLTP;
        String open = liveDataClass.openPrice;
        String lotSize = liveDataClass.lotSize;
        String currentMonthExpiry = liveDataClass.currentMonthExpiry;
        String currentMonthLTP = liveDataClass.currentMonthLTP;

        // The raw current-expiry chains travel alongside the groups as three lists in IV, premium,
        // strike order, calls first and then puts.
        ArrayList<ArrayList> callIV_Premium_Strike = new ArrayList<>();
        callIV_Premium_Strike.add(liveDataClass.callIV);
        callIV_Premium_Strike.add(liveDataClass.callPremium);
        callIV_Premium_Strike.add(liveDataClass.callStrike);

        // put IV, premium and strike
        ArrayList<ArrayList> putIV_Premium_Strike = new ArrayList<>();
        putIV_Premium_Strike.add(liveDataClass.putIV);
        putIV_Premium_Strike.add(liveDataClass.putPremium);
        putIV_Premium_Strike.add(liveDataClass.putStrike);

        // spot price
        ArrayList live_O_H_L_C = new ArrayList<>();
        // Position 2 of all holds only the spot price, and position 3 holds the call and put open
        // interest.
        live_O_H_L_C.add(liveDataClass.spot_price);

        // call and put open interest
        ArrayList callAndPut_OI = new ArrayList<>();
        callAndPut_OI.add(liveDataClass.callOpenInterest);
        callAndPut_OI.add(liveDataClass.putOpenInterest);

        ArrayList<ArrayList> all = new ArrayList<>();

        all.add(callIV_Premium_Strike);
        all.add(putIV_Premium_Strike);
        all.add(live_O_H_L_C);
        all.add(callAndPut_OI);


        Intent displayCalc = new Intent(getApplicationContext(), DisplaySimulatedStrategies.class);
        displayCalc.putExtra("strategyHeading",strategyHeading);
        // ArrayList is Serializable, so these lists use the Serializable extra, and a null myCalcs
        // is sent as a null extra.
        displayCalc.putExtra("allCombination", myCalcs);
        displayCalc.putExtra("multiArrayListOfCallAndPut", all);
        displayCalc.putExtra("list_strategyHeading",AllheadingList);


        displayCalc.putExtra("script", script);
        displayCalc.putExtra("days", daysToHold);
        displayCalc.putExtra("LTP", LTP);
        displayCalc.putExtra("open", open);
        displayCalc.putExtra("lotSize", lotSize);
        displayCalc.putExtra("currentMonthExpiry", currentMonthExpiry);
        displayCalc.putExtra("currentMonthLTP", currentMonthLTP);


        // entry and targets are left empty here
        displayCalc.putExtra("entry","");
        displayCalc.putExtra("target1","");
        displayCalc.putExtra("target2","");
        displayCalc.putExtra("target3","");
        displayCalc.putExtra("target4","");
        displayCalc.putExtra("target5","");
        displayCalc.putExtra("target6","");
        displayCalc.putExtra("target7","");

        startActivity(displayCalc);


    }

    /**
     * This builds one leg as seven strings in a fixed order: expiry, strike, option type, buy or
     * sell, lot, premium, then the IV. It returns null when index is past the end of the strike
     * list, and callers treat a null leg as a missing group.
     */
    public ArrayList<String> by_1Spread(ArrayList buy_iv, ArrayList buy_premium, ArrayList buy_strike,
                                        String optionType,String buyString, String lot,int index, String expiry){
        ArrayList<String>by_1spread=new  ArrayList<>();
        // The size check covers the strike list only, so the premium and IV lists must also reach
        // index.
        if(buy_strike.size()>index){
            String strike = String.valueOf(buy_strike.get(index));
            String premium = String.valueOf(buy_premium.get(index));
            String iv = String.valueOf(buy_iv.get(index));
            // The field order is fixed and shared with futureCombination and the range-bound
            // builder, since consumers read legs by position.
            by_1spread.add(expiry);
            by_1spread.add(strike);
            by_1spread.add(optionType);
            by_1spread.add(buyString);
            by_1spread.add(lot);
            by_1spread.add(premium);
            by_1spread.add(iv);
        }else{
            by_1spread = null;
        }

        return by_1spread;
    }

    /**
     * Builds one leg in the same seven-string order as by_1Spread. For the future type the lists
     * and index are ignored: the strike is "-", the premium is liveLTP and the IV is the IV
     * argument as text, so IV must not be null. Other types read the lists at index and return
     * null past the end.
     */
    public ArrayList<String> futureCombination(ArrayList buy_iv, ArrayList buy_premium, ArrayList buy_strike,
                                               String liveLTP, String optionType, String buyString,String lot,Double IV,int index, String expiry){

        ArrayList<String>futureCombination=new  ArrayList<>();
        if(optionType.equals(GlobalConstants.optionTypeFuture)){
            String strike = "-" ;
            String premium = liveLTP;
            String iv = IV.toString();
            futureCombination.add(expiry);
            futureCombination.add(strike);
            futureCombination.add(optionType);
            futureCombination.add(buyString);
            futureCombination.add(lot);
            futureCombination.add(premium);
            futureCombination.add(iv);
        }else  if(buy_strike.size()>index){
                String strike = String.valueOf(buy_strike.get(index));
                String premium = String.valueOf(buy_premium.get(index));
                String iv = String.valueOf(buy_iv.get(index));
                futureCombination.add(expiry);
                futureCombination.add(strike);
                futureCombination.add(optionType);
                futureCombination.add(buyString);
                futureCombination.add(lot);
                futureCombination.add(premium);
                futureCombination.add(iv);
            }else{
                futureCombination = null;
            }

        return futureCombination;
    }

    /**
     * Downloads current-expiry future and option data and next-expiry option data, then sets the
     * derived fields and switches to the strategy panel. It returns early, leaving the input panel
     * shown, when the selected expiry has no successor or an option chain is missing.
     */
    private void loadData(String scriptcode, String daysToHold, String currentMonthExpiry){
        DemoData demoData = new DemoData(Simulator.this);
        commonClass.hideKeyBoard(Simulator.this);

        // current month future data
        liveDataClass = demoData.downloadData(scriptcode,GlobalConstants.futureInstrument,currentMonthExpiry,
                daysToHold,coordinatorLayout,currentMonthExpiry);

        // current onth options and expiry are same
        demoData.downloadData(scriptcode,GlobalConstants.optionInstrument,currentMonthExpiry,
                daysToHold,coordinatorLayout,currentMonthExpiry);

        // get next weekly or monthly based on current selected chart
        List<String> expiries= commonClass.downloadExpiry(AllLinks.expiryUrl);

        // Stored on the object the first download returned, as are all later fields set here.
        liveDataClass.currentMonthExpiry = currentMonthExpiry;

        // nextIndex ends one past the last matching expiry. If the selected expiry is not in the
        // list, or is its last entry, there is no next expiry and nothing more is loaded.
        int nextIndex = 0 ;
        // Example: with expiries [A, B, C], selecting C gives nextIndex 3, which equals the size
        // and stops the load; selecting A gives 1, so B is used.
        for(int i = 0 ; i<=expiries.size()-1;i++){
            if(currentMonthExpiry.equals(expiries.get(i))){
                nextIndex = i+1;
            }
        }
        if(nextIndex == 0 || nextIndex >= expiries.size()){
            commonClass.snackBar("Next expiry is not available, select an earlier expiry", coordinatorLayout);
            return;
        }

        liveDataClass.nextMonthExpiry = expiries.get(nextIndex);

        // next month options
        demoData.downloadData(scriptcode,GlobalConstants.optionInstrument,liveDataClass.nextMonthExpiry,daysToHold,
                coordinatorLayout,currentMonthExpiry);

        // A failed option download has already been reported; the strategies stay hidden.
        if(liveDataClass.callStrike == null || liveDataClass.nextMonthCallStrike == null){
            return;
        }
        // The IV average comes from the current call chain relative to spot; every builder uses it
        // for the future leg's IV and for the price range.
        Double averageCallIV = commonClass.averageCallIVAboveSpot(liveDataClass.spot_price, liveDataClass.callIV, liveDataClass.callPremium, liveDataClass.callStrike);
        // selectedExpiry and IVaverage are set only on a full load, and the strategy builders use
        // them as the leg expiry and the IV source.
        liveDataClass.selectedExpiry = currentMonthExpiry;
        liveDataClass.IVaverage = averageCallIV;

        // Same panel switch as the fabDown button.
        layout_input.setVisibility(View.GONE);
        fabUp.setVisibility(View.VISIBLE);
        fabDown.setVisibility(View.GONE);
        layout_strategy.setVisibility(View.VISIBLE);

    }


}
