/*
 * Shows a table of option Greeks for one underlying price and switches between a call table and a
 * put table. newInstance packs the underlying price, the call and put strike and premium lists,
 * and the first combination list into the fragment arguments. onCreateView reads them back, turns
 * the expiry entry into one time value and builds the call table at once. Each button click clears
 * the table, adds the heading row, then has greekCalculation compute implied volatility and the
 * Greeks for each strike and pass them to displayCalculatedValues, one row per strike. The heading
 * list and the row cells share the same eight-column order.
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

public class GreekScanner extends Fragment {

    /**
     * Shared helpers for parsing numbers, counting days and clearing the table. Calculation is
     * used both through this instance and through its static methods.
     */
    CommonClass commonClass=new CommonClass();
    Calculation calculation=new Calculation();

    /**
     * Android re-creates fragments through this public no-argument constructor, so all input must
     * come from the arguments set in newInstance rather than from constructor parameters.
     */
    public GreekScanner() {

    }

    /**
     * The keys written here are the ones onCreateView reads back, so renaming a key on one side
     * breaks the other. Only the first entry of combination_output is kept, and it must exist or
     * get(0) throws. Its element at index 3 is later read as the expiry date.
     */
    public static final GreekScanner newInstance(String underlyingPrice,ArrayList<ArrayList> combination_output, ArrayList<String> premiumCall,ArrayList<String> strikeCall, ArrayList<String> premiumPut, ArrayList<String> strikePut) {
        GreekScanner fragment = new GreekScanner();
        Bundle args = new Bundle(3);
        args.putString("underlyingPrice", underlyingPrice);
        args.putStringArrayList("callPremium", premiumCall);
        args.putStringArrayList("callStrike", strikeCall);
        args.putStringArrayList("putPremium", premiumPut);
        args.putStringArrayList("putStrike", strikePut);
        args.putStringArrayList("combination1", combination_output.get(0));
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_greek_scanner, container, false);

        final TableLayout table_greekScanner=(TableLayout)view.findViewById(R.id.table_greekScanner);
        final Animation animLeftHide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_hide);
        final Animation animRightShow = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_show);

        final Button btn_call=(Button)view.findViewById(R.id.btn_call);
        final Button btn_put=(Button)view.findViewById(R.id.btn_put);

        // The lists are read from the arguments each time the view is created, so a re-created
        // view rebuilds the table from the same data.
        final ArrayList<String> callPremium=getArguments().getStringArrayList("callPremium");
        final ArrayList<String> callStrike=getArguments().getStringArrayList("callStrike");
        final ArrayList<String> putPremium=getArguments().getStringArrayList("putPremium");
        final ArrayList<String> putStrike=getArguments().getStringArrayList("putStrike");

        final String underlyingPrice=getArguments().getString("underlyingPrice");
        // The fourth element of the first combination list is taken as the expiry. The value
        // noOfDays returns for it is the single time input used for every strike in both tables.
        final String expiryDate=getArguments().getStringArrayList("combination1").get(3);
        final Double dayLeftTillExp=commonClass.noOfDays(expiryDate);
        ArrayList<String> heading=new ArrayList<>();
        heading.add("Strike");
        heading.add("Premium");
        heading.add("Delta");
        heading.add("Gamma");
        heading.add("Vega");
        heading.add("Theta");
        heading.add("Omega");
        heading.add("IV");

        // Builds the call table up front, so the call table is what shows before either button is
        // pressed.
        commonClass.clearTable(table_greekScanner);
        displaytGreekHeading(heading,table_greekScanner);
        greekCalculation(underlyingPrice,dayLeftTillExp,callStrike,callPremium,true,table_greekScanner);


        View.OnClickListener callClickListener;

        btn_call.setOnClickListener(callClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the call button and greys the put button, so the pair shows which
                // table is on screen.
                btn_call.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                btn_call.setTextColor(getResources().getColor(R.color.white));
                btn_put.setBackgroundColor(getResources().getColor(R.color.gray));
                btn_put.setTextColor(getResources().getColor(R.color.colorAccent));
                // Clearing must come before the heading and the rows. Without it, each click would
                // add another heading and a full set of rows below the old ones.
                commonClass.clearTable(table_greekScanner);
                displaytGreekHeading(heading,table_greekScanner);
                // true selects the call formulas, paired with the call strike and premium lists.
                greekCalculation(underlyingPrice,dayLeftTillExp,callStrike,callPremium,true,table_greekScanner);

                // The table is hidden and shown again with the slide-out and slide-in animations
                // after its rows have been rebuilt.
                table_greekScanner.setVisibility(View.GONE);
                table_greekScanner.startAnimation(animLeftHide);
                table_greekScanner.setVisibility(View.VISIBLE);
                table_greekScanner.startAnimation(animRightShow);
            }
        });

        btn_put.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the call handler: the put button becomes highlighted and the call button
                // greyed.
                btn_call.setBackgroundColor(getResources().getColor(R.color.gray));
                btn_call.setTextColor(getResources().getColor(R.color.colorAccent));
                btn_put.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                btn_put.setTextColor(getResources().getColor(R.color.white));
                commonClass.clearTable(table_greekScanner);
                displaytGreekHeading(heading,table_greekScanner);
                // Same rebuild as the call handler, but with the put lists and false, so the put
                // formulas are used.
                greekCalculation(underlyingPrice,dayLeftTillExp,putStrike,putPremium,false,table_greekScanner);

                table_greekScanner.setVisibility(View.GONE);
                table_greekScanner.startAnimation(animLeftHide);
                table_greekScanner.setVisibility(View.VISIBLE);
                table_greekScanner.startAnimation(animRightShow);
            }
        });

        return view;
    }

    /**
     * Builds one row per strike. call_put true selects the call formulas and false the put
     * formulas. Every strike gets a row, so premuimvalue needs as many entries. An empty strike
     * list gives no rows.
     */
    private void greekCalculation(String underlyingPrice, Double timeRemaining, ArrayList<String> strikePrice, ArrayList<String> premuimvalue, Boolean call_put,TableLayout table_greekScanner) {
        // The underlying price is parsed once and shared by every strike. All formulas below use
        // the same Ratios.intereestRate constant.
        Double stockPrice=commonClass.stringToDouble(underlyingPrice);
        // Rows follow the order of the strike list. For example, strikes "100" and "110" add two
        // rows under the heading, three rows in all.
        for (int position=0;position<strikePrice.size();position++) {

            Double strike=commonClass.stringToDouble(strikePrice.get(position));
            Double optionPremium=commonClass.stringToDouble(premuimvalue.get(position));
            Double impliedVolatality, calculatedPremium, d1Value, d2Value, delta,gamma,vega,theta,omega;

            // Implied volatility is solved from the market premium first, because every later
            // value is computed from it.
            impliedVolatality=Calculation.ImpliedVolatility(optionPremium,timeRemaining,stockPrice,strike,Ratios.intereestRate,call_put);
            calculatedPremium=calculation.calculatePremium(stockPrice, strike,impliedVolatality,timeRemaining,Ratios.intereestRate,call_put);
             // d1 must come before d2, which is built from it. Delta, gamma, vega and theta all
             // take d1 as well.
             d1Value=Calculation.get_d1(stockPrice,strike,impliedVolatality,timeRemaining,Ratios.intereestRate);
             d2Value=Calculation.get_d2(d1Value,impliedVolatality,timeRemaining);
             delta=calculation.delta(d1Value,call_put);
             gamma=Calculation.gamma(d1Value,stockPrice,timeRemaining,impliedVolatality);
             // Omega needs both delta and the model premium, so it must follow both of them.
             omega=Calculation.omega(stockPrice,delta,calculatedPremium);
             // Vega is given the result of get_nd1 for d1 rather than d1 itself.
             vega=Calculation.vegaDisplay(stockPrice,timeRemaining,Calculation.get_nd1(d1Value));
             theta=calculation.theta(d1Value,d2Value,strike,stockPrice,timeRemaining,impliedVolatality,call_put);
            // The market premium is shown; the model premium only feeds omega
            displayCalculatedValues(strike,optionPremium,delta,gamma,vega,theta,omega,impliedVolatality,table_greekScanner);

        }

    }

    private void displayCalculatedValues(Double strike,Double optionPremium,Double delta,Double gamma,Double vega,Double theta,Double omega,Double impliedVolatality,TableLayout table_greekScanner) {
        // One TableRow holds eight cells in the same order as the heading: strike, premium, delta,
        // gamma, vega, theta, omega and IV.
        TableRow rowParent = new TableRow(getActivity());
        rowParent.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        TextView textView1 = new TextView(getActivity());
        // Strike and premium are printed through Double.toString, so a strike of 100 shows as
        // "100.0", while the remaining columns are fixed to four decimals.
        textView1.setText(strike.toString());
        textView1.setTextSize(12);
        textView1.setTypeface(textView1.getTypeface(), Typeface.BOLD);
        textView1.setTextColor(Color.parseColor("#000000"));
        textView1.setGravity(Gravity.CENTER);
        textView1.setBackgroundResource(R.drawable.border);
        rowParent.addView(textView1);

        TextView textView2 = new TextView(getActivity());
        textView2.setText(optionPremium.toString());
        textView2.setTextSize(12);
        textView2.setTypeface(textView2.getTypeface(), Typeface.BOLD);
        textView2.setTextColor(Color.parseColor("#000000"));
        textView2.setGravity(Gravity.CENTER);
        textView2.setBackgroundResource(R.drawable.border);
        rowParent.addView(textView2);
		
		TextView textView3 = new TextView(getActivity());
        // "%.4f" rounds to four places, so 0.53217 prints as 0.5322. No Locale is given, so
        // String.format uses the device default and the decimal separator may be a comma.
        textView3.setText(String.format("%.4f",delta));
        textView3.setTextSize(12);
        textView3.setTypeface(textView3.getTypeface(), Typeface.BOLD);
        textView3.setTextColor(Color.parseColor("#000000"));
        textView3.setGravity(Gravity.CENTER);
        textView3.setBackgroundResource(R.drawable.border);
        rowParent.addView(textView3);
		
		TextView textView4 = new TextView(getActivity());
        textView4.setText(String.format("%.4f",gamma));
        textView4.setTextSize(12);
        textView4.setTypeface(textView4.getTypeface(), Typeface.BOLD);
        textView4.setTextColor(Color.parseColor("#000000"));
        textView4.setGravity(Gravity.CENTER);
        textView4.setBackgroundResource(R.drawable.border);
        rowParent.addView(textView4);
		
		TextView textView5 = new TextView(getActivity());
        textView5.setText(String.format("%.4f",vega));
        textView5.setTextSize(12);
        textView5.setTypeface(textView5.getTypeface(), Typeface.BOLD);
        textView5.setTextColor(Color.parseColor("#000000"));
        textView5.setGravity(Gravity.CENTER);
        textView5.setBackgroundResource(R.drawable.border);
        rowParent.addView(textView5);
		
		TextView textView6 = new TextView(getActivity());
        textView6.setText(String.format("%.4f",theta));
        textView6.setTextSize(12);
        textView6.setTypeface(textView6.getTypeface(), Typeface.BOLD);
        textView6.setTextColor(Color.parseColor("#000000"));
        textView6.setGravity(Gravity.CENTER);
        textView6.setBackgroundResource(R.drawable.border);
        rowParent.addView(textView6);

        TextView textView7 = new TextView(getActivity());
        textView7.setText(String.format("%.4f",omega));
        textView7.setTextSize(12);
        textView7.setTypeface(textView7.getTypeface(), Typeface.BOLD);
        textView7.setTextColor(Color.parseColor("#000000"));
        textView7.setGravity(Gravity.CENTER);
        textView7.setBackgroundResource(R.drawable.border);
        rowParent.addView(textView7);

        TextView textView8 = new TextView(getActivity());
        textView8.setText(String.format("%.4f",impliedVolatality));
        textView8.setTextSize(12);
        textView8.setTypeface(textView7.getTypeface(), Typeface.BOLD);
        textView8.setTextColor(Color.parseColor("#000000"));
        textView8.setGravity(Gravity.CENTER);
        textView8.setBackgroundResource(R.drawable.border);
        rowParent.addView(textView8);

        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        // Each row is added at the end of the table, so rows appear under the heading in the order
        // greekCalculation produces them.
        table_greekScanner.addView(rowParent, params);
    }

    private void displaytGreekHeading(ArrayList<String> heading, TableLayout table_greekScanner) {
        // Heading cells use the border2 drawable instead of the data rows' border drawable, which
        // sets the heading row apart.
        TableRow rowParent = new TableRow(getActivity());
        rowParent.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        // The loop gives one cell per column title. An empty list adds no cells, but the empty row
        // is still added to the table.
        for (int position=0;position<=heading.size()-1;position++) {
            TextView textView1 = new TextView(getActivity());
            textView1.setText(heading.get(position));
            textView1.setTextSize(12);
            textView1.setTypeface(textView1.getTypeface(), Typeface.BOLD);
            textView1.setTextColor(Color.parseColor("#000000"));
            textView1.setGravity(Gravity.CENTER);
            textView1.setBackgroundResource(R.drawable.border2);
            rowParent.addView(textView1);
        }
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        table_greekScanner.addView(rowParent, params);
    }
}
