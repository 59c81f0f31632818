package normeria.com.optionstrategy.CommonClasses;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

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

/**
 * Builds an achartengine line chart of up to three series, each plotted against its list index.
 */
public class LineChart {
    private GraphicalView mChart;
    /**
     * Static, so all instances share it: every chart uses the activity given to the most recently
     * constructed LineChart.
     */
    static Activity activity;

    public LineChart(Activity currentActivity)
    {
        activity=currentActivity;
    }

    /**
     * p1Values is required; p2Values and p3Values may be null to leave that series out. Axis
     * limits are whole numbers, and stepsX and stepsY set how many labels each axis gets. Returns the
     * chart view for the caller to add to its layout.
     */
    public GraphicalView openChart(ArrayList<String> p1Values, ArrayList<String> p2Values, ArrayList<String> p3Values, int leftMinY, int leftMaxY, int stepsY, int leftMinX, int leftMaxX, int stepsX, boolean fillBelowLine, String point1_Name, String point2_Name, String point3_Name, String graphTitle, String xName, String yName) {
        DecimalFormat decim = new DecimalFormat("##.00", DecimalFormatSymbols.getInstance(Locale.US));
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

        // The series name appears in the chart legend
        XYSeries point_1 = new XYSeries(point1_Name);


        // X is the position in the list, not a strike or price, so the first value sits at x = 0
        // and the tenth at x = 9.
        for (int i = 0; i < p1Values.size(); i++) {

            point_1.add(i, Double.valueOf(decim.format(Double.valueOf(p1Values.get(i)))));

        }

        dataset.addSeries(point_1);

// _________________________________RENDERERS_________________________________

        XYSeriesRenderer xyRenderer1 = new XYSeriesRenderer();

        //________________This takes care of the Line______________

        xyRenderer1.setColor(Color.WHITE);

        xyRenderer1.setFillPoints(true);
// Line thickness
        xyRenderer1.setLineWidth(2);
        xyRenderer1.setDisplayChartValuesDistance(10);
        xyRenderer1.setPointStyle(PointStyle.CIRCLE);
// SOLID for a continuous line
        xyRenderer1.setStroke(BasicStroke.SOLID);

        //________________This takes care of the color below the Line______________

        xyRenderer1.setFillBelowLine(fillBelowLine);
        // Only the first series honours fillBelowLine and gets an explicit fill color. The other
        // two always fill below their line with the library default color.
        xyRenderer1.setFillBelowLineColor(Color.parseColor("#4073b7") );
        xyRenderer1.setFillPoints(true);
        // Also add the text values on the chart view
        xyRenderer1.setDisplayChartValues(true);
        xyRenderer1.setChartValuesTextSize(25);
        ///////////// For point 2.

        XYSeriesRenderer xyRenderer2 = new XYSeriesRenderer();
        if (p2Values != null) {
            XYSeries point_2 = new XYSeries(point2_Name);
            int p2_i = 0;

            for (p2_i = 0; p2_i < p2Values.size(); p2_i++) {
                point_2.add(p2_i, Double.valueOf(decim.format(Double.valueOf(p2Values.get(p2_i)))));


            }
            dataset.addSeries(point_2);

            //________________This takes care of the Line______________
            xyRenderer2.setColor(Color.parseColor("#FFA500"));

            xyRenderer2.setFillPoints(true);
            xyRenderer2.setLineWidth(2);
            xyRenderer2.setDisplayChartValuesDistance(10);
            xyRenderer2.setPointStyle(PointStyle.CIRCLE);
            xyRenderer2.setStroke(BasicStroke.SOLID);

            //________________This takes care of the color below the Line______________
            xyRenderer2.setFillBelowLine(true);
            xyRenderer2.setFillPoints(true);
            xyRenderer2.setDisplayChartValues(true);
            xyRenderer2.setChartValuesTextSize(25);
        }

        XYSeriesRenderer xyRenderer3 = new XYSeriesRenderer();
        if (p3Values != null) {
            XYSeries point_3 = new XYSeries(point3_Name);
            int p3_i = 0;
            for (p3_i = 0; p3_i < p3Values.size(); p3_i++) {
                point_3.add(p3_i, Double.valueOf(decim.format(Double.valueOf(p3Values.get(p3_i)))));
            }

            dataset.addSeries(point_3);

            //________________This takes care of the Line______________
            xyRenderer3.setColor(Color.GREEN);

            xyRenderer3.setFillPoints(true);
            xyRenderer3.setLineWidth(2);
            xyRenderer3.setDisplayChartValuesDistance(10);
            xyRenderer3.setPointStyle(PointStyle.CIRCLE);
            xyRenderer3.setStroke(BasicStroke.SOLID);

            //________________This takes care of the color below the Line______________
            xyRenderer3.setFillBelowLine(true);
            xyRenderer3.setFillPoints(true);
            xyRenderer3.setDisplayChartValues(true);
            xyRenderer3.setChartValuesTextSize(25);
        }
        XYMultipleSeriesRenderer multipleRenderer = new XYMultipleSeriesRenderer();
        // Replaced by setXLabels(stepsX) further down, which is the value that takes effect.
        multipleRenderer.setXLabels(0);

// label for chart
        multipleRenderer.setChartTitle(graphTitle);
// label for x-axis
        multipleRenderer.setXTitle(xName);
        multipleRenderer.setYTitle(yName);

        multipleRenderer.setChartTitleTextSize(40);
        multipleRenderer.setAxisTitleTextSize(24);
        multipleRenderer.setLabelsTextSize(30);

        multipleRenderer.setZoomButtonsVisible(true);
        multipleRenderer.setPanEnabled(true, true);
        multipleRenderer.setClickEnabled(true);
        multipleRenderer.setZoomEnabled(true,true);

        multipleRenderer.setShowGridY(true);
        multipleRenderer.setShowGridX(true);
        multipleRenderer.setFitLegend(true);
        multipleRenderer.setShowGrid(true);
        multipleRenderer.setZoomEnabled(true);
        multipleRenderer.setExternalZoomEnabled(true);
        multipleRenderer.setAntialiasing(true);
        // Tells the library the chart sits inside a scrolling container.
        multipleRenderer.setInScroll(true);
        multipleRenderer.setLegendHeight(50);
        multipleRenderer.setXLabelsAlign(Paint.Align.CENTER);
        multipleRenderer.setYLabelsAlign(Paint.Align.LEFT);
        multipleRenderer.setTextTypeface("sans_serif", Typeface.NORMAL);

// Setting the number of marks you want between points on y axis
        multipleRenderer.setYLabels(stepsY);
        // Starting range only; pan and zoom are enabled, so the user can move beyond these limits.
        multipleRenderer.setYAxisMin(leftMinY);
        multipleRenderer.setYAxisMax(leftMaxY);

//setting the markers on the x Axis
        multipleRenderer.setXLabels(stepsX);
        multipleRenderer.setXAxisMin(leftMinX);
        multipleRenderer.setXAxisMax(leftMaxX);
        multipleRenderer.setBackgroundColor(Color.parseColor("#104080"));
        multipleRenderer.setMarginsColor(Color.parseColor("#104080"));
        multipleRenderer.setApplyBackgroundColor(true);
        multipleRenderer.setScale(2f);
        multipleRenderer.setPointSize(6);
        multipleRenderer.setMargins(new int[]{30, 30, 30, 30});
// Renderers are added in the same order as the series
        multipleRenderer.addSeriesRenderer(xyRenderer1);
        if (p2Values != null) {
            multipleRenderer.addSeriesRenderer(xyRenderer2);
        }
        if (p3Values != null) {
            multipleRenderer.addSeriesRenderer(xyRenderer3);
        }


        mChart = ChartFactory.getLineChartView(activity.getBaseContext(), dataset,
                multipleRenderer);
        multipleRenderer.setClickEnabled(true);
        // A tap counts as hitting a point when it lands within 10 pixels of it.
        multipleRenderer.setSelectableBuffer(10);

        mChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeriesSelection seriesSelection = mChart.getCurrentSeriesAndPoint();
                // A tap away from every point gives no selection, and nothing is shown.
                if (seriesSelection != null) {
                    int seriesIndex = seriesSelection.getSeriesIndex();
                    String selectedSeries = "";
                    // Series indexes follow the order the series were added to the dataset, so with
                    // no second series index 1 is the third one.
                    if (seriesIndex == 0)
                    {
                        selectedSeries = point1_Name;
                    }
                    else if (seriesIndex == 1 && p2Values != null)
                    {
                        selectedSeries = point2_Name;
                    }
                    else {
                        selectedSeries = point3_Name;

                    }
// get the points values
                    Double clickedPointValue = seriesSelection.getValue();

                    Toast.makeText(activity.getBaseContext(), selectedSeries + " is " + " \t " + clickedPointValue, Toast.LENGTH_LONG).show();

                }
            }
        });
        return mChart;
    }
}
