/*
 * Each subclass decides which Provider getProvider returns.
 */
package unnamed;

public abstract class ProviderFactory {
    public abstract Provider getProvider();
}
