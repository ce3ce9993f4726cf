/*
 * An abstract holder whose only member is an empty nested NameSummary base.
 */
package unnamed;

/**
 * Holds sampled spans. Only the per-name summary type is used here.
 */
public abstract class SpanStore {

    public abstract static class NameSummary {
    }
}
