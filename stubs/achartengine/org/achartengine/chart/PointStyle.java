// Stand-in for AChartEngine's point styles: the one the charts name.
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
