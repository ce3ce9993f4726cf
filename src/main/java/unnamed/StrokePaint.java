package unnamed;

import android.graphics.Paint;

/**
 * Adds an anti-aliased stroke paint sized by the state's stroke width.
 */
public class StrokePaint extends BaseDrawer {
    public Paint strokePaint;

    /**
     * The stroke width is read once here, so later changes to state do not reach the stroke paint.
     */
    public StrokePaint(Paint paint, State state) {
        super(paint, state);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(state.strokeWidth);
    }
}
