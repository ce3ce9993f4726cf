// Small working replacement for the Crescento library (CrescentoContainer), used because it is not served here.
package developer.shivam.crescento;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Plain container for the home screen's top block; it lays out its children as a RelativeLayout. */
public class CrescentoContainer extends RelativeLayout {

    /**
     * Draws no curved bottom edge, unlike Crescento's container.
     */
    public CrescentoContainer(Context context) {
        super(context);
    }

    public CrescentoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrescentoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
