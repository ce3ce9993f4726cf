/*
 * Logs errors under one app tag, with the exception's text appended to a message the caller
 * started.
 */
package unnamed;

import android.util.Log;

/**
 * Builds log texts, and logs an error with the text built for it.
 */
public class LogHelper {

    public static final String TAG = "MangaZ";

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static void logError(Throwable e, StringBuilder message) {
        // append also changes the caller's builder; passing e logs its stack trace.
        Log.e(TAG, message.append(e).toString(), e);
    }
}
