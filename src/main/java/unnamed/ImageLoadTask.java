/*
 * Builds the list of page images for one chapter on a background thread and hands it to a
 * ReaderCallback. A downloaded chapter is read from a local directory and sorted by the number in
 * each file name; otherwise the chapter page is fetched with Jsoup and image URLs are scraped with
 * a selector chosen by the comic's source. onPreExecute, onProgressUpdate and onPostExecute call
 * the callback's start, progress and loaded hooks on the UI thread, and the images field is the
 * list shared between the background work and the final callback.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
    public ReaderCallback callback;
    public Chapter chapter;
    public ArrayList<PageItem> images;
    public MangaItem comic;

    public ImageLoadTask(ReaderCallback callback, Chapter chapter, ArrayList<PageItem> images, MangaItem comic) {
        this.callback = callback;
        this.chapter = chapter;
        this.images = images;
        this.comic = comic;
    }

    @Override
    public Void doInBackground(Void... voids) {
        // Replaces any list passed to the constructor, so the callback gets a newly built list
        // holding only the pages found before any failure.
        images = new ArrayList<>();
        if (chapter.isDownloaded()) {
            try {
                // The default path is the download root, then the comic type, comic name and
                // chapter name with spaces turned into underscores, so a comic named "One Piece"
                // becomes One_Piece.
                String fullPath = AppConfig.downloadDir + "/" + comic.getType() + "/" + comic.getName().replaceAll(" ", "_") + "/" + chapter.getName().replaceAll(" ", "_");
                String pathLocal = chapter.getPathLocal();
                // A stored local path that is not empty overrides the built path.
                if (AppUtils.isNotEmpty(pathLocal)) {
                    fullPath = pathLocal;
                }


                File directory = new File(fullPath);
                if (directory.exists() && directory.isDirectory()) {
                    String[] names = directory.list();
                    for (int i = 0; i < names.length; i++) {
                        final File file = new File(directory, names[i]);
                        if (file.exists()) {
                            images.add(new PageItem(file.getAbsolutePath(), PageType.OFFLINE));
                        }
                    }

                    // Pages are ordered by the number in their file name.
                    Collections.sort(images, (o1, o2) -> {
                        try {
                            File file1 = new File(o1.getUrl());
                            File file2 = new File(o2.getUrl());
                            // Takes the name up to the first dot, so "12.jpg" gives "12"; a name
                            // with no dot or a non-numeric prefix throws, and the pair then
                            // compares as equal.
                            String name1 = file1.getName().substring(0, file1.getName().indexOf(".")).trim();
                            String name2 = file2.getName().substring(0, file2.getName().indexOf(".")).trim();
                            // Integer comparison puts page 2 before page 10, which plain string
                            // order would reverse.
                            return Integer.valueOf(name1).compareTo(Integer.valueOf(name2));
                        } catch (Exception ex) {
                            return 0;
                        }
                    });
                }
            } catch (Exception e) {
                // A failure is only logged; the pages gathered up to that point are still
                // delivered.
                LogHelper.logError(e, LogHelper.builder("ERROR: "));
            }
        } else {
            // Dispatches on the source of the comic type; each source has its own scraper.
            switch (ConfigSource.valueOf(comic.getType())) {
                // Only the MKaK and MSU sources are handled here; any other source leaves the list
                // empty.
                case MKaK:
                    try {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("user-agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.100 Safari/537.36");
                        Document document = Jsoup.connect(chapter.getLink()).headers(map).get();
                        if (document != null) {
                            Elements contents = document.select("div#vungdoc img");

                            for (Element content : contents) {
                                String thumbnail = content.attr("src");
                                // A protocol-relative URL such as "//host/p.jpg" gets an https
                                // scheme.
                                if (thumbnail.startsWith("//")) {
                                    thumbnail = "https:" + thumbnail;
                                }
                                images.add(new PageItem(thumbnail, PageType.ONLINE));
                                // Each found page triggers onProgressUpdate, so the callback's
                                // progress hook fires once per image on the UI thread.
                                publishProgress();
                            }
                        }
                    } catch (Exception e) {
                        LogHelper.logError(e, LogHelper.builder("ERROR: "));
                    }
                    break;
                case MSU:
                    try {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("user-agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.100 Safari/537.36");
                        Document document = Jsoup.connect(chapter.getLink()).headers(map).get();
                        if (document != null) {
                            Elements contents = document.select("div.reading-detail div.page-chapter img");

                            for (Element content : contents) {
                                String thumbnail = content.attr("src");
                                // When src holds an inline data:image placeholder, the page
                                // address is read from data-src instead.
                                if (thumbnail.startsWith("data:image")) {
                                    thumbnail = content.attr("data-src");
                                }
                                if (thumbnail.startsWith("//")) {
                                    thumbnail = "https:" + thumbnail;
                                }
                                // Spaces are removed from the URL outright rather than encoded.
                                thumbnail = thumbnail.replace(" ", "");
                                images.add(new PageItem(thumbnail, PageType.ONLINE));
                                publishProgress();
                            }
                        }
                    } catch (Exception e) {
                        LogHelper.logError(e, LogHelper.builder("ERROR: "));
                    }
                    break;
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the UI thread after doInBackground, with whatever list it built.
        callback.onLoaded(images);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        callback.onLoadStart();
    }

    @Override
    public void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        callback.onProgress();
    }
}
