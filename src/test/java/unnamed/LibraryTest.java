/*
 * Robolectric tests of the library tab: favourites added from the detail screen, edit mode with
 * selection and deletion, select all, cloud upload and download of favourites per signed-in
 * account, and several helpers opening the database at once. Each test opens MainActivity afresh
 * through library(), pages to one LibraryType, and waits for that FavoriteFragment to finish
 * loading. FavoriteDao on the application context reads and writes the same tables the screen
 * shows, so tests seed data through it and check results there. Background work is awaited with
 * TestSupport.waitFor, mostly on the toast a finished upload or download leaves.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.activities.DetailMangaActivity;
import com.dalmevan.comic.mangaz.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import localsite.LocalSiteServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Shared server from TestSupport.sites; its webUrl is the base of every manga link built here.
     */
    public LocalSiteServer server;
    public FavoriteDao dao;

    @Before
    public void setUp() throws Exception {
        // currentUser is static, so it is cleared to make each test start signed out, whatever an
        // earlier test left.
        AppConfig.currentUser = null;
        server = TestSupport.sites("MKaK");
        dao = new FavoriteDao(RuntimeEnvironment.getApplication());
        // Opened here so the first, slow load of the native SQLite falls outside the waits
        dao.getWritableDatabase();
    }

    /**
     * The link is what the dao keys favourites on. It is built under the server's manga/ path from
     * the name, lower-cased with spaces turned to hyphens, so Cat Cafe Chronicles becomes
     * manga/cat-cafe-chronicles.
     */
    public MangaItem manga(String name) {
        MangaItem manga = new MangaItem();
        manga.setType("MSU");
        manga.setName(name);
        manga.setLink(server.webUrl() + "manga/" + name.toLowerCase().replace(' ', '-'));
        return manga;
    }

    /**
     * Only the email is set. Each test picks its own email, and the upload test shows that
     * favourites saved under one email are not seen under another.
     */
    public void signIn(String email) {
        AppConfig.currentUser = new UserProfile();
        AppConfig.currentUser.setEmail(email);
    }

    // The library tab of the main screen, on the page of the given type, loaded
    public FavoriteFragment library(LibraryType type) {
        // Each call builds a new MainActivity, so a second call yields a fresh page that re-reads
        // the database.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.nav_view.setSelectedItemId(R.id.navigation_library);
        shadowOf(Looper.getMainLooper()).idle();
        LibraryFragment library = (LibraryFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(3, library.tabLayout.getTabCount());
        // Tabs are paged by ordinal, so the three tabs must follow the declaration order of
        // LibraryType.
        library.viewPager.setCurrentItem(type.ordinal());
        shadowOf(Looper.getMainLooper()).idle();
        // If no child page has the requested libraryType, page stays null and the wait below
        // throws NullPointerException.
        FavoriteFragment page = null;
        for (Fragment f : library.getChildFragmentManager().getFragments()) {
            if (f instanceof FavoriteFragment && ((FavoriteFragment) f).libraryType == type) page = (FavoriteFragment) f;
        }
        // Copied into an effectively final local so the lambda can read it; a hidden progress bar
        // is taken to mean the load is done.
        FavoriteFragment loaded = page;
        TestSupport.waitFor(() -> loaded.progressBar.getVisibility() == View.GONE);
        return loaded;
    }

    public View item(FavoriteFragment page, int position) {
        // The list is measured and laid out by hand at 320 by 470 px so view holders are bound
        // before the lookup. A position that does not fit in that area has no holder, and the
        // lookup returns null.
        page.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        page.recyclerView.layout(0, 0, 320, 470);
        return page.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    public void tapItem(FavoriteFragment page, int position) {
        item(page, position).performClick();
    }

    public void confirm(View button) {
        button.performClick();
        // The button must raise an androidx AlertDialog, whose positive button confirms; any other
        // kind of latest dialog makes the cast fail.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    public List<String> links(List<MangaItem> items) {
        List<String> links = new ArrayList<>();
        for (MangaItem item : items) links.add(item.getLink());
        return links;
    }

    @Test
    public void pagesOpeningANewDatabaseTogetherAllLoad() throws Exception {
        // The pool and the barrier both hold three, one per LibraryType. A fourth type would leave
        // its task waiting at the barrier forever, and its get would never return.
        ExecutorService pool = Executors.newFixedThreadPool(3);
        for (int round = 0; round < 5; round++) {
            // Each round closes the shared dao and deletes the file, so all three helpers race to
            // create the database anew.
            dao.close();
            RuntimeEnvironment.getApplication().deleteDatabase("mangaz.db");
            // each library page reads its table through its own helper, at the same moment
            CyclicBarrier together = new CyclicBarrier(3);
            List<Future<List<MangaItem>>> pages = new ArrayList<>();
            for (LibraryType type : LibraryType.values()) {
                pages.add(pool.submit(() -> {
                    together.await();
                    return new FavoriteDao(RuntimeEnvironment.getApplication()).getAll(type.table);
                }));
            }
            for (Future<List<MangaItem>> page : pages) {
                // get rethrows any failure on a worker as ExecutionException, so an error while
                // creating the database fails the test; each new table must be empty.
                assertEquals(0, page.get().size());
            }
        }
        pool.shutdown();
    }

    @Test
    public void favouriteFromDetailShowsInLibraryAndIsDeletedInEditMode() {
        MangaItem manga = manga("Cat Cafe Chronicles");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailMangaActivity.class).putExtra("manga", manga);
        DetailMangaActivity detail = Robolectric.buildActivity(DetailMangaActivity.class, intent).setup().get();
        detail.lnFavorite.performClick();

        FavoriteFragment page = library(LibraryType.FAVORITE);
        assertEquals(1, page.items.size());
        assertEquals("Cat Cafe Chronicles", page.items.get(0).getName());
        assertEquals(View.VISIBLE, page.editLayout.getVisibility());

        // editText toggles edit mode; while it is on, the button reads Cancel and the option row
        // is shown.
        page.editText.performClick();
        assertTrue(page.editMode);
        assertEquals("Cancel", page.editText.getText().toString());
        assertEquals(View.VISIBLE, page.optionLayout.getVisibility());
        tapItem(page, 0);
        assertTrue(page.items.get(0).isSelect());

        // Deletion finishes in the background, so the wait is on the list emptying. Afterwards the
        // row is gone from the dao and edit mode is off.
        confirm(page.deleteText);
        TestSupport.waitFor(() -> page.items.isEmpty());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(dao.isFavorite(manga.getLink()));
        assertFalse(page.editMode);
    }

    @Test
    public void uploadThenDownloadRestoresFavouritesForTheSameAccount() {
        MangaItem manga = manga("Cat Cafe Chronicles");
        dao.addFavorite(manga);
        signIn("restore@example.com");
        FavoriteFragment page = library(LibraryType.FAVORITE);
        // The storage row shows only because a user is signed in and this is the favourites page.
        assertEquals(View.VISIBLE, page.storageLayout.getVisibility());
        confirm(page.uploadText);
        TestSupport.waitFor(() -> "Favourites uploaded".equals(ShadowToast.getTextOfLatestToast()));

        // Removed straight from the dao. The fresh page confirms the local table is empty before
        // the download brings the item back from the server.
        dao.removeFavorite(manga.getLink());
        FavoriteFragment fresh = library(LibraryType.FAVORITE);
        assertTrue(fresh.items.isEmpty());
        confirm(fresh.downloadText);
        TestSupport.waitFor(() -> "Favourites downloaded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, fresh.items.size());
        assertTrue(dao.isFavorite(manga.getLink()));

        // Another account has nothing saved
        signIn("other@example.com");
        confirm(fresh.downloadText);
        TestSupport.waitFor(() -> "No favourites saved on the server".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reloadAndCloudDownloadEndEditModeInTheGridToo() {
        dao.addFavorite(manga("Cat Cafe Chronicles"));
        signIn("edit@example.com");
        FavoriteFragment page = library(LibraryType.FAVORITE);
        confirm(page.uploadText);
        TestSupport.waitFor(() -> "Favourites uploaded".equals(ShadowToast.getTextOfLatestToast()));

        // back on the screen while editing: the reload ends edit mode, and the grid shows it
        page.editText.performClick();
        // In edit mode each grid item shows its ivSelect mark. Calling onResume directly starts
        // the reload, which must end edit mode and clear the mark.
        assertEquals(View.VISIBLE, item(page, 0).findViewById(R.id.ivSelect).getVisibility());
        page.onResume();
        TestSupport.waitFor(() -> !page.editMode);
        assertEquals(View.GONE, item(page, 0).findViewById(R.id.ivSelect).getVisibility());

        // a cloud download while editing ends it the same way
        page.editText.performClick();
        confirm(page.downloadText);
        TestSupport.waitFor(() -> "Favourites downloaded".equals(ShadowToast.getTextOfLatestToast()));
        // item() lays the list out again, so the check sees the rebound view.
        assertEquals(View.GONE, item(page, 0).findViewById(R.id.ivSelect).getVisibility());
    }

    @Test
    public void selectAllFollowsTheLastSelectedItem() {
        dao.addFavorite(manga("Cat Cafe Chronicles"));
        dao.addFavorite(manga("Moon Harbor"));
        FavoriteFragment page = library(LibraryType.FAVORITE);
        page.editText.performClick();

        // allSelected is recomputed on each tap: one of two selected keeps Select all, both
        // selected flips it to Cancel all, and deselecting one flips it back.
        tapItem(page, 0);
        assertEquals("Select all", page.selectAllText.getText().toString());
        tapItem(page, 1);
        assertTrue(page.allSelected);
        assertEquals("Cancel all", page.selectAllText.getText().toString());
        tapItem(page, 0);
        assertFalse(page.allSelected);
        assertEquals("Select all", page.selectAllText.getText().toString());

        page.selectAllText.performClick();
        assertTrue(page.items.get(0).isSelect() && page.items.get(1).isSelect());
        assertEquals("Cancel all", page.selectAllText.getText().toString());
    }

    @Test
    public void downloadMergesWithoutDuplicatingALink() {
        MangaItem kept = manga("Cat Cafe Chronicles");
        MangaItem other = manga("Moon Harbor");
        dao.addFavorite(kept);
        dao.addFavorite(other);
        signIn("merge@example.com");
        confirm(library(LibraryType.FAVORITE).uploadText);
        TestSupport.waitFor(() -> "Favourites uploaded".equals(ShadowToast.getTextOfLatestToast()));

        dao.removeFavorite(other.getLink());
        FavoriteFragment page = library(LibraryType.FAVORITE);
        confirm(page.downloadText);
        TestSupport.waitFor(() -> "Favourites downloaded".equals(ShadowToast.getTextOfLatestToast()));
        // The download adds back the missing item and keeps the one already present only once, in
        // both the page list and the FAVORITES table.
        assertEquals(2, page.items.size());
        assertTrue(links(page.items).contains(kept.getLink()) && links(page.items).contains(other.getLink()));
        assertEquals(2, dao.getAll(FavoriteDao.FAVORITES).size());
    }

    @Test
    public void cloudRowOnlyForFavouritesWithAnAccount() {
        assertEquals(View.GONE, library(LibraryType.FAVORITE).storageLayout.getVisibility());
        signIn("row@example.com");
        assertEquals(View.GONE, library(LibraryType.HISTORY).storageLayout.getVisibility());
        FavoriteFragment page = library(LibraryType.FAVORITE);
        assertEquals(View.VISIBLE, page.storageLayout.getVisibility());

        // A sign-out while the screen is paused shows on return
        AppConfig.currentUser = null;
        page.onResume();
        assertEquals(View.GONE, page.storageLayout.getVisibility());
        // Waits for the reload that onResume started, so it finishes before the test ends.
        TestSupport.waitFor(() -> page.progressBar.getVisibility() == View.GONE);
    }
}
