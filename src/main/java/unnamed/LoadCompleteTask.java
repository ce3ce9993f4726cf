/*
 * Loads the completed titles through LoadMangaTask's scraping, changing only the source and the
 * home views it drives: the completed spinner, adapter and section.
 */
package unnamed;

import android.view.View;

import com.dalmevan.comic.mangaz.fragment.HomeFragment;

import java.util.List;

/**
 * Fills home's "completed" grid with the first page of the configured source's completed titles.
 */
public class LoadCompleteTask extends LoadMangaTask {

    public LoadCompleteTask(List<MangaItem> target, HomeFragment fragment) {
        // Both paths go in together; homeSource picks one by AppConfig.defaultSource when the task
        // is built.
        super(target, fragment, homeSource("manga_list?type=newest&category=all&state=Completed", "genres?status=2&sort=0"));
    }

    @Override
    public void onPreExecute() {
        if (fragment.pbLoadingComplete != null) {
            fragment.pbLoadingComplete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostExecute(Void unused) {
        // Copied before the view check, so target is filled even when the fragment's views are
        // already gone.
        target.addAll(items);
        if (fragment.rvMangaComplete == null) {
            return;
        }
        fragment.pbLoadingComplete.setVisibility(View.GONE);
        fragment.completeAdapter.notifyDataSetChanged();
        // The whole section hides when nothing came back, where the latest grid shows a no-items
        // text instead.
        fragment.lnMangaComplete.setVisibility(target.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
