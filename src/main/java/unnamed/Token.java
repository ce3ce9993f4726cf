/*
 * Reads the current token through the static STORAGE, while attach and detach write
 * ContextStorage.localContext directly. The two must therefore refer to the same per-thread slot.
 * Callers keep the value attach returns and hand it to detach to restore the earlier token.
 */
package unnamed;

/**
 * A scope token that is current per thread. attach makes a token current and returns the one it
 * replaced; detach puts that one back.
 */
public final class Token {
    public static final Token ROOT = new Token();
    public static final Storage STORAGE = new ContextStorage();

    public static Token current() {
        return STORAGE.current();
    }

    public Token attach() {
        // Read before the write so the replaced token can be returned for a later detach.
        Token previous = current();
        ContextStorage.localContext.set(this);
        return previous;
    }

    public void detach(Token previous) {
        // ROOT is stored as null, which current() reads back as ROOT.
        ContextStorage.localContext.set(previous == ROOT ? null : previous);
    }

    public abstract static class Storage {
        public abstract Token current();
    }
}
