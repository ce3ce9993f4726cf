/*
 * Robolectric tests drive SearchActivity against the local test site. They cover typed
 * suggestions, keyword searches with one source or one tab per saved source, and a search history
 * that outlives the screen. They also cover the rules for empty input, offline searching, the
 * history cap and unknown saved sources. Static AppConfig flags choose single- or multi-source
 * mode, and the saved source list is a JSON array string in shared preferences. The static helpers
 * are shared with ReaderActivityTest, which reuses search to send a query before closing a screen.
 */
package com.dalmevan.comic.mangaz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.Fragment;

import com.dalmevan.comic.mangaz.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import unnamed.ConfigSource;
import unnamed.MangaItem;
import unnamed.SearchResultFragment;
import unnamed.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() throws Exception {
        // These AppConfig fields are static, so each test starts in single-source mode; the
        // multi-source tests set them again themselves.
        AppConfig.multiSource = false;
        AppConfig.sourceCount = 1;
        TestSupport.sites("MKaK");
    }

    /**
     * Writes one string preference with commit, so the next activity reads it on create.
     */
    static void savePref(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MangaZ", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * Hands back the screen only once the suggestion panel is visible, so tests never assert on a
     * screen that is still loading.
     */
    static SearchActivity open() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TestSupport.waitFor(() -> activity.svSuggestion.getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Fires the keyboard's search action, the same path as pressing search on the soft keyboard.
     */
    static void search(SearchActivity activity, String keyword) {
        activity.edtSearch.setText(keyword);
        activity.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    // sorted: the first page of a list comes shuffled
    static List<String> names(List<MangaItem> items) {
        List<String> names = new ArrayList<>();
        for (MangaItem item : items) names.add(item.getName());
        Collections.sort(names);
        return names;
    }

    @Test
    public void keywordFindsMatchingTitlesWithOneSource() {
        SearchActivity activity = open();
        search(activity, "night");
        // The results count as done once the result area is shown and the spinner hidden.
        TestSupport.waitFor(() -> activity.rlResult.getVisibility() == View.VISIBLE && activity.pbLoading.getVisibility() == View.GONE);
        assertEquals(Arrays.asList("Clockwork Knight", "Night Shift Diaries"), names(activity.mangaList));
        assertEquals(2, activity.rvManga.getAdapter().getItemCount());
        // With one source, results go straight into rvManga, viewAll stays hidden and each item is
        // tagged with the source it came from.
        assertEquals(View.GONE, activity.viewAll.getVisibility());
        assertEquals(ConfigSource.MKaK.name(), activity.mangaList.get(0).type);
    }

    @Test
    public void typingSuggestsTitlesAndPickingOneSearchesIt() {
        SearchActivity activity = open();
        activity.edtSearch.setText("drag");
        // Typing alone, without the search action, fills the suggestion adapter; "drag" matches a
        // single title.
        TestSupport.waitFor(() -> activity.suggestionAdapter.getCount() == 1);
        assertEquals("Dragon Rider Academy", activity.suggestionAdapter.getItem(0));
        // Calling the item click listener with position 0 picks the first suggestion. It is then
        // searched and placed first in history.
        activity.edtSearch.getOnItemClickListener().onItemClick(null, null, 0, 0);
        TestSupport.waitFor(() -> activity.mangaList.size() == 1 && activity.pbLoading.getVisibility() == View.GONE);
        assertEquals("Dragon Rider Academy", activity.historyList.get(0));
    }

    @Test
    public void keywordFindsMatchingTitlesInOneTabPerSavedSource() {
        AppConfig.multiSource = true;
        AppConfig.sourceCount = 2;
        // The saved order, MSU then MKaK, sets the tab order.
        savePref("source_manga", "[\"MSU\",\"MKaK\"]");
        SearchActivity activity = open();
        search(activity, "night");
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertEquals("MSU", activity.viewPager.getAdapter().getPageTitle(0));
        assertEquals("MKaK", activity.viewPager.getAdapter().getPageTitle(1));
        List<SearchResultFragment> pages = new ArrayList<>();
        // Each tab is a fragment that loads on its own, so the fragment manager is rescanned until
        // two SearchResultFragments each hold both matches. Clearing first keeps one fragment from
        // being counted twice across polls.
        TestSupport.waitFor(() -> {
            pages.clear();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof SearchResultFragment && ((SearchResultFragment) f).mangaList.size() == 2) pages.add((SearchResultFragment) f);
            }
            return pages.size() == 2;
        });
        for (SearchResultFragment page : pages) {
            assertEquals(Arrays.asList("Clockwork Knight", "Night Shift Diaries"), names(page.mangaList));
            assertEquals(page.source.name(), page.mangaList.get(0).type);
        }
        // The two tabs must search different sources, not the same one twice.
        assertTrue(pages.get(0).source != pages.get(1).source);
    }

    @Test
    public void historySurvivesReopening() {
        SearchActivity first = open();
        // The hot tags are fixed, in this order, before any search.
        assertEquals(Arrays.asList("Dragon", "Cat", "Knight"), first.tagHotSearch.getTags());
        search(first, "cat");
        search(first, "night");
        first.tvCancel.performClick();
        assertTrue(first.isFinishing());

        SearchActivity second = open();
        // History is stored and listed newest first, so a new screen shows night before cat.
        assertEquals(Arrays.asList("night", "cat"), second.tagHistory.getTags());
        // a tap on a history tag searches it again
        second.tagHistory.getChildAt(1).performClick();
        TestSupport.waitFor(() -> second.mangaList.size() == 1 && second.pbLoading.getVisibility() == View.GONE);
        assertEquals("Cat Cafe Chronicles", second.mangaList.get(0).getName());
    }

    @Test
    public void rulesEmptyKeywordOfflineHistoryCapAndUnknownSource() {
        SearchActivity activity = open();
        search(activity, "");
        // An empty keyword only shows a toast; it is neither stored nor searched.
        assertEquals(activity.getString(R.string.no_enter_manga), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.historyList.isEmpty());
        assertEquals(View.GONE, activity.rlResult.getVisibility());

        // offline: only a toast, but the keyword is kept; the 16th keyword drops the oldest
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Sixteen keywords go through a history capped at 15. Each new one goes in front and the
        // oldest, k1, falls off the end, leaving k16 down to k2.
        for (int i = 1; i <= 16; i++) search(activity, "k" + i);
        assertEquals(activity.getString(R.string.no_connection_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(15, activity.historyList.size());
        assertEquals("k16", activity.historyList.get(0));
        assertEquals("k2", activity.historyList.get(14));
        assertFalse(activity.historyList.contains("k1"));
        // The tag view is rebuilt to match the list, with one child per keyword.
        assertEquals(15, activity.tagHistory.getChildCount());

        // an unknown saved source name is skipped
        AppConfig.multiSource = true;
        AppConfig.sourceCount = 2;
        // "Nope" names no ConfigSource. It is dropped, the list comes out as MKaK then MSU, and
        // the screen still reaches its loaded state.
        savePref("source_manga", "[\"MSU\",\"Nope\"]");
        SearchActivity multi = open();
        assertEquals(Arrays.asList(ConfigSource.MKaK, ConfigSource.MSU), multi.sourceList);
        assertEquals(View.VISIBLE, multi.svSuggestion.getVisibility());
    }
}
