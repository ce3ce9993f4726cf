/*
 * Supplies one tab per LibraryType in the given list: a FavoriteFragment for that type, titled
 * from the enum constant's name.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * The list is stored by reference. The count and titles follow it, but a changed list needs a
     * data change notice to reach the pager.
     */
    public List<LibraryType> items;
    public TabPagerAdapter(FragmentManager fm, List<LibraryType> items) {
        super(fm);
        this.items = items;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet, so
        // each call makes a new fragment.
        return FavoriteFragment.newInstance(items.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The enum constant name is lower-cased before capitalize runs, so FAVORITE is passed in as
        // "favorite".
        return AppUtils.capitalize(items.get(position).name().toLowerCase());
    }

}
