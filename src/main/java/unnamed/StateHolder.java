/*
 * Holds no state; a non-instantiable container for the AnimationListener callback interface.
 */
package unnamed;

public final class StateHolder {
    private StateHolder() {
    }

    /**
     * Receives each new value of a running indicator animation.
     */
    public interface AnimationListener {
        void setState(PageState state);
    }
}
