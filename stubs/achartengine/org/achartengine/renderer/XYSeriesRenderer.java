// Stand-in for AChartEngine's series renderer: GraphicalView draws with its colour and line
// width; the other settings are accepted and not drawn.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
    public int color = 0xFF0000FF;
    public float lineWidth = 1;

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setFillPoints(boolean fill) {
    }

    public void setDisplayChartValuesDistance(int distance) {
    }

    public void setPointStyle(PointStyle style) {
    }

    public void setStroke(BasicStroke stroke) {
    }

    public void setChartValuesTextSize(float size) {
    }

    public void setFillBelowLine(boolean fill) {
    }

    public void setFillBelowLineColor(int color) {
    }

    public void setDisplayChartValues(boolean display) {
    }
}
