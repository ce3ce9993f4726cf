/*
 * The constructor copies the given list and wraps it read-only, so later changes to the source,
 * including further builder additions, never reach a built Headers; each build takes its own
 * snapshot.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable header lines, stored as name, value, name, value...
 */
public final class Headers {
    public final List<String> namesAndValues;

    public Headers(List<String> namesAndValues) {
        this.namesAndValues = Collections.unmodifiableList(new ArrayList<>(namesAndValues));
    }

    public static final class HeadersBuilder {
        public final List<String> namesAndValues = new ArrayList<>();

        public Headers build() {
            return new Headers(namesAndValues);
        }
    }
}
