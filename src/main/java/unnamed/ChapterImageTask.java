/*
 * Scrapes one chapter's web page for its image addresses on a background thread, filling the list
 * the caller supplied. The callback hears onLoadStarted before the work starts and onChapterLoaded
 * after it ends, both on the UI thread. The source type of the manga chooses the CSS selector and
 * the clean-up rules for each address. Network and parsing errors are logged and swallowed, so
 * onChapterLoaded still fires with whatever addresses were gathered, possibly none.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ChapterImageTask extends AsyncTask<Void, Void, Void> {
    public DownloadCallback callback;
    public Chapter chapter;
    public List<String> imageUrls;
    public MangaItem manga;
    public ChapterImageTask(DownloadCallback callback, Chapter chapter, List<String> imageUrls, MangaItem manga) {
        this.callback = callback;
        this.chapter = chapter;
        this.imageUrls = imageUrls;
        this.manga = manga;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        callback.onLoadStarted();
    }

    @Override
    public Void doInBackground(Void... params) {
        // The caller's list is emptied and refilled from the worker thread. The caller should not
        // read it until onChapterLoaded.
        imageUrls.clear();
        // Picks the parser by source. valueOf throws IllegalArgumentException for a type name with
        // no constant.
        switch (ConfigSource.valueOf(manga.getType())) {
            case MKaK:
                try {
                    HashMap<String, String> headersMap = new HashMap<>();
                    // Sends a fixed desktop-browser user-agent header with the page request.
                    headersMap.put("user-agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.100 Safari/537.36");
                    Document doc = Jsoup.connect(chapter.getLink()).headers(headersMap).get();
                    if (doc != null) {
                        // Takes every img inside the element with id vungdoc, in document order,
                        // so list order is page order.
                        Elements elements = doc.select("div#vungdoc img");
                        for (Element element : elements) {
                            String src = element.attr("src");
                            // A protocol-relative src starting with "//" gets the "https:" scheme
                            // put in front of it.
                            if (src.startsWith("//")) {
                                src = "https:"+src;
                            }
                            imageUrls.add(src);
                            // Called with no values. This class does not override
                            // onProgressUpdate, so the call has no visible effect here.
                            publishProgress();
                        }
                    }
                } catch (Exception e) {
                    LogHelper.logError(e, LogHelper.builder("ERROR: "));
                }
                break;
            case MSU:
                try {
                    HashMap<String, String> headersMap = new HashMap<>();
                    headersMap.put("user-agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.100 Safari/537.36");
                    Document doc = Jsoup.connect(chapter.getLink()).headers(headersMap).get();
                    if (doc != null) {
                        // Takes the images inside page-chapter blocks under reading-detail.
                        Elements elements = doc.select("div.reading-detail div.page-chapter img");
                        for (Element element : elements) {
                            String src = element.attr("src");
                            // inline placeholder images keep the real address in data-src
                            if (src.startsWith("data:image")) {
                                src = element.attr("data-src");
                            }
                            if (src.startsWith("//")) {
                                src = "https:"+src;
                            }
                            // Removes every space, so "a b.jpg" becomes "ab.jpg".
                            src = src.replace(" ", "");
                            imageUrls.add(src);
                            publishProgress();
                        }
                    }
                } catch (Exception e) {
                    LogHelper.logError(e, LogHelper.builder("ERROR: "));
                }

                break;
            // Other source types add nothing, and onPostExecute still runs and reports the
            // chapter.
            default: return null;
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        callback.onChapterLoaded(chapter);
    }
}
