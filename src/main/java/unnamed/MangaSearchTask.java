/*
 * Builds a search Source for one source and keyword, then runs ComicListTask's one-page load in a
 * loop, moving the inherited page counter forward. Results go into the caller's list. The loop
 * stops at MAX_PAGES or at the first page whose found list is empty.
 */
package unnamed;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Searches one source for a keyword and puts the results into the list passed in, replacing what
 * was there. The search pages (search?keyword=K&page=N) are in the source's list markup, so
 * ComicListTask reads them, page after page until one brings nothing more.
 */
public class MangaSearchTask extends ComicListTask {
    /**
     * Cap on pages read; e.g. a keyword with results on every page stops after page 10.
     */
    public static final int MAX_PAGES = 10;

    public Context context;

    public MangaSearchTask(Context context, List<MangaItem> items, MangaListCallback listener, ConfigSource source, String keyword) {
        // The keyword is also the Source name; the URL gets it trimmed and URL-encoded, e.g. " one
        // piece " becomes "one+piece".
        super(items, listener, 1, new Source(keyword, baseUrl(source) + "search?keyword=" + encode(keyword), source.name()));
        this.context = context;
    }

    /** The site root of a source: MKaK lives under the API URL, MSU under the web URL. */
    public static String baseUrl(ConfigSource source) {
        String base = source == ConfigSource.MSU ? AppUtils.getWebUrl() : AppUtils.getApiUrl();
        // The slash is added only when it is missing, so "search?" always follows exactly one
        // slash.
        return base.endsWith("/") ? base : base + "/";
    }

    public static String encode(String keyword) {
        try {
            return URLEncoder.encode(keyword.trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every JVM must support, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onPreExecute() {
        // Cleared before the base setup, so a new search never shows old results.
        items.clear();
        super.onPreExecute();
    }

    @Override
    public Void doInBackground(Void... unused) {
        // page starts at 1 from the constructor; each pass reads one page through the base class.
        for (; page <= MAX_PAGES; page++) {
            super.doInBackground();
            // An empty page ends the loop early; e.g. results on pages 1 to 3 stop the loop at
            // page 4.
            if (found.isEmpty()) {
                break;
            }
        }
        return null;
    }
}
