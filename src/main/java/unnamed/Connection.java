/*
 * A closeable connection type with a nested listener interface that declares no methods.
 */
package unnamed;

import java.io.Closeable;

public interface Connection extends Closeable {
    interface ConnectionListener {
    }
}
