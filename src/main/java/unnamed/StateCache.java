package unnamed;

/**
 * Measures the indicator.
 */
public class StateCache {
}
