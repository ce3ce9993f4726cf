/*
 * Maps each codec's encoding name to the codec in a concurrent map. DEFAULT registers a
 * compressing codec and the plain one.
 */
package unnamed;

import com.google.common.annotations.VisibleForTesting;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class Registry {
    public static final Registry DEFAULT = new Registry(new Codecs.Compressing(), Codecs.Plain.INSTANCE);
    public final ConcurrentMap<String, Codec> entries = new ConcurrentHashMap<>();

    @VisibleForTesting
    public Registry(Codec... codecs) {
        for (Codec codec : codecs) {
            // A later codec with the same encoding name replaces an earlier one.
            entries.put(codec.getEncoding(), codec);
        }
    }

}
