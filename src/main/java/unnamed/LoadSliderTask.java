/*
 * Loads the most-viewed list through LoadMangaTask, then gives the slider a copy of the whole
 * target, but only if the slider view still exists.
 */
package unnamed;

import android.view.View;

import com.dalmevan.comic.mangaz.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills home's slider with the first page of the configured source's most viewed titles.
 */
public class LoadSliderTask extends LoadMangaTask {

    public LoadSliderTask(List<MangaItem> target, HomeFragment fragment) {
        super(target, fragment, homeSource("manga_list?type=topview&category=all&state=all", "hot"));
    }

    @Override
    public void onPreExecute() {
        if (fragment.pbLoadingSlider != null) {
            fragment.pbLoadingSlider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostExecute(Void unused) {
        target.addAll(items);
        if (fragment.loopViewPager == null) {
            return;
        }
        // A new list, so later changes to target do not reach the slider.
        fragment.showSlider(new ArrayList<MangaItem>(target));
    }
}
