/*
 * The LinkedHashMap keeps headers in insertion order; a repeated name replaces its value but keeps
 * its first position.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Header names and values sent with a call, in insertion order.
 */
public final class CallHeaders {
    public final Map<String, String> values = new LinkedHashMap<>();

    @Override
    public String toString() {
        // Prints as CallHeaders{name=value, ...}.
        return "CallHeaders" + values;
    }
}
