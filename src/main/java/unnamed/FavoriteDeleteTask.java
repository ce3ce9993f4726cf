/*
 * The selection is copied on the main thread before the work starts, and rows and download folders
 * are removed on a worker thread. The shown list is then trimmed on the main thread before the
 * listener hears the result.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the selected items of one LibraryType from its table (a download's folder too), then
 * drops them from the shown list. Fails when nothing was selected.
 */
public class FavoriteDeleteTask extends AsyncTask<Void, Void, Boolean> {

    public Context context;
    public List<MangaItem> items;
    public List<MangaItem> selected = new ArrayList<>();
    public LibraryType libraryType;
    public DeleteFinishedListener listener;

    public FavoriteDeleteTask(Context context, List<MangaItem> items, LibraryType libraryType, DeleteFinishedListener listener) {
        this.context = context.getApplicationContext();
        this.items = items;
        this.libraryType = libraryType;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        // Read here, on the main thread, since items is the UI's list.
        for (MangaItem item : items) {
            if (item.isSelect()) {
                selected.add(item);
            }
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        if (libraryType == null || selected.isEmpty()) {
            return false;
        }
        try {
            FavoriteDao dao = new FavoriteDao(context);
            for (MangaItem item : selected) {
                dao.delete(libraryType.table, item.getLink());
                if (libraryType == LibraryType.DOWNLOAD && item.getName() != null) {
                    // The folder is downloadDir/type/name with spaces turned into underscores,
                    // e.g. type "t" and name "My Title" give downloadDir/t/My_Title. A null name
                    // keeps the folder but still deletes the row.
                    AppUtils.deleteDirectory(AppConfig.downloadDir + "/" + item.getType() + "/" + item.getName().replaceAll(" ", "_"));
                }
            }
            return true;
        } catch (Exception e) {
            LogHelper.logError(e, LogHelper.builder("Delete: "));
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            items.removeAll(selected);
        }
        listener.onDeleteFinished(result);
    }
}
