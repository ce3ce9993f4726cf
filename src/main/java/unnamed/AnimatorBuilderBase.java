/*
 * Subclasses implement createSet to build the animator of type T and setProgress to seek it. The
 * shared duration starts at 350 and can be changed before building.
 */
package unnamed;

import android.animation.Animator;

/**
 * Base of the indicator animations. The animator is built by the subclass; values go to the
 * listener.
 */
public abstract class AnimatorBuilderBase<T extends Animator> {
    /**
     * In milliseconds, the unit Animator durations use.
     */
    public static final long DEFAULT_DURATION = 350;

    public final StateHolder.AnimationListener listener;
    public long duration = DEFAULT_DURATION;
    /**
     * Null until a subclass assigns it; this class never sets it.
     */
    public T animator;

    public AnimatorBuilderBase(StateHolder.AnimationListener listener) {
        this.listener = listener;
    }

    public abstract T createSet();

    public abstract AnimatorBuilderBase setProgress(float progress);
}
