/*
 * Scrapes one page of a comic listing with jsoup on a background thread and turns each entry into
 * a MangaItem, using selectors chosen by the source's type. The page is delivered in one progress
 * update, so on the main thread the listener sees showLoading, then the new items with an adapter
 * refresh, then onLoadFinished.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Loads one page of a source's comic list in the background. The page's items are appended to the
 * shared list passed in on the main thread, where the adapter reads it, and the listener is told.
 */
public class ComicListTask extends AsyncTask<Void, MangaItem, Void> {
    public List<MangaItem> items;
    // The items scraped by the last doInBackground call
    public List<MangaItem> found;
    public MangaListCallback listener;
    /**
     * Page number appended to the source link as the page query parameter; values below 2 also
     * cause the results to be shuffled.
     */
    public int page;
    public Source source;

    public ComicListTask(List<MangaItem> items, MangaListCallback listener, int page, Source source) {
        this.items = items;
        this.listener = listener;
        this.page = page;
        this.source = source;
    }

    @Override
    public Void doInBackground(Void... unused) {
        found = new ArrayList<>();
        // Enum.valueOf throws IllegalArgumentException when the stored type matches no constant,
        // and that exception is not caught here; a type with no case below publishes an empty
        // page.
        switch (ConfigSource.valueOf(source.getType())) {
            case MKaK: {
                try {
                    // Always appends with an ampersand, so the link is expected to already carry a
                    // query string; for example page 3 adds "&page=3".
                    String url = source.getLink() + "&page=" + page;
                    HashMap<String, String> hmHeader = new HashMap<String, String>();
                    hmHeader.put("user-agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.100 Safari/537.36");
                    Document doc = Jsoup.connect(url).headers(hmHeader).get();
                    if (doc != null) {
                        Elements elements = doc.select("div.truyen-list div.list-truyen-item-wrap");
                        for (Element el : elements) {
                            // Entries without a link are skipped; thumbnail, name and chapter are
                            // each optional and stay unset when their element is missing.
                            Element element = el.selectFirst("a");
                            if (element != null) {
                                MangaItem item = new MangaItem();
                                item.setLink(element.attr("href"));
                                Element elMgThumb = element.selectFirst("img");
                                if (elMgThumb != null) {
                                    item.setThumb(elMgThumb.attr("src"));
                                }
                                Element elMgName = el.selectFirst("h3 a");
                                if (elMgName != null) {
                                    item.setName(elMgName.text());
                                }
                                Element elMgChap = el.selectFirst("a.list-story-item-wrap-chapter");
                                if (elMgChap != null) {
                                    item.setChap(elMgChap.text());
                                }

                                item.setType(ConfigSource.MKaK.name());
                                found.add(item);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any network or parse failure is logged and ends the loop, but items already
                    // collected are still published below.
                    LogHelper.logError(e, LogHelper.builder("ERROR: "));
                }
                break;
            }
            case MSU: {
                try {
                    String baseURL = source.getLink();
                    String url;
                    // The separator depends on whether a query already exists: a link ending in
                    // "/list" becomes "/list?page=2", while "/list?sort=new" becomes
                    // "/list?sort=new&page=2".
                    if (baseURL.contains("?")) {
                        url = baseURL + "&page=" + page;
                    } else {
                        url = baseURL + "?page=" + page;
                    }
                    HashMap<String, String> hmHeader = new HashMap<String, String>();
                    hmHeader.put("user-agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.100 Safari/537.36");
                    Document doc = Jsoup.connect(url).headers(hmHeader).get();
                    if (doc != null) {
                        Elements elements = doc.select("div#ctl00_divCenter div.ModuleContent div.items div.item");
                        for (Element el : elements) {
                            Element element = el.selectFirst("div.image a");
                            if (element != null) {
                                MangaItem item = new MangaItem();
                                item.setLink(element.attr("href"));
                                Element elMgThumb = element.selectFirst("img");
                                if (elMgThumb != null) {
                                        String thumb = elMgThumb.attr("data-original");
                                        if (thumb.startsWith("//")) {
                                                thumb = "https:" + thumb;
                                        }
                                        item.setThumb(thumb);
                                }
                                Element elMgName = el.selectFirst("figcaption h3");
                                if (elMgName != null) {
                                    item.setName(elMgName.text());
                                }
                                Element elMgChap = el.selectFirst("figcaption li a");
                                if (elMgChap != null) {
                                    item.setChap(elMgChap.text());
                                }

                                item.setType(ConfigSource.MSU.name());

                                // check exclude genre
                                boolean allowInsert = true;
                                // Only the first tooltip paragraph containing "Genre" is examined;
                                // for "Genre: Action, Romance" the label and every colon are
                                // removed, the rest splits into "Action" and "Romance", and a
                                // match with any excluded genre drops the item.
                                Elements elTooltipInfos = el.select("div.box_tootip div.message_main p");
                                for (Element elTooltipInfo : elTooltipInfos) {
                                    String tooltipInfo = elTooltipInfo.text();
                                    if (tooltipInfo.contains("Genre")) {
                                        String genreStr = tooltipInfo.replace("Genre", "").replace(":", "").trim();
                                        if (AppUtils.isNotEmpty(genreStr)) {
                                            String[] genreSplit = genreStr.split(",");
                                            for (int i = 0; i < genreSplit.length; i++) {
                                                String genre = genreSplit[i].trim();
                                                if (AppConfig.excludedGenres.contains(genre)) {
                                                    allowInsert = false;
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }

                                if (allowInsert) {
                                    found.add(item);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LogHelper.logError(e, LogHelper.builder("ERROR: "));
                }
                break;
            }
        }
        // Only the first page (page 0 or 1) is shuffled. onProgressUpdate then adds the page to the
        // shared list on the main thread.
        if (page < 2) {
            Collections.shuffle(this.found);
        }
        // All items of the page go out in one publishProgress call, so the shared list is only
        // touched on the main thread.
        publishProgress(found.toArray(new MangaItem[0]));
        return null;
    }

    @Override
    public void onProgressUpdate(MangaItem... scraped) {
        super.onProgressUpdate(scraped);
        // Appends rather than replaces, so the caller's list accumulates successive pages in load
        // order.
        items.addAll(Arrays.asList(scraped));
        listener.refreshAdapter();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Called on the main thread before doInBackground starts.
        listener.showLoading();
    }

    @Override
    public void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        // Runs after onProgressUpdate, so the listener already has the items when told loading has
        // finished.
        listener.onLoadFinished();
    }
}
