/*
 * Builds a table of an options position's combined greeks at a set of price targets, which the
 * user pages through with three buttons. newInstance packs the spot price, the call-chain IV,
 * premium and strike lists, and up to five position legs into the arguments bundle. onCreateView
 * reads them back and builds the target prices. For each of delta, gamma, omega, vega and theta it
 * calls NetCalculation, which adds up greekCalculation's per-leg values at every target. The five
 * net lists are computed once and held by the button listeners, which only clear the table and
 * redraw a different sixteen-row slice through displaytGreekHeading and displayGreekTable.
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

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import normeria.com.optionstrategy.CalculationFormulae.Calculation;
import normeria.com.optionstrategy.Constants.Ratios;
import normeria.com.optionstrategy.R;

public class NetGreek extends Fragment {

    /**
     * One helper instance shared by onCreateView, greekCalculation and all three click listeners
     * for parsing numbers, averaging IV, building targets, counting days to expiry and clearing
     * the table.
     */
    CommonClass commonClass = new CommonClass();

    /**
     * Inputs arrive only through the arguments bundle set in newInstance, which Android keeps when
     * it recreates the fragment through this no-argument constructor.
     */
    public NetGreek() {
        // Required empty public constructor
    }

    /**
     * Factory that stores every input under a fixed key, which onCreateView reads back under the
     * same names. The three chain lists go in under the call keys whatever they hold. The Bundle
     * size given is only a starting capacity.
     */
    public static final NetGreek newInstance(String currentSpot, ArrayList<ArrayList> allCombinations, ArrayList<String> iv, ArrayList<String> premium,
                                             ArrayList<String> strike) {
        NetGreek netGreek = new NetGreek();
        Bundle args = new Bundle(3);

        args.putStringArrayList("callIV",iv);
        args.putStringArrayList("callPremium",premium);
        args.putStringArrayList("callStrike",strike);
        args.putString("underlyingPrice",currentSpot);

        // allCombinations must hold at least two legs, or get(1) throws IndexOutOfBoundsException.
        args.putStringArrayList("combination1",allCombinations.get(0));
        args.putStringArrayList("combination2",allCombinations.get(1));
        // Legs three to five are stored only when present, so their keys read back as null later
        // and greekCalculation turns a null leg into zeros. A fifth leg is stored only when the
        // list has exactly five entries.
        if (allCombinations.size()>=3)
            args.putStringArrayList("combination3",allCombinations.get(2));
        if (allCombinations.size()>=4)
            args.putStringArrayList("combination4",allCombinations.get(3));
        if (allCombinations.size()==5)
            args.putStringArrayList("combination5",allCombinations.get(4));
        netGreek.setArguments(args);

        return netGreek;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.activity_net_greek, container, false);

        final TableLayout displayTable = (TableLayout) view.findViewById(R.id.greekTable);

        final Animation outAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_hide);
        final Animation inAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_show);

        final Button cycle1 = (Button) view.findViewById(R.id.greekCycle1);
        final Button cycle2 = (Button) view.findViewById(R.id.greekCycle2);
        final Button cycle3 = (Button) view.findViewById(R.id.greekCycle3);



        // getArguments() is non-null only when the fragment was created through newInstance or
        // given equivalent arguments; otherwise these reads throw NullPointerException.
        ArrayList<String> iv = getArguments().getStringArrayList("callIV");
        ArrayList<String> premium = getArguments().getStringArrayList("callPremium");
        ArrayList<String> strike = getArguments().getStringArrayList("callStrike");
        String currentSpot = getArguments().getString("underlyingPrice");

        ArrayList<String> combination1 = getArguments().getStringArrayList("combination1");
        ArrayList<String> combination2 = getArguments().getStringArrayList("combination2");
        ArrayList<String> combination3 = getArguments().getStringArrayList("combination3");
        ArrayList<String> combination4 = getArguments().getStringArrayList("combination4");
        ArrayList<String> combination5 = getArguments().getStringArrayList("combination5");




        // The first leg's row carries shared inputs: index 14 holds the futures price and index 1
        // the holding period in days.
        String futuresSpot = combination1.get(14);

        String holdingDaysText = combination1.get(1);

        // The average IV of calls above the spot, together with the holding days and the spot,
        // feeds targetCalculation to produce the target prices.
        Double averageCallIV = commonClass.averageCallIVAboveSpot(currentSpot, iv, premium, strike);
        Double holdingDays = commonClass.stringToDouble(holdingDaysText);
        Double futuresPrice = commonClass.stringToDouble(futuresSpot);
        Double currentSpotPrice = commonClass.stringToDouble(currentSpot);
        // Offset added to every displayed target so targets read at futures level. For example,
        // futures 18120 and spot 18050 give 70, so a target of 18000 is shown as 18070.00000. The
        // greeks are still computed at the unshifted targets.
        Double futStrikeDiff = futuresPrice - currentSpotPrice;

        // displayGreekTable reads this list by index up to 15 for the first view and up to 47 for
        // the third, so it must hold at least 48 prices for every button to work.
        ArrayList<Double> trendDropDownList = commonClass.targetCalculation(averageCallIV, holdingDays, currentSpot, currentSpot);

        // Same list object as targetList, kept in a final variable so the anonymous listeners can
        // capture it.
        final ArrayList<Double> final1SD = trendDropDownList;

        // Seven column titles, matching the seven cells displayGreekTable puts in each row: label,
        // target, then the five net greeks in this order.
        final ArrayList<String> headingList = new ArrayList<>();
        headingList.add("-");
        headingList.add("Targets");
        headingList.add("Net Delta");
        headingList.add("Net Gamma");
        headingList.add("Net Omega");
        headingList.add("Net Vega");
        headingList.add("Net Theta");

        ArrayList<Double> targetList = trendDropDownList;
        ArrayList<String> heading = headingList;
        TableLayout table = displayTable;
        Button cycleButton3 = cycle3;
        Button cycleButton2 = cycle2;


        // Five full passes over all legs, one per greek. Each pass re-solves every leg's implied
        // volatility and recomputes all greeks, then keeps only the one named.
        ArrayList<Double> deltaCalculation = NetCalculation(targetList,combination1,combination2,combination3,combination4,combination5, table, averageCallIV, "delta", holdingDays, currentSpot);
        ArrayList<Double> gammaCalculation = NetCalculation(targetList,combination1,combination2,combination3,combination4,combination5, table, averageCallIV, "gamma", holdingDays, currentSpot);
        ArrayList<Double> omegaCalculation = NetCalculation(targetList,combination1,combination2,combination3,combination4,combination5, table, averageCallIV, "omega", holdingDays, currentSpot);
        ArrayList<Double> vegaCalculation = NetCalculation(targetList,combination1,combination2,combination3,combination4,combination5, table, averageCallIV, "vega", holdingDays, currentSpot);

        ArrayList<Double> thetaCalculation = NetCalculation(targetList,combination1,combination2,combination3,combination4,combination5, table, averageCallIV, "theta", holdingDays, currentSpot);


        final ArrayList<Double> netDelta = deltaCalculation;
        final ArrayList<Double> netGamma = gammaCalculation;
        final ArrayList<Double> netOmega = omegaCalculation;
        final ArrayList<Double> netVega = vegaCalculation;
        final ArrayList<Double> netTheta = thetaCalculation;

        // The table is cleared before the heading and rows are added, so each redraw replaces the
        // table's contents.
        commonClass.clearTable(displayTable);
        displaytGreekHeading(heading, table);
        // Initial view shows the first slice, rows 0–7 and 8–15, the same slice the first button
        // redraws.
        displayGreekTable(targetList,netDelta,netGamma,netOmega, netVega, netTheta, table, 0, 7, 8, 15, futStrikeDiff);

        // Each listener highlights its own button, greys the other two, replays the slide
        // animations, then redraws from the already computed lists. No greek is recalculated on a
        // click.
        View.OnClickListener cycle1ClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cycle1.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                cycle1.setTextColor(getResources().getColor(R.color.white));
                cycle2.setBackgroundColor(getResources().getColor(R.color.gray));
                cycle2.setTextColor(getResources().getColor(R.color.colorAccent));
                cycle3.setBackgroundColor(getResources().getColor(R.color.gray));
                cycle3.setTextColor(getResources().getColor(R.color.colorAccent));

                // Hides the table, starts the slide-out animation, makes it visible again and
                // starts the slide-in animation.
                displayTable.setVisibility(View.GONE);
                displayTable.startAnimation(outAnimation);
                displayTable.setVisibility(View.VISIBLE);
                displayTable.startAnimation(inAnimation);

                commonClass.clearTable(displayTable);
                displaytGreekHeading(heading, table);
                displayGreekTable(final1SD,netDelta,netGamma,netOmega, netVega, netTheta, table, 0, 7, 8, 15, futStrikeDiff);
            }
        };
        cycle1.setOnClickListener(cycle1ClickListener);
        cycle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cycle1.setBackgroundColor(getResources().getColor(R.color.gray));
                cycle1.setTextColor(getResources().getColor(R.color.colorAccent));
                cycle2.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                cycle2.setTextColor(getResources().getColor(R.color.white));
                cycle3.setBackgroundColor(getResources().getColor(R.color.gray));
                cycle3.setTextColor(getResources().getColor(R.color.colorAccent));

                displayTable.setVisibility(View.GONE);
                displayTable.startAnimation(outAnimation);
                displayTable.setVisibility(View.VISIBLE);
                displayTable.startAnimation(inAnimation);

                commonClass.clearTable(displayTable);
                displaytGreekHeading(heading, table);
                // Second slice: rows 16–23 and 24–31 of the same target and greek lists.
                displayGreekTable(final1SD,netDelta,netGamma,netOmega, netVega, netTheta, table, 16, 23, 24, 31, futStrikeDiff);

            }
        });
        cycle3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cycle1.setBackgroundColor(getResources().getColor(R.color.gray));
                cycle1.setTextColor(getResources().getColor(R.color.colorAccent));
                cycle2.setBackgroundColor(getResources().getColor(R.color.gray));
                cycle2.setTextColor(getResources().getColor(R.color.colorAccent));
                cycle3.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                cycle3.setTextColor(getResources().getColor(R.color.white));

                displayTable.setVisibility(View.GONE);
                displayTable.startAnimation(outAnimation);
                displayTable.setVisibility(View.VISIBLE);
                displayTable.startAnimation(inAnimation);

                displayTable.setVisibility(View.GONE);
                displayTable.startAnimation(outAnimation);
                displayTable.setVisibility(View.VISIBLE);
                displayTable.startAnimation(inAnimation);

                commonClass.clearTable(displayTable);
                displaytGreekHeading(heading, table);
                // Third slice: rows 32–39 and 40–47, the highest indices read from targetList and
                // the net lists.
                displayGreekTable(final1SD,netDelta,netGamma,netOmega, netVega, netTheta, table, 32, 39, 40, 47, futStrikeDiff);

            }
        });


        return view;
    }

    /**
     * Adds up one greek across all five leg slots at each target. Absent legs have already become
     * zero lists in greekCalculation, so a two-leg position simply adds zeros for slots three to
     * five.
     */
    private ArrayList<Double> NetCalculation(ArrayList<Double> targetList, ArrayList<String> combination1, ArrayList<String> combination2, ArrayList<String> combination3, ArrayList<String> combination4, ArrayList<String> combination5, TableLayout table, Double averageCallIV, String greek, Double holdingDays, String currentSpot) {

        ArrayList<Double> deltaCalculation1 = greekCalculation(targetList, combination1, averageCallIV, greek, holdingDays, currentSpot);
        ArrayList<Double> deltaCalculation2 = greekCalculation(targetList, combination2, averageCallIV, greek, holdingDays, currentSpot);
        ArrayList<Double> deltaCalculation3 = greekCalculation(targetList, combination3, averageCallIV, greek, holdingDays, currentSpot);
        ArrayList<Double> deltaCalculation4 = greekCalculation(targetList, combination4, averageCallIV, greek, holdingDays, currentSpot);
        ArrayList<Double> deltaCalculation5 = greekCalculation(targetList, combination5, averageCallIV, greek, holdingDays, currentSpot);

        ArrayList<Double> greeksList = new ArrayList<>();
        // The result length follows the first leg's list. Every other leg list must be at least
        // that long, since each is read at the same index.
        for (int i=0; i<=deltaCalculation1.size()-1; i++) {
            double v1 = deltaCalculation1.get(i);
            double v2 = deltaCalculation2.get(i);
            double v3 = deltaCalculation3.get(i);
            double v4 = deltaCalculation4.get(i);
            double v5 = deltaCalculation5.get(i);
            // For example, a bought call with delta 20 and a bought put with delta -20 at the same
            // target, plus three empty slots, give a net delta of 0 there.
            double totalGreek = v1 + v2 + v3 + v4 + v5;
            greeksList.add(totalGreek);
        }

        return greeksList;
    }

    /**
     * Returns one value per target price for a single leg and the named greek, scaled by lot size
     * and signed by the leg's side. Leg fields are read by position: 2 kind, 3 expiry, 4 lot size,
     * 5 call or put, 6 strike, 8 market price, 9 buy or sell.
     */
    private ArrayList<Double> greekCalculation(ArrayList<Double> targetList, ArrayList<String> rowData, Double averageCallIV, String greek, Double holdingDays, String currentSpot) {
        ArrayList<Double> deltaCallculationFinal = new ArrayList<Double>();

        Calculation calculate = new Calculation();

        // A null leg yields one zero per target, so it adds nothing to the net sums.
        if (rowData != null) {
            if (rowData.get(2).equals("Option")) {
                String expDate = rowData.get(3);
                Double strike = commonClass.stringToDouble(rowData.get(6));
                Double marketPrice = commonClass.stringToDouble(rowData.get(8));
                Double lotSize = commonClass.stringToDouble(rowData.get(4));
                Double spot = commonClass.stringToDouble(currentSpot);
                // Time to expiry comes from the helper's day count for the leg's expiry date and
                // is used unchanged for every target below.
                Double t = commonClass.noOfDays(expDate);

                boolean optionType = true;
                int BSA = 0;
                int BSGreekSign = 0;
                // BSA is the sign for delta and omega. Those magnitudes are taken as absolute
                // values, so the sign comes only from BSA. It is +1 for a bought call or a sold
                // put, and -1 for a sold call or a bought put; gamma is +1 for any bought leg and
                // -1 for any sold leg. Example: a bought put with |delta| 0.4 and lot size 50 gives
                // 0.4 * 50 * -1 = -20. A side other than "buy" or "sell" leaves BSA at 0, which
                // zeroes these three greeks for that leg.
                if (rowData.get(5).equals("call")) {
                    optionType = true;
                    if (rowData.get(9).equals("buy")) BSA = 1;
                    else if (rowData.get(9).equals("sell")) BSA = -1;
                } else {
                    optionType = false;
                    if (rowData.get(9).equals("buy")) BSA = -1;
                    else if (rowData.get(9).equals("sell")) BSA = 1;
                }
                // Implied volatility is solved once per leg from its market price at the current
                // spot. It is then reused at every target, so the targets change only the
                // underlying price in the pricing inputs.
                Double impliedVolatility = Calculation.ImpliedVolatility(marketPrice, t, spot, strike, Ratios.intereestRate, optionType);

                // One iteration per target price. Each iteration computes all five greeks and
                // appends only the requested one, so the list grows by one per target.
                for (int i = 0; i <= targetList.size() - 1; i++) {
                    Double fSpot = targetList.get(i);
                    // The premium at this target is used only by the omega formula below.
                    Double premium = calculate.calculatePremium(fSpot, strike, impliedVolatility, t, Ratios.intereestRate, optionType);
                    Double get_d1 = Calculation.get_d1(fSpot, strike, impliedVolatility, t, Ratios.intereestRate);
                    Double get_d2 = Calculation.get_d2(get_d1, impliedVolatility, t);
                    Double v = calculate.delta(get_d1, optionType);

                    // Delta
                    double abs = Math.abs(v);
                    double deltaCalculation = abs * lotSize;
                    double BSDelta = deltaCalculation * BSA;


                    // Gamma
                    Double abs1 = Math.abs(Calculation.gamma(get_d1, spot, t, impliedVolatility));
                    double gammaCalculation = abs1 * lotSize;
                    double BSGamma = gammaCalculation * (optionType ? BSA : -BSA);


                    // Omega
                    Double abs2 = Math.abs(Calculation.omega(fSpot, v, premium));
                    double omegaCalculation = abs2 * lotSize;
                    double BSOmega = omegaCalculation * BSA;


                    // Vega, scaled by lot size
                    Double get_nd11 = Calculation.get_nd1(get_d1);
                    // Vega's magnitude comes from vegaDisplay using the current spot and this
                    // target's d1. Only its absolute value is kept, and the sign is set by
                    // BSGreekSign.
                    Double vegaDisplay = Calculation.vegaDisplay(spot, t, get_nd11);
                    boolean isCall = true;

                    // For vega and theta the sign depends only on the side: +1 for buy, -1 for
                    // sell, for calls and puts alike. BSGreekSign is declared outside the loop and
                    // starts at 0, so a side other than buy or sell leaves it at 0 and zeroes
                    // these greeks.
                    if (rowData.get(5).equals("call")) {
                        isCall = true;
                        if (rowData.get(9).equals("buy")) BSGreekSign = 1;
                        else if (rowData.get(9).equals("sell")) BSGreekSign = -1;
                    } else {
                        isCall = false;
                        if (rowData.get(9).equals("buy")) BSGreekSign = 1;
                        else if (rowData.get(9).equals("sell")) BSGreekSign = -1;
                    }
                    double vegaDisplay1 = (Math.abs(vegaDisplay) * lotSize) * BSGreekSign;

                    // Theta
                    Double thetaCall = calculate.theta(get_d1, get_d2, strike, spot, t, impliedVolatility, isCall);
                    // Sets BSGreekSign to the same value as the vega block above and sets
                    // optionType to the value it already holds, so theta's sign follows the same
                    // buy and sell rule.
                    if (rowData.get(5).equals("call")) {
                        optionType = true;
                        if (rowData.get(9).equals("buy")) BSGreekSign = 1;
                        else if (rowData.get(9).equals("sell")) BSGreekSign = -1;
                    } else {
                        optionType = false;
                        if (rowData.get(9).equals("buy")) BSGreekSign = 1;
                        else if (rowData.get(9).equals("sell")) BSGreekSign = -1;
                    }
                    double thetaCall1 = thetaCall * lotSize;
                    double thetaFinalCall = thetaCall1 * BSGreekSign;

                    // greek is a single string, so at most one of these branches appends per
                    // target; a name matching none leaves the list empty for an option leg.
                    if (greek.equals("delta")) {
                        deltaCallculationFinal.add(BSDelta);
                    }
                    if (greek.equals("gamma")) {
                        deltaCallculationFinal.add(BSGamma);
                    }
                    if (greek.equals("omega")) {
                        deltaCallculationFinal.add(BSOmega);
                    }
                    if (greek.equals("vega")) {
                        deltaCallculationFinal.add(vegaDisplay1);
                    }
                    if (greek.equals("theta")) {
                        deltaCallculationFinal.add(thetaFinalCall);
                    }
                }

            } else {
                // A leg whose kind is not "Option" contributes a flat delta of +1 when bought or
                // -1 when sold at each target, with no lot-size scaling. Its other greeks are
                // zero. Its side must be buy or sell so that one value lands per target for
                // NetCalculation's indexed reads.
                if (greek.equals("delta")) {
                    for (int i = 0; i <= targetList.size() - 1; i++) {
                        if (rowData.get(9).equals("buy")) deltaCallculationFinal.add(1.0);
                        else if (rowData.get(9).equals("sell")) deltaCallculationFinal.add(-1.0);
                    }
                } else {
                    for (int i = 0; i <= targetList.size() - 1; i++) {
                        deltaCallculationFinal.add(0.0);
                    }
                }
            }
        } else {
            // Missing leg: one zero per target keeps the list the same length as the others.
            for (int i=0; i<=targetList.size()-1; i++) {
                deltaCallculationFinal.add(0.0);
            }
        }
        return deltaCallculationFinal;
    }

    /**
     * Adds a single bold header row with one centred cell per title in heading, all using the
     * border3 background.
     */
    private void displaytGreekHeading(ArrayList<String> heading, TableLayout table) {
        TableRow row = new TableRow(getActivity());
        row.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        for (int i=0; i<=heading.size()-1; i++) {
            TextView textView = new TextView(getActivity());
            textView.setText(heading.get(i));
            textView.setTextSize(12);
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            textView.setTextColor(Color.parseColor("#000000"));
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.border3);

            row.addView(textView);
        }
        table.addView(row, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Draws two blocks of rows for the inclusive index ranges start–end and start1–end1. The same
     * index selects the row label, the target and each net greek. Every list must therefore reach
     * index end1.
     */
    private void displayGreekTable(ArrayList<Double> targetList, ArrayList<Double> netDelta, ArrayList<Double> netGamma, ArrayList<Double> netOmega, ArrayList<Double> netVega, ArrayList<Double> netTheta, TableLayout table, int start, int end, int start1, int end1, Double futStrikeDiff) {

        // 48 labels in six blocks of eight, alternating Buy Entry and Sell Entry blocks. Index i
        // here lines up with index i in the target and greek lists, so each button's ranges pick a
        // whole Buy block followed by a whole Sell block.
        ArrayList<String> targetArray = new ArrayList<>();
        targetArray.add("Buy Entry");
        targetArray.add("Target 1");
        targetArray.add("Target 2");
        targetArray.add("Target 3");
        targetArray.add("Target 4");
        targetArray.add("Target 5");
        targetArray.add("Target 6");
        targetArray.add("Target 7");

        targetArray.add("Sell Entry");
        targetArray.add("Target 1");
        targetArray.add("Target 2");
        targetArray.add("Target 3");
        targetArray.add("Target 4");
        targetArray.add("Target 5");
        targetArray.add("Target 6");
        targetArray.add("Target 7");

        targetArray.add("Buy Entry");
        targetArray.add("Target 1");
        targetArray.add("Target 2");
        targetArray.add("Target 3");
        targetArray.add("Target 4");
        targetArray.add("Target 5");
        targetArray.add("Target 6");
        targetArray.add("Target 7");

        targetArray.add("Sell Entry");
        targetArray.add("Target 1");
        targetArray.add("Target 2");
        targetArray.add("Target 3");
        targetArray.add("Target 4");
        targetArray.add("Target 5");
        targetArray.add("Target 6");
        targetArray.add("Target 7");

        targetArray.add("Buy Entry");
        targetArray.add("Target 1");
        targetArray.add("Target 2");
        targetArray.add("Target 3");
        targetArray.add("Target 4");
        targetArray.add("Target 5");
        targetArray.add("Target 6");
        targetArray.add("Target 7");

        targetArray.add("Sell Entry");
        targetArray.add("Target 1");
        targetArray.add("Target 2");
        targetArray.add("Target 3");
        targetArray.add("Target 4");
        targetArray.add("Target 5");
        targetArray.add("Target 6");
        targetArray.add("Target 7");

        // The bounds are inclusive, so start 0 and end 7 draw eight rows.
        for (int i=start; i<=end; i++) {

            TableRow row = new TableRow(getActivity());
            row.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView heading = new TextView(getActivity());
            heading.setText(targetArray.get(i));
            heading.setTextSize(12);
            heading.setTypeface(heading.getTypeface(), Typeface.BOLD);
            heading.setTextColor(Color.parseColor("#000000"));
            heading.setGravity(Gravity.CENTER);
            // The first row of each block, the entry row, gets the border2 background on every
            // cell. Later rows use border3 for the label and border for the numbers.
            if (i == start) heading.setBackgroundResource(R.drawable.border2);
            else heading.setBackgroundResource(R.drawable.border3);

            row.addView(heading);

            TextView targetCell = new TextView(getActivity());
            // The target is shown shifted by futStrikeDiff, with five decimals. String.format uses
            // the default locale, so the decimal separator can be a comma on some devices.
            String targetText = String.format("%.5f", targetList.get(i) + futStrikeDiff);
            targetCell.setText(targetText);
            targetCell.setTextSize(12);
            targetCell.setTypeface(targetCell.getTypeface(), Typeface.BOLD);
            targetCell.setTextColor(Color.parseColor("#000000"));
            targetCell.setGravity(Gravity.CENTER);
            if (i == start) targetCell.setBackgroundResource(R.drawable.border2);
            else targetCell.setBackgroundResource(R.drawable.border);

            row.addView(targetCell);

            // The cells follow the heading order: net delta, gamma, omega, vega and theta.
            TextView deltaCell = new TextView(getActivity());
            String deltaText = String.format("%.5f", netDelta.get(i));
            deltaCell.setText(deltaText);
            deltaCell.setTextSize(12);
            deltaCell.setTypeface(deltaCell.getTypeface(), Typeface.BOLD);
            deltaCell.setTextColor(Color.parseColor("#000000"));
            deltaCell.setGravity(Gravity.CENTER);
            if (i == start) deltaCell.setBackgroundResource(R.drawable.border2);
            else deltaCell.setBackgroundResource(R.drawable.border);

            row.addView(deltaCell);

            TextView gammaCell = new TextView(getActivity());
            String gammaText = String.format("%.5f", netGamma.get(i));
            gammaCell.setText(gammaText);
            gammaCell.setTextSize(12);
            gammaCell.setTypeface(gammaCell.getTypeface(), Typeface.BOLD);
            gammaCell.setTextColor(Color.parseColor("#000000"));
            gammaCell.setGravity(Gravity.CENTER);
            if (i == start) gammaCell.setBackgroundResource(R.drawable.border2);
            else gammaCell.setBackgroundResource(R.drawable.border);

            row.addView(gammaCell);

            TextView omegaCell = new TextView(getActivity());
            String omegaText = String.format("%.5f", netOmega.get(i));
            omegaCell.setText(omegaText);
            omegaCell.setTextSize(12);
            omegaCell.setTypeface(omegaCell.getTypeface(), Typeface.BOLD);
            omegaCell.setTextColor(Color.parseColor("#000000"));
            omegaCell.setGravity(Gravity.CENTER);
            if (i == start) omegaCell.setBackgroundResource(R.drawable.border2);
            else omegaCell.setBackgroundResource(R.drawable.border);

            row.addView(omegaCell);
            TextView vegaCell = new TextView(getActivity());
            String vegaText = String.format("%.5f", netVega.get(i));
            vegaCell.setText(vegaText);
            vegaCell.setTextSize(12);
            vegaCell.setTypeface(vegaCell.getTypeface(), Typeface.BOLD);
            vegaCell.setTextColor(Color.parseColor("#000000"));
            vegaCell.setGravity(Gravity.CENTER);
            if (i == start) vegaCell.setBackgroundResource(R.drawable.border2);
            else vegaCell.setBackgroundResource(R.drawable.border);

            row.addView(vegaCell);
            TextView thetaCell = new TextView(getActivity());
            String thetaText = String.format("%.5f", netTheta.get(i));
            thetaCell.setText(thetaText);
            thetaCell.setTextSize(12);
            thetaCell.setTypeface(thetaCell.getTypeface(), Typeface.BOLD);
            thetaCell.setTextColor(Color.parseColor("#000000"));
            thetaCell.setGravity(Gravity.CENTER);
            if (i == start) thetaCell.setBackgroundResource(R.drawable.border2);
            else thetaCell.setBackgroundResource(R.drawable.border);

            row.addView(thetaCell);

            table.addView(row, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        }

        // Second block, drawn below the first with identical cell styling.
        for (int j=start1; j<=end1; j++) {

            TableRow row = new TableRow(getActivity());
            row.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView heading = new TextView(getActivity());
            heading.setText(targetArray.get(j));
            heading.setTextSize(12);
            heading.setTypeface(heading.getTypeface(), Typeface.BOLD);
            heading.setTextColor(Color.parseColor("#000000"));
            heading.setGravity(Gravity.CENTER);
            if (j == start1) heading.setBackgroundResource(R.drawable.border2);
            else heading.setBackgroundResource(R.drawable.border3);

            row.addView(heading);

            TextView targetCell = new TextView(getActivity());
            // Shifted by the same futures offset as in the first block.
            String targetText = String.format("%.5f", targetList.get(j) + futStrikeDiff);
            targetCell.setText(targetText);
            targetCell.setTextSize(12);
            targetCell.setTypeface(targetCell.getTypeface(), Typeface.BOLD);
            targetCell.setTextColor(Color.parseColor("#000000"));
            targetCell.setGravity(Gravity.CENTER);
            if (j == start1) targetCell.setBackgroundResource(R.drawable.border2);
            else targetCell.setBackgroundResource(R.drawable.border);

            row.addView(targetCell);

            TextView deltaCell = new TextView(getActivity());
            String deltaText = String.format("%.5f", netDelta.get(j));
            deltaCell.setText(deltaText);
            deltaCell.setTextSize(12);
            deltaCell.setTypeface(deltaCell.getTypeface(), Typeface.BOLD);
            deltaCell.setTextColor(Color.parseColor("#000000"));
            deltaCell.setGravity(Gravity.CENTER);
            if (j == start1) deltaCell.setBackgroundResource(R.drawable.border2);
            else deltaCell.setBackgroundResource(R.drawable.border);

            row.addView(deltaCell);

            TextView gammaCell = new TextView(getActivity());
            String gammaText = String.format("%.5f", netGamma.get(j));
            gammaCell.setText(gammaText);
            gammaCell.setTextSize(12);
            gammaCell.setTypeface(gammaCell.getTypeface(), Typeface.BOLD);
            gammaCell.setTextColor(Color.parseColor("#000000"));
            gammaCell.setGravity(Gravity.CENTER);
            if (j == start1) gammaCell.setBackgroundResource(R.drawable.border2);
            else gammaCell.setBackgroundResource(R.drawable.border);

            row.addView(gammaCell);

            TextView omegaCell = new TextView(getActivity());
            String omegaText = String.format("%.5f", netOmega.get(j));
            omegaCell.setText(omegaText);
            omegaCell.setTextSize(12);
            omegaCell.setTypeface(omegaCell.getTypeface(), Typeface.BOLD);
            omegaCell.setTextColor(Color.parseColor("#000000"));
            omegaCell.setGravity(Gravity.CENTER);
            if (j == start1) omegaCell.setBackgroundResource(R.drawable.border2);
            else omegaCell.setBackgroundResource(R.drawable.border);

            row.addView(omegaCell);
            TextView vegaCell = new TextView(getActivity());
            String vegaText = String.format("%.5f", netVega.get(j));
            vegaCell.setText(vegaText);
            vegaCell.setTextSize(12);
            vegaCell.setTypeface(vegaCell.getTypeface(), Typeface.BOLD);
            vegaCell.setTextColor(Color.parseColor("#000000"));
            vegaCell.setGravity(Gravity.CENTER);
            if (j == start1) vegaCell.setBackgroundResource(R.drawable.border2);
            else vegaCell.setBackgroundResource(R.drawable.border);

            row.addView(vegaCell);

            TextView thetaCell = new TextView(getActivity());
            String thetaText = String.format("%.5f", netTheta.get(j));
            thetaCell.setText(thetaText);
            thetaCell.setTextSize(12);
            thetaCell.setTypeface(thetaCell.getTypeface(), Typeface.BOLD);
            thetaCell.setTextColor(Color.parseColor("#000000"));
            thetaCell.setGravity(Gravity.CENTER);
            if (j == start1) thetaCell.setBackgroundResource(R.drawable.border2);
            else thetaCell.setBackgroundResource(R.drawable.border);

            row.addView(thetaCell);

            table.addView(row, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        }
    }
}
