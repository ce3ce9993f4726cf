/*
 * accept filters each provider; priority gives the key it is sorted by.
 */
package unnamed;

/**
 * Tells AppUtils.loadProviders which providers to keep and how to order them.
 */
public interface ProviderVisitor {
    boolean accept(Object provider);

    int priority(Object provider);
}
