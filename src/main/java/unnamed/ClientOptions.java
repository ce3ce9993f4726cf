/*
 * Self-typed base for fluent client option builders: setters return the concrete builder type T,
 * and build produces the ClientChannel.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public abstract class ClientOptions<T extends ClientOptions<T>> {
        @Deprecated
        public T setWaitForReady(boolean waitForReady) {
            // By default these setters throw, and enableWaitForReady routes through here, so it
            // throws too unless a subclass overrides this.
            throw new UnsupportedOperationException();
        }
        public T enableWaitForReady() {
            return setWaitForReady(true);
        }
        public T setTimeout(long timeout, TimeUnit units) {
            throw new UnsupportedOperationException();
        }
        public abstract ClientChannel build();
}
