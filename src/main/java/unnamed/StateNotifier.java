/*
 * Holds a connectivity state and fires one-shot listeners when it changes. Each listener's
 * callback is posted once to that listener's own executor, and the list is emptied as the change
 * fires. SHUTDOWN is final, and any later change is ignored.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class StateNotifier {

        public volatile ConnectivityState state;
        public ArrayList<Listener> listeners = new ArrayList<>();
        public StateNotifier() {
            state = ConnectivityState.IDLE;
        }

        public void setState(ConnectivityState newState) {
            Preconditions.checkNotNull(newState, "newState");
            if (state == newState || state == ConnectivityState.SHUTDOWN) {
                return;
            }
            state = newState;
            if (listeners.isEmpty()) {
                return;
            }
            // A fresh list is swapped in before the callbacks are posted, so a listener added
            // after this point waits for the next change.
            ArrayList<Listener> savedListeners = listeners;
            listeners = new ArrayList<Listener>();
            for (Listener listener : savedListeners) {
                listener.executor.execute(listener.callback);
            }
        }

        public static final class Listener {
            public Runnable callback;
            public Executor executor;
        }
    }
