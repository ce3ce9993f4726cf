package unnamed;

/**
 * Marks the constructors of SerialExecutor's helpers; it has no instances, callers pass null.
 */
public final class ExecutorHandle {
    private ExecutorHandle() {
    }
}
