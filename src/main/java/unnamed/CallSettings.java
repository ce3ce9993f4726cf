/*
 * Empty value object whose toString returns a fixed label.
 */
package unnamed;

/**
 * Options of one call. None are set yet.
 */
public final class CallSettings {
    @Override
    public String toString() {
        return "CallSettings";
    }
}
