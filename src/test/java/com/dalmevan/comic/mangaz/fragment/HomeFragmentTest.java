/*
 * Robolectric tests cover four areas. HomeFragment fills its slider, latest and completed lists
 * from the local site. DetailGenreActivity loads the next page on scroll. The ComicListTask
 * scraper follows paging and genre rules. Offline, HomeFragment starts nothing. Fragments are
 * hosted in a bare AppCompatActivity. scrape runs one ComicListTask on the AsyncTask pool and
 * records in a shared field whether its result list was ever changed off the main thread;
 * scraperRules reads that field after its last call.
 */
package com.dalmevan.comic.mangaz.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.activities.DetailGenreActivity;
import com.dalmevan.comic.mangaz.activities.DetailMangaActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.ComicListTask;
import unnamed.ConfigSource;
import unnamed.MangaItem;
import unnamed.MangaListCallback;
import unnamed.Source;
import unnamed.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void reset() {
        // excludedGenres and defaultSource are static; resetting them keeps the exclusion test
        // from affecting the others.
        AppConfig.excludedGenres.clear();
        AppConfig.defaultSource = ConfigSource.MKaK;
    }

    private HomeFragment showHome(AppCompatActivity activity) {
        HomeFragment fragment = HomeFragment.newInstance();
        // commitNow attaches the fragment synchronously, so its views exist and its loads have
        // started when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void homeFillsItsThreeListsAndAnItemOpensTheManga() throws Exception {
        TestSupport.sites("MKaK");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeFragment home = showHome(activity);
        // All three lists fill in the background; waiting until each is non-empty avoids asserting
        // mid-load.
        TestSupport.waitFor(() -> home.sliderList.size() > 0 && home.mangaList.size() > 0 && home.completeList.size() > 0);

        assertEquals(6, home.mangaList.size());
        assertEquals(3, home.completeList.size()); // the catalogue's completed titles
        // The slider shows one indicator per item, 6 here.
        assertEquals(6, home.loopViewPager.getIndicatorCount());
        assertEquals(6, home.rvManga.getAdapter().getItemCount());
        assertEquals(View.GONE, home.pbLoading.getVisibility());

        // Nothing lays the recycler out here, so it is measured 960 pixels wide with free height
        // and laid out by hand. Without this, no view holder would exist for position 0 to be
        // clicked.
        home.rvManga.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        home.rvManga.layout(0, 0, 960, home.rvManga.getMeasuredHeight());
        home.rvManga.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click starts DetailMangaActivity with the first item as the serializable "manga"
        // extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailMangaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(home.mangaList.get(0).getLink(), ((MangaItem) next.getSerializableExtra("manga")).getLink());
    }

    /**
     * A 320 by 320 dp screen is small enough that six items overflow it, so a 2000-pixel scroll
     * reaches the end of the list.
     */
    @Test
    @Config(qualifiers = "w320dp-h320dp")
    public void listScreenLoadsTheNextPageOnScroll() throws Exception {
        TestSupport.sites("MSU");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailGenreActivity.class)
                .putExtra("genre", new Source("All", AppUtils.getWebUrl() + "genres", ConfigSource.MSU.name()));
        DetailGenreActivity screen = Robolectric.buildActivity(DetailGenreActivity.class, intent).setup().get();
        // Page 1 gives 6 items, and loading must be false before another page can be requested.
        TestSupport.waitFor(() -> screen.mangaList.size() == 6 && !screen.loading);
        assertEquals(1, screen.page);

        // offline, a scroll only shows the toast; back online, the next scroll asks for page 2
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline check.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        screen.rvManga.scrollBy(0, 2000);
        assertEquals(screen.getString(R.string.no_connection_internet), ShadowToast.getTextOfLatestToast());
        // Offline, no load starts, so loading stays false.
        assertFalse(screen.loading);
        shadowOf(cm).setActiveNetworkInfo(network);
        // The list is already at its end, so another downward scroll would not move it and would
        // fire no scroll event; scrolling up first makes the next scroll count.
        screen.rvManga.scrollBy(0, -2000);
        screen.rvManga.scrollBy(0, 2000);
        // Page 2 adds the last two items, 8 in all.
        TestSupport.waitFor(() -> screen.mangaList.size() == 8 && !screen.loading);
        assertEquals(2, screen.page);
        assertEquals(8, screen.rvManga.getAdapter().getItemCount());
    }

    /**
     * Set once any tracked change to a scrape list runs off the main looper. Each test gets a new
     * instance, so it starts false.
     */
    private boolean changedOffMainThread;

    // Runs one ComicListTask and returns what it scraped; the list notes a change made off the
    // main thread, where the adapter reads it
    private List<MangaItem> scrape(String link, ConfigSource type, int page) {
        // Overriding add, addAll and set catches appends, and also Collections.shuffle, which
        // swaps elements through set.
        List<MangaItem> items = new ArrayList<MangaItem>() {
            @Override
            public boolean add(MangaItem item) {
                changedOffMainThread |= Looper.myLooper() != Looper.getMainLooper();
                return super.add(item);
            }

            @Override
            public boolean addAll(java.util.Collection<? extends MangaItem> added) {
                changedOffMainThread |= Looper.myLooper() != Looper.getMainLooper();
                return super.addAll(added);
            }

            @Override
            public MangaItem set(int index, MangaItem item) {
                changedOffMainThread |= Looper.myLooper() != Looper.getMainLooper();
                return super.set(index, item);
            }
        };
        // The finished flag lives in an array because the anonymous callback can only capture
        // effectively final locals.
        boolean[] done = new boolean[1];
        new ComicListTask(items, new MangaListCallback() {
            public void showLoading() { }
            public void refreshAdapter() { }
            public void showProgress() { }
            public void onLoadFinished() { done[0] = true; }
        }, page, new Source("", link, type.name())).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        // onLoadFinished is the only callback that acts; the wait returns once it has run.
        TestSupport.waitFor(() -> done[0]);
        return items;
    }

    /**
     * Joins the names in list order, each followed by a semicolon, so unlike
     * SearchActivityTest.names it also checks order.
     */
    private static String names(List<MangaItem> items) {
        StringBuilder sb = new StringBuilder();
        for (MangaItem item : items) sb.append(item.getName()).append(';');
        return sb.toString();
    }

    @Test
    public void scraperRules() throws Exception {
        TestSupport.sites("MSU");
        // an MSU item whose tooltip names an excluded genre is dropped
        assertEquals("Night Shift Diaries;", names(scrape(AppUtils.getWebUrl() + "genres/adult", ConfigSource.MSU, 1)));
        AppConfig.excludedGenres.add("Adult");
        // With "Adult" excluded, the same page scrapes to an empty list; clearing afterwards keeps
        // the later calls unfiltered.
        assertEquals(0, scrape(AppUtils.getWebUrl() + "genres/adult", ConfigSource.MSU, 1).size());
        AppConfig.excludedGenres.clear();

        // MSU: "?page=" after a bare link, "&page=" after one with a query; page 2 holds the last two
        assertEquals("Blossom Letters;Night Shift Diaries;", names(scrape(AppUtils.getWebUrl() + "genres", ConfigSource.MSU, 2)));
        // Both link forms must reach the same page 2.
        assertEquals("Blossom Letters;Night Shift Diaries;", names(scrape(AppUtils.getWebUrl() + "genres?status=-1&sort=0", ConfigSource.MSU, 2)));

        // MKaK: the page is always appended as "&page="
        TestSupport.sites("MKaK");
        assertEquals("Blossom Letters;Night Shift Diaries;",
                names(scrape(AppUtils.getApiUrl() + "manga_list?type=latest&category=all&state=all", ConfigSource.MKaK, 2)));

        // the shared list is filled and shuffled on the main thread only
        assertEquals(6, scrape(AppUtils.getApiUrl() + "manga_list?type=latest&category=all&state=all", ConfigSource.MKaK, 1).size());
        assertFalse(changedOffMainThread);
    }

    @Test
    public void offlineHomeShowsAToastAndStartsNoTask() throws Exception {
        TestSupport.sites("MKaK");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeFragment home = showHome(activity);
        // The sleep gives any background task time to post back before the main looper is idled,
        // so a load that had started would show up in the lists.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.no_connection_internet), ShadowToast.getTextOfLatestToast());
        assertTrue(home.mangaList.isEmpty() && home.completeList.isEmpty() && home.sliderList.isEmpty());
        // a started task would have shown its spinner in onPreExecute
        assertEquals(View.GONE, home.pbLoading.getVisibility());
        assertEquals(View.GONE, home.pbLoadingSlider.getVisibility());
        assertEquals(View.GONE, home.pbLoadingComplete.getVisibility());
    }
}
