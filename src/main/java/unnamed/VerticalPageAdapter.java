/*
 * Adds nothing to HorizontalPageAdapter. The constructor passes context, pages and click listener
 * straight through, so all page behaviour is inherited.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * One page a screen, for the vertical swipe mode (2, VerticalViewPager): the pages of the
 * horizontal mode, swiped the other way.
 */
public class VerticalPageAdapter extends HorizontalPageAdapter {

    public VerticalPageAdapter(Context context, ArrayList<PageItem> pages, PageClickListener listener) {
        super(context, pages, listener);
    }
}
