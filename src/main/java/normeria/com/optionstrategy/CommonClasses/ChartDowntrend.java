/*
 * Builds a line chart for up to five option or future legs inside a fragment, using a price grid
 * generated with trend sign -1. newInstance packs the underlying price, the call chain lists and
 * two to five leg lists into the fragment arguments. onCreateView reads them back and asks
 * CommonClass for a grid of underlying prices. ivPercentVariation then turns each leg into a
 * premium series through calculateTargetMovingPrice. LineChart plots one series per leg against
 * that grid, sets the axis ranges from one grid point and one leg's first premium, and shows a
 * toast for a tapped point. Leg lists are positional: index 2 holds the instrument type, indexes 5
 * and 6 label an option, and index 10 holds a future's strike.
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

public class ChartDowntrend extends Fragment {


    /**
     * Supplies the string parsing, day counts, average call IV, price grid and profit-and-loss
     * that the methods below use.
     */
    CommonClass commonClass = new CommonClass();
    /**
     * Container that the chart view is placed into; it is cleared before each insert so that only
     * one chart is shown.
     */
    LinearLayout chart_Downtrend;
    /**
     * Chart view built by LineChart; the click listener reads the current selection from it.
     */
    private GraphicalView mChart;


    /**
     * Needs at least two entries in finalCombinationData, because indexes 0 and 1 are read
     * unconditionally. Entries three and four are stored only when present, and entry five only
     * when the list has exactly five entries. Keys are filled in order, so a missing combination
     * key reads back as null later and marks the end of the legs.
     */
    public static final ChartDowntrend newInstance(String underLyingPrice, ArrayList<ArrayList> finalCombinationData, ArrayList<String> callIvPercentage, ArrayList<String> callPremium, ArrayList<String> callStrike) {
        ChartDowntrend f = new ChartDowntrend();
        // The 3 is only an initial capacity; the bundle grows to hold every key put below.
        Bundle bdl = new Bundle(3);
        bdl.putStringArrayList("callIV", callIvPercentage);
        bdl.putStringArrayList("callPremium", callPremium);
        bdl.putStringArrayList("callStrike", callStrike);
        bdl.putString("underlyingPrice", underLyingPrice);
        bdl.putStringArrayList("combination1", finalCombinationData.get(0));
        bdl.putStringArrayList("combination2", finalCombinationData.get(1));
        if (finalCombinationData.size() >= 3) {
            bdl.putStringArrayList("combination3", finalCombinationData.get(2));
        }
        if (finalCombinationData.size() >= 4) {
            bdl.putStringArrayList("combination4", finalCombinationData.get(3));
        }

        if (finalCombinationData.size() == 5) {
            bdl.putStringArrayList("combination5", finalCombinationData.get(4));
        }
        f.setArguments(bdl);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_chart_downtrend, container, false);

        chart_Downtrend = (LinearLayout) rootView.findViewById(R.id.chart_Downtrend);

        AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_hide);
        AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_show);

        ArrayList<String> callIV = getArguments().getStringArrayList("callIV");
        ArrayList<String> callPremium = getArguments().getStringArrayList("callPremium");
        ArrayList<String> callStrike = getArguments().getStringArrayList("callStrike");
        String underlyingPrice = getArguments().getString("underlyingPrice");

        ArrayList<String> choosenCombination1 = getArguments().getStringArrayList("combination1");
        ArrayList<String> choosenCombination2 = getArguments().getStringArrayList("combination2");
        // getStringArrayList returns null for keys that newInstance did not store, and the later
        // null checks use that to detect absent legs.
        ArrayList<String> choosenCombination3 = getArguments().getStringArrayList("combination3");
        ArrayList<String> choosenCombination4 = getArguments().getStringArrayList("combination4");
        ArrayList<String> choosenCombination5 = getArguments().getStringArrayList("combination5");

        String tradingSymbol = choosenCombination1.get(14);
        // Holding days are read from the first leg only and are applied to every leg.
        String holdingDaysText = choosenCombination1.get(1);

        // The average call IV and the holding days feed the grid generator; -1 is the trend sign
        // for this chart, and the same underlying price is passed for both price arguments.
        Double averageCallIV = commonClass.averageCallIVAboveSpot(underlyingPrice, callIV, callPremium, callStrike);
        Double holdingDays = commonClass.stringToDouble(holdingDaysText);
        ArrayList<Double> totalAverageUnderLyingPrice = commonClass.uptrendAdndDowntrendCalculation(averageCallIV, holdingDays, -1, underlyingPrice, underlyingPrice);

        // ivNeutral keeps each option's own IV, so the 0.0 rate has no effect here. The result
        // holds the five leg series at indexes 0-4 and the summed profit-and-loss at index 5; only
        // the first five are charted.
        ArrayList<ArrayList> ivChartData = ivPercentVariation(holdingDays, averageCallIV, totalAverageUnderLyingPrice, choosenCombination1, choosenCombination2, choosenCombination3, choosenCombination4, choosenCombination5, callIV, callPremium, callStrike, "ivNeutral", 0.0, -1, underlyingPrice);

        chart_Downtrend.removeAllViews();
        // Grid point 23 anchors the x-axis, so the grid needs at least 24 points or get throws.
        LineChart(choosenCombination1, choosenCombination2, choosenCombination3, choosenCombination4, choosenCombination5, ivChartData.get(0), ivChartData.get(1), ivChartData.get(2), ivChartData.get(3), ivChartData.get(4), totalAverageUnderLyingPrice, "", "Underlying Price", "Premium", 23);

        return rootView;
    }

    /**
     * Returns six lists: the premium series for legs one to five, then their pointwise
     * profit-and-loss sum. A null leg still gets a series of zeros from
     * calculateTargetMovingPrice, so each of the five series follows the grid's length.
     */
    public ArrayList<ArrayList> ivPercentVariation(Double holdingDays, Double averageCallIV, ArrayList<Double> totalAverageUnderLyingPrice, ArrayList<String> choosenCombination1, ArrayList<String> choosenCombination2, ArrayList<String> choosenCombination3, ArrayList<String> choosenCombination4, ArrayList<String> choosenCombination5, ArrayList<String> callIV, ArrayList<String> callPremium, ArrayList<String> callStrike, String intrementMode, Double incrementRate, int trendSign, String underlyingPrice) {

        ArrayList<ArrayList> ivIncrement = new ArrayList();
        ArrayList<Double> targetEntryPrice = calculateTargetMovingPrice(totalAverageUnderLyingPrice, choosenCombination1, holdingDays, averageCallIV, incrementRate, intrementMode, trendSign, underlyingPrice);
        ArrayList<Double> targetEntryPrice1 = calculateTargetMovingPrice(totalAverageUnderLyingPrice, choosenCombination2, holdingDays, averageCallIV, incrementRate, intrementMode, trendSign, underlyingPrice);
        ArrayList<Double> targetEntryPrice2 = calculateTargetMovingPrice(totalAverageUnderLyingPrice, choosenCombination3, holdingDays, averageCallIV, incrementRate, intrementMode, trendSign, underlyingPrice);
        ArrayList<Double> targetEntryPrice3 = calculateTargetMovingPrice(totalAverageUnderLyingPrice, choosenCombination4, holdingDays, averageCallIV, incrementRate, intrementMode, trendSign, underlyingPrice);
        ArrayList<Double> targetEntryPrice4 = calculateTargetMovingPrice(totalAverageUnderLyingPrice, choosenCombination5, holdingDays, averageCallIV, incrementRate, intrementMode, trendSign, underlyingPrice);

        // CommonClass computes each leg's profit-and-loss against its premium series. For an
        // absent leg, the result depends on how that method handles a null combination, and the
        // null checks below rely on that.
        ArrayList<Double> ProfitAndLoss = commonClass.ProfitAndLoss(choosenCombination1, targetEntryPrice);
        ArrayList<Double> ProfitAndLoss1 = commonClass.ProfitAndLoss(choosenCombination2, targetEntryPrice1);
        ArrayList<Double> ProfitAndLoss2 = commonClass.ProfitAndLoss(choosenCombination3, targetEntryPrice2);
        ArrayList<Double> ProfitAndLoss3 = commonClass.ProfitAndLoss(choosenCombination4, targetEntryPrice3);
        ArrayList<Double> ProfitAndLoss4 = commonClass.ProfitAndLoss(choosenCombination5, targetEntryPrice4);

        ArrayList combinedProfitAndLoss = new ArrayList();

        Double valueAdd = 0.0;
        // The loop length follows leg one's list. Each block recomputes the whole sum from leg
        // one, so the last non-null list decides valueAdd. Example: with values 10, -4 and 3 at
        // one point and lists four and five null, valueAdd is 9.
        for (int i = 0; i <= ProfitAndLoss.size() - 1; i++) {
            Double one = ProfitAndLoss.get(i);
            Double two = ProfitAndLoss1.get(i);
                valueAdd = one + two;

            if(ProfitAndLoss2 != null){
                Double one1 = ProfitAndLoss.get(i);
                Double two2 = ProfitAndLoss1.get(i);
                Double three3 = ProfitAndLoss2.get(i);
                    valueAdd = one1 + two2 + three3;
            }
            if(ProfitAndLoss3 != null){
                Double one1 = ProfitAndLoss.get(i);
                Double two2 = ProfitAndLoss1.get(i);
                Double three3 = ProfitAndLoss2.get(i);
                Double four4 = ProfitAndLoss3.get(i);
                    valueAdd = one1 + two2 + three3 + four4;
            }
            if(ProfitAndLoss4 != null){
                Double one1 = ProfitAndLoss.get(i);
                Double two2 = ProfitAndLoss1.get(i);
                Double three3 = ProfitAndLoss2.get(i);
                Double four4 = ProfitAndLoss3.get(i);
                Double five5 = ProfitAndLoss4.get(i);
                    valueAdd = one1 + two2 + three3 + four4 + five5;
            }
            combinedProfitAndLoss.add(valueAdd);
        }


        // This order fixes the indexes that onCreateView reads: 0-4 are the legs and 5 is the
        // combined sum.
        ivIncrement.add(targetEntryPrice);
        ivIncrement.add(targetEntryPrice1);
        ivIncrement.add(targetEntryPrice2);
        ivIncrement.add(targetEntryPrice3);
        ivIncrement.add(targetEntryPrice4);

        ivIncrement.add(combinedProfitAndLoss);
        return ivIncrement;
    }

    /**
     * Draws one line per leg. X is the grid price; y is the option premium or, for a future, its
     * distance from the strike. zeroValue picks the grid point that anchors the x-axis.
     */
    public void LineChart(ArrayList<String> choosenCombination1, ArrayList<String> choosenCombination2, ArrayList<String> choosenCombination3, ArrayList<String> choosenCombination4, ArrayList<String> choosenCombination5, ArrayList<Double> targetEntryPrice, ArrayList<Double> targetEntryPrice1, ArrayList<Double> targetEntryPrice2, ArrayList<Double> targetEntryPrice3, ArrayList<Double> targetEntryPrice4, ArrayList<Double> totalArrayUnderLyingPrice, String title, String xTitle, String yTitle, int zeroValue) {


        // Example: if grid point 23 is 17500.7, truncation makes the x-axis run from 17500 to
        // 18500.
        Double minusValue = totalArrayUnderLyingPrice.get(zeroValue);
        Double zeroPointValue = 0.0;
        // The y anchor is the first premium of an option leg. Leg two overrides leg one. Legs
        // three to five are tried only when leg two is not an option, and only the first non-null
        // one among them is checked. If no checked leg is an option, the anchor stays 0.0.
        if (choosenCombination1.get(2).equals("Option")) {
            zeroPointValue = targetEntryPrice.get(0);
        }
        if (choosenCombination2.get(2).equals("Option")) {
            zeroPointValue = targetEntryPrice1.get(0);
        } else if (choosenCombination3 != null) {
            if (choosenCombination3.get(2).equals("Option")) {
                zeroPointValue = targetEntryPrice2.get(0);
            }
        } else if (choosenCombination4 != null) {
            if (choosenCombination4.get(2).equals("Option")) {
                zeroPointValue = targetEntryPrice3.get(0);
            }
        } else if (choosenCombination5 != null) {
            if (choosenCombination5.get(2).equals("Option")) {
                zeroPointValue = targetEntryPrice4.get(0);
            }
        }

        int underlyingPriceMin = minusValue.intValue();
        int underlyingPriceMax = underlyingPriceMin + 1000;
        // Example: an anchor of 120.4 truncates to 120, which gives a y-range of 119 to 220.
        int callTargetMin = zeroPointValue.intValue();
        int targetEntryMax = callTargetMin + 100;

        ArrayList<Double> targetEntryPriceDiffernece;
        // Locale.US forces a dot separator, so Double.valueOf can parse the formatted text on any
        // device locale. Values are rounded to two decimals, e.g. 17523.456 becomes 17523.46.
        DecimalFormat df = new DecimalFormat("##.00", DecimalFormatSymbols.getInstance(Locale.US));
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        int maxCallLegNumber = callTargetMin - 1;

        XYSeries xySeries;
        XYSeries xySeries1;
        XYSeries xySeries2;
        XYSeries xySeries3;
        XYSeries xySeries4;

        // A future plots the absolute gap between its strike at index 10 and each projected price,
        // and is named by its type. An option plots its premium directly and is named by the
        // values at indexes 6 and 5.
        if (choosenCombination1.get(2).equals("Future")) {
            Double strike = commonClass.stringToDouble(choosenCombination1.get(10));
            targetEntryPriceDiffernece = targetEntryDiffernece(strike, targetEntryPrice);
            xySeries = new XYSeries(choosenCombination1.get(2));
        } else {
            xySeries = new XYSeries(choosenCombination1.get(6) + "-" + choosenCombination1.get(5));
            targetEntryPriceDiffernece = targetEntryPrice;
        }

        // The loop follows the leg series length but reads the grid at the same index, so the grid
        // must be at least as long as each series.
        for (int i = 0; i < targetEntryPrice.size(); i++) {
            Double valueFormat = Double.valueOf(df.format(totalArrayUnderLyingPrice.get(i)));
            Double dblTargetEntryPrice = Double.valueOf(df.format(targetEntryPriceDiffernece.get(i)));
            xySeries.add(valueFormat, dblTargetEntryPrice);
        }
        // Series are added in leg order. Renderers must be added in that same order, because the
        // chart pairs series and renderer by index.
        dataset.addSeries(xySeries);
        final XYSeriesRenderer returnRenderer = new XYSeriesRenderer();

        returnRenderer.setColor(Color.WHITE);
        returnRenderer.setFillPoints(true);
        returnRenderer.setLineWidth(2);
        returnRenderer.setDisplayChartValuesDistance(10);
        returnRenderer.setPointStyle(PointStyle.CIRCLE);
        returnRenderer.setStroke(BasicStroke.SOLID);
        returnRenderer.setFillPoints(true);
        returnRenderer.setChartValuesTextSize(25);

        // Leg two is always present, so its series and renderer are built without a null check.
        final XYSeriesRenderer call27JanRenderer = new XYSeriesRenderer();
        if (choosenCombination2.get(2).equals("Future")) {
            Double strike1 = commonClass.stringToDouble(choosenCombination2.get(10));
            targetEntryPriceDiffernece = targetEntryDiffernece(strike1, targetEntryPrice1);
            xySeries1 = new XYSeries(choosenCombination2.get(2));
        } else {
            xySeries1 = new XYSeries(choosenCombination2.get(6) + "-" + choosenCombination2.get(5));
            targetEntryPriceDiffernece = targetEntryPrice1;
        }
        for (int i = 0; i < targetEntryPrice1.size(); i++) {
            Double valueFormat = Double.valueOf(df.format(totalArrayUnderLyingPrice.get(i)));
            Double dblTargetEntryPrice = Double.valueOf(df.format(targetEntryPriceDiffernece.get(i)));
            xySeries1.add(valueFormat, dblTargetEntryPrice);
        }
        dataset.addSeries(xySeries1);
        call27JanRenderer.setColor(Color.parseColor("#FF4500"));
        call27JanRenderer.setFillPoints(true);
        call27JanRenderer.setLineWidth(2);
        call27JanRenderer.setDisplayChartValuesDistance(10);
        call27JanRenderer.setPointStyle(PointStyle.CIRCLE);
        call27JanRenderer.setStroke(BasicStroke.SOLID);
        call27JanRenderer.setFillPoints(true);
        call27JanRenderer.setChartValuesTextSize(25);

        final XYSeriesRenderer putRenderer = new XYSeriesRenderer();
        // Legs three to five are optional. Their renderer is registered below only when the leg is
        // non-null, which keeps the series and renderer counts equal.
        if (choosenCombination3 != null) {

            if (choosenCombination3.get(2).equals("Future")) {
                Double strike2 = commonClass.stringToDouble(choosenCombination3.get(10));
                targetEntryPriceDiffernece = targetEntryDiffernece(strike2, targetEntryPrice2);
                xySeries2 = new XYSeries(choosenCombination3.get(2));
            } else {
                xySeries2 = new XYSeries(choosenCombination3.get(6) + "-" + choosenCombination3.get(5));
                targetEntryPriceDiffernece = targetEntryPrice2;
            }
            for (int i = 0; i < targetEntryPrice2.size(); i++) {
                Double valueFormat = Double.valueOf(df.format(totalArrayUnderLyingPrice.get(i)));
                Double dblTargetEntryPrice = Double.valueOf(df.format(targetEntryPriceDiffernece.get(i)));
                xySeries2.add(valueFormat, dblTargetEntryPrice);
            }
            dataset.addSeries(xySeries2);
            putRenderer.setColor(Color.GREEN);
            putRenderer.setFillPoints(true);
            putRenderer.setLineWidth(2);
            putRenderer.setDisplayChartValuesDistance(10);
            putRenderer.setPointStyle(PointStyle.CIRCLE);
            putRenderer.setStroke(BasicStroke.SOLID);
            putRenderer.setFillPoints(true);
            putRenderer.setChartValuesTextSize(25);

        }
        final XYSeriesRenderer put27Jan = new XYSeriesRenderer();
        if (choosenCombination4 != null) {
            if (choosenCombination4.get(2).equals("Future")) {
                Double strike3 = commonClass.stringToDouble(choosenCombination4.get(10));
                targetEntryPriceDiffernece = targetEntryDiffernece(strike3, targetEntryPrice3);
                xySeries3 = new XYSeries(choosenCombination4.get(2));
            } else {
                xySeries3 = new XYSeries(choosenCombination4.get(6) + "-" + choosenCombination4.get(5));
                targetEntryPriceDiffernece = targetEntryPrice3;
            }
            for (int i = 0; i < targetEntryPrice3.size(); i++) {
                Double valueFormat = Double.valueOf(df.format(totalArrayUnderLyingPrice.get(i)));
                Double dblTargetEntryPrice = Double.valueOf(df.format(targetEntryPriceDiffernece.get(i)));
                xySeries3.add(valueFormat, dblTargetEntryPrice);
            }
            dataset.addSeries(xySeries3);
            put27Jan.setColor(Color.MAGENTA);
            put27Jan.setFillPoints(true);
            put27Jan.setLineWidth(2);
            put27Jan.setDisplayChartValuesDistance(10);
            put27Jan.setPointStyle(PointStyle.CIRCLE);
            put27Jan.setStroke(BasicStroke.SOLID);
            put27Jan.setFillPoints(true);
            put27Jan.setChartValuesTextSize(25);
        }

        final XYSeriesRenderer combinedPayOff = new XYSeriesRenderer();
        if (choosenCombination5 != null) {
            if (choosenCombination5.get(2).equals("Future")) {
                Double strike4 = commonClass.stringToDouble(choosenCombination5.get(10));
                targetEntryPriceDiffernece = targetEntryDiffernece(strike4, targetEntryPrice4);
                xySeries4 = new XYSeries(choosenCombination5.get(2));
            } else {
                xySeries4 = new XYSeries(choosenCombination5.get(6) + "-" + choosenCombination5.get(5));
                targetEntryPriceDiffernece = targetEntryPrice4;
            }
            for (int i = 0; i < targetEntryPrice4.size(); i++) {
                Double valueFormat = Double.valueOf(df.format(totalArrayUnderLyingPrice.get(i)));
                Double dblTargetEntryPrice = Double.valueOf(df.format(targetEntryPriceDiffernece.get(i)));
                xySeries4.add(valueFormat, dblTargetEntryPrice);
            }
            dataset.addSeries(xySeries4);
            combinedPayOff.setColor(Color.YELLOW);
            combinedPayOff.setFillPoints(true);
            combinedPayOff.setLineWidth(2);
            combinedPayOff.setDisplayChartValuesDistance(10);
            combinedPayOff.setPointStyle(PointStyle.CIRCLE);
            combinedPayOff.setStroke(BasicStroke.SOLID);
            combinedPayOff.setFillPoints(true);
            combinedPayOff.setChartValuesTextSize(25);
        }

        final XYMultipleSeriesRenderer multipleRenderer = new XYMultipleSeriesRenderer();
        multipleRenderer.setXLabels(0);
        multipleRenderer.setChartTitle(title);
        multipleRenderer.setXTitle(xTitle);
        multipleRenderer.setYTitle(yTitle);
        multipleRenderer.setChartTitleTextSize(40);
        multipleRenderer.setAxisTitleTextSize(24);
        multipleRenderer.setLabelsTextSize(30);
        multipleRenderer.setZoomButtonsVisible(true);
        multipleRenderer.setPanEnabled(true, true);
        multipleRenderer.setClickEnabled(true);
        multipleRenderer.setZoomEnabled(true, true);
        multipleRenderer.setShowGridY(true);
        multipleRenderer.setShowGridX(true);
        multipleRenderer.setFitLegend(true);
        multipleRenderer.setShowGrid(true);
        multipleRenderer.setZoomEnabled(true);
        multipleRenderer.setExternalZoomEnabled(true);
        multipleRenderer.setAntialiasing(true);
        multipleRenderer.setInScroll(true);
        multipleRenderer.setLegendHeight(50);

        multipleRenderer.setXLabelsAlign(Paint.Align.CENTER);
        multipleRenderer.setYLabelsAlign(Paint.Align.LEFT);
        multipleRenderer.setTextTypeface("sans_serif", Typeface.NORMAL);
        multipleRenderer.setYLabels(10);
        // The y-range runs from anchor minus 1 to anchor plus 100. The x-range spans 1000 price
        // units starting at grid point zeroValue.
        multipleRenderer.setYAxisMin(maxCallLegNumber);
        multipleRenderer.setYAxisMax(targetEntryMax);

        // This second setXLabels call replaces the 0 set at the start of the renderer setup.
        multipleRenderer.setXLabels(10);
        multipleRenderer.setXAxisMin(underlyingPriceMin);
        multipleRenderer.setXAxisMax(underlyingPriceMax);

        multipleRenderer.setBackgroundColor(Color.parseColor("#104080"));
        multipleRenderer.setMarginsColor(Color.parseColor("#104080"));
        multipleRenderer.setApplyBackgroundColor(true);
        multipleRenderer.setScale(2f);
        multipleRenderer.setPointSize(14f);
        int[] margin = {30, 30, 30, 30};
        multipleRenderer.setMargins(margin);
        // Added in the same order as dataset.addSeries above, with the same null conditions for
        // legs three to five.
        multipleRenderer.addSeriesRenderer(returnRenderer);
        multipleRenderer.addSeriesRenderer(call27JanRenderer);
        if (choosenCombination3 != null) {
            multipleRenderer.addSeriesRenderer(putRenderer);
        }
        if (choosenCombination4 != null) {
            multipleRenderer.addSeriesRenderer(put27Jan);
        }
        if (choosenCombination5 != null) {
            multipleRenderer.addSeriesRenderer(combinedPayOff);
        }

        mChart = ChartFactory.getLineChartView(getActivity().getBaseContext(), dataset,
                multipleRenderer);

        multipleRenderer.setClickEnabled(true);
        multipleRenderer.setSelectableBuffer(10);

        // The selected series index maps back to a leg by position. That holds because newInstance
        // stores combination keys without gaps. The toast shows the leg label plus the field at
        // index 9, with the tapped y value as premium and the x value as the underlying price.
        mChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String optionDate = "";
                SeriesSelection selection = mChart.getCurrentSeriesAndPoint();
                // The selection is null when the tap is not near a plotted point, and then nothing
                // is shown.
                if (selection != null) {
                    int seriesIndex = selection.getSeriesIndex();

                    if (seriesIndex == 0) {
                        if (choosenCombination1.get(2).equals("Future")) {
                            optionDate = choosenCombination1.get(2) + "-" + choosenCombination1.get(9);
                        } else {
                            optionDate = choosenCombination1.get(6) + "-" + choosenCombination1.get(5) + "-" + choosenCombination1.get(9);
                        }
                    } else if (seriesIndex == 1) {
                        if (choosenCombination2.get(2).equals("Future")) {
                            optionDate = choosenCombination2.get(2) + "-" + choosenCombination2.get(9);
                        } else {
                            optionDate = choosenCombination2.get(6) + "-" + choosenCombination2.get(5) + "-" + choosenCombination2.get(9);
                        }
                    } else if (seriesIndex == 2) {
                        if (choosenCombination3.get(2).equals("Future")) {
                            optionDate = choosenCombination3.get(2) + "-" + choosenCombination3.get(9);
                        } else {
                            optionDate = choosenCombination3.get(6) + "-" + choosenCombination3.get(5) + "-" + choosenCombination3.get(9);
                        }
                    } else if (seriesIndex == 3) {
                        if (choosenCombination4.get(2).equals("Future")) {
                            optionDate = choosenCombination4.get(2) + "-" + choosenCombination4.get(9);
                        } else {
                            optionDate = choosenCombination4.get(6) + "-" + choosenCombination4.get(5) + "-" + choosenCombination4.get(9);
                        }
                    } else if (seriesIndex == 4) {
                        if (choosenCombination5.get(2).equals("Future")) {
                            optionDate = choosenCombination5.get(2) + "-" + choosenCombination5.get(9);
                        } else {
                            optionDate = choosenCombination5.get(6) + "-" + choosenCombination5.get(5) + "-" + choosenCombination5.get(9);
                        }
                    }

                    Double pointValue = selection.getValue();
                    Double xPointValue = selection.getXValue();
                    Toast.makeText(getActivity().getBaseContext(), optionDate + "\nPremium is  \t " + pointValue + "\nUnderlying stock is \t" + xPointValue, Toast.LENGTH_LONG).show();

                }
            }
        });

        // Clearing first makes a repeated call replace the chart instead of stacking a second one.
        chart_Downtrend.removeAllViews();
        chart_Downtrend.addView(mChart);

    }

    /**
     * Returns the absolute difference between the strike and each element, in input order; an
     * empty list gives an empty result. Example: strike 17500 with prices 17450 and 17580 gives 50
     * and 80.
     */
    public ArrayList<Double> targetEntryDiffernece(Double strikePrice, ArrayList<Double> totalArrayUnderLyingPrice) {
        ArrayList<Double> totalValues = new ArrayList<>();

        for (int i = 0; i <= totalArrayUnderLyingPrice.size() - 1; i++) {
            Double price = totalArrayUnderLyingPrice.get(i);
            totalValues.add(Math.abs(strikePrice - price));
        }
        return totalValues;
    }


    /**
     * Builds one leg's premium series over the grid. A future gets a price path from CommonClass
     * with the given trend sign. An option gets calculatePremium at each grid price, using its
     * strike, adjusted IV, days to expiry and Ratios.intereestRate.
     */
    public ArrayList<Double> calculateTargetMovingPrice(ArrayList<Double> totalAverageUnderLyingPrice, ArrayList<String> choosenCombination, Double holdingDays, Double averageCallIV, Double percentageMovement, String intrementMode, int trendSign, String underlyingPrice) {
        ArrayList<Double> targetMovingPrice = new ArrayList<>();
        Calculation calculation = new Calculation();
        Double minusValue = 0.0;
        // A null leg yields one zero per grid point. This lets the summing and charting code index
        // every leg the same way.
        if (choosenCombination != null) {
            if (choosenCombination.get(2).equals("Future")) {
                targetMovingPrice = commonClass.uptrendAdndDowntrendCalculation(averageCallIV, holdingDays, trendSign, underlyingPrice, underlyingPrice);

            } else {
                // Index 3 is converted into a day count by CommonClass.noOfDays, and that count is
                // passed as days to expiry.
                String maturityDate = choosenCombination.get(3);
                Double strikePrice = commonClass.stringToDouble(choosenCombination.get(6));
                Double marketPrice = commonClass.stringToDouble(choosenCombination.get(8));
                String referencePrice = choosenCombination.get(14);
                Double daysToExpiry = commonClass.noOfDays(maturityDate);
                Double referencePriceValue = commonClass.stringToDouble(referencePrice);
                // Only the exact lowercase text call counts as a call; any other value is passed
                // as false.
                Boolean putCall = choosenCombination.get(5).equals("call") ? true : false;
                Double volatility = commonClass.stringToDouble(choosenCombination.get(7));
                // Index 7 holds IV in percent; dividing by 100 gives a fraction, e.g. 25 becomes
                // 0.25.
                volatility = volatility / 100;
                // ivIncrement and ivDecrement scale the IV by percentageMovement percent, e.g.
                // 0.25 with 10 becomes 0.275 or 0.225. Any other mode leaves minusValue at 0.0.
                if (intrementMode.equals("ivNeutral")) {
                    minusValue = volatility;
                } else if (intrementMode.equals("ivIncrement")) {
                    Double rateChange = volatility * percentageMovement / 100;
                    minusValue = volatility + rateChange;
                } else if (intrementMode.equals("ivDecrement")) {
                    Double rateChange = volatility * percentageMovement / 100;
                    minusValue = volatility - rateChange;
                }
                // IV below 0.2 is cut by IV/sqrt(365) once, and IV above 0.2 is cut twice; exactly
                // 0.2 is left unchanged. The first cut cannot lift a value above 0.2, so at most
                // one branch applies. Example: 0.25 becomes 0.25 - 2 × 0.01309 ≈ 0.2238, and 0.15
                // becomes about 0.1421.
                if (minusValue < 0.2) {
                    Double callPutVolatility = minusValue / Math.sqrt(365.0);
                    int no = 1;
                    minusValue = minusValue - (no * callPutVolatility);
                }
                if (minusValue > 0.2) {
                    Double callPutVolatility = minusValue / Math.sqrt(365.0);
                    int no = 2;
                    minusValue = minusValue - (no * callPutVolatility);
                }
                // One premium per grid price, in grid order, so index i lines up with grid point
                // i.
                for (int i = 0; i <= totalAverageUnderLyingPrice.size() - 1; i++) {
                    targetMovingPrice.add(calculation.calculatePremium(totalAverageUnderLyingPrice.get(i), strikePrice, minusValue, daysToExpiry, Ratios.intereestRate, putCall));
                }
            }
        }else {

            for (int i = 0; i <= totalAverageUnderLyingPrice.size() - 1; i++) {
                targetMovingPrice.add(minusValue);
            }
        }
        return targetMovingPrice;
    }
}
