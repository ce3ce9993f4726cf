// Small working replacement for the LoopingViewPager library (its adapter base), used because it is not served here.
// Shape for the app: unnamed.SliderAdapter extends LoopingPagerAdapter<MangaItem>, constructor (Context, ArrayList<MangaItem>, boolean isInfinite) calling super, overriding public View createView(ViewGroup container, int listPosition).
package com.asksira.loopingviewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.PagerAdapter;
import java.util.ArrayList;

/**
 * Pager adapter over a list. When isInfinite and the list has more than one item, the pager
 * holds a copy of the last item before the first and a copy of the first after the last, and
 * LoopingViewPager jumps from a copy to its original, so paging wraps around.
 */
public abstract class LoopingPagerAdapter<T> extends PagerAdapter {
    public Context context;
    public ArrayList<T> itemList;
    public boolean isInfinite;

    public LoopingPagerAdapter(Context context, ArrayList<T> itemList, boolean isInfinite) {
        this.context = context;
        this.itemList = itemList != null ? itemList : new ArrayList<>();
        this.isInfinite = isInfinite;
    }

    /** Builds the page for itemList.get(listPosition), not yet added to container. */
    public abstract View createView(ViewGroup container, int listPosition);

    public int getListCount() {
        return itemList.size();
    }

    public boolean isLooping() {
        return isInfinite && getListCount() > 1;
    }

    /** Maps a pager position (copies included) to its position in itemList. */
    public int toListPosition(int pagerPosition) {
        if (!isLooping()) {
            return pagerPosition;
        }
        int size = getListCount();
        return ((pagerPosition - 1) % size + size) % size;
    }

    @Override
    public int getCount() {
        return isLooping() ? getListCount() + 2 : getListCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createView(container, toListPosition(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
