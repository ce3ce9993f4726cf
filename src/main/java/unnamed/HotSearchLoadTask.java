/*
 * The worker thread fills only the task's own hotLoaded and historyLoaded lists; the screen's
 * lists change only in onPostExecute on the main thread. Hot keywords replace the screen's list,
 * while saved history is merged into what it already holds.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Fills the screen's two tag lists: the saved history (a JSON array under "history_search" in the
 * "MangaZ" preferences, newest first) and the hot keywords (remote config "HOT_SEARCH", separated
 * by commas). The lists are filled on the main thread, then the screen is told.
 */
public class HotSearchLoadTask extends AsyncTask<Void, Void, Void> {
    public Context context;
    public List<String> hotSearchList;
    public List<String> historyList;
    public SearchViewListener listener;
    public List<String> hotLoaded = new ArrayList<>();
    public List<String> historyLoaded = new ArrayList<>();

    public HotSearchLoadTask(Context context, List<String> hotSearchList, List<String> historyList, SearchViewListener listener) {
        this.context = context.getApplicationContext();
        this.hotSearchList = hotSearchList;
        this.historyList = historyList;
        this.listener = listener;
    }

    @Override
    public Void doInBackground(Void... unused) {
        // Bad JSON is logged; entries parsed before the bad one stay, and the hot keywords still
        // load.
        try {
            String history = context.getSharedPreferences("MangaZ", Context.MODE_PRIVATE).getString("history_search", "");
            if (AppUtils.isNotEmpty(history)) {
                JSONArray array = new JSONArray(history);
                for (int i = 0; i < array.length(); i++) {
                    String keyword = array.getString(i);
                    // Blank entries and repeats are skipped, keeping first-seen order.
                    if (AppUtils.isNotEmpty(keyword) && !historyLoaded.contains(keyword)) {
                        historyLoaded.add(keyword);
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.logError(e, LogHelper.builder("ERROR: "));
        }

        String hot = FirebaseRemoteConfig.getInstance().getString("HOT_SEARCH");
        if (AppUtils.isNotEmpty(hot)) {
            // e.g. " a , b,,a" gives [a, b]: pieces are trimmed, and the empty one and the second
            // a are skipped.
            for (String keyword : hot.split(",")) {
                keyword = keyword.trim();
                if (!keyword.isEmpty() && !hotLoaded.contains(keyword)) {
                    hotLoaded.add(keyword);
                }
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        hotSearchList.clear();
        hotSearchList.addAll(hotLoaded);
        // Keywords searched before the load finished stay in front
        for (String keyword : historyLoaded) {
            // The cap of 15 counts entries already shown: with 12 in the list, only the first 3
            // new saved keywords are added, and any already present are skipped.
            if (historyList.size() < 15 && !historyList.contains(keyword)) {
                historyList.add(keyword);
            }
        }
        listener.showSuggestions();
    }
}
