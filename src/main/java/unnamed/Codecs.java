/*
 * Nested Codec classes under a holder that cannot be created; Compressing answers "gzip", Plain
 * "identity".
 */
package unnamed;

/**
 * The two built-in encodings.
 */
public final class Codecs {
    private Codecs() {
    }

    public static final class Compressing implements Codec {
        @Override
        public String getEncoding() {
            return "gzip";
        }
    }

    public static final class Plain implements Codec {
        /**
         * Plain has no state, so one shared instance serves all callers.
         */
        public static final Plain INSTANCE = new Plain();

        @Override
        public String getEncoding() {
            return "identity";
        }
    }
}
