/*
 * Debounces typing in the search box; only afterTextChanged acts, and the other two callbacks do
 * nothing. For example, three letters typed 200 ms apart send one message, 500 ms after the third.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalmevan.comic.mangaz.activities.SearchActivity;

/**
 * Asks for suggestions once typing pauses: each edit replaces the pending message 100 on the
 * screen's delayHandler, which starts a SearchTask when it fires.
 */
public class SearchTextWatcher implements TextWatcher {
    /**
     * Milliseconds, as sendEmptyMessageDelayed expects.
     */
    public static final int DELAY = 500;
    public SearchActivity activity;

    public SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Skipped while the activity has no handler.
        if (activity.delayHandler != null) {
            activity.delayHandler.removeMessages(100);
            activity.delayHandler.sendEmptyMessageDelayed(100, DELAY);
        }
    }
}
