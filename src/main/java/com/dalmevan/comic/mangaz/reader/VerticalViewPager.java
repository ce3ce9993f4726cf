/*
 * A ViewPager that pages vertically. Touch coordinates are swapped between axes before the base
 * pager sees them, so vertical swipes read as horizontal ones. A page transformer cancels the base
 * horizontal slide and moves pages along Y instead, and overscroll effects are turned off.
 */
package com.dalmevan.comic.mangaz.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
        this.setPageTransformer(true, new VerticalPageTransformer());
        this.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setPageTransformer(true, new VerticalPageTransformer());
        this.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public class VerticalPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            // position is the page's offset from the current page in page widths; pages more than
            // one page away are hidden.
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen.
                view.setAlpha(0);

            } else if (position <= 0) { // [-1,0]
                view.setAlpha(1);
                // The base pager shifts a page by its width times position. This X translation
                // undoes that shift, and the Y translation places the outgoing page above instead.
                view.setTranslationX(pageWidth * -position);
                // Slide the page vertically
                view.setTranslationY(view.getHeight() * position);
                view.setScaleX(1);
                view.setScaleY(1);
            } else if (position <= 1) { // (0,1]
                // A page arriving from below stays in place, fading and growing as it comes in: at
                // position 0.5 its alpha is 0.5 and its scale 0.875.
                view.setAlpha(1 - position);
                //Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);

                // Scale the page down (between 0.75 and 1)
                float scaleFactor = 0.75f
                        + (1 - 0.75f) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                view.setAlpha(0);
            }
        }
    }


    /**
     * Maps y to x and x to y in proportion to the view size, changing the event in place. In a
     * 400x800 view, (100, 400) becomes (200, 200), and a second call turns it back into (100,
     * 400).
     */
    public final MotionEvent swapAxes(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapAxes(ev));
        swapAxes(ev); // return touch coordinates to original reference frame for any child views.
        return intercepted;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapAxes(ev));
    }
}
