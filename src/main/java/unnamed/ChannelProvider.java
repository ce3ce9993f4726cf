/*
 * Picks one channel provider for the process when the class is first initialised. The candidate
 * classes come from PROVIDERS and go with a visitor to AppUtils.loadProviders, which gets
 * isAvailable as the filter and priority as the ranking. The first entry returned becomes
 * provider.
 */
package unnamed;

import com.google.common.annotations.VisibleForTesting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ChannelProvider {

    public static final class ProviderLookupException  extends RuntimeException {
        public static final long serialVersionUID = 1L;

        public ProviderLookupException (String msg) {
            super(msg);
        }
    }

    @VisibleForTesting
    public static final Iterable<Class<?>> PROVIDERS = new ProviderClassIterable();

    public static final class ProviderClassIterable implements Iterable<Class<?>> {

        @Override
        public Iterator<Class<?>> iterator() {
            // A fresh list is built on every call, so each iteration retries the lookups; a class
            // that cannot be loaded is skipped, leaving zero to two entries.
            List<Class<?>> list = new ArrayList<Class<?>>();
            try {
                list.add(Class.forName("hx"));
            } catch (ClassNotFoundException e) {
                // Ignore
            }
            try {
                list.add(Class.forName("io.grpc.netty.NettyChannelProvider"));
            } catch (ClassNotFoundException e) {
                // Ignore
            }
            return list.iterator();
        }
    }

    public abstract boolean isAvailable();

    public abstract int priority();

    public static final ChannelProvider provider;

    static {
        List<ChannelProvider> providerList = AppUtils.loadProviders(
                ChannelProvider.class,
                PROVIDERS,
                ChannelProvider.class.getClassLoader(),
                new ProviderVisitor() {
                    @Override
                    public int priority(Object provider) {
                        return ((ChannelProvider) provider).priority();
                    }

                    @Override
                    public boolean accept(Object provider) {
                        // A provider that is not available is left out
                        return ((ChannelProvider) provider).isAvailable();
                    }
                });
        // An empty result leaves provider null, so callers must check it before use.
        provider = providerList.isEmpty() ? null : providerList.get(0);
    }

}
