/*
 * SearchTask calls exactly one of updateSuggestions or onRetry per run, always on the main thread.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The search screen as its background tasks see it: SearchTask hands over suggestions (or asks for
 * a retry when they could not be fetched), HotSearchLoadTask says when the tags are ready.
 */
public interface SearchViewListener {
    void updateSuggestions(ArrayList<String> suggestions);

    void showSuggestions();

    void onRetry();
}
