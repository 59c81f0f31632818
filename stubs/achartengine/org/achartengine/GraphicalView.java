// Stand-in for AChartEngine's chart view: draws each series of the dataset as a line within the
// renderer's axis range and margins, and reports the series point nearest the last touch.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Unlike AChartEngine, this view draws no axes, labels, grid, legend or point markers, and a touch
 * neither zooms nor pans the chart.
 */
public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private float touchX = Float.NaN, touchY = Float.NaN;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    private float screenX(double x) {
        int[] m = renderer.margins;
        return (float) (m[1] + (x - renderer.xMin) / (renderer.xMax - renderer.xMin) * (getWidth() - m[1] - m[3]));
    }

    private float screenY(double y) {
        int[] m = renderer.margins;
        return (float) (getHeight() - m[2] - (y - renderer.yMin) / (renderer.yMax - renderer.yMin) * (getHeight() - m[0] - m[2]));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (renderer.applyBackgroundColor) canvas.drawColor(renderer.backgroundColor);
        int[] m = renderer.margins;
        canvas.save();
        canvas.clipRect(m[1], m[0], getWidth() - m[3], getHeight() - m[2]);
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            paint.setColor(renderer.getSeriesRendererAt(s).color);
            paint.setStrokeWidth(renderer.getSeriesRendererAt(s).lineWidth);
            for (int i = 1; i < series.getItemCount(); i++) {
                canvas.drawLine(screenX(series.getX(i - 1)), screenY(series.getY(i - 1)),
                        screenX(series.getX(i)), screenY(series.getY(i)), paint);
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /** The series point nearest the last touch, or null before any touch or with no points. */
    public SeriesSelection getCurrentSeriesAndPoint() {
        // This stub picks the nearest point however far it is from the touch, whereas AChartEngine
        // returns null when the touch lies outside every point's selectable buffer.
        SeriesSelection nearest = null;
        double best = Double.MAX_VALUE;
        for (int s = 0; s < dataset.getSeriesCount() && !Float.isNaN(touchX); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                double d = Math.hypot(screenX(series.getX(i)) - touchX, screenY(series.getY(i)) - touchY);
                if (d < best) {
                    best = d;
                    nearest = new SeriesSelection(s, series.getX(i), series.getY(i));
                }
            }
        }
        return nearest;
    }
}
