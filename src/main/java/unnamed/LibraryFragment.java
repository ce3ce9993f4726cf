/*
 * bindViews finds the tab strip and pager, then initViews gives the pager one page per LibraryType
 * and links the tabs, so bindViews must run first.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dalmevan.comic.mangaz.R;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;

/**
 * The library tab of the main screen: one FavoriteFragment page per LibraryType.
 */
public class LibraryFragment extends BaseFragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;

    public static LibraryFragment newInstance() {
        return new LibraryFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_library;
    }

    @Override
    public void bindViews(View view) {
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
    }

    @Override
    public void initViews() {
        // Uses the child fragment manager because the pages live inside this fragment; pages
        // follow the enum's declaration order.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), Arrays.asList(LibraryType.values())));
        tabLayout.setupWithViewPager(viewPager);
    }
}
