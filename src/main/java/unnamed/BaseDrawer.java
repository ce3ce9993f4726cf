/*
 * Keeps the Paint and State that drawing subclasses share; both are fixed at construction.
 */
package unnamed;

import android.graphics.Paint;

public class BaseDrawer {
    public final Paint paint;
    public final State state;

    public BaseDrawer(Paint paint, State state) {
        this.paint = paint;
        this.state = state;
    }
}
