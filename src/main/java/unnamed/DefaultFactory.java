/*
 * A singleton ProviderFactory that always returns ProviderHolder.DEFAULT.
 */
package unnamed;

public final class DefaultFactory extends ProviderFactory {
        public static final ProviderFactory INSTANCE = new DefaultFactory();
        @Override
        public Provider getProvider() {
            return ProviderHolder.DEFAULT;
        }

    }
