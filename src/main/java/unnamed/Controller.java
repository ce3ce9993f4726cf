/*
 * Creates the components first, then a Dispatcher given their state and this controller. setState
 * stores the new page state on the reducer, then notifies the callback if one was supplied.
 */
package unnamed;

// Holds the components and the action handler.
public class Controller implements StateHolder.AnimationListener {

    public interface Callback {
        public void onStateChanged();
    }

    public Components components;
    public Dispatcher handler;
    public Callback callback;

    public Controller(Callback callback) {
        this.callback = callback;

        this.components = new Components();

        this.handler = new Dispatcher(components.getState(), this);
    }

    public State getState() {
        return this.components.getState();
    }

    public void setState(PageState state ) {
        this.components.reducer.pageState = state;
        if (callback != null) {
            callback.onStateChanged();
        }
    }
}
