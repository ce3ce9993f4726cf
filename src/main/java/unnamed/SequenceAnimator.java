/*
 * Moves a left/right Bounds pair across a horizontal range in two back-to-back halves, one edge
 * per half. Each animation update writes the shared bounds into the listener's Controller state
 * and calls its onStateChanged callback. start rebuilds the AnimatorSet only when the center,
 * radius or direction change. seekToFraction and setProgress scrub the set by handing time to its
 * children in order, without playing it.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;

/**
 * 两段动画依次播放，各占总时长的一半
 */

public class SequenceAnimator extends AnimatorBuilderBase<AnimatorSet> {
    public Bounds bounds = new Bounds();

    public int radius;
    public boolean reverse;
    //动画中心点
    public int centerX;
    public int centerY;
    //可以滑动的范围
    public int maxValue;
    /**
     * minValue and maxValue span one radius on each side of centerX, and the bounds stay between
     * them.
     */
    public int minValue;

    public SequenceAnimator(StateHolder.AnimationListener listener) {
        super(listener);
    }

    public SequenceAnimator start(int x, int y, int radius, boolean reverse) {
        // Calls with the same arguments as last time keep the existing set, so repeated calls do
        // not rebuild it.
        if (isChanged(x, y, radius, reverse)) {
            animator = createSet();
            this.centerX = x;
            this.centerY = y;
            this.radius = radius;
            this.reverse = reverse;
            // E.g. x = 100 with radius 20 gives the range 80 to 120, and the bounds start out
            // spanning all of it.
            this.minValue = x - radius;
            this.maxValue = x + radius;
            bounds.left = minValue;
            bounds.right = maxValue;

            // This must come after the fields are stored, because computeEndpoints reads centerX,
            // centerY and radius from the fields, not from the arguments.
            Endpoints endpoints = computeEndpoints(reverse);

            // duration / 2 uses integer division, so an odd duration loses 1 ms; e.g. 301 gives
            // two halves of 150 ms.
            ValueAnimator firstAnimator = createAnimator(endpoints.firstStart, endpoints.firstEnd, duration / 2, false, bounds);
            ValueAnimator lastAnimator = createAnimator(endpoints.secondStart, endpoints.secondEnd, duration / 2, true, bounds);
            animator.playSequentially(firstAnimator, lastAnimator);
        }
        return this;
    }

    public SequenceAnimator setDuration(long duration) {
        this.duration = duration;
        Animator current = this.animator;
        // The set built by start is an AnimatorSet, not a ValueAnimator, so then only the field
        // changes, and the new duration reaches the children when start next builds a set.
        if (current instanceof ValueAnimator) {
            current.setDuration(this.duration);
        }
        return this;
    }

    public SequenceAnimator seekToFraction(float fraction) {
        if (this.animator == null) {
            return this;
        }
        // The total time is spread over the children in order, each taking up to its own length.
        // E.g. duration 400 and fraction 0.75 give 300 ms: the first child takes its full 200, and
        // the second gets 100. A child reached with no time left gets play time 0, which moves its
        // edge back to its start value.
        long totalLength = (long) (fraction * duration);
        ArrayList<Animator> animators = animator.getChildAnimations();
        for (Animator child : animators) {
            // The cast holds for sets built by start, whose children are both ValueAnimators.
            ValueAnimator childAnimator = (ValueAnimator) child;
            long playTime = childAnimator.getDuration();
            if (totalLength <= playTime) {
                playTime = totalLength;
            }
            childAnimator.setCurrentPlayTime(playTime);
            totalLength -= playTime;
        }
        return this;
    }

    @Override
    public AnimatorSet createSet() {
        AnimatorSet animatorset = new AnimatorSet();
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        animatorset.setInterpolator(interpolator);
        return animatorset;
    }

    /**
     * @param startValue     动画开始位置
     * @param endValue       动画结束位置
     * @param childDuration  动画总时间的一半
     * @param isSecond       是否第二段动画 ,决定bounds赋值是a还是b
     * @param bounds         左右临界时
     */
    public ValueAnimator createAnimator(int startValue, int endValue, long childDuration, boolean isSecond
            , final Bounds bounds) {
        // Each update runs applyValue with the captured bounds and this half's flag, so the edge
        // that moves depends on both the half and the direction.
        ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(childDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyValue(bounds, animation, isSecond);
            }
        });
        return animator;
    }

    /**
     * Going forward, the first half moves the left edge and the second moves the right. In reverse
     * the roles swap. The listener is cast to Controller, so it must be one.
     */
    public final void applyValue(Bounds bounds, ValueAnimator animation, boolean isSecond) {
        int value = (Integer) animation.getAnimatedValue();
        if (reverse) {
            if (!isSecond) {
                bounds.right = value;
            } else {
                bounds.left = value;
            }
        } else {
            if (!isSecond) {
                bounds.left = value;
            } else {
                bounds.right = value;
            }
        }
        StateHolder.AnimationListener currentListener = listener;
        if (currentListener != null) {
            Controller controller = (Controller) currentListener;
            // The same Bounds instance is stored on every update, and the callback then asks the
            // controller to redraw.
            controller.components.reducer.pageState = bounds;
            Controller.Callback updateListener = controller.callback;
            if (updateListener != null) {
                updateListener.onStateChanged();
            }
        }
    }

    /**
     * Compares the arguments with the values start stored last; any one difference forces a
     * rebuild.
     */
    public boolean isChanged(int x, int y, int radius, boolean reverse) {
        if (centerX != x) {
            return true;
        }
        if (centerY != y) {
            return true;
        }
        if (this.radius != radius) {
            return true;
        }
        if (this.reverse != reverse) {
            return true;
        }
        return false;
    }

    public Endpoints computeEndpoints(boolean reverse) {
        Endpoints endpoints;
        // E.g. center (100, 60) with radius 20: forward, the first half runs 80 to 40 and the
        // second 120 to 80; in reverse, the first half runs 120 to 80 and the second 80 to 40.
        if (reverse) {

            endpoints = new Endpoints(centerX + radius, centerY + radius, centerX - radius, centerY - radius);
        } else {

            endpoints = new Endpoints(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        }
        return endpoints;
    }

    /**
     * Start and end values for the two halves, in playing order.
     */
    public class Endpoints {
        public final int firstStart;
        public final int firstEnd;
        public final int secondStart;
        public final int secondEnd;

        public Endpoints(int firstStart, int firstEnd, int secondStart, int secondEnd) {
            this.firstStart = firstStart;
            this.firstEnd = firstEnd;
            this.secondStart = secondStart;
            this.secondEnd = secondEnd;
        }
    }

    @Override
    public AnimatorBuilderBase setProgress(float progress) {
        return seekToFraction(progress);
    }
}
