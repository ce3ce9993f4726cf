// Small working replacement for the LoopingViewPager library, used because it is not served here.
// Names are the callers' own: c is the indicator listener (a(position, offset)), j() pauses and k() resumes auto-scroll.
package com.asksira.loopingviewpager;

import android.content.Context;
import android.util.AttributeSet;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose pages wrap around when its adapter is a looping LoopingPagerAdapter, and that
 * moves to the next page every interval ms between k() and j().
 */
public class LoopingViewPager extends ViewPager {

    /** Told the list position of the page being scrolled and the scroll offset (0..1). */
    public interface c {
        void a(int position, float offset);
    }

    public c indicatorPageChangeListener;
    public long interval = 5000;
    public boolean autoScrolling;

    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                jumpFromCopy();
                int next = getCurrentItem() + 1;
                setCurrentItem(next < adapter.getCount() ? next : 0, true);
            }
            postDelayed(this, interval);
        }
    };

    public LoopingViewPager(Context context) {
        this(context, null);
    }

    public LoopingViewPager(Context context, AttributeSet attrs) {
        // Only ViewPager reads attrs here: unlike the library, this stub ignores the XML settings
        // for looping, auto-scroll and interval, so auto-scroll waits for k() and interval keeps
        // its field value.
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicatorPageChangeListener != null) {
                    indicatorPageChangeListener.a(toListPosition(position), positionOffset);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    jumpFromCopy();
                } else if (state == SCROLL_STATE_DRAGGING && autoScrolling) {
                    // a swipe by hand restarts the wait for the next automatic move
                    removeCallbacks(autoScrollTask);
                    postDelayed(autoScrollTask, interval);
                }
            }
        });
    }

    public void setIndicatorPageChangeListener(c listener) {
        indicatorPageChangeListener = listener;
    }

    /** Number of real pages (the list size), without the copies used for looping. */
    public int getIndicatorCount() {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof LoopingPagerAdapter) {
            return ((LoopingPagerAdapter<?>) adapter).getListCount();
        }
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof LoopingPagerAdapter && ((LoopingPagerAdapter<?>) adapter).isLooping()) {
            setCurrentItem(1, false);
        }
    }

    /** Pauses auto-scroll. */
    public void j() {
        autoScrolling = false;
        removeCallbacks(autoScrollTask);
    }

    /** Starts or resumes auto-scroll. */
    public void k() {
        autoScrolling = true;
        removeCallbacks(autoScrollTask);
        postDelayed(autoScrollTask, interval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrolling) {
            removeCallbacks(autoScrollTask);
            postDelayed(autoScrollTask, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }

    private int toListPosition(int pagerPosition) {
        PagerAdapter adapter = getAdapter();
        return adapter instanceof LoopingPagerAdapter
                ? ((LoopingPagerAdapter<?>) adapter).toListPosition(pagerPosition) : pagerPosition;
    }

    /** From a copy at either end, moves without animation to the page it copies. */
    private void jumpFromCopy() {
        PagerAdapter adapter = getAdapter();
        if (!(adapter instanceof LoopingPagerAdapter) || !((LoopingPagerAdapter<?>) adapter).isLooping()) {
            return;
        }
        int count = adapter.getCount();
        int current = getCurrentItem();
        if (current == 0) {
            setCurrentItem(count - 2, false);
        } else if (current == count - 1) {
            setCurrentItem(1, false);
        }
    }
}
