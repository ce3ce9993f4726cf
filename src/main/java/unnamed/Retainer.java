/*
 * Counts observers by set membership. onFirstRetained fires when the set goes from empty to
 * non-empty, and onLastReleased fires when it goes back to empty.
 */
package unnamed;

import java.util.HashSet;

public abstract class Retainer<T> {
    public final HashSet<T> observers = new HashSet<>();

    public final void setRetained(T observer, boolean retained) {
        // count is read before the change. Retaining an observer that is already present, or
        // releasing one that is absent, fires neither hook.
        int count = observers.size();
        if (retained) {
            observers.add(observer);
            if (count == 0) {
                onFirstRetained();
            }
        } else if (observers.remove(observer)) {
            if (count == 1) {
                onLastReleased();
            }
        }
    }
    public final boolean hasRetained() {
        return !observers.isEmpty();
    }
    public abstract void onFirstRetained();
    public abstract void onLastReleased();
}
