/*
 * Keeps the current Token per thread in a ThreadLocal and reports Token.ROOT for any thread that
 * has none set.
 */
package unnamed;

import java.util.logging.Logger;

public final class ContextStorage extends Token.Storage {
    public static final Logger LOGGER = Logger.getLogger(ContextStorage.class.getName());
    public static final ThreadLocal<Token> localContext = new ThreadLocal<>();

    @Override
    public Token current() {
        Token c = localContext.get();
        return c == null ? Token.ROOT : c;
    }
}
