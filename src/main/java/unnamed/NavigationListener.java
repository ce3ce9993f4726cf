/*
 * Maps each bottom navigation item to a new instance of its tab fragment and swaps it into
 * fragment_container. An unknown id returns false, so the item is not shown as selected.
 */
package unnamed;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.fragment.HomeFragment;
import com.dalmevan.comic.mangaz.ui.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Shows the screen of the bottom navigation item chosen in MainActivity's fragment container.
 */
public class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    public MainActivity activity;

    public NavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.navigation_home:
                // Each selection builds a new fragment; the state of the one it replaces is not
                // kept here.
                fragment = HomeFragment.newInstance();
                break;
            case R.id.navigation_library:
                fragment = LibraryFragment.newInstance();
                break;
            case R.id.navigation_profile:
                fragment = ProfileFragment.newInstance();
                break;
            default:
                return false;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state is
        // saved, where commit would throw; the switch may then be lost on restore.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
        // true marks the item as selected.
        return true;
    }
}
