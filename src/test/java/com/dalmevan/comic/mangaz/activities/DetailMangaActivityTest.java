/*
 * Exercises the manga detail screen against the local site server. The checks cover the header and
 * genre fields filled from the site, the chapter list and the reader it opens, and the favourite
 * toggle surviving across new screens. They also cover the resume dialog driven by stored history,
 * chapter numbering and download detection, and the comment page. The static chapter list and the
 * download folder are reset before every test, because each opened screen writes into them.
 */
package com.dalmevan.comic.mangaz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dalmevan.comic.mangaz.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import localsite.LocalSiteServer;
import unnamed.AppConfig;
import unnamed.Chapter;
import unnamed.ChapterListFragment;
import unnamed.FavoriteDao;
import unnamed.MangaItem;
import unnamed.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class DetailMangaActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    public LocalSiteServer server;

    @Before
    public void setUp() throws Exception {
        // AppConfig.chapters is static and outlives a test, so without clearing, one test's
        // chapters would be counted by the next.
        AppConfig.chapters.clear();
        // A fresh temporary folder means the only chapter folders on disk are those a test creates
        // itself.
        AppConfig.downloadDir = tmp.getRoot().getAbsolutePath();
        server = TestSupport.sites("MKaK");
    }

    public MangaItem manga(String type, String name) {
        MangaItem manga = new MangaItem();
        manga.setType(type);
        manga.setName(name);
        // Lowercases and hyphenates the title, e.g. "Cat Cafe Chronicles" becomes
        // "cat-cafe-chronicles", used as the last path segment of the link.
        String slug = name.toLowerCase().replace(' ', '-');
        // Type MSU gets the server's web address and every other type its API address, so the link
        // form follows the source type under test.
        manga.setLink(("MSU".equals(type) ? server.webUrl() : server.apiUrl()) + "manga/" + slug);
        return manga;
    }

    public DetailMangaActivity open(MangaItem manga) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailMangaActivity.class).putExtra("manga", manga);
        DetailMangaActivity activity = Robolectric.buildActivity(DetailMangaActivity.class, intent).setup().get();
        // setup returns before loading finishes; a non-null pagerAdapter is taken as the sign that
        // the detail load has completed.
        TestSupport.waitFor(() -> activity.pagerAdapter != null);
        return activity;
    }

    @Test
    public void detailFillsFromSiteAndChapterTapOpensReader() {
        MangaItem manga = manga("MSU", "Cat Cafe Chronicles");
        DetailMangaActivity activity = open(manga);
        assertEquals("Yui Sato", activity.tvAuthor.getText().toString());
        assertEquals("Ongoing", activity.tvStatus.getText().toString());
        assertEquals(2, activity.genres.size());
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertEquals(3, AppConfig.chapters.size());

        ChapterListFragment list = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof ChapterListFragment) list = (ChapterListFragment) f;
        ListView lv = list.lvChapter;
        // Position 1 is the second row, which the assertions below expect to be Chapter 2.
        lv.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Chapter 2", ((Chapter) started.getSerializableExtra("chapter")).getName());
        // The tap must also have written recent-reading history keyed by the manga link.
        assertTrue(new FavoriteDao(activity).getChapterRecent(manga.getLink()).contains("chap-2"));
    }

    @Test
    public void favouriteToggleHoldsOnNewScreen() {
        MangaItem manga = manga("MKaK", "Dragon Rider Academy");
        DetailMangaActivity first = open(manga);
        assertFalse(first.isFavorite);
        first.lnFavorite.performClick();
        // The label switches to the checked text as soon as the row is tapped.
        assertEquals(first.getString(R.string.favorite_check), first.tvFav.getText().toString());

        // Each open builds a fresh activity, so the favourite state seen here must come from
        // storage, not from the first screen's fields.
        DetailMangaActivity second = open(manga);
        assertTrue(second.isFavorite);
        second.lnFavorite.performClick();
        // A second tap clears the favourite, and a third new screen reads it back as not set.
        assertFalse(open(manga).isFavorite);
    }

    @Test
    public void resumeDialogOnlyWithHistoryAndOpensReaderThere() {
        MangaItem manga = manga("MKaK", "Dragon Rider Academy");
        open(manga);
        // With no reading history, no dialog has been shown during this test.
        assertNull(ShadowDialog.getLatestDialog());

        FavoriteDao dao = new FavoriteDao(RuntimeEnvironment.getApplication());
        // History records chapter_3 at page index 2, so opening the manga again must offer to
        // resume there.
        manga.setChapterCurrentRecent(server.apiUrl() + "chapter/dragon-rider-academy/chapter_3");
        manga.setPageIndex(2);
        dao.insertHistory(manga);
        DetailMangaActivity activity = open(manga);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvRead).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Chapter 3", ((Chapter) started.getSerializableExtra("chapter")).getName());
        // The position extra is the list index. With five chapters numbered down from 5, Chapter 3
        // sits at index 2, and pageIndex 2 is the stored page.
        assertEquals(2, started.getIntExtra("position", -1));
        assertEquals(2, started.getIntExtra("pageIndex", -1));
    }

    @Test
    public void chapterRules() {
        // numbers count down from the row count; a chapter folder on disk marks it downloaded
        assertTrue(new File(AppConfig.downloadDir, "MKaK/Dragon_Rider_Academy/Chapter_4").mkdirs());
        open(manga("MKaK", "Dragon Rider Academy"));
        assertEquals(5, AppConfig.chapters.size());
        for (int i = 0; i < 5; i++) {
            // Index 0 gets 5 and index 4 gets 1, so the first row carries the row count.
            assertEquals(5 - i, AppConfig.chapters.get(i).getPosition());
            // Only index 1, the chapter numbered 4, matches the Chapter_4 folder created above.
            assertEquals(i == 1, AppConfig.chapters.get(i).isDownloaded());
        }

        // an unknown source type loads nothing and keeps the placeholders
        DetailMangaActivity unknown = open(manga("XYZ", "Dragon Rider Academy"));
        assertTrue(AppConfig.chapters.isEmpty());
        assertTrue(unknown.genres.isEmpty());
        // update_title is the text the author field keeps when nothing loads.
        assertEquals(unknown.getString(R.string.update_title), unknown.tvAuthor.getText().toString());
    }

    @Test
    public void commentScreenLoadsPageInWebView() {
        String url = server.domain() + "/comments?manga=1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("url", url);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        // The URL is searched inside the HTML handed to the WebView, so the page must be loaded as
        // data with a base URL rather than by loadUrl.
        assertTrue(shadowOf(activity.mWebViewComments).getLastLoadDataWithBaseURL().data.contains(url));
    }
}
