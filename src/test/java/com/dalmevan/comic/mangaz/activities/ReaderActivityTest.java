/*
 * Robolectric tests drive ReaderActivity through its intent extras. They check the page list it
 * builds, which reader view it shows and what it writes to history. Chapters come either from the
 * local test site returned by TestSupport.sites or from temporary folders of one-byte files marked
 * as downloaded. The reader mode is an int under "type_reader" in the app's shared preferences,
 * and saved progress is read back through FavoriteDao using the manga link as the key. Pages load
 * off the main thread, so the helpers wait until the page list fills before anything is asserted.
 */
package com.dalmevan.comic.mangaz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.dalmevan.comic.mangaz.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import localsite.LocalSiteServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppConfig;
import unnamed.Chapter;
import unnamed.FavoriteDao;
import unnamed.MangaItem;
import unnamed.PageType;
import unnamed.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ReaderActivityTest {

    Context context;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        // AppConfig.chapters is static and the chapter-turning tests fill it, so it is emptied
        // before each test; otherwise one test's chapter list would leak into the next.
        AppConfig.chapters.clear();
        // Clearing the preferences file removes the saved reader mode and anything an earlier test
        // wrote. commit makes the write finish before the activity starts.
        context.getSharedPreferences("MangaZ", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * The link doubles as the history key that FavoriteDao.getHistory looks up, which is why the
     * offline tests can use a bare "m1".
     */
    MangaItem manga(String link) {
        MangaItem manga = new MangaItem();
        manga.setName("Dragon Rider Academy");
        manga.setLink(link);
        manga.setType("MKaK");
        return manga;
    }

    /**
     * Creates a fresh temporary folder holding a one-byte file for each given name. It returns a
     * chapter marked downloaded whose local path is that folder, so the reader lists pages from
     * disk rather than the network. The file names matter: the sort test relies on them being
     * numbers.
     */
    Chapter offlineChapter(String... files) throws Exception {
        File dir = Files.createTempDirectory("chapter").toFile();
        for (String name : files) {
            Files.write(new File(dir, name).toPath(), new byte[]{1});
        }
        Chapter chapter = new Chapter("Chapter 1", "local/chapter_1", "", 0);
        chapter.setDownloaded(true);
        chapter.setPathLocal(dir.getAbsolutePath());
        return chapter;
    }

    /**
     * Starts the reader with the given chapter, manga and starting page, then blocks until at
     * least one page is in the list, because the list is filled asynchronously. Tests that expect
     * no pages build the activity directly instead.
     */
    ReaderActivity open(Chapter chapter, MangaItem manga, int pageIndex) {
        Intent intent = new Intent(context, ReaderActivity.class);
        intent.putExtra("chapter", chapter);
        intent.putExtra("position", 0);
        intent.putExtra("manga", manga);
        intent.putExtra("pageIndex", pageIndex);
        // setup runs create, start, resume and the visible step, so the views and the first load
        // are already under way when it returns.
        ReaderActivity activity = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.pages.size() > 0);
        return activity;
    }

    /**
     * Mode numbers index the reader views in the order webView, rvScrollImage, viewPagerVertical,
     * viewPager, as eachModeShowsItsView checks. Mode 3 gives the horizontal pager whose current
     * item the progress tests move.
     */
    void setMode(int mode) {
        context.getSharedPreferences("MangaZ", Context.MODE_PRIVATE).edit().putInt("type_reader", mode).commit();
    }

    @Test
    public void opensChapterOnlineFromSite() throws Exception {
        LocalSiteServer server = TestSupport.sites("MKaK");
        // The chapter link points at the local site, so the reader scrapes its pages online.
        Chapter chapter = new Chapter("Chapter 1", server.apiUrl() + "chapter/dragon-rider-academy/chapter_1", "", 0);
        ReaderActivity activity = open(chapter, manga(server.apiUrl() + "manga/dragon-rider-academy"), 0);

        // the chapter's pages, then the ad slot
        assertEquals(LocalSiteServer.PAGES_PER_CHAPTER + 1, activity.pages.size());
        assertEquals(PageType.ONLINE, activity.pages.get(0).getPagerType());
        assertTrue(activity.pages.get(0).getUrl().startsWith(server.domain()));
        assertEquals(PageType.ADS, activity.pages.get(LocalSiteServer.PAGES_PER_CHAPTER).getPagerType());
        // With the preferences cleared, the reader falls to the web view, and the spinner is
        // hidden once pages are in.
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(View.GONE, activity.pbLoading.getVisibility());
    }

    @Test
    public void opensDownloadedChapterFromFolder() throws Exception {
        setMode(3);
        ReaderActivity activity = open(offlineChapter("0.jpg", "1.jpg", "2.jpg"), manga("m1"), 0);

        // Three files give three offline pages plus the trailing ad slot, 4 in all, and the pager
        // adapter shows every one of them.
        assertEquals(4, activity.pages.size());
        assertEquals(PageType.OFFLINE, activity.pages.get(0).getPagerType());
        assertEquals(4, activity.viewPager.getAdapter().getCount());
        // The counter is one-based over all pages, so the first of 4 items reads "1/4".
        assertEquals("1/4", activity.tvPage.getText().toString());
    }

    @Test
    public void eachModeShowsItsView() throws Exception {
        // Each pass saves mode 0 to 3 and opens a new activity. Only the view at the mode's index
        // may be visible; the other three must be gone.
        for (int mode = 0; mode < 4; mode++) {
            setMode(mode);
            ReaderActivity activity = open(offlineChapter("0.jpg", "1.jpg"), manga("m1"), 0);
            View[] views = {activity.webView, activity.rvScrollImage, activity.viewPagerVertical, activity.viewPager};
            for (int i = 0; i < views.length; i++) {
                assertEquals("mode " + mode + " view " + i, i == mode ? View.VISIBLE : View.GONE, views[i].getVisibility());
            }
        }
    }

    @Test
    public void chosenModePersists() throws Exception {
        ReaderActivity activity = open(offlineChapter("0.jpg", "1.jpg"), manga("m1"), 0);
        // Tapping the scroll icon opens a list dialog of modes. Clicking position 2 picks the
        // vertical pager, which is both saved and applied at once.
        activity.ivScroll.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 2, 2);

        assertEquals(2, context.getSharedPreferences("MangaZ", Context.MODE_PRIVATE).getInt("type_reader", 0));
        assertEquals(View.VISIBLE, activity.viewPagerVertical.getVisibility());
        // A reader started afterwards reads the saved mode, so it shows the vertical pager instead
        // of the web view.
        ReaderActivity again = open(offlineChapter("0.jpg", "1.jpg"), manga("m1"), 0);
        assertEquals(View.VISIBLE, again.viewPagerVertical.getVisibility());
        assertEquals(View.GONE, again.webView.getVisibility());
    }

    @Test
    public void backSavesChapterAndPageForDetailScreen() throws Exception {
        setMode(3);
        Chapter chapter = offlineChapter("0.jpg", "1.jpg", "2.jpg");
        ReaderActivity activity = open(chapter, manga("m1"), 0);
        // Moving to item 1 before leaving makes back store page index 1 together with the chapter
        // link under manga "m1".
        activity.viewPager.setCurrentItem(1);
        activity.onBackPressed();

        MangaItem saved = new FavoriteDao(context).getHistory("m1");
        assertEquals(chapter.getLink(), saved.getChapterCurrentRecent());
        assertEquals(1, saved.getPageIndex());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingBeforeDataArrivesDoesNotCrash() throws Exception {
        LocalSiteServer server = TestSupport.sites("MKaK");
        MangaItem manga = manga(server.apiUrl() + "manga/dragon-rider-academy");
        // the detail page comes through a relay that answers only once the screen is destroyed
        CountDownLatch destroyed = new CountDownLatch(1);
        // Binding to port 0 lets the system pick a free port, which is read back through
        // getAddress.
        HttpServer relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        relay.createContext("/", exchange -> {
            try {
                // The handler blocks until the latch opens, so DetailMangaActivity's request stays
                // pending through back and destroy. After that it fetches the real detail page
                // from the local site and returns it, so the late response carries usable data.
                destroyed.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] page = new URL(manga.getLink()).openStream().readAllBytes();
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        relay.start();
        // Only the host and port of this link lead to the relay. The context "/" matches every
        // path, and the handler always serves the same detail page.
        MangaItem slow = manga("http://127.0.0.1:" + relay.getAddress().getPort() + "/mkak/manga/dragon-rider-academy");
        ActivityController<DetailMangaActivity> detail = Robolectric.buildActivity(DetailMangaActivity.class,
                new Intent(context, DetailMangaActivity.class).putExtra("manga", slow)).create().start().resume();
        detail.get().onBackPressed();
        detail.pause().stop().destroy();
        // Opening the latch only after destroy makes the detail response reach a screen that is
        // already destroyed.
        destroyed.countDown();

        Chapter chapter = new Chapter("Chapter 1", server.apiUrl() + "chapter/dragon-rider-academy/chapter_1", "", 0);
        Intent intent = new Intent(context, ReaderActivity.class).putExtra("chapter", chapter).putExtra("manga", manga);
        // The reader is left right after setup without waiting for pages, so its online load
        // completes after destroy.
        ActivityController<ReaderActivity> reader = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
        reader.get().onBackPressed();
        reader.pause().stop().destroy();

        // One search screen is closed with text typed but no search sent, the other after a
        // search. Both the pending suggestion lookup and the late search results therefore land on
        // closed screens.
        ActivityController<SearchActivity> typed = Robolectric.buildActivity(SearchActivity.class).setup();
        typed.get().edtSearch.setText("dr");
        typed.get().tvCancel.performClick();
        typed.pause().stop().destroy();
        ActivityController<SearchActivity> searched = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivityTest.search(searched.get(), "dragon");
        searched.get().tvCancel.performClick();
        searched.pause().stop().destroy();

        // the late results and the delayed lookup reach the closed screens
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The cast relies on AsyncTask.THREAD_POOL_EXECUTOR being a ThreadPoolExecutor. No active
        // and no queued task means every background load has finished.
        TestSupport.waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        // Advancing the paused main looper by one second runs delayed callbacks along with the
        // results posted by the finished tasks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Those callbacks may start further tasks, so the pool is drained again and the looper
        // idled once more. The test passes if none of this throws.
        TestSupport.waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // stop(0) shuts the relay down without waiting for open exchanges.
        relay.stop(0);
    }

    @Test
    public void turningKeepsTheChapterReachedAndSwapsTheIcon() throws Exception {
        setMode(3);
        // The reader turns through AppConfig.chapters: here a one-file chapter first, then a
        // two-file one.
        AppConfig.chapters.add(offlineChapter("0.jpg"));
        Chapter next = offlineChapter("0.jpg", "1.jpg");
        AppConfig.chapters.add(next);
        Intent intent = new Intent(context, ReaderActivity.class).putExtra("chapter", AppConfig.chapters.get(0)).putExtra("manga", manga("m1"));
        ActivityController<ReaderActivity> controller = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
        ReaderActivity activity = controller.get();
        activity.nextChap();
        // The next chapter's two files plus the ad slot make 3 pages.
        TestSupport.waitFor(() -> activity.pages.size() == 3);

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // setQualifiers makes the resources report landscape, matching the Configuration passed to
        // configurationChange.
        RuntimeEnvironment.setQualifiers("land");
        controller.configurationChange(landscape);
        // The same instance means the activity was not recreated. currentChapter must therefore
        // still be the chapter reached by nextChap, not the one named in the intent.
        assertSame(activity, controller.get());
        assertSame(next, activity.currentChapter);
        // getCreatedFromResId tells which drawable the screen icon was last set from, here the
        // horizontal one.
        assertEquals(R.drawable.i_sceen_horizontal, shadowOf(activity.ivScreen.getDrawable()).getCreatedFromResId());
    }

    // Rules

    @Test
    public void lastPageClearsSavedProgress() throws Exception {
        setMode(3);
        Chapter chapter = offlineChapter("0.jpg", "1.jpg", "2.jpg");
        ReaderActivity first = open(chapter, manga("m1"), 0);
        // Index 2 is the last image page but not the final item, so it is saved as ordinary
        // progress.
        first.viewPager.setCurrentItem(2);
        first.onBackPressed();
        assertEquals(2, new FavoriteDao(context).getHistory("m1").getPageIndex());

        // resumes at the saved page; the last item (the ad slot) counts as finished
        ReaderActivity second = open(chapter, manga("m1"), 2);
        // Resuming at page index 2 selects the third of 4 items, shown as "3/4".
        assertEquals("3/4", second.tvPage.getText().toString());
        second.viewPager.setCurrentItem(3);
        second.backToMain();
        MangaItem saved = new FavoriteDao(context).getHistory("m1");
        // Leaving with the ad slot current stores page index -1 and no recent chapter.
        assertEquals(-1, saved.getPageIndex());
        assertNull(saved.getChapterCurrentRecent());
    }

    @Test
    public void offlineTheReaderKeepsItsChapterAndTheSavedProgress() throws Exception {
        LocalSiteServer server = TestSupport.sites("MKaK");
        for (int n = 1; n <= 2; n++) {
            // Two online chapters from the local site make up the list; with no network, neither
            // can load.
            AppConfig.chapters.add(new Chapter("Chapter " + n, server.apiUrl() + "chapter/dragon-rider-academy/chapter_" + n, "", n));
        }
        MangaItem manga = manga("m1");
        manga.setChapterCurrentRecent(AppConfig.chapters.get(0).getLink());
        manga.setPageIndex(2);
        // History already holds chapter 1 at page 2, and this must survive the failed session.
        new FavoriteDao(context).insertHistory(manga);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow ConnectivityManager reports being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent(context, ReaderActivity.class).putExtra("chapter", AppConfig.chapters.get(0))
                .putExtra("manga", manga).putExtra("pageIndex", 2);
        // Built directly rather than through open, because offline no page arrives to wait for.
        ReaderActivity activity = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();

        // the next chapter cannot load, so the reader stays on the first
        activity.ivNext.performClick();
        // Idling the main looper runs whatever the click posted before the chapter index is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.chapterIndex);
        assertEquals("Chapter 1", activity.tvTitle.getText().toString());
        // no page has loaded, so leaving keeps the saved chapter and page
        activity.onBackPressed();
        MangaItem saved = new FavoriteDao(context).getHistory("m1");
        assertEquals(AppConfig.chapters.get(0).getLink(), saved.getChapterCurrentRecent());
        assertEquals(2, saved.getPageIndex());
    }

    @Test
    public void offlinePagesSortByNumber() throws Exception {
        // The names are given out of order. A plain string sort would put 10.jpg before 2.jpg, so
        // the expected order shows that the reader compares the numbers.
        ReaderActivity activity = open(offlineChapter("10.jpg", "2.jpg", "1.jpg", "0.jpg"), manga("m1"), 0);
        String[] names = new String[4];
        for (int i = 0; i < 4; i++) {
            // Only the four file pages are read; the ad slot comes after them.
            names[i] = new File(activity.pages.get(i).getUrl()).getName();
        }
        assertEquals("[0.jpg, 1.jpg, 2.jpg, 10.jpg]", java.util.Arrays.toString(names));
    }
}
