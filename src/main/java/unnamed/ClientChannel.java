package unnamed;

/**
 * A channel built by ClientOptions.
 */
public abstract class ClientChannel {
}
