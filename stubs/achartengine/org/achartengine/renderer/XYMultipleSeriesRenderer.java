// Stand-in for AChartEngine's chart renderer: GraphicalView uses its axis range, margins,
// background and series renderers; titles, labels, zoom, pan and the like are accepted and not
// drawn.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub only stores settings; unlike AChartEngine, which fits unset axis bounds to the data,
 * here an unset bound stays at 0 or 1.
 */
public class XYMultipleSeriesRenderer {
    public double xMin, xMax = 1, yMin, yMax = 1;
    public int[] margins = {20, 30, 10, 20};
    public int backgroundColor;
    public boolean applyBackgroundColor;
    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<>();

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }

    public void setXAxisMin(double min) {
        xMin = min;
    }

    public void setXAxisMax(double max) {
        xMax = max;
    }

    public void setYAxisMin(double min) {
        yMin = min;
    }

    public void setYAxisMax(double max) {
        yMax = max;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public void setXLabels(int labels) {
    }

    public void setYLabels(int labels) {
    }

    public void setChartTitle(String title) {
    }

    public void setXTitle(String title) {
    }

    public void setYTitle(String title) {
    }

    public void setChartTitleTextSize(float size) {
    }

    public void setAxisTitleTextSize(float size) {
    }

    public void setLabelsTextSize(float size) {
    }

    public void setZoomButtonsVisible(boolean visible) {
    }

    public void setPanEnabled(boolean x, boolean y) {
    }

    public void setClickEnabled(boolean enabled) {
    }

    public void setZoomEnabled(boolean x, boolean y) {
    }

    public void setZoomEnabled(boolean enabled) {
    }

    public void setExternalZoomEnabled(boolean enabled) {
    }

    /**
     * The buffer is ignored here, so selecting a point has no distance limit.
     */
    public void setSelectableBuffer(int buffer) {
    }

    public void setShowGridY(boolean show) {
    }

    public void setShowGridX(boolean show) {
    }

    public void setShowGrid(boolean show) {
    }

    public void setFitLegend(boolean fit) {
    }

    public void setLegendHeight(int height) {
    }

    public void setAntialiasing(boolean antialiasing) {
    }

    public void setInScroll(boolean inScroll) {
    }

    public void setXLabelsAlign(Paint.Align align) {
    }

    public void setYLabelsAlign(Paint.Align align) {
    }

    public void setTextTypeface(String name, int style) {
    }

    public void setMarginsColor(int color) {
    }

    public void setScale(float scale) {
    }

    public void setPointSize(float size) {
    }
}
