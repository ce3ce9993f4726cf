/*
 * Runs runScoped with the token attached and always restores the previously attached token
 * afterwards, even when runScoped throws; run is final so subclasses cannot skip this.
 */
package unnamed;

public abstract class ScopedRunnable implements Runnable {
    public final Token scope;
    public ScopedRunnable(Token scope) {
        this.scope = scope;
    }
    @Override
    public final void run() {
        Token previous = scope.attach();
        try {
            runScoped();
        } finally {
            scope.detach(previous);
        }
    }
    public abstract void runScoped();
}
