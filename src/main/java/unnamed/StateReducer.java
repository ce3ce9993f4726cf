/*
 * Pairs a State fixed at construction with a PageState field that any caller may overwrite.
 */
package unnamed;

/**
 * Holds the latest animation value to draw with the state.
 */
public class StateReducer {
    public final State state;
    public PageState pageState;

    public StateReducer(State state) {
        this.state = state;
    }
}
