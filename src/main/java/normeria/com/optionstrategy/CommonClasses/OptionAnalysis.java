/*
 * Builds a scrollable table that projects how a strategy of two to five futures or option legs
 * would be priced, leg by leg, along a series of target underlying prices, under a neutral
 * volatility scenario and, when supplied, raised and lowered ones. newInstance packs the chain
 * data and the leg lists into the argument Bundle, and onCreateView unpacks them. It hands them to
 * CommonClass to compute the target price path and, through ivPercentageSkew, each leg's projected
 * price and the net profit per step. It then draws a heading block and the rows for one window of
 * sixteen steps. The three buttons clear the same table and redraw it for steps 0–15, 16–31 or
 * 32–47, reusing the series computed once in onCreateView. displayIVskew writes straight into the
 * displayCalculatedTable field, so that field must be bound in onCreateView before any rows are
 * drawn.
 */
package normeria.com.optionstrategy.CommonClasses;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import normeria.com.optionstrategy.Constants.GlobalConstants;
import normeria.com.optionstrategy.R;

public class OptionAnalysis extends Fragment {

    /**
     * Table that receives both the heading rows and the price rows; it is cleared and refilled on
     * every button press, and displayIVskew adds to it directly instead of taking it as a
     * parameter.
     */
    TableLayout displayCalculatedTable;
    /**
     * Window selectors: the first shows steps 0–15 of the projected series, the second 16–31 and
     * the third 32–47; the pressed one gets the accent colour and the other two turn gray.
     */
    Button optionCycle1, optionCycle2, optionCycle3;

    /**
     * Slide-out and slide-in animations loaded in onCreateView and replayed on the table each time
     * a window button is pressed.
     */
    Animation animLeftHide, animRightShow;
    /**
     * Does the numeric work (average IV, target prices, moving prices, profit and loss) and
     * empties the table before each redraw.
     */
    CommonClass commonClass = new CommonClass();


    /**
     * Stores every input under a string key so onCreateView can rebuild it from the arguments,
     * which the framework keeps when it recreates the fragment. combinationArrayList must hold at
     * least two leg lists, because indices 0 and 1 are read unconditionally. Legs three to five
     * are stored only when present, so their keys are simply missing otherwise and read back as
     * null. The Bundle size passed in is only an initial capacity; the Bundle grows to hold the
     * extra keys.
     */
    public static final OptionAnalysis newInstance(String underlyingPrice, ArrayList<ArrayList> combinationArrayList, ArrayList<String> callIV, ArrayList<String> callLtp, ArrayList<String> callStrike) {
        OptionAnalysis fragment = new OptionAnalysis();
        Bundle bundle = new Bundle(3);
        bundle.putStringArrayList("callIV", callIV);
        bundle.putStringArrayList("callPremium", callLtp);
        bundle.putStringArrayList("callStrike", callStrike);
        bundle.putString("underlyingPrice", underlyingPrice);

        bundle.putStringArrayList("combination1", combinationArrayList.get(0));
        bundle.putStringArrayList("combination2", combinationArrayList.get(1));
        if (combinationArrayList.size() >= 3) {
            bundle.putStringArrayList("combination3", combinationArrayList.get(2));
        }

        if (combinationArrayList.size() >= 4) {
            bundle.putStringArrayList("combination4", combinationArrayList.get(3));
        }
        // The fifth leg is stored only when the list holds exactly five entries.
        if (combinationArrayList.size() == 5) {
            bundle.putStringArrayList("combination5", combinationArrayList.get(4));
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Public no-argument constructor that the fragment framework uses when it re-creates this
     * fragment; all inputs arrive through setArguments instead.
     */
    public OptionAnalysis() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs the whole pipeline once per view creation: inflate and bind views, read arguments,
     * derive the spot offset and volatility bounds, compute the neutral, increment and decrement
     * series, build the headings, draw window 0–15, then wire the three window buttons.
     * combination1 and combination2 must be present, because their fields are read without null
     * checks, while combination3 to combination5 may be null.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v1 = inflater.inflate(R.layout.activity_option_analysis, container, false);
        animLeftHide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_hide);
        animRightShow = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_show);
        displayCalculatedTable = v1.findViewById(R.id.displayCalculatedTable);
        optionCycle1 = v1.findViewById(R.id.optionCycle1);
        optionCycle2 = v1.findViewById(R.id.optionCycle2);
        optionCycle3 = v1.findViewById(R.id.optionCycle3);

        ArrayList<String> callIV = getArguments().getStringArrayList("callIV");
        ArrayList<String> callLtp = getArguments().getStringArrayList("callPremium");
        ArrayList<String> callStrike = getArguments().getStringArrayList("callStrike");
        String underlyingPrice = getArguments().getString("underlyingPrice");

        ArrayList<String> combination1 = getArguments().getStringArrayList("combination1");
        ArrayList<String> combination2 = getArguments().getStringArrayList("combination2");
        ArrayList<String> combination3 = getArguments().getStringArrayList("combination3");
        ArrayList<String> combination4 = getArguments().getStringArrayList("combination4");
        ArrayList<String> combination5 = getArguments().getStringArrayList("combination5");

        // Index 14 of the first leg holds the spot price the legs were set up against, and index 1
        // holds the holding-day count used by every projection below.
        String spotPrice = combination1.get(14);
        String holdingDaysText = combination1.get(1);

        Double averageCallIV = commonClass.averageCallIVAboveSpot(underlyingPrice, callIV, callLtp, callStrike);
        Double holdingDays = commonClass.stringToDouble(holdingDaysText);
        Double intialSpotPrice = commonClass.stringToDouble(spotPrice);
        Double defaultUtPrice = commonClass.stringToDouble(underlyingPrice);
        // Offset between the first leg's recorded spot and the current underlying. For example, a
        // spot of 18050 against an underlying of 18000 gives 50, which later shifts the row labels
        // and the prices of futures legs.
        Double changeInUtPrice =  intialSpotPrice - defaultUtPrice;

        // Target prices used to display the option price on each day
        ArrayList<Double> targetTrendPrices = commonClass.targetCalculation(averageCallIV, holdingDays, underlyingPrice, underlyingPrice);


        // Zero deviation is passed for the neutral scenario; its result is always computed, unlike
        // the increment and decrement series.
        Double ivDeviation = 0.0;
        ArrayList<ArrayList> multiArrayListOfIVneutral = ivPercentageSkew(holdingDays, averageCallIV, targetTrendPrices, combination1, combination2, combination3, combination4, combination5, callIV, callLtp, callStrike, "ivNeutral", ivDeviation, underlyingPrice);

        // Instrument type of each combination; null when the combination is absent
        String FutureOptionCombination1 = combination1.get(2);
        // These instrument types decide in displayIVskew whether a leg's price is shifted by
        // changeInUtPrice; legs three to five stay null when absent.
        String FutureOptionCombination2 = combination2.get(2);
        String FutureOptionCombination3 = null;
        String FutureOptionCombination4 = null;
        String FutureOptionCombination5 = null;

        if (combination3 != null) { FutureOptionCombination3 =combination3.get(2);}
        if (combination4 != null) { FutureOptionCombination4 =combination4.get(2);}
        if (combination5 != null) { FutureOptionCombination5 =combination5.get(2); }

        // The volatility bounds come from indices 15 and 16 of option legs only. Each block below
        // overwrites the previous one, so the last option leg in order 1 to 5 wins. For example,
        // if legs 1 and 3 are options whose index-15 values are "5" and "8", ivHigh ends at 8. If
        // no leg is an option, both stay 0.0.
        Double ivHigh = 0.0;
        Double ivLow = 0.0;
        if (combination1.get(2).equals("Option")) {
            ivHigh = commonClass.stringToDouble(combination1.get(15));
            ivLow = commonClass.stringToDouble(combination1.get(16));
        }

        if (combination2.get(2).equals("Option")) {
            ivHigh = commonClass.stringToDouble(combination2.get(15));
            ivLow = commonClass.stringToDouble(combination2.get(16));
        }

        if (combination3 != null) {
            if (combination3.get(2).equals("Option")) {
                ivHigh = commonClass.stringToDouble(combination3.get(15));
                ivLow = commonClass.stringToDouble(combination3.get(16));
            }
        }

        if (combination4 != null) {
            if (combination4.get(2).equals("Option")) {
                ivHigh = commonClass.stringToDouble(combination4.get(15));
                ivLow = commonClass.stringToDouble(combination4.get(16));
            }
        }
        if (combination5 != null) {
            if (combination5.get(2).equals("Option")) {
                ivHigh = commonClass.stringToDouble(combination5.get(15));
                ivLow = commonClass.stringToDouble(combination5.get(16));
            }
        }

        ArrayList<ArrayList> multiArrayListOfIVincrement = new ArrayList<>();
        ArrayList<ArrayList> multiArrayListOfIVdecrement = new ArrayList<>();

        // A bound of exactly 0.0 means no such scenario: the series is left null, and
        // displayOptionPrice then skips the "IV +" or "IV -" rows entirely.
        if (ivHigh == 0.0) { multiArrayListOfIVincrement = null; } else {
            multiArrayListOfIVincrement = ivPercentageSkew(holdingDays, averageCallIV, targetTrendPrices, combination1, combination2, combination3, combination4, combination5,  callIV, callLtp, callStrike, "ivIncrement", ivHigh, underlyingPrice);
        }

        if (ivLow == 0.0) { multiArrayListOfIVdecrement = null; } else {
            multiArrayListOfIVdecrement = ivPercentageSkew(holdingDays, averageCallIV, targetTrendPrices, combination1, combination2, combination3, combination4, combination5,  callIV, callLtp, callStrike, "ivDecrement", ivLow, underlyingPrice);
        }

        // Headings are built even for absent legs; a null leg becomes a column of dashes, so the
        // heading block always has the same five columns.
        ArrayList scrapedCombination1Heading = scrapeTableHeading(combination1);
        ArrayList scrapedCombination2Heading = scrapeTableHeading(combination2);
        ArrayList scrapedCombination3Heading = scrapeTableHeading(combination3);
        ArrayList scrapedCombination4Heading = scrapeTableHeading(combination4);
        ArrayList scrapedCombination5Heading = scrapeTableHeading(combination5);

        // Clearing first means a redraw never stacks onto an earlier one; heading rows must be
        // added before price rows so they appear at the top.
        commonClass.clearTable(displayCalculatedTable);
        displayScrapedHeading(displayCalculatedTable, scrapedCombination1Heading, scrapedCombination2Heading, scrapedCombination3Heading, scrapedCombination4Heading, scrapedCombination5Heading, "Net P/L");

        // Initial view shows the first window, steps 0 to 15 inclusive, matching the first
        // button's range.
        displayOptionPrice(targetTrendPrices, multiArrayListOfIVneutral, multiArrayListOfIVincrement, multiArrayListOfIVdecrement, 0, 15, FutureOptionCombination1, FutureOptionCombination2, FutureOptionCombination3, FutureOptionCombination4, FutureOptionCombination5, changeInUtPrice);

        // Anonymous listener classes may only capture effectively final locals. These copies exist
        // because the originals are reassigned above; targetTrendPrices, the headings and the
        // neutral series are never reassigned, so they are captured directly.
        ArrayList<ArrayList> finalMultiArrayListOfIVincrement = multiArrayListOfIVincrement;
        ArrayList<ArrayList> finalMultiArrayListOfIVdecrement = multiArrayListOfIVdecrement;
        String finalFutureOptionCombination3 = FutureOptionCombination3;
        String finalFutureOptionCombination4 = FutureOptionCombination4;
        String finalFutureOptionCombination5 = FutureOptionCombination5;
        // Each of the three listeners repeats the same sequence: recolour the buttons, replay the
        // slide animation, clear the table, redraw the headings, then draw its own 16-step window.
        // Only the start and stop indices differ.
        optionCycle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionCycle1.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                optionCycle1.setTextColor(getResources().getColor(R.color.white));

                optionCycle2.setBackgroundColor(getResources().getColor(R.color.gray));
                optionCycle2.setTextColor(getResources().getColor(R.color.colorAccent));

                optionCycle3.setBackgroundColor(getResources().getColor(R.color.gray));
                optionCycle3.setTextColor(getResources().getColor(R.color.colorAccent));

                // For animation effect
                displayCalculatedTable.setVisibility(View.GONE);
                // The table is hidden, the hide animation started, then shown again with the show
                // animation started; the second startAnimation replaces the first, so the slide-in
                // is what plays.
                displayCalculatedTable.startAnimation(animLeftHide);
                displayCalculatedTable.setVisibility(View.VISIBLE);
                displayCalculatedTable.startAnimation(animRightShow);

                // Nothing is recomputed on a press; the redraw reuses the series captured when the
                // view was created.
                commonClass.clearTable(displayCalculatedTable);
                displayScrapedHeading(displayCalculatedTable, scrapedCombination1Heading, scrapedCombination2Heading, scrapedCombination3Heading, scrapedCombination4Heading, scrapedCombination5Heading, "Net P/L");
                displayOptionPrice(targetTrendPrices, multiArrayListOfIVneutral, finalMultiArrayListOfIVincrement, finalMultiArrayListOfIVdecrement, 0, 15, FutureOptionCombination1, FutureOptionCombination2, finalFutureOptionCombination3, finalFutureOptionCombination4, finalFutureOptionCombination5, changeInUtPrice);
            }
        });
        optionCycle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionCycle1.setBackgroundColor(getResources().getColor(R.color.gray));
                optionCycle1.setTextColor(getResources().getColor(R.color.colorAccent));

                optionCycle2.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                optionCycle2.setTextColor(getResources().getColor(R.color.white));

                optionCycle3.setBackgroundColor(getResources().getColor(R.color.gray));
                optionCycle3.setTextColor(getResources().getColor(R.color.colorAccent));

                 // For animation effect
                displayCalculatedTable.setVisibility(View.GONE);
                displayCalculatedTable.startAnimation(animLeftHide);
                displayCalculatedTable.setVisibility(View.VISIBLE);
                displayCalculatedTable.startAnimation(animRightShow);

                commonClass.clearTable(displayCalculatedTable);
                displayScrapedHeading(displayCalculatedTable, scrapedCombination1Heading, scrapedCombination2Heading, scrapedCombination3Heading, scrapedCombination4Heading, scrapedCombination5Heading, "Net P/L");
                // Second window covers steps 16 to 31 inclusive; every series must therefore hold
                // at least 32 entries.
                displayOptionPrice(targetTrendPrices, multiArrayListOfIVneutral, finalMultiArrayListOfIVincrement, finalMultiArrayListOfIVdecrement, 16, 31, FutureOptionCombination1, FutureOptionCombination2, finalFutureOptionCombination3, finalFutureOptionCombination4,  finalFutureOptionCombination5, changeInUtPrice);
            }
        });
        optionCycle3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionCycle1.setBackgroundColor(getResources().getColor(R.color.gray));
                optionCycle1.setTextColor(getResources().getColor(R.color.colorAccent));

                optionCycle2.setBackgroundColor(getResources().getColor(R.color.gray));
                optionCycle2.setTextColor(getResources().getColor(R.color.colorAccent));

                optionCycle3.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                optionCycle3.setTextColor(getResources().getColor(R.color.white));

                 // For animation effect
                displayCalculatedTable.setVisibility(View.GONE);
                displayCalculatedTable.startAnimation(animLeftHide);
                displayCalculatedTable.setVisibility(View.VISIBLE);
                displayCalculatedTable.startAnimation(animRightShow);

                commonClass.clearTable(displayCalculatedTable);
                displayScrapedHeading(displayCalculatedTable, scrapedCombination1Heading, scrapedCombination2Heading, scrapedCombination3Heading, scrapedCombination4Heading, scrapedCombination5Heading, "Net P/L");
                // Third window covers steps 32 to 47 inclusive, the last 16 entries of the 48
                // labels, so every series must hold at least 48 entries.
                displayOptionPrice(targetTrendPrices, multiArrayListOfIVneutral, finalMultiArrayListOfIVincrement, finalMultiArrayListOfIVdecrement, 32, 47, FutureOptionCombination1, FutureOptionCombination2, finalFutureOptionCombination3, finalFutureOptionCombination4, finalFutureOptionCombination5, changeInUtPrice);
            }
        });
        return v1;
    }

    /**
     * Runs one volatility scenario across all five leg slots. First it asks CommonClass for each
     * leg's projected price at every target price, passing mode and ivDeviated so the scenario can
     * shift volatility. Then it turns those prices into per-step profit and loss, and finally sums
     * the legs per step. The returned list always has six entries in fixed order: leg 1 to leg 5
     * price series at indices 0 to 4, and the net profit series at index 5. displayOptionPrice
     * reads them by those positions. Absent legs are passed through as null lists.
     */
    public ArrayList<ArrayList> ivPercentageSkew(Double holdingDays, Double averageCallIV, ArrayList<Double> spotTrendPrices, ArrayList<String> combination1, ArrayList<String> combination2, ArrayList<String> combination3, ArrayList<String> combination4, ArrayList<String> combination5, ArrayList<String> callIV, ArrayList<String> callLtp, ArrayList<String> callStrike, String mode, Double ivDeviated, String underlyingPrice) {

        ArrayList<ArrayList> ivNeutralSkew = new ArrayList<>();

        // Every leg is projected against the same spotTrendPrices path, so index t in every
        // returned series refers to the same target price.
        ArrayList<Double> oneSDmovingPrice1stCombination = commonClass.calculateTargetMovingPrice(spotTrendPrices, combination1, holdingDays, averageCallIV, ivDeviated, mode, underlyingPrice);
        ArrayList<Double> oneSDmovingPrice2ndCombination = commonClass.calculateTargetMovingPrice(spotTrendPrices, combination2, holdingDays, averageCallIV, ivDeviated, mode, underlyingPrice);
        ArrayList<Double> oneSDmovingPrice3rdCombination = commonClass.calculateTargetMovingPrice(spotTrendPrices, combination3, holdingDays, averageCallIV, ivDeviated, mode, underlyingPrice);
        ArrayList<Double> oneSDmovingPrice4thCombination = commonClass.calculateTargetMovingPrice(spotTrendPrices, combination4, holdingDays, averageCallIV, ivDeviated, mode, underlyingPrice);
        ArrayList<Double> oneSDmovingPrice5thCombination = commonClass.calculateTargetMovingPrice(spotTrendPrices, combination5, holdingDays, averageCallIV, ivDeviated, mode, underlyingPrice);

        // Profit and Loss calculation based on IV variation
        ArrayList<Double> onedaySDprofit1stCombination = commonClass.ProfitAndLoss(combination1, oneSDmovingPrice1stCombination);
        ArrayList<Double> onedaySDprofit2ndCombination = commonClass.ProfitAndLoss(combination2, oneSDmovingPrice2ndCombination);
        ArrayList<Double> onedaySDprofit3rdCombination = commonClass.ProfitAndLoss(combination3, oneSDmovingPrice3rdCombination);
        ArrayList<Double> onedaySDprofit4thCombination = commonClass.ProfitAndLoss(combination4, oneSDmovingPrice4thCombination);
        ArrayList<Double> onedaySDprofit5thCombination = commonClass.ProfitAndLoss(combination5, oneSDmovingPrice5thCombination);

        // Calculating for net profit
        ArrayList<Double> onedaySDprofitNetCombination = new ArrayList<>();
        Double netProfit = 0.0;

        // The number of steps comes from the first leg's profit series; every other non-null
        // series must be at least as long, or the get(i) calls throw.
        for (int i=0; i <= onedaySDprofit1stCombination.size()-1; i++) {

            // A null profit list is treated as an absent leg and left out of the sum. Each later
            // branch recomputes the full sum rather than adding to the previous one, so when leg 4
            // or 5 is present, every lower-numbered leg must be present too. For example, profits
            // of 100, -40 and 25 give a combined 85.
            Double combined = onedaySDprofit1stCombination.get(i) + onedaySDprofit2ndCombination.get(i);
            if (onedaySDprofit3rdCombination != null) {
                combined = onedaySDprofit1stCombination.get(i) + onedaySDprofit2ndCombination.get(i) + onedaySDprofit3rdCombination.get(i);
            }
            if (onedaySDprofit4thCombination != null) {
                combined = onedaySDprofit1stCombination.get(i) + onedaySDprofit2ndCombination.get(i) + onedaySDprofit3rdCombination.get(i) + onedaySDprofit4thCombination.get(i);
                }
            if (onedaySDprofit5thCombination != null) {
                combined = onedaySDprofit1stCombination.get(i) + onedaySDprofit2ndCombination.get(i) + onedaySDprofit3rdCombination.get(i) + onedaySDprofit4thCombination.get(i) + onedaySDprofit5thCombination.get(i);
                }
            onedaySDprofitNetCombination.add(combined);
        }

        //Finally adding everything into one array
        ivNeutralSkew.add(oneSDmovingPrice1stCombination);
        ivNeutralSkew.add(oneSDmovingPrice2ndCombination);
        ivNeutralSkew.add(oneSDmovingPrice3rdCombination);
        ivNeutralSkew.add(oneSDmovingPrice4thCombination);
        ivNeutralSkew.add(oneSDmovingPrice5thCombination);
        // The net series is appended last, at index 5, which is the pl argument for each drawn
        // row.
        ivNeutralSkew.add(onedaySDprofitNetCombination);

        return ivNeutralSkew;
    }

    /**
     * Produces the five heading values shown against the labels Expiry, Type, Strike, Lots and
     * Current Price, in that order. A null leg gives five dashes. A leg whose index-2 type is
     * neither "Future" nor "Option" yields an empty list.
     */
    private ArrayList<String> scrapeTableHeading(ArrayList<String> combination) {
        ArrayList<String> combinationHeading = new ArrayList<>();

        if (combination != null) {
            // A futures leg has no strike, so a dash fills the Strike slot; its type text comes
            // from index 2 and its current price from index 10.
            if (combination.get(2).equals("Future")) {
                combinationHeading.add(combination.get(3));
                combinationHeading.add(combination.get(2));
                combinationHeading.add("-");
                // The Lots cell joins index 9 and index 4 with a dash and a "Lot" suffix; for
                // example, values "X" and "2" read "X-2Lot".
                combinationHeading.add(combination.get(9) + "-" + combination.get(4) + "Lot");
                combinationHeading.add(combination.get(10));

            } else if (combination.get(2).equals("Option")) {
                // An option leg takes its type from index 5, its strike from index 6 and its
                // current price from index 8.
                combinationHeading.add(combination.get(3));
                combinationHeading.add(combination.get(5));
                combinationHeading.add(combination.get(6));
                combinationHeading.add(combination.get(9) + "-" + combination.get(4) + "Lot");
                combinationHeading.add(combination.get(8));
            }
        } else {
            // Five dashes keep an absent leg's column aligned with the five row labels.
            combinationHeading.add("-");
            combinationHeading.add("-");
            combinationHeading.add("-");
            combinationHeading.add("-");
            combinationHeading.add("-");
        }
        return combinationHeading;
    }

    /**
     * Draws one table row per heading field: a bold label cell, one cell per leg and a net P/L
     * cell. The number of rows is taken from combination1Heading, so every other heading list and
     * the five-entry label list must have at least that many entries. netPLvalue appears only in
     * the last row's net column, and the other rows show a dash there.
     */
    private void displayScrapedHeading(TableLayout tableLayout, ArrayList<String> combination1Heading, ArrayList<String> combination2Heading, ArrayList<String> combination3Heading, ArrayList<String> combination4Heading, ArrayList<String>combination5Heading, String netPLvalue) {

        // Label order must match the order in which scrapeTableHeading adds values, since the same
        // index i reads both.
        ArrayList<String> textViewLabel = new ArrayList<>();
        textViewLabel.add("Expiry");
        textViewLabel.add("Type");
        textViewLabel.add("Strike");
        textViewLabel.add("Lots");
        textViewLabel.add("Current Price");

        // Generating Row
        for (int i=0; i <= combination1Heading.size()-1; i++) {

            // A fresh TableRow and TextViews are created per row because a view can belong to only
            // one parent.
            TableRow tableRow = new TableRow(getActivity());
            TableRow.LayoutParams rowLayout = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            tableRow.setLayoutParams(rowLayout);

            TextView labelIV = new TextView(getActivity());
            labelIV.setText(textViewLabel.get(i));
            labelIV.setTextSize(12);
            labelIV.setTypeface(labelIV.getTypeface(), Typeface.BOLD);
            labelIV.setTextColor(Color.parseColor("#000000"));
            labelIV.setGravity(Gravity.CENTER);
            labelIV.setBackgroundResource(R.drawable.border3);
            tableRow.addView(labelIV);

            TextView combination1 = new TextView(getActivity());
            combination1.setText(combination1Heading.get(i));
            combination1.setTextSize(12);
            combination1.setTypeface(combination1.getTypeface(), Typeface.BOLD);
            combination1.setTextColor(Color.parseColor("#000000"));
            combination1.setGravity(Gravity.CENTER);
            // The last heading row gets the border3 background under every leg, visually closing
            // the heading block before the price rows; the earlier rows use border1.
            if (i == combination1Heading.size()-1) {
                combination1.setBackgroundResource(R.drawable.border3);
            } else {
                combination1.setBackgroundResource(R.drawable.border1);
            }
            tableRow.addView(combination1);

            TextView combination2 = new TextView(getActivity());
            combination2.setText(combination2Heading.get(i));
            combination2.setTextSize(12);
            combination2.setTypeface(combination2.getTypeface(), Typeface.BOLD);
            combination2.setTextColor(Color.parseColor("#000000"));
            combination2.setGravity(Gravity.CENTER);
            if (i == combination1Heading.size()-1) {
                combination2.setBackgroundResource(R.drawable.border3);
            } else {
                combination2.setBackgroundResource(R.drawable.border1);
            }
            tableRow.addView(combination2);

            TextView combination3 = new TextView(getActivity());
            combination3.setText(combination3Heading.get(i));
            combination3.setTextSize(12);
            combination3.setTypeface(combination3.getTypeface(), Typeface.BOLD);
            combination3.setTextColor(Color.parseColor("#000000"));
            combination3.setGravity(Gravity.CENTER);
            if (i == combination1Heading.size()-1) {
                combination3.setBackgroundResource(R.drawable.border3);
            } else {
                combination3.setBackgroundResource(R.drawable.border1);
            }
            tableRow.addView(combination3);

            TextView combination4 = new TextView(getActivity());
            combination4.setText(combination4Heading.get(i));
            combination4.setTextSize(12);
            combination4.setTypeface(combination4.getTypeface(), Typeface.BOLD);
            combination4.setTextColor(Color.parseColor("#000000"));
            combination4.setGravity(Gravity.CENTER);
            if (i == combination1Heading.size()-1) {
                combination4.setBackgroundResource(R.drawable.border3);
            } else {
                combination4.setBackgroundResource(R.drawable.border1);
            }
            tableRow.addView(combination4);

            TextView combination5 = new TextView(getActivity());
            combination5.setText(combination5Heading.get(i));
            combination5.setTextSize(12);
            combination5.setTypeface(combination5.getTypeface(), Typeface.BOLD);
            combination5.setTextColor(Color.parseColor("#000000"));
            combination5.setGravity(Gravity.CENTER);
            if (i == combination1Heading.size()-1) {
                combination5.setBackgroundResource(R.drawable.border3);
            } else {
                combination5.setBackgroundResource(R.drawable.border1);
            }
            tableRow.addView(combination5);

            TextView netPL = new TextView(getActivity());
            // Only the final heading row carries the net column title, so it sits just above the
            // first price row.
            if (i == combination1Heading.size() - 1) {
                netPL.setText(netPLvalue);
            } else {
                netPL.setText("-");
            }
            netPL.setTextSize(12);
            netPL.setTypeface(netPL.getTypeface(), Typeface.BOLD);
            netPL.setTextColor(Color.parseColor("#000000"));
            netPL.setGravity(Gravity.CENTER);
            netPL.setBackgroundResource(R.drawable.border3);
            tableRow.addView(netPL);

            // Rows are appended to the layout passed in, so calling this twice without clearing
            // the table duplicates the heading.
            tableLayout.addView(tableRow, new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        }
    }

    /**
     * Draws the rows for steps i to stopIndex inclusive. For each step it draws the neutral row
     * first, then the "IV +" row and the "IV -" row only when those series are non-null, so one
     * window yields 16, 32 or 48 rows. Each row reads position t from the target prices and from
     * all six series of the chosen scenario. The casts are needed because the inner lists are raw
     * ArrayLists.
     */
    private void displayOptionPrice(ArrayList<Double> spotTrendPrices, ArrayList<ArrayList> ivNeutral, ArrayList<ArrayList> ivHigh, ArrayList<ArrayList> ivLow, int i, int stopIndex, String Combination1, String Combination2, String Combination3, String Combination4, String Combination5, Double changeInSpotPriceOnDay0){

        // Forty-eight labels in three identical blocks of sixteen, one block per window: a "Buy"
        // row, seven target rows, a "Sell" row and seven more. Label index t lines up with series
        // index t.
        ArrayList<String> label = new ArrayList<>();
        label.add("Buy");
        label.add("T 1");
        label.add("T 2");
        label.add("T 3");
        label.add("T 4");
        label.add("T 5");
        label.add("T 6");
        label.add("T 7");
        label.add("Sell");
        label.add("T 1");
        label.add("T 2");
        label.add("T 3");
        label.add("T 4");
        label.add("T 5");
        label.add("T 6");
        label.add("T 7");

        // Second block, indices 16 to 31, for the second window.
        label.add("Buy");
        label.add("T 1");
        label.add("T 2");
        label.add("T 3");
        label.add("T 4");
        label.add("T 5");
        label.add("T 6");
        label.add("T 7");
        label.add("Sell");
        label.add("T 1");
        label.add("T 2");
        label.add("T 3");
        label.add("T 4");
        label.add("T 5");
        label.add("T 6");
        label.add("T 7");

        // Third block, indices 32 to 47, for the third window.
        label.add("Buy");
        label.add("T 1");
        label.add("T 2");
        label.add("T 3");
        label.add("T 4");
        label.add("T 5");
        label.add("T 6");
        label.add("T 7");
        label.add("Sell");
        label.add("T 1");
        label.add("T 2");
        label.add("T 3");
        label.add("T 4");
        label.add("T 5");
        label.add("T 6");
        label.add("T 7");

        for (int t=i; t <= stopIndex; t++) {
            displayIVskew(spotTrendPrices.get(t), label.get(t), (Double) ivNeutral.get(0).get(t), (Double) ivNeutral.get(1).get(t), (Double) ivNeutral.get(2).get(t), (Double) ivNeutral.get(3).get(t), (Double) ivNeutral.get(4).get(t), (Double) ivNeutral.get(5).get(t), "neutral", Combination1, Combination2, Combination3, Combination4, Combination5, changeInSpotPriceOnDay0);

            // Extra scenario rows are interleaved under each neutral row rather than drawn as a
            // separate section.
            if (ivHigh != null) {
                displayIVskew(spotTrendPrices.get(t), label.get(t), (Double) ivHigh.get(0).get(t), (Double) ivHigh.get(1).get(t), (Double) ivHigh.get(2).get(t), (Double) ivHigh.get(3).get(t), (Double) ivHigh.get(4).get(t), (Double) ivHigh.get(5).get(t), "increment", Combination1, Combination2, Combination3, Combination4, Combination5, changeInSpotPriceOnDay0);
            }
            if (ivLow != null) {
                displayIVskew(spotTrendPrices.get(t), label.get(t), (Double) ivLow.get(0).get(t), (Double) ivLow.get(1).get(t), (Double) ivLow.get(2).get(t), (Double) ivLow.get(3).get(t), (Double) ivLow.get(4).get(t), (Double) ivLow.get(5).get(t), "decrement", Combination1, Combination2, Combination3, Combination4, Combination5, changeInSpotPriceOnDay0);
            }
        }
    }

    /**
     * Builds and appends one price row: a label cell, five leg cells and a net profit cell, each
     * styled by row type. The mode argument picks the label text: "neutral" shows the step label
     * with its price, "increment" shows "IV +", and any other value shows "IV -". A "Buy" or
     * "Sell" label marks a boundary row that gets the border2 background in every cell. Futures
     * legs are shifted by changeInSpotPriceOnDay0 so they line up with the displayed underlying,
     * while option legs and the net profit are shown unshifted.
     */
    private void displayIVskew(Double strategyPrice, String label, Double combination1, Double combination2, Double combination3, Double combination4, Double combination5, Double pl, String mode, String FutureOptionCombination1, String FutureOptionCombination2, String FutureOptionCombination3, String FutureOptionCombination4, String FutureOptionCombination5, Double changeInSpotPriceOnDay0) {

        TableRow tableRow = new TableRow(getActivity());
        TableRow.LayoutParams rowLayout = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        tableRow.setLayoutParams(rowLayout);

        TextView labelIV = new TextView(getActivity());
        labelIV.setTextSize(12);
        labelIV.setTypeface(labelIV.getTypeface(), Typeface.BOLD);
        labelIV.setTextColor(Color.parseColor("#000000"));
        labelIV.setGravity(Gravity.CENTER);
        if (mode.equals("neutral")) {
            if (label.equals("Buy") || label.equals("Sell")) {
                // The step label carries the target price shifted by the day-0 spot offset and
                // rounded. For example, a strategyPrice of 18120.4 plus 50 gives 18170.4, which
                // rounds to 18170, so the cell reads "T 3 (18170)".
                String labelValue = label + " (" + Math.round(strategyPrice+changeInSpotPriceOnDay0) + ")";
                labelIV.setText(labelValue);
                labelIV.setBackgroundResource(R.drawable.border2);
            } else {
                String labelValue = label + " (" + Math.round(strategyPrice+changeInSpotPriceOnDay0) + ")";
                labelIV.setText(labelValue);
                labelIV.setBackgroundResource(R.drawable.border3);
            }
        } else if (mode.equals("increment")) {
            // Scenario rows show only "IV +" or "IV -" and no price, since they sit directly under
            // the neutral row for the same step.
            String labelValue = "IV +";
            if (label.equals("Buy") || label.equals("Sell")) {
                labelIV.setText(labelValue);
                labelIV.setBackgroundResource(R.drawable.border2);
            } else {
                labelIV.setText(labelValue);
                labelIV.setBackgroundResource(R.drawable.border3);
            }
        } else {
            // Also reached for any mode string other than "neutral" or "increment".
            String labelValue = "IV -";
            if (label.equals("Buy") || label.equals("Sell")) {
                labelIV.setText(labelValue);
                labelIV.setBackgroundResource(R.drawable.border2);
            } else {
                labelIV.setText(labelValue);
                labelIV.setBackgroundResource(R.drawable.border3);
            }
        }
        tableRow.addView(labelIV);

        TextView strategy1 = new TextView(getActivity());
        // A futures leg's projected price is moved by the same spot offset as the label. For
        // example, 18100.00 plus 50 displays as "18150.00". The comparison is made against
        // GlobalConstants.optionTypeFuture, so the type strings for legs 1 and 2 must be non-null.
        if (FutureOptionCombination1.equals(GlobalConstants.optionTypeFuture)) {
            strategy1.setText(String.format("%.2f", combination1 + changeInSpotPriceOnDay0));
        } else {
            strategy1.setText(String.format("%.2f", combination1));
        }

        strategy1.setTextSize(12);
        strategy1.setTypeface(strategy1.getTypeface(), Typeface.BOLD);
        strategy1.setTextColor(Color.parseColor("#000000"));
        strategy1.setGravity(Gravity.CENTER);
            // Boundary rows use border2 in every scenario; among target rows, neutral ones use
            // gray_border and scenario rows use border, which sets them apart visually.
            if (label.equals("Buy") || label.equals("Sell")) {
                strategy1.setBackgroundResource(R.drawable.border2);
            } else if (mode.equals("neutral")) {
                strategy1.setBackgroundResource(R.drawable.gray_border);
            } else {
                strategy1.setBackgroundResource(R.drawable.border);
            }
        tableRow.addView(strategy1);

        TextView strategy2 = new TextView(getActivity());
        if (FutureOptionCombination2.equals(GlobalConstants.optionTypeFuture)) {
            strategy2.setText(String.format("%.2f", combination2 + changeInSpotPriceOnDay0));
        } else {
            strategy2.setText(String.format("%.2f", combination2));
        }
        strategy2.setTextSize(12);
        strategy2.setTypeface(strategy2.getTypeface(), Typeface.BOLD);
        strategy2.setTextColor(Color.parseColor("#000000"));
        strategy2.setGravity(Gravity.CENTER);
            if (label.equals("Buy") || label.equals("Sell")) {
                strategy2.setBackgroundResource(R.drawable.border2);
            } else if (mode.equals("neutral")) {
                strategy2.setBackgroundResource(R.drawable.gray_border);
            } else {
                strategy2.setBackgroundResource(R.drawable.border);
            }
        tableRow.addView(strategy2);

        TextView strategy3 = new TextView(getActivity());
        // A projected price of exactly 0.0 in slots 3 to 5 is shown as a dash, and the instrument
        // type is not consulted in that case. For any other value the type string must be
        // non-null.
        if (combination3 == 0.0) {
            strategy3.setText("-");
        } else {
            if (FutureOptionCombination3.equals(GlobalConstants.optionTypeFuture)) {
                strategy3.setText(String.format("%.2f", combination3 + changeInSpotPriceOnDay0));
            } else {
                strategy3.setText(String.format("%.2f", combination3));
            }
        }
        strategy3.setTextSize(12);
        strategy3.setTypeface(strategy3.getTypeface(), Typeface.BOLD);
        strategy3.setTextColor(Color.parseColor("#000000"));
        strategy3.setGravity(Gravity.CENTER);
        if (label.equals("Buy") || label.equals("Sell")) {
            strategy3.setBackgroundResource(R.drawable.border2);
        } else if (mode.equals("neutral")) {
            strategy3.setBackgroundResource(R.drawable.gray_border);
        } else {
            strategy3.setBackgroundResource(R.drawable.border);
        }
        tableRow.addView(strategy3);

         TextView strategy4 = new TextView(getActivity());
        if (combination4 == 0.0) {
            strategy4.setText("-");
        } else {
            if (FutureOptionCombination4.equals(GlobalConstants.optionTypeFuture)) {
                strategy4.setText(String.format("%.2f", combination4 + changeInSpotPriceOnDay0));
            } else {
                strategy4.setText(String.format("%.2f", combination4));
            }
        }
        strategy4.setTextSize(12);
        strategy4.setTypeface(strategy4.getTypeface(), Typeface.BOLD);
        strategy4.setTextColor(Color.parseColor("#000000"));
        strategy4.setGravity(Gravity.CENTER);
            if (label.equals("Buy") || label.equals("Sell")) {
                strategy4.setBackgroundResource(R.drawable.border2);
            } else if (mode.equals("neutral")) {
                strategy4.setBackgroundResource(R.drawable.gray_border);
            } else {
                strategy4.setBackgroundResource(R.drawable.border);
            }
        tableRow.addView(strategy4);
        
        TextView strategy5 = new TextView(getActivity());
        if (combination5 == 0.0) {
            strategy5.setText("-");
        } else {
            if (FutureOptionCombination5.equals(GlobalConstants.optionTypeFuture)) {
                strategy5.setText(String.format("%.2f", combination5 + changeInSpotPriceOnDay0));
            } else {
                strategy5.setText(String.format("%.2f", combination5));
            }
        }
        strategy5.setTextSize(12);
        strategy5.setTypeface(strategy5.getTypeface(), Typeface.BOLD);
        strategy5.setTextColor(Color.parseColor("#000000"));
        strategy5.setGravity(Gravity.CENTER);
            if (label.equals("Buy") || label.equals("Sell")) {
                strategy5.setBackgroundResource(R.drawable.border2);
            } else if (mode.equals("neutral")) {
                strategy5.setBackgroundResource(R.drawable.gray_border);
            } else {
                strategy5.setBackgroundResource(R.drawable.border);
            }
        tableRow.addView(strategy5);

        TextView plStrategy = new TextView(getActivity());
        // The net figure is the per-step sum from ivPercentageSkew, formatted to two decimals with
        // the default locale's number format.
        plStrategy.setText(String.format("%.2f", pl));
        plStrategy.setTextSize(12);
        plStrategy.setTypeface(plStrategy.getTypeface(), Typeface.BOLD);
        plStrategy.setTextColor(Color.parseColor("#000000"));
        plStrategy.setGravity(Gravity.CENTER);
            if (label.equals("Buy") || label.equals("Sell")) {
                plStrategy.setBackgroundResource(R.drawable.border2);
            } else {
                plStrategy.setBackgroundResource(R.drawable.border3);
            }
        tableRow.addView(plStrategy);

        // Rows always go into the field table, whatever table the heading was drawn into.
        displayCalculatedTable.addView(tableRow, new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
