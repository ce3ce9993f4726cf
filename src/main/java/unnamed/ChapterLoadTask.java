/*
 * Fills a caller-supplied chapter list on a background thread and marks which chapters already
 * exist in the local download folder. The callback shows its loading state before the work and
 * gets onLoadFinished after it. When the shared AppConfig.chapters list has entries, each one is
 * checked on disk and added. Otherwise the chapter names come from the manga's stored JSON array
 * of downloaded names, and only names whose folder still exists are added.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.File;
import java.util.List;

import org.json.JSONArray;

public class ChapterLoadTask extends AsyncTask<Void, Void, Void> {

    public List<Chapter> chapters;
    public MangaListCallback callback;
    public MangaItem manga;

    public ChapterLoadTask(List<Chapter> chapters, MangaListCallback callback, MangaItem manga) {
        this.chapters = chapters;
        this.callback = callback;
        this.manga = manga;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        callback.showLoading();
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            if (AppConfig.chapters.size() > 0) {
                for (int i = 0; i < AppConfig.chapters.size(); i++) {
                    Chapter item = AppConfig.chapters.get(i);
                    // The folder layout is downloadDir/type/manga name/chapter name, with spaces
                    // turned into underscores; e.g. manga "One Day" with chapter "Chap 1" maps to
                    // downloadDir/type/One_Day/Chap_1.
                    String path = AppConfig.downloadDir + "/" + manga.getType() + "/" + manga.getName().replaceAll(" ", "_") + "/" + item.getName().replaceAll(" ", "_");
                    if (new File(path).exists()) {
                        item.setDownloaded(true);
                        item.setPathLocal(path);
                    } else {
                        item.setDownloaded(false);
                    }
                    // In this branch every chapter is added whether or not it is on disk; only the
                    // downloaded flag and local path differ.
                    chapters.add(item);
                }
            } else {
                if (AppUtils.isNotEmpty(manga.getChapDownload())) {
                    JSONArray json = new JSONArray(manga.getChapDownload());
                    for (int i = 0; i < json.length(); i++) {
                        Chapter item = new Chapter();
                        String jsonName = json.getString(i);
                        String path = AppConfig.downloadDir + "/" + manga.getType() + "/" + manga.getName().replaceAll(" ", "_") + "/" + jsonName;
                        if (new File(path).exists()) {
                            item.setDownloaded(true);
                            item.setPathLocal(path);

                            // Stored names are already in folder form, so underscores become
                            // spaces again before the name is formatted for display.
                            item.setName(AppUtils.formatName(jsonName.replaceAll("_", " ")));
                            item.setPosition(i);
                            item.setLink("");
                            chapters.add(item);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            LogHelper.logError(ex, LogHelper.builder("ERROR: "));
        }

        return null;
    }

    @Override
    public void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        callback.refreshAdapter();
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        callback.onLoadFinished();
    }
}
