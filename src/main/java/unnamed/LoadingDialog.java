/*
 * Builds the layout in code: a centred row with a square image and a text, padded by 16dp, in a
 * dialog the user cannot cancel.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small modal dialog with an image and a message, shown while a login runs.
 */
public class LoadingDialog extends Dialog {

    /**
     * Kept so callers can change the message while the dialog shows.
     */
    public TextView messageView;

    public LoadingDialog(Context context, int imageRes, String message) {
        super(context);
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16dp in pixels; e.g. density 2.0 gives 32px. Also used as the image's half-size.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(imageRes);
        // The image is twice the padding square, 32dp.
        layout.addView(imageView, new LinearLayout.LayoutParams(padding * 2, padding * 2));
        messageView = new TextView(context);
        messageView.setText(message);
        // Left padding only, as the gap between image and text.
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(messageView);
        setContentView(layout);
    }
}
