/*
 * Plots, on an achartengine line chart, how each leg of a two-to-five-leg strategy is valued
 * across one shared range of underlying prices. newInstance packs the leg lists (string lists read
 * by fixed index) and call-chain data into the fragment arguments. onCreateView reads them back,
 * builds the price space from the average call IV and the holding days, and passes it through
 * ivPercentVariation, which calls calculateTargetMovingPrice once per leg. LineChart then draws
 * one series per present leg over that same x axis, turning Future legs into distances from their
 * entry price with targetEntryDiffernece, and a tap on a point shows that leg's details in a
 * Toast. Absent legs travel as null and are not drawn.
 */
package normeria.com.optionstrategy.CommonClasses;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import normeria.com.optionstrategy.CalculationFormulae.Calculation;
import normeria.com.optionstrategy.Constants.Ratios;
import normeria.com.optionstrategy.R;

public class ChartUptrend extends Fragment
{


    /**
     * Chart built by the latest LineChart call; the click listener reads the touched point through
     * this field.
     */
    private GraphicalView mChart;
    /**
     * Container the chart goes into; it is set in onCreateView, so LineChart must not run before
     * that.
     */
    LinearLayout chart_Uptrend;


    /**
     * Every helper call in this class goes through this single instance.
     */
    CommonClass commonClass = new CommonClass();

    /**
     * listArrayList needs at least two entries, or get(0) and get(1) throw
     * IndexOutOfBoundsException. Entries three to five are stored only when present, so their keys
     * are missing for shorter lists and read back as null in onCreateView; that null is how the
     * rest of the class tells a leg is absent. From a list of six or more, only the first five are
     * kept.
     */
    public static final ChartUptrend newInstance(String underlyingPrice, ArrayList<ArrayList> listArrayList, ArrayList<String> callIV, ArrayList<String> callPremium, ArrayList<String> callStrike) {
        ChartUptrend fragmentFirst = new ChartUptrend();
        // 3 is only an initial capacity; the Bundle grows to hold all the keys put below.
        Bundle args = new Bundle( 3);

        args.putStringArrayList("callIV", callIV);
        args.putStringArrayList("callPremium", callPremium);
        args.putStringArrayList("callStrike", callStrike);
        args.putString("underlyingPrice", underlyingPrice);
        args.putStringArrayList("combination1", listArrayList.get(0));
        args.putStringArrayList("combination2", listArrayList.get(1));
        if(listArrayList.size()>=3) {
            args.putStringArrayList("combination3", listArrayList.get(2));
        }
        if(listArrayList.size()>=4) {
            args.putStringArrayList("combination4", listArrayList.get(3));
        }
        if(listArrayList.size()>=5) {
            args.putStringArrayList("combination5", listArrayList.get(4));
        }
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);


    }


    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState)
    {

        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        View relativeLayout = inflater.inflate(R.layout.activity_chart_uptrend, container, false);
        chart_Uptrend = (LinearLayout) relativeLayout.findViewById(R.id.chart_Uptrend);
        AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_hide);
        AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_show);


        // getArguments() is only filled when the fragment was made by newInstance; built any other
        // way, these reads throw.
        ArrayList<String> callIV = getArguments().getStringArrayList("callIV");
        ArrayList<String> callPremium =getArguments().getStringArrayList("callPremium");
        ArrayList<String> callStrike =getArguments().getStringArrayList("callStrike");
        String underlyingPrice =getArguments().getString("underlyingPrice");
        ArrayList<String> combination1 =getArguments().getStringArrayList("combination1");
        ArrayList<String> combination2 =getArguments().getStringArrayList("combination2");
        // Null when newInstance got fewer than three legs; combination4 and combination5 are null
        // likewise for fewer than four and five.
        ArrayList<String> combination3 =getArguments().getStringArrayList("combination3");
        ArrayList<String> combination4 =getArguments().getStringArrayList("combination4");
        ArrayList<String> combination5 =getArguments().getStringArrayList("combination5");
        String spotPrice = combination1.get(14);
        // Holding days come from the first leg only, index 1, and are parsed below.
        String holdingDaysText = combination1.get(1);
        // The average call IV and the holding days give the price space used as the x axis for
        // every leg.
        Double averageCallIV= commonClass.averageCallIVAboveSpot(underlyingPrice, callIV, callPremium, callStrike);
        Double holdingDays= commonClass.stringToDouble(holdingDaysText);
        // Trend sign 1 with the underlying price as both spot arguments builds the x-axis points.
        // Future legs later get this same call with the same arguments inside
        // calculateTargetMovingPrice, while option legs are priced at exactly these points.
        ArrayList<Double> uptrendPriceSpace = commonClass.uptrendAdndDowntrendCalculation(averageCallIV, holdingDays,1,underlyingPrice,underlyingPrice);
        // ivNeutral with a step of 0.0 keeps each option leg at its stated IV before the fixed
        // adjustment in calculateTargetMovingPrice.
        ArrayList<ArrayList> profitlossizedArrayList = ivPercentVariation(holdingDays, averageCallIV, uptrendPriceSpace, combination1, combination2, combination3, combination4, combination5,callIV,callPremium,callStrike, "ivNeutral", 0.0,1,underlyingPrice);

        chart_Uptrend.removeAllViews();
        // Only the five per-leg curves at indices 0 to 4 are plotted; the summed profit/loss at
        // index 5 is not passed on. Index 0 makes the first point of the price space the left edge
        // of the x axis.
        LineChart(combination1, combination2, combination3, combination4, combination5,
                profitlossizedArrayList.get(0),
                profitlossizedArrayList.get(1),
                profitlossizedArrayList.get(2),
                profitlossizedArrayList.get(3),
                profitlossizedArrayList.get(4),
                uptrendPriceSpace,"","Underlying Price","Premium",0);

        return relativeLayout;
    }


    // returns the premium curve of each leg followed by the summed profit/loss

    public ArrayList<ArrayList> ivPercentVariation( Double holdingDays, Double averageCallIV, ArrayList<Double> underlyingPrice,
                                                    ArrayList<String> combination1, ArrayList<String> combination2, ArrayList<String> combination3,
                                                    ArrayList<String> combination4,ArrayList<String> combination5, ArrayList<String> callIV,ArrayList<String> callPremium,ArrayList<String> callStrike,
                                                    String increment, Double stepToIncrementIV, int trendSign,String selectedSpot)
    {

        // Receives the five leg curves in leg order and then the sum, so the summed profit/loss is
        // always at index 5.
        ArrayList<ArrayList> profitlosscolumns = new ArrayList<>();
        // The Future branch of calculateTargetMovingPrice receives averageCallIV first and
        // holdingDays second.
        ArrayList<Double> target_Price1 = calculateTargetMovingPrice(underlyingPrice, combination1, holdingDays, averageCallIV, stepToIncrementIV, increment,trendSign,selectedSpot);
        ArrayList<Double> target_Price2 = calculateTargetMovingPrice(underlyingPrice, combination2, holdingDays, averageCallIV, stepToIncrementIV, increment,trendSign,selectedSpot);
        ArrayList<Double> target_Price3 = calculateTargetMovingPrice(underlyingPrice, combination3, holdingDays, averageCallIV, stepToIncrementIV, increment,trendSign,selectedSpot);
        ArrayList<Double> target_Price4 = calculateTargetMovingPrice(underlyingPrice, combination4, holdingDays, averageCallIV, stepToIncrementIV, increment,trendSign,selectedSpot);
        // For an absent leg the curve is a list of zeros as long as the price space, never null,
        // so indices 2 to 4 of the result are always lists.
        ArrayList<Double> target_Price5 = calculateTargetMovingPrice(underlyingPrice, combination5, holdingDays, averageCallIV, stepToIncrementIV, increment,trendSign,selectedSpot);


        // Each leg's profit/loss is worked out from its own premium curve, point by point.
        ArrayList<Double> profitLossOfFirstCoords = commonClass.ProfitAndLoss(combination1, target_Price1);
        ArrayList<Double> profitLossOfSecondCoords = commonClass.ProfitAndLoss(combination2, target_Price2);
        ArrayList<Double> profitLossOfThirdCoords = commonClass.ProfitAndLoss(combination3, target_Price3);
        ArrayList<Double> profitLossOfFourthCoords = commonClass.ProfitAndLoss(combination4, target_Price4);
        ArrayList<Double> profitLossOfFifthCoords = commonClass.ProfitAndLoss(combination5, target_Price5);


        ArrayList<Double> profitLossOfSumCoords = new ArrayList<>();
        Double profitlossofsumval = 0.0;
        // The first leg's list sets the number of points, and each non-null later list must be at
        // least that long. Each branch recomputes the whole sum, so the last non-null one wins:
        // with 10, -4 and 3 for three legs and null for the rest, the point is 9.
        for(int i=0;i<=profitLossOfFirstCoords.size()-1;i++){
            Double val0 = 0.0;
            Double val1 = 0.0;
            Double val2 = 0.0;
            Double val3 = 0.0;
            Double val4 = 0.0;
            val0 = profitLossOfFirstCoords.get(i);
            val1 = profitLossOfSecondCoords.get(i);
            profitlossofsumval = val0+val1;
            if(profitLossOfThirdCoords != null){
                val0 = profitLossOfFirstCoords.get(i);
                val1 = profitLossOfSecondCoords.get(i);
                val2 = profitLossOfThirdCoords.get(i);
                profitlossofsumval = val0+val1+val2;


            }
            if(profitLossOfFourthCoords != null){
                val0 = profitLossOfFirstCoords.get(i);
                val1 = profitLossOfSecondCoords.get(i);
                val2 = profitLossOfThirdCoords.get(i);
                val3 = profitLossOfFourthCoords.get(i);
                profitlossofsumval = val0+val1+val2+val3;

            }
            if(profitLossOfFifthCoords != null){
                val0 = profitLossOfFirstCoords.get(i);
                val1 = profitLossOfSecondCoords.get(i);
                val2 = profitLossOfThirdCoords.get(i);
                val3 = profitLossOfFourthCoords.get(i);
                val4 = profitLossOfFifthCoords.get(i);
                profitlossofsumval = val0+val1+val2+val3+val4;
            }
            profitLossOfSumCoords.add(profitlossofsumval);
        }

        // These are the premium curves, not the per-leg profit/loss lists computed above.
        profitlosscolumns.add(target_Price1);
        profitlosscolumns.add(target_Price2);
        profitlosscolumns.add(target_Price3);
        profitlosscolumns.add(target_Price4);
        profitlosscolumns.add(target_Price5);
        profitlosscolumns.add(profitLossOfSumCoords);

        return profitlosscolumns;

    }




    /**
     * Draws one series per present leg, all using xaxis for x values, then replaces the
     * container's content with the chart. Null combinations 3 to 5 leave their curves unread. The
     * y range comes from one leg's first premium and the x range from xaxis at indexToSendChart.
     */
    public void LineChart(ArrayList<String> combination1, ArrayList<String> combination2,
                          ArrayList<String> combination3,
                          ArrayList<String> combination4,
                          ArrayList<String> combination5,
                          ArrayList<Double> profitlossizedArrayList_1,
                          ArrayList<Double> profitlossizedArrayList_2,
                          ArrayList<Double> profitlossizedArrayList_3,
                          ArrayList<Double> profitlossizedArrayList_4,
                          ArrayList<Double> profitlossizedArrayList_5,
                          ArrayList<Double> xaxis, String chartTitle, String xTitle, String yTitle, int indexToSendChart) {



        Double strikePriceUnderline = xaxis.get(indexToSendChart);

        // Picks the first premium of one Option leg to place the y axis: leg 1 if it is an Option,
        // overwritten by leg 2 if that is one; otherwise only the first non-null leg among 3, 4
        // and 5 is checked. If nothing matches, 0.0 stays and y spans -1 to 100.
        Double premiumRow = 0.0;
        if(combination1.get(2).equals("Option")) {
            premiumRow = profitlossizedArrayList_1.get(0);
        }
        if(combination2.get(2).equals("Option")) {
            premiumRow = profitlossizedArrayList_2.get(0);
        }else {
            if (combination3 != null) {
                if(combination3.get(2).equals("Option")) {
                    premiumRow = profitlossizedArrayList_3.get(0);
                }
            } else if (combination4 != null) {
                if(combination4.get(2).equals("Option")) {
                    premiumRow = profitlossizedArrayList_4.get(0);
                }
            } else if(combination5!=null){
                if(combination5.get(2).equals("Option")) {
                    premiumRow = profitlossizedArrayList_5.get(0);
                }
            }
        }
        int to_font_unerling_price = strikePriceUnderline.intValue();
        int to_font_premium_price = premiumRow.intValue();




        int chartMinLength = to_font_unerling_price;
        // Ranges use truncated ints: an x start of 17850.6 gives x from 17850 to 18850.
        int increment_underLying_tick = to_font_unerling_price + 1000;
        // Values under 1 format without a leading zero, as .50, which Double.valueOf still parses.
        DecimalFormat mDecimalFormat_dec = new DecimalFormat("##.00", DecimalFormatSymbols.getInstance(Locale.US));


        // Series are added in leg order and present legs always form a prefix, so series index i
        // is leg i+1; the click listener depends on this.
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();


        // A first premium of 120.7 gives y from 119 to 220.
        int increment_premium_tick = to_font_premium_price + 100;
        int decrement_premium_tick = to_font_premium_price -1;

        XYSeries series1 = null ;
        ArrayList<Double> shortFuture = new ArrayList<>();
        // A Future leg is plotted as the absolute distance of each value from its entry price at
        // index 10 and named just Future; an option leg is plotted as is and named strike-type
        // from indices 6 and 5.
        if(combination1.get(2).equals("Future")){
            Double price = commonClass.stringToDouble(combination1.get(10));
            shortFuture =  targetEntryDiffernece(price,profitlossizedArrayList_1);
            series1 = new XYSeries(combination1.get(2));

        }else {
            String seriesName = combination1.get(6) + "-" + combination1.get(5);
            series1 = new XYSeries(seriesName);
            shortFuture = profitlossizedArrayList_1;
        }
        // Points are rounded to two decimals by formatting with a '.' decimal separator and
        // parsing back with Double.valueOf. xaxis must be at least as long as the leg list.
        for (int i = 0; i < profitlossizedArrayList_1.size(); i++) {
            series1.add(
                    Double.valueOf(mDecimalFormat_dec.format(xaxis.get(i))),
                    Double.valueOf(mDecimalFormat_dec.format(shortFuture.get(i))));
        }
        dataset.addSeries(series1);
        // One renderer per series, each leg with its own colour; leg 1 is white.
        XYSeriesRenderer renderer1 = new XYSeriesRenderer();
        renderer1.setColor(Color.WHITE);
        renderer1.setFillPoints(true);
        renderer1.setLineWidth(2);
        renderer1.setDisplayChartValuesDistance(10);
        renderer1.setPointStyle(PointStyle.CIRCLE);
        renderer1.setStroke(BasicStroke.SOLID);
        renderer1.setFillPoints(true);
        renderer1.setChartValuesTextSize(25);
        XYSeries series2 = null;
        // Starts as the leg's own list and is replaced only for a Future leg.
        ArrayList<Double> shortFuture1 = profitlossizedArrayList_2;
        if(combination2.get(2).equals("Future")){
            Double price = commonClass.stringToDouble(combination2.get(10));
            shortFuture1 =  targetEntryDiffernece(price,profitlossizedArrayList_2);
            series2 = new XYSeries(combination2.get(2));
        }else {
            series2 = new XYSeries(combination2.get(6) + "-" + combination2.get(5));
        }
        for (int i = 0; i < profitlossizedArrayList_2.size(); i++) {
            series2.add(
                    Double.valueOf(mDecimalFormat_dec.format(xaxis.get(i))),
                    Double.valueOf(mDecimalFormat_dec.format(shortFuture1.get(i))));
        }
        dataset.addSeries(series2);
        XYSeriesRenderer renderer2 = new XYSeriesRenderer();
        renderer2.setColor(Color.parseColor("#FF4500"));
        renderer2.setFillPoints(true);
        renderer2.setLineWidth(2);
        renderer2.setDisplayChartValuesDistance(10);
        renderer2.setPointStyle(PointStyle.CIRCLE);
        renderer2.setStroke(BasicStroke.SOLID);
        renderer2.setFillPoints(true);
        renderer2.setChartValuesTextSize(25);
        XYSeries series3 = null;
        ArrayList<Double> shortFuture2 = new ArrayList<>();
        // Renderers 3 to 5 are built even for absent legs but are added to mRenderer only when
        // their leg is, keeping the renderer count equal to the series count.
        XYSeriesRenderer renderer3 = new XYSeriesRenderer();



        // Skipped for an absent leg, so profitlossizedArrayList_3 is then never read.
        if(combination3 != null){
            if(combination3.get(2).equals("Future")){
                Double price = commonClass.stringToDouble(combination3.get(10));
                shortFuture2 =  targetEntryDiffernece(price,profitlossizedArrayList_3);
                series3 = new XYSeries(combination3.get(2));
            }else {
                series3 = new XYSeries(combination3.get(6) + "-" + combination3.get(5));
                shortFuture2 = profitlossizedArrayList_3;
            }
            for (int i = 0; i < profitlossizedArrayList_3.size(); i++) {
                series3.add(
                        Double.valueOf(mDecimalFormat_dec.format(xaxis.get(i))),
                        Double.valueOf(mDecimalFormat_dec.format(shortFuture2.get(i))));
            }
            dataset.addSeries(series3);
            renderer3.setColor(Color.GREEN);
            renderer3.setFillPoints(true);
            renderer3.setLineWidth(2);
            renderer3.setDisplayChartValuesDistance(10);
            renderer3.setPointStyle(PointStyle.CIRCLE);
            renderer3.setStroke(BasicStroke.SOLID);
            renderer3.setFillPoints(true);
            renderer3.setChartValuesTextSize(25);
        }
        XYSeries series4=null;
        ArrayList<Double> shortFuture3 = new ArrayList<>();
        XYSeriesRenderer renderer4 = new XYSeriesRenderer();

        // Same pattern as leg 3, drawn in magenta.
        if(combination4 != null){
            if(combination4.get(2).equals("Future")){
                Double price = commonClass.stringToDouble(combination4.get(10));
                shortFuture3 =  targetEntryDiffernece(price,profitlossizedArrayList_4);
                series4 = new XYSeries(combination4.get(2));
            }else {
                series4 = new XYSeries(combination4.get(6) + "-" + combination4.get(5));
                shortFuture3 = profitlossizedArrayList_4;
            }
            for (int i = 0; i < profitlossizedArrayList_4.size(); i++) {
                series4.add(
                        Double.valueOf(mDecimalFormat_dec.format(xaxis.get(i))),
                        Double.valueOf(mDecimalFormat_dec.format(shortFuture3.get(i))));
            }
            dataset.addSeries(series4);
            renderer4.setColor(Color.MAGENTA);
            renderer4.setFillPoints(true);
            renderer4.setLineWidth(2);
            renderer4.setDisplayChartValuesDistance(10);
            renderer4.setPointStyle(PointStyle.CIRCLE);
            renderer4.setStroke(BasicStroke.SOLID);
            renderer4.setFillPoints(true);
            renderer4.setChartValuesTextSize(25);
        }

        XYSeries series5 = null;
        ArrayList<Double> shortFuture4 = new ArrayList<>();
        XYSeriesRenderer renderer5 = new XYSeriesRenderer();
        // Same pattern again for leg 5, drawn in yellow.
        if(combination5 != null){
            if(combination5.get(2).equals("Future")){
                Double price = commonClass.stringToDouble(combination5.get(10));
                shortFuture4 =  targetEntryDiffernece(price,profitlossizedArrayList_5);
                series5 = new XYSeries(combination5.get(2));
            }else {
                series5 = new XYSeries(combination5.get(6) + "-" + combination5.get(5));
                shortFuture4 = profitlossizedArrayList_5;
            }
            for (int i = 0; i < profitlossizedArrayList_5.size(); i++) {
                series5.add(
                        Double.valueOf(mDecimalFormat_dec.format(xaxis.get(i))),
                        Double.valueOf(mDecimalFormat_dec.format(shortFuture4.get(i))));
            }
            dataset.addSeries(series5);
            renderer5.setColor(Color.YELLOW);
            renderer5.setFillPoints(true);
            renderer5.setLineWidth(2);
            renderer5.setDisplayChartValuesDistance(10);
            renderer5.setPointStyle(PointStyle.CIRCLE);
            renderer5.setStroke(BasicStroke.SOLID);
            renderer5.setFillPoints(true);
            renderer5.setChartValuesTextSize(25);
        }



        // Holds the axis, grid, zoom, pan and colour settings for the whole chart, plus the
        // per-series renderers added further down.
        XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
        mRenderer.setXLabels(0);

        mRenderer.setChartTitle(chartTitle);
        mRenderer.setXTitle(xTitle);
        mRenderer.setYTitle(yTitle);
        mRenderer.setChartTitleTextSize(40);
        mRenderer.setAxisTitleTextSize(24);
        mRenderer.setLabelsTextSize(30);
        mRenderer.setZoomButtonsVisible(true);
        mRenderer.setPanEnabled(true, true);


        mRenderer.setClickEnabled(true);
        mRenderer.setZoomEnabled(true, true);

        mRenderer.setShowGridY(true);
        mRenderer.setShowGridX(true);
        mRenderer.setFitLegend(true);
        mRenderer.setShowGrid(true);
        mRenderer.setZoomEnabled(true);
        mRenderer.setExternalZoomEnabled(true);
        mRenderer.setAntialiasing(true);
        mRenderer.setInScroll(true);
        mRenderer.setLegendHeight(50);

        mRenderer.setXLabelsAlign(Paint.Align.CENTER);
        mRenderer.setYLabelsAlign(Paint.Align.LEFT);

        mRenderer.setTextTypeface("sans_serif", Typeface.NORMAL);


        mRenderer.setYLabels(10); //YAxis no. of elements
        mRenderer.setYAxisMin(decrement_premium_tick); //smallest value of Y
        mRenderer.setYAxisMax(increment_premium_tick); //largest value of Y

        mRenderer.setXLabels(10); //XAxis no. of elements
        mRenderer.setXAxisMin(chartMinLength); //smallest value of X
        mRenderer.setXAxisMax(increment_underLying_tick); //largest value of X



        mRenderer.setBackgroundColor(Color.parseColor("#104080"));
        mRenderer.setMarginsColor(Color.parseColor("#104080"));

        mRenderer.setApplyBackgroundColor(true);

        mRenderer.setScale(2f);
        mRenderer.setPointSize(14f);
        mRenderer.setMargins(new int[] { 30, 30, 30, 30 });


        // achartengine pairs renderers with dataset series by position and requires equal counts,
        // so these are added in the same order and under the same null checks as the series above.
        mRenderer.addSeriesRenderer(renderer1);
        mRenderer.addSeriesRenderer(renderer2);

        if(combination3 != null) {
            mRenderer.addSeriesRenderer(renderer3);
        }
        if(combination4 != null) {
            mRenderer.addSeriesRenderer(renderer4);
        }
        if(combination5 != null) {
            mRenderer.addSeriesRenderer(renderer5);
        }


        // Uses the hosting activity's base context, so this only works while the fragment is
        // attached and getActivity() is non-null.
        mChart = ChartFactory.getLineChartView(getActivity().getBaseContext(), dataset,
                mRenderer);

        mRenderer.setClickEnabled(true);
        // Only a touch within this buffer of a drawn point selects it; farther touches give a null
        // selection and no Toast.
        mRenderer.setSelectableBuffer(10);
        mChart.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v)
            {


                SeriesSelection seriesSelection = mChart.getCurrentSeriesAndPoint();

                if (seriesSelection != null) {
                    String finalPremium = "";
                    Double yAxisPremium= seriesSelection.getValue();
                    Double xAxisSpot= seriesSelection.getXValue();
                    // Series index is leg number minus one, as laid out when the dataset was
                    // filled.
                    int currentSeries = seriesSelection.getSeriesIndex();


                    if(currentSeries == 0)
                    {
                        String seriesname = combination1.get(2);
                        if(seriesname.equals("Future"))
                        {
                            // Label is the leg type, or strike-type for an option, followed by the
                            // leg's value at index 9.
                            finalPremium = combination1.get(2) +"-" + combination1.get(9);

                        }else
                        {
                            finalPremium = combination1.get(6) + "-" + combination1.get(5) + "-" +combination1.get(9);

                        }

                    }

                    else if(currentSeries == 1)
                    {
                        String seriesname = combination2.get(2);
                        if(seriesname.equals("Future")) {
                            finalPremium = combination2.get(2) + "-" + combination2.get(9);

                        }else
                        {
                            finalPremium = combination2.get(6) + "-" + combination2.get(5) + "-" +combination2.get(9);

                        }


                    }

                    else if(currentSeries == 2)
                    {
                        // If no leg exists for the index, the label stays empty and the Toast
                        // still shows the two values.
                        if(combination3!= null) {
                            String seriesname = combination3.get(2);
                            if (seriesname.equals("Future")) {
                                finalPremium = combination3.get(2) + "-" + combination3.get(9);

                            } else {
                                finalPremium = combination3.get(6) + "-" + combination3.get(5) + "-" +combination3.get(9);

                            }
                        }


                    }

                    else if(currentSeries == 3)
                    {
                        if(combination4!= null) {
                            String seriesname = combination4.get(2);
                            if (seriesname.equals("Future")) {
                                finalPremium = combination4.get(2) +"-"  + combination4.get(9);

                            } else {
                                finalPremium = combination4.get(6) + "-" + combination4.get(5) + "-" + combination4.get(9);

                            }
                        }


                    }

                    else if(currentSeries == 4)
                    {
                        if(combination5 != null) {
                            String seriesname = combination5.get(2);
                            if (seriesname.equals("Future")) {
                                finalPremium = combination5.get(2) + "-" + combination5.get(9);

                            } else {
                                finalPremium = combination5.get(6) + "-" + combination5.get(5) + "-" +combination5.get(9);

                            }
                        }



                    }

                    // The y value is the plotted one, so for a Future leg it is the distance from
                    // the entry price rather than a premium.
                    Toast.makeText(getActivity().getBaseContext(), "" + finalPremium +  "\nPremium is  \t " + yAxisPremium + "\nUnderlying stock is \t" +xAxisSpot, Toast.LENGTH_LONG).show();

                }

            }
        });
        // Clearing first keeps exactly one chart in the container when LineChart runs again.
        chart_Uptrend.removeAllViews();
        chart_Uptrend.addView(mChart);


    }



    /**
     * Returns a new list holding the absolute difference between targetEntry and each element, in
     * order; entry 18000 with values 18150 and 17900 gives 150 and 100. An empty input gives an
     * empty list.
     */
    public ArrayList<Double> targetEntryDiffernece(Double targetEntry,ArrayList<Double> differencearray) {

        ArrayList<Double> normalizeddiff = new ArrayList<>();
        for(int i=0;i<=differencearray.size()-1;i++){
            Double initialval = differencearray.get(i);
            Double diffval = Math.abs(targetEntry-initialval);
            normalizeddiff.add(diffval);
        }
        return  normalizeddiff;


    }

    /**
     * Gives one value per point of initialPriceSpaceRange for an option leg and zeros for an
     * absent leg. A Future leg instead gets a new series from uptrendAdndDowntrendCalculation, and
     * initialPriceSpaceRange is not used.
     */
    public ArrayList<Double> calculateTargetMovingPrice(ArrayList<Double> initialPriceSpaceRange, ArrayList<String> comboCheck, Double holdingDays, Double averageCallIV, Double stepToIncrementIV, String increment, int trendSign,String selectedSpot) {





        ArrayList<Double> targetMovingPrice = new ArrayList<>();

        Calculation calculation = new Calculation();


        Double finalIV = 0.0 ;
        // A null leg yields zeros of the range's length, so callers can sum and plot it without
        // their own null checks.
        if (comboCheck != null) {

            if (comboCheck.get(2).equals("Future")) {


                targetMovingPrice = commonClass.uptrendAdndDowntrendCalculation(averageCallIV,holdingDays,trendSign,selectedSpot,selectedSpot);

            } else {
                // Expiry at index 3, strike at 6 and IV at 7 are what the pricing loop uses.
                String expiryInString = comboCheck.get(3);
                Double strikePrice = commonClass.stringToDouble(comboCheck.get(6));
                Double marketPrice = commonClass.stringToDouble(comboCheck.get(8));
                String referencePrice = comboCheck.get(14);
                // Days to expiry come from the expiry string and are passed straight to the
                // pricing call.
                Double dte = commonClass.noOfDays(expiryInString);
                Double referencePriceValue = commonClass.stringToDouble(referencePrice);
                // Only the exact lowercase string call counts as a call; any other value is priced
                // as not a call.
                Boolean isCall = comboCheck.get(5).equals("call") ? true : false;
                // Index 7 holds IV as a percentage: 25 becomes 0.25.
                Double statedIV = commonClass.stringToDouble(comboCheck.get(7)) / 100;
                // The step is a percentage of the stated IV: with 0.25 and step 10, ivIncrement
                // gives 0.275 and ivDecrement 0.225. Any other increment string leaves finalIV at
                // 0.0.
                if (increment.equals("ivNeutral")) {
                    finalIV = statedIV;

                } else if (increment.equals("ivIncrement")) {
                    finalIV = statedIV + (stepToIncrementIV * statedIV / 100);


                } else if (increment.equals("ivDecrement")) {
                    finalIV = statedIV - (stepToIncrementIV * statedIV / 100);

                }


                // IV is lowered in steps of 1/sqrt(365), about 0.0523 of itself: below 0.2 by one
                // step, so 0.15 becomes about 0.1421; above 0.2 by two, so 0.25 becomes about
                // 0.2238. Exactly 0.2 is unchanged, and a value lowered here stays below 0.2, so
                // at most one branch applies.
                if (finalIV < 0.2) {
                    Double intrinsicDiffcall1 = finalIV / Math.sqrt(365);
                    finalIV = finalIV - intrinsicDiffcall1;
                }

                if (finalIV > 0.2) {
                    Double intrinsicDiffcall2 = 2 * (finalIV) / Math.sqrt(365);
                    finalIV = finalIV - intrinsicDiffcall2;
                }

                // Every price in the range is priced with the same strike, IV, days to expiry and
                // the fixed rate from Ratios, so output order follows the input range.
                for (int i = 0; i <= initialPriceSpaceRange.size() - 1; i++) {
                    Double premiumAtSpotPrice = 0.0;
                    premiumAtSpotPrice = calculation.calculatePremium(initialPriceSpaceRange.get(i),
                            strikePrice, finalIV, dte, Ratios.intereestRate, isCall);

                    targetMovingPrice.add(premiumAtSpotPrice);

                }

            }
        } else {
            // Zero-filled to the range's length so the summing and plotting loops can index it
            // like any other leg.
            for (int i = 0; i <= initialPriceSpaceRange.size() - 1; i++) {
                targetMovingPrice.add(0.0);

            }

        }


        return targetMovingPrice;


    }


}
