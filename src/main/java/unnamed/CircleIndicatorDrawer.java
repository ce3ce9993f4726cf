/*
 * Draws one page-indicator dot as a filled circle. Its color depends on how the dot's position
 * relates to the selection positions held in the shared State.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CircleIndicatorDrawer extends BaseDrawer {
    public CircleIndicatorDrawer(Paint paint, State state) {
        super(paint,state);
    }

    public void drawDot(Canvas canvas, PageState pageState
            , int position, int xCoordinate, int yCoordinate) {
        // Only ColorValue states carry the two colors. Any other state draws nothing.
        if (!(pageState instanceof ColorValue)) {
            return;
        }

        ColorValue dot = (ColorValue) pageState;
        final State state = this.state;

        float radius = state.radius;
        int normalColor = state.unselectedColor;
        int selectedPosition = state.selectedPosition;
        int selectingPosition = state.selectingPosition;
        int lastSelectedPosition = state.lastSelectedPosition;

        // While the user is dragging, the target page gets color and the current page gets
        // colorReverse. Otherwise the new and previous selections get them. Every other dot keeps
        // unselectedColor. If a position matches both checks, the first one wins.
        if(state.interactiveAnimation) {
            if (position == selectingPosition) {
                normalColor = dot.color;
            } else if (position == selectedPosition) {
                normalColor = dot.colorReverse;
            }
        } else {
            if (position == selectedPosition){
                normalColor = dot.color;
            } else if (position == lastSelectedPosition) {
                normalColor = dot.colorReverse;
            }
        }
        paint.setColor(normalColor);
        canvas.drawCircle(xCoordinate, yCoordinate, radius, paint);
    }
}
