/*
 * On a background thread it trims the first argument, fetches the suggest JSON with a desktop
 * browser user-agent and collects the distinct non-empty names in order. Back on the main thread,
 * the listener gets either the names or, if any step threw, onRetry.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.jsoup.Jsoup;

/**
 * Fetches the title suggestions of the default source for what is typed, from the site's
 * suggest?keyword=K page (a JSON array of {name, link, thumb}).
 */
public class SearchTask extends AsyncTask<String, Void, ArrayList<String>> {
    public Context context;
    public SearchViewListener listener;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
     * visible there.
     */
    public boolean failed;

    public SearchTask(Context context, SearchViewListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ArrayList<String> doInBackground(String... keywords) {
        ArrayList<String> names = new ArrayList<>();
        // No argument, a null or only spaces gives an empty list with no request, which is passed
        // on as no suggestions.
        String keyword = keywords.length > 0 && keywords[0] != null ? keywords[0].trim() : "";
        if (keyword.isEmpty()) {
            return names;
        }
        try {
            // baseUrl adds the slash; the keyword is URL-encoded as UTF-8.
            String url = MangaSearchTask.baseUrl(AppConfig.defaultSource) + "suggest?keyword=" + URLEncoder.encode(keyword, "UTF-8");
            HashMap<String, String> hmHeader = new HashMap<String, String>();
            hmHeader.put("user-agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.100 Safari/537.36");
            // ignoreContentType lets Jsoup return a JSON body, which it would otherwise reject as
            // not HTML.
            String body = Jsoup.connect(url).headers(hmHeader).ignoreContentType(true).execute().body();
            JSONArray array = new JSONArray(body);
            for (int i = 0; i < array.length(); i++) {
                String name = array.getJSONObject(i).optString("name");
                // Keeps the first of each name; e.g. names A, A, B give A, B.
                if (AppUtils.isNotEmpty(name) && !names.contains(name)) {
                    names.add(name);
                }
            }
        } catch (Exception e) {
            // Any failure, network or JSON, sends the listener to onRetry; names gathered before
            // the failure are not passed on.
            failed = true;
            LogHelper.logError(e, LogHelper.builder("ERROR: "));
        }
        return names;
    }

    @Override
    public void onPostExecute(ArrayList<String> names) {
        super.onPostExecute(names);
        if (failed) {
            listener.onRetry();
        } else {
            listener.updateSuggestions(names);
        }
    }
}
