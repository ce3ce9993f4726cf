package unnamed;

import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

/**
 * Shows the popup if its view is attached to a window.
 */
public class PopupShower implements Runnable {
    public final ListPopupWindow popup;

    public PopupShower(ListPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        View view = popup.getAnchorView();
        // A null window token means the view is detached, and in that case nothing is shown.
        if (view != null && view.getWindowToken() != null) {
            popup.show();
        }
    }
}
