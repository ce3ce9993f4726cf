/*
 * Holds the indicator State it was built with; the reference is final and never reassigned.
 */
package unnamed;

public class Navigator {
    public final State state;

    public Navigator(State state) {
        this.state = state;
    }
}
