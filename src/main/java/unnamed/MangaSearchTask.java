package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Searches one source for a keyword (its search?keyword=K&page=N pages, in the source's list
 * markup) and puts the results into the list passed in, replacing what was there.
 */
public class MangaSearchTask extends AsyncTask<Void, Void, Void> {
    public static final int MAX_PAGES = 10;

    public Context context;
    public List<MangaItem> items;
    public MangaListCallback listener;
    public ConfigSource source;
    public String keyword;
    // Filled in the background, then moved into items on the main thread as they arrive
    public List<MangaItem> found = new ArrayList<>();

    public MangaSearchTask(Context context, List<MangaItem> items, MangaListCallback listener, ConfigSource source, String keyword) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.source = source;
        this.keyword = keyword;
    }

    /** The site root of a source: MKaK lives under the API URL, MSU under the web URL. */
    public static String baseUrl(ConfigSource source) {
        String base = source == ConfigSource.MSU ? AppUtils.getWebUrl() : AppUtils.getApiUrl();
        return base.endsWith("/") ? base : base + "/";
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        items.clear();
        listener.showLoading();
        listener.refreshAdapter();
    }

    @Override
    public Void doInBackground(Void... unused) {
        Set<String> links = new HashSet<>();
        try {
            String base = baseUrl(source) + "search?keyword=" + URLEncoder.encode(keyword.trim(), "UTF-8") + "&page=";
            HashMap<String, String> hmHeader = new HashMap<String, String>();
            hmHeader.put("user-agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.100 Safari/537.36");
            // Pages are read until one brings nothing new (past the end, or a site that repeats its last page)
            for (int page = 1; page <= MAX_PAGES; page++) {
                Document doc = Jsoup.connect(base + page).headers(hmHeader).get();
                List<MangaItem> pageItems = source == ConfigSource.MSU ? parseMsu(doc) : parseMkak(doc);
                int added = 0;
                for (MangaItem item : pageItems) {
                    if (links.add(item.getLink())) {
                        synchronized (found) {
                            found.add(item);
                        }
                        added++;
                    }
                }
                if (added == 0) {
                    break;
                }
                publishProgress();
            }
        } catch (Exception e) {
            Logger2.logError(e, Logger2.builder("ERROR: "));
        }
        return null;
    }

    public List<MangaItem> parseMkak(Document doc) {
        List<MangaItem> result = new ArrayList<>();
        Elements elements = doc.select("div.truyen-list div.list-truyen-item-wrap");
        for (Element el : elements) {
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
                result.add(item);
            }
        }
        return result;
    }

    public List<MangaItem> parseMsu(Document doc) {
        List<MangaItem> result = new ArrayList<>();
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
                result.add(item);
            }
        }
        return result;
    }

    public void moveFound() {
        synchronized (found) {
            items.addAll(found);
            found.clear();
        }
    }

    @Override
    public void onProgressUpdate(Void... unused) {
        super.onProgressUpdate(unused);
        moveFound();
        listener.refreshAdapter();
    }

    @Override
    public void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        moveFound();
        listener.onLoadFinished();
    }
}
