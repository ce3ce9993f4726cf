/*
 * Shows loading, reads the whole table on a worker thread, then refills the list on the main
 * thread and tells the callback.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the table of one LibraryType and puts its rows into the shown list, newest first.
 */
public class FavoriteLoadTask extends AsyncTask<Void, Void, List<MangaItem>> {

    public Context context;
    public List<MangaItem> items;
    public MangaListCallback callback;
    public LibraryType libraryType;

    public FavoriteLoadTask(Context context, List<MangaItem> items, MangaListCallback callback, LibraryType libraryType) {
        this.context = context.getApplicationContext();
        this.items = items;
        this.callback = callback;
        this.libraryType = libraryType;
    }

    @Override
    protected void onPreExecute() {
        callback.showLoading();
    }

    @Override
    protected List<MangaItem> doInBackground(Void... voids) {
        if (libraryType == null) {
            // A missing library type gives an empty list, which still clears the shown items
            // below.
            return new ArrayList<>();
        }
        return new FavoriteDao(context).getAll(libraryType.table);
    }

    @Override
    protected void onPostExecute(List<MangaItem> result) {
        // The list is the adapter's, so it is changed here on the main thread only.
        items.clear();
        // The contents change, not the reference, so the adapter holding this same list sees the
        // new rows.
        items.addAll(result);
        callback.onLoadFinished();
    }
}
