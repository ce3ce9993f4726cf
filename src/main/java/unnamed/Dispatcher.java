/*
 * Holds only the state and listener given at construction; both fields are final.
 */
package unnamed;

/**
 * Runs the indicator animations; their values go to the listener.
 */
public class Dispatcher {
    public final State state;
    public final StateHolder.AnimationListener listener;

    public Dispatcher(State state, StateHolder.AnimationListener listener) {
        this.state = state;
        this.listener = listener;
    }
}
