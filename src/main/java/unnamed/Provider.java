package unnamed;

/**
 * What a ProviderFactory hands out.
 */
public interface Provider {
}
