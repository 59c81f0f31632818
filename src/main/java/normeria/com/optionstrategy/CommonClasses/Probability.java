/*
 * Shows a table with a heading and a probability figure for each of up to five option legs, and
 * prints the put/call ratio from the total open interest. newInstance packs the price, the open
 * interest totals and each leg's string list into the arguments Bundle under the keys combination1
 * to combination5. onCreateView reads them back, works out a heading and a probability for each
 * leg, and adds two rows through displayTable. A leg that is absent, or whose element 2 is not the
 * option marker, shows "-" as its heading and 0.000 as its probability.
 */
package normeria.com.optionstrategy.CommonClasses;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import normeria.com.optionstrategy.CalculationFormulae.Calculation;
import normeria.com.optionstrategy.Constants.GlobalConstants;
import normeria.com.optionstrategy.R;

public class Probability extends Fragment {
    /**
     * The first two lists are read without a size check, so options must hold at least two
     * entries. The third and fourth are stored when present, and the fifth only when the list has
     * exactly five entries. The capacity passed to Bundle is only an initial size, and the bundle
     * grows to hold all eight keys.
     */
    public static final Probability newInstance(String curPrice,ArrayList<ArrayList> options,String callTotOI,String putTotOI)
    {
        Probability f = new Probability();
        Bundle bundle = new Bundle(3);
        bundle.putString("underlyingPrice", curPrice);
        bundle.putString("callOI", callTotOI);
        bundle.putString("putOI", putTotOI);
        bundle.putStringArrayList("combination1",options.get(0));
        bundle.putStringArrayList("combination2",options.get(1));
        if(options.size()>=3) { bundle.putStringArrayList("combination3", options.get(2));}
        if(options.size()>=4) { bundle.putStringArrayList("combination4",options.get(3));}
        if(options.size()==5) { bundle.putStringArrayList("combination5", options.get(4));}
        f.setArguments(bundle);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated with attachToRoot false, because the fragment machinery adds the
        // returned view to the container itself.
        View view=inflater.inflate(R.layout.activity_probability, container, false);
        TableLayout table= view.findViewById(R.id.table_probability);
        TextView ratioView= view.findViewById(R.id.pcRatio);
        String curPrice=getArguments().getString("underlyingPrice");
        String callTotOI=getArguments().getString("callOI");
        String putTotOI=getArguments().getString("putOI");
        ArrayList<String> opt1=getArguments().getStringArrayList("combination1");
        ArrayList<String> opt2=getArguments().getStringArrayList("combination2");
        // getStringArrayList returns null for a key that newInstance never stored, and both
        // helpers treat null as an empty leg.
        ArrayList<String> opt3=getArguments().getStringArrayList("combination3");
        ArrayList<String> opt4=getArguments().getStringArrayList("combination4");
        ArrayList<String> opt5=getArguments().getStringArrayList("combination5");
        String head1=scrapeHeading(opt1);
        String head2=scrapeHeading(opt2);
        String head3=scrapeHeading(opt3);
        String head4=scrapeHeading(opt4);
        String head5=scrapeHeading(opt5);

        CommonClass commonClass=new CommonClass();
        Double callOI=commonClass.stringToDouble(callTotOI);
        Double putOI=commonClass.stringToDouble(putTotOI);
        // The ratio is put OI divided by call OI. For example, 1500 and 1000 print "P/C Ratio is
        // 1.500". A zero call total gives Infinity or NaN in Double arithmetic, and that result is
        // printed as is.
        ratioView.setText("P/C Ratio is "+ String.format("%.3f",putOI/callOI));

        Double proba1=probabilityOfCallAndPut(commonClass,curPrice,opt1);
        Double proba2=probabilityOfCallAndPut(commonClass,curPrice,opt2);
        Double proba3=probabilityOfCallAndPut(commonClass,curPrice,opt3);
        Double proba4=probabilityOfCallAndPut(commonClass,curPrice,opt4);
        Double proba5=probabilityOfCallAndPut(commonClass,curPrice,opt5);

        // The "Strike" row must be added before the "Probability" row, because displayTable
        // appends each row to the end of the table.
        displayTable(table,"Strike",head1,head2,head3,head4,head5);
        displayTable(table,"Probability",String.format("%.3f",proba1),String.format("%.3f",proba2),String.format("%.3f",proba3),String.format("%.3f",proba4),String.format("%.3f",proba5));
        return view;
    }

    /**
     * Appends one row: a label cell drawn with border2, then five value cells, all with bold 12sp
     * black centred text. The value cells use border3 only when the label is "-". Both callers
     * here pass "Strike" or "Probability", so their value cells use border.
     */
    private void displayTable(TableLayout table,String head,String val1,String val2,String val3,String val4,String val5)
    {
        TableRow row=new TableRow(getActivity());
        TableRow.LayoutParams rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(rowParams);
        //Adding first column
        TextView header=new TextView(getActivity());
        header.setText(head);
        header.setTextSize(12);
        header.setTypeface(header.getTypeface(), Typeface.BOLD);
        header.setTextColor(Color.parseColor("#000000"));
        header.setGravity(Gravity.CENTER);
        header.setBackgroundResource(R.drawable.border2);
        row.addView(header);

        //Adding 2nd column
        header=new TextView(getActivity());
        header.setText(val1);
        header.setTextSize(12);
        header.setTypeface(header.getTypeface(), Typeface.BOLD);
        header.setTextColor(Color.parseColor("#000000"));
        header.setGravity(Gravity.CENTER);
        if(head.equals("-")) { header.setBackgroundResource(R.drawable.border3);}
        else{ header.setBackgroundResource(R.drawable.border);}
        row.addView(header);

        //Adding 3rd column
        header=new TextView(getActivity());
        header.setText(val2);
        header.setTextSize(12);
        header.setTypeface(header.getTypeface(), Typeface.BOLD);
        header.setTextColor(Color.parseColor("#000000"));
        header.setGravity(Gravity.CENTER);
        if(head.equals("-")) { header.setBackgroundResource(R.drawable.border3);}
        else{ header.setBackgroundResource(R.drawable.border);}
        row.addView(header);

        //Adding 4th column
        header=new TextView(getActivity());
        header.setText(val3);
        header.setTextSize(12);
        header.setTypeface(header.getTypeface(), Typeface.BOLD);
        header.setTextColor(Color.parseColor("#000000"));
        header.setGravity(Gravity.CENTER);
        if(head.equals("-")) { header.setBackgroundResource(R.drawable.border3);}
        else{ header.setBackgroundResource(R.drawable.border);}
        row.addView(header);

        //Adding 5th column
        header=new TextView(getActivity());
        header.setText(val4);
        header.setTextSize(12);
        header.setTypeface(header.getTypeface(), Typeface.BOLD);
        header.setTextColor(Color.parseColor("#000000"));
        header.setGravity(Gravity.CENTER);
        if(head.equals("-")) { header.setBackgroundResource(R.drawable.border3);}
        else{ header.setBackgroundResource(R.drawable.border);}
        row.addView(header);

        //Adding 6th column
        header=new TextView(getActivity());
        header.setText(val5);
        header.setTextSize(12);
        header.setTypeface(header.getTypeface(), Typeface.BOLD);
        header.setTextColor(Color.parseColor("#000000"));
        header.setGravity(Gravity.CENTER);
        if(head.equals("-")) { header.setBackgroundResource(R.drawable.border3);}
        else{ header.setBackgroundResource(R.drawable.border);}
        row.addView(header);
        table.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds a heading in the form "strike-type" from elements 6 and 5. For example, "18000" and
     * "call" give "18000-call". A non-null list must have at least seven elements, since indexes
     * 2, 5 and 6 are read.
     */
    private String scrapeHeading(ArrayList<String> option)
    {
        String heading="-";
        //option should not be null and should be of type option
        if( (option!=null) && (option.get(2).equals(GlobalConstants.instrumentOption)))
        {
            heading= option.get(6) +"-"+ option.get(5);
        }
        return heading;
    }

    /**
     * Computes d = ln(price/strike) / (volatility × sqrt(days/365)), with no drift term, and
     * passes it to calculate_NormalDistribution. A call keeps that result and a put uses 1 minus
     * it, and either is scaled by 100. For example, price 110, strike 100, 20% volatility and 365
     * days give ln(1.1)/0.2 ≈ 0.477. When price equals strike, d is 0 whatever the volatility.
     */
    private Double probabilityOfCallAndPut(CommonClass commonClass,String curPrice,ArrayList<String> option)
    {
        Double proba = 0.0;
        Double normalDist = 0.0;
        //option should not be null and should be of type option
        if( (option!=null) && (option.get(2).equals(GlobalConstants.instrumentOption)))
        {
            Double curP=commonClass.stringToDouble(curPrice);
            Double strike=commonClass.stringToDouble(option.get(6));
            // Element 3 is passed to noOfDays, and the result is used as days to expiry. If it is
            // zero, the denominator is zero and d becomes infinite or NaN.
            Double expDays=commonClass.noOfDays(option.get(3));
            Double volt=commonClass.stringToDouble(option.get(7))/100;//volatility, field 7 is in percent

            Double numer=Math.log(curP/strike);
            Double deno=volt*Math.sqrt(expDays/365.0);
            Double dVal=numer/deno;
            normalDist=new Calculation().calculate_NormalDistribution(dVal);
            // Only the exact string "call" takes the call branch. Any other type, including "put",
            // is treated as a put.
            if(option.get(5).equals("call")){ proba=(normalDist*100.0);}
            else{ proba=((1-normalDist)*100.0);}
        }
        return proba;
    }
}
