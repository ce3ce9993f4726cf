/*
 * Builds one State and hands that same instance to the reducer and navigator so they share it;
 * getState creates a State only when the field is null.
 */
package unnamed;

// References the state, reducer, cache and navigator.
public class Components {

    public State state;
    public StateReducer reducer;
    public StateCache cache;
    public Navigator navigator;

    public Components() {
        this.state = new State();
        this.reducer = new StateReducer(this.state);
        this.cache = new StateCache();
        this.navigator = new Navigator(this.state);
    }

    public State getState() {
        if (state ==null) {
            state = new State();
        }
        return state;
    }
}
