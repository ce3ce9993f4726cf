/*
 * Makes a SearchResultFragment for each source from the keyword and that source. The fragment
 * manager reuses pages by getItemId, so each id mixes the keyword with the source.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of search results per chosen source, in the order of the list, titled by source name.
 */
public class SourcePagerAdapter extends FragmentPagerAdapter {
    public Context context;
    public String keyword;
    public List<ConfigSource> sources;

    public SourcePagerAdapter(FragmentManager fm, Context context, String keyword, List<ConfigSource> sources) {
        super(fm);
        this.context = context;
        this.keyword = keyword;
        // A copy, as the screen rebuilds its list on every search
        this.sources = new ArrayList<>(sources);
    }

    @Override
    public int getCount() {
        return sources.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the fragment manager has no page stored under this position's id.
        return SearchResultFragment.newInstance(sources.get(position), keyword);
    }

    // The fragment manager keeps pages by this id, so a new keyword must not find the old pages
    @Override
    public long getItemId(int position) {
        // The keyword hash shifted left 8 bits, plus the source ordinal. Sources get distinct ids
        // while there are fewer than 256 of them; e.g. hash 1 and ordinal 1 give 257. Two keywords
        // with equal hashes still share ids.
        return ((long) keyword.hashCode() << 8) + sources.get(position).ordinal();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return sources.get(position).name();
    }
}
