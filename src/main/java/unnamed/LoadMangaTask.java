/*
 * Loads one home list in the background through ComicListTask, which scrapes into a list of this
 * task's own. onProgressUpdate gathers each scraped batch into that list. onPostExecute copies it
 * once into the fragment's target list, then updates the fragment's views if they still exist.
 * Subclasses reuse this flow and change only the Source and the views they touch.
 */
package unnamed;

import android.view.View;

import com.dalmevan.comic.mangaz.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fills home's "new updates" grid with the first page of the configured source's latest list.
 * The page is scraped by ComicListTask into a list of its own and handed over on the main thread,
 * so the grid never sees the list change between notifications.
 */
public class LoadMangaTask extends ComicListTask {
    /**
     * The list the fragment's adapter shows; the shown code writes it only in onPostExecute.
     */
    public List<MangaItem> target;
    public HomeFragment fragment;

    public LoadMangaTask(List<MangaItem> target, HomeFragment fragment) {
        this(target, fragment, homeSource("manga_list?type=latest&category=all&state=all", "genres"));
    }

    public LoadMangaTask(List<MangaItem> target, HomeFragment fragment, Source source) {
        // No MangaListCallback is given, so the home views are driven only by this class's own
        // overrides; loading starts at page 1.
        super(new ArrayList<MangaItem>(), null, 1, source);
        this.target = target;
        this.fragment = fragment;
    }

    // The list of AppConfig.defaultSource: a path under the MKaK API url or under the MSU web url
    public static Source homeSource(String mkakPath, String msuPath) {
        // Any value other than MSU takes the API branch; the Source name is always left empty.
        switch (AppConfig.defaultSource) {
            case MSU:
                return new Source("", AppUtils.getWebUrl() + msuPath, ConfigSource.MSU.name());
            default:
                return new Source("", AppUtils.getApiUrl() + mkakPath, ConfigSource.MKaK.name());
        }
    }

    @Override
    public void onPreExecute() {
        if (fragment.pbLoading != null) {
            fragment.pbLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgressUpdate(MangaItem... scraped) {
        // Batches are appended in arrival order; onProgressUpdate runs on the main thread, so
        // items is only written there.
        items.addAll(Arrays.asList(scraped));
    }

    @Override
    public void onPostExecute(Void unused) {
        target.addAll(items);
        // the views are null once the fragment's views are gone
        if (fragment.rvManga == null) {
            return;
        }
        fragment.pbLoading.setVisibility(View.GONE);
        fragment.mangaAdapter.notifyDataSetChanged();
        // An empty target after the copy shows the no-items text.
        fragment.tvNoItem.setVisibility(target.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
