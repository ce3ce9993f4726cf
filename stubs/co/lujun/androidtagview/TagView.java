// Small working replacement for the androidtagview library (TagView), used because it is not served here.
// Shape for the app: listeners are TagView.b with a(int), a(int, String), b(int, String), c(int, String), as SearchActivity writes them.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/** One tag of a TagContainerLayout: a rounded text label that reports taps to a TagView.b. */
public class TagView extends TextView {

    /**
     * Tag events, named as the callers name them: b is a tap and a(int, String) a long press,
     * each with the tag's position in its container and its text. a(int) and c are never
     * called by this replacement (it shows no remove cross and supports no dragging).
     */
    public interface b {
        void a(int position);

        void a(int position, String text);

        void b(int position, String text);

        void c(int position, String text);
    }

    public b listener;

    public TagView(Context context) {
        this(context, (AttributeSet) null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int padH = (int) (10 * density);
        int padV = (int) (5 * density);
        setPadding(padH, padV, padH, padV);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(Color.parseColor("#FF666666"));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(15 * density);
        background.setColor(Color.parseColor("#33F44336"));
        background.setStroke(Math.max(1, (int) density), Color.parseColor("#88F44336"));
        setBackground(background);
        setClickable(true);
        setOnClickListener(v -> {
            if (listener != null) listener.b(getPosition(), getText().toString());
        });
        setOnLongClickListener(v -> {
            if (listener == null) return false;
            listener.a(getPosition(), getText().toString());
            return true;
        });
    }

    public TagView(Context context, String text) {
        this(context);
        setText(text);
    }

    public void setOnTagClickListener(b listener) {
        this.listener = listener;
    }

    /** Index of this tag in its container, -1 when detached. */
    public int getPosition() {
        return getParent() instanceof ViewGroup ? ((ViewGroup) getParent()).indexOfChild(this) : -1;
    }
}
