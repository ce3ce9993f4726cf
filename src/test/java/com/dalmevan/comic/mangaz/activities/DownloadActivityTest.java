/*
 * Tests the chapter download screen against the local site server, in both online and offline
 * modes. The checks cover downloading a chapter's images into the storage folder and recording
 * them, reopening offline from the stored download, and deleting the last chapter. They also cover
 * asking for storage permission first, refusing paths that leave storage, and finishing a chapter
 * even when one image fails. Each test gets a fresh temporary root with storage beneath it, so a
 * folder beside storage lies outside it.
 */
package com.dalmevan.comic.mangaz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.dalmevan.comic.mangaz.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import localsite.LocalSiteServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import unnamed.Chapter;
import unnamed.FavoriteDao;
import unnamed.MangaItem;
import unnamed.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    /**
     * Slug shared by the manga link and by the site's chapter and image paths.
     */
    static final String LINK = "dragon-rider-academy";
    Application app;
    LocalSiteServer site;
    File root, storage;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        site = TestSupport.sites("MKaK");
        // storage sits inside root but is not created here; the outside folder used later is
        // created beside it.
        root = Files.createTempDirectory("dl").toFile();
        storage = new File(root, "storage");
        AppConfig.downloadDir = storage.getAbsolutePath();
        AppConfig.chapters.clear();
        // Seeds the list newest first: n=2 gives Chapter 2 at index 0 with last argument 0, and
        // n=1 gives Chapter 1 at index 1 with last argument 1.
        for (int n = 2; n >= 1; n--) {
            AppConfig.chapters.add(new Chapter("Chapter " + n, site.apiUrl() + "chapter/" + LINK + "/chapter_" + n, "", 2 - n));
        }
    }

    MangaItem manga(String name) {
        MangaItem manga = new MangaItem();
        manga.setName(name);
        manga.setLink(site.apiUrl() + "manga/" + LINK);
        manga.setType("MKaK");
        return manga;
    }

    DownloadActivity open(MangaItem manga, boolean online) {
        Intent intent = new Intent(app, DownloadActivity.class).putExtra("manga", manga).putExtra("online", online);
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        // Either state ends the wait: loading hid its spinner with chapters listed, or the
        // empty-state text appeared.
        TestSupport.waitFor(() -> activity.pbLoading.getVisibility() == View.GONE && activity.chapters.size() > 0
                || activity.tvNoItem.getVisibility() == View.VISIBLE);
        return activity;
    }

    void clickButton(DownloadActivity activity, int position) {
        // A RecyclerView creates row views only after measure and layout. Laying it out at a fixed
        // 320 by 470 lets findViewHolderForAdapterPosition return a holder for rows 0 and 1.
        int width = View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY);
        activity.rvChapter.measure(width, View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        activity.rvChapter.layout(0, 0, 320, 470);
        activity.rvChapter.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivDownload).performClick();
    }

    File chapterDir(String chapter) {
        // Folder names use underscores for spaces and sit under the source type, as in
        // MKaK/Dragon_Rider_Academy/Chapter_1.
        return new File(storage, "MKaK/Dragon_Rider_Academy/" + chapter);
    }

    @Test
    public void downloadsChapterAndListsItOfflineAfterReopening() {
        // Permission is granted first, so the tap downloads at once instead of requesting it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadActivity activity = open(manga("Dragon Rider Academy"), true);
        assertEquals(2, activity.chapters.size());
        clickButton(activity, 1);
        TestSupport.waitFor(() -> activity.chapters.get(1).isDownloaded());
        // Every page file from 0.jpg up to PAGES_PER_CHAPTER - 1 must be non-empty.
        for (int i = 0; i < LocalSiteServer.PAGES_PER_CHAPTER; i++) {
            assertTrue(new File(chapterDir("Chapter_1"), i + ".jpg").length() > 0);
        }
        assertFalse(activity.chapters.get(0).isDownloaded());
        // manga("x") has the same link as the opened manga, because the link ignores the name; the
        // record lists only Chapter_1, as JSON.
        assertEquals("[\"Chapter_1\"]", new FavoriteDao(app).getDownloadedChapters(manga("x").getLink()));

        // Clearing the shared list makes the offline screen rely on the stored download record
        // alone.
        AppConfig.chapters.clear();
        MangaItem stored = new FavoriteDao(app).find(FavoriteDao.DOWNLOADS, manga("x").getLink());
        DownloadActivity offline = open(stored, false);
        // Offline, only the downloaded chapter is listed.
        assertEquals(1, offline.chapters.size());
        assertEquals("Chapter 1", offline.chapters.get(0).getName());
        assertTrue(offline.chapters.get(0).isDownloaded());
    }

    @Test
    public void aTapWhileAChapterDownloadsLeavesThatDownloadToFinish() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadActivity activity = open(manga("Dragon Rider Academy"), true);
        clickButton(activity, 1);
        // This tap comes while Chapter 1 is still downloading, and the checks below expect it to
        // start nothing.
        clickButton(activity, 0);
        TestSupport.waitFor(() -> activity.chapters.get(1).isDownloaded() && !activity.chapters.get(1).isLoading());
        assertFalse(activity.chapters.get(0).isDownloaded() || activity.chapters.get(0).isLoading());
        assertEquals("[\"Chapter_1\"]", new FavoriteDao(app).getDownloadedChapters(activity.manga.getLink()));
    }

    @Test
    public void deletingLastOfflineChapterRemovesFolderAndDownload() throws Exception {
        File dir = chapterDir("Chapter_1");
        // Builds the offline state by hand: a folder holding one image, plus a download record
        // listing Chapter_1.
        dir.mkdirs();
        Files.write(new File(dir, "0.jpg").toPath(), new byte[]{1});
        MangaItem manga = manga("Dragon Rider Academy");
        manga.setChapDownload("[\"Chapter_1\"]");
        new FavoriteDao(app).insertDownloaded(manga);
        AppConfig.chapters.clear();
        DownloadActivity activity = open(manga, false);

        clickButton(activity, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the confirm click queued on the main thread before checking the disk.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dir.exists());
        // With its last chapter gone, the manga folder and the download record go as well.
        assertFalse(new File(storage, "MKaK/Dragon_Rider_Academy").exists());
        assertFalse(new FavoriteDao(app).existsDownloaded(manga.getLink()));
        assertEquals(View.VISIBLE, activity.tvNoItem.getVisibility());
    }

    @Test
    public void asksPermissionAndDownloadsWhenGranted() {
        DownloadActivity activity = open(manga("Dragon Rider Academy"), true);
        clickButton(activity, 0);
        // Without the grant, the tap requests permission with request code 1 and writes nothing.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(chapterDir("Chapter_2").exists());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not deliver the permission answer itself, so the callback is invoked by
        // hand with a grant.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        TestSupport.waitFor(() -> activity.chapters.get(0).isDownloaded());
        assertTrue(new File(chapterDir("Chapter_2"), "0.jpg").exists());
    }

    @Test
    public void nothingWrittenOrDeletedOutsideStorage() throws Exception {
        File victim = new File(root, "victim");
        victim.mkdirs();
        Files.write(new File(victim, "keep.txt").toPath(), new byte[]{1});
        DownloadActivity activity = open(manga("Dragon Rider Academy"), true);
        // One image URL gives a chapter load something to download.
        activity.imageUrls.addAll(Arrays.asList(site.apiUrl() + "img/" + LINK + "/1/1.png"));

        // a chapter name climbing out of the storage folder starts no download
        activity.onChapterLoaded(new Chapter("../../../out", "", "", 0));
        assertTrue(activity.pendingTaskUrls.isEmpty());
        assertFalse(new File(root, "out").exists());

        // a downloaded chapter whose folder lies outside is not deleted
        Chapter outside = new Chapter("Chapter 1", "", "", 0);
        outside.setDownloaded(true);
        outside.setPathLocal(victim.getAbsolutePath());
        activity.onChapterDownloadClick(0, outside);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal shows the delete-failed toast and leaves the chapter marked downloaded.
        assertEquals(app.getString(R.string.delete_chapter_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(outside.isDownloaded());

        // the manga folder of a manga named "../../victim" is outside too: kept when its last chapter goes
        activity.manga.setName("../../victim");
        activity.chapters.clear();
        // An empty chapter list makes this count as the last chapter removed.
        activity.onDeleteFinished(true);
        assertTrue(new File(victim, "keep.txt").exists());
    }

    @Test
    public void failedImageStillEndsChapterAndNameIsSavedOnce() {
        DownloadActivity activity = open(manga("Dragon Rider Academy"), true);
        // Points at row 1, the chapter passed to onChapterLoaded below.
        activity.selectedPosition = 1;
        // The first URL is a site image and the second is a path on the same domain expected to
        // fail.
        activity.imageUrls.addAll(Arrays.asList(site.apiUrl() + "img/" + LINK + "/1/1.png", site.domain() + "/missing.png"));
        activity.onChapterLoaded(activity.chapters.get(1));
        TestSupport.waitFor(() -> activity.chapters.get(1).isDownloaded());
        assertTrue(new File(chapterDir("Chapter_1"), "0.jpg").exists());
        // The failed page leaves no file, yet the chapter still completes and no task stays
        // pending.
        assertFalse(new File(chapterDir("Chapter_1"), "1.jpg").exists());
        assertTrue(activity.pendingTaskUrls.isEmpty());

        activity.saveChapterDownload(activity.chapters.get(1));
        // Saving the same chapter twice still records its name only once.
        activity.saveChapterDownload(activity.chapters.get(1));
        assertEquals("[\"Chapter_1\"]", new FavoriteDao(app).getDownloadedChapters(activity.manga.getLink()));
    }
}
