/*
 * DEFAULT is one empty Provider; the private constructor blocks instances.
 */
package unnamed;

/**
 * Holds the default provider.
 */
public final class ProviderHolder {
    public static final Provider DEFAULT = new Provider() {
    };

    private ProviderHolder() {
    }
}
