/*
 * Only orders the listener's three calls: loading is shown on the main thread, the page is fetched
 * in the background, and the result goes back on the main thread.
 */
package unnamed;

import android.os.AsyncTask;

/**
 * Loads one manga's detail page in the background through the listener.
 */
public class DetailLoadTask extends AsyncTask<Void, Void, Chapter> {

    public DetailLoadListener listener;
    public String mangaUrl;

    public DetailLoadTask(DetailLoadListener listener, String mangaUrl) {
        this.listener = listener;
        this.mangaUrl = mangaUrl;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        listener.showLoading();
    }

    @Override
    public Chapter doInBackground(Void... voids) {
        return listener.fetchMangaPage(mangaUrl);
    }

    @Override
    public void onPostExecute(Chapter autoChapter) {
        super.onPostExecute(autoChapter);
        // A null result still reaches the listener, which decides what to show.
        listener.onDetailLoaded(autoChapter);
    }
}
