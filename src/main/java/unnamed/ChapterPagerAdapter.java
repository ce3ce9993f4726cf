/*
 * Two fixed positions: 0 builds a DescriptionFragment from the description text, and any other
 * position builds a ChapterListFragment from the manga. Titles follow the same order.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalmevan.comic.mangaz.R;

/**
 * The detail screen's two tabs: the description, then the chapter list.
 */
public class ChapterPagerAdapter extends FragmentPagerAdapter {
    public Context context;
    public String description;
    public MangaItem manga;

    public ChapterPagerAdapter(FragmentManager fm, Context context, String description, MangaItem manga) {
        // Only the shown page reaches resumed; the page kept ready beside it stays started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.description = description;
        this.manga = manga;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the manager has no fragment for the position, so later changes to these
        // fields do not reach pages already built.
        return position == 0 ? DescriptionFragment.newInstance(description) : ChapterListFragment.newInstance(manga);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.tab_description : R.string.tab_chapters);
    }
}
