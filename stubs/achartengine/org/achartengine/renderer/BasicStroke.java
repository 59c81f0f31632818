// Stand-in for AChartEngine's line strokes: the one the charts name; lines are drawn solid.
package org.achartengine.renderer;

public class BasicStroke {
    public static final BasicStroke SOLID = new BasicStroke();
}
