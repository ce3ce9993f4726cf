/*
 * Shows a manga's chapter list and lets the user download a chapter's images into a folder under
 * AppConfig.downloadDir, delete a downloaded chapter, or open one in the reader. initData reads
 * the manga from the intent, loads its saved reading history and downloaded-chapter names from
 * FavoriteDao, sets up PRDownloader and starts ChapterLoadTask to fill the shared chapters list. A
 * download tap stores selectedPosition, asks for storage permission when needed and starts
 * ChapterImageTask; onChapterLoaded queues one PRDownloader job per image URL and tracks the ids
 * in two maps. checkDownloadStatus drops ended ids and, once none are pending, marks the chapter
 * downloaded and saves it. selectedPosition is the one piece of state that ties all these
 * callbacks to a single chapter.
 */
package com.dalmevan.comic.mangaz.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Status;
import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.utils.FontTextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

import unnamed.AdLoader;
import unnamed.AdManager;
import androidx.appcompat.app.AlertDialog;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.CancelDeleteListener;
import unnamed.Chapter;
import unnamed.ChapterAdapter;
import unnamed.ChapterImageTask;
import unnamed.ChapterLoadTask;
import unnamed.ConnectionChecker;
import unnamed.DeleteChapterListener;
import unnamed.DownloadCallback;
import unnamed.DownloadCancelListener;
import unnamed.DownloadCompleteListener;
import unnamed.DownloadPauseListener;
import unnamed.DownloadProgressListener;
import unnamed.FavoriteDao;
import unnamed.DeleteFinishedListener;
import unnamed.LogHelper;
import unnamed.MangaItem;
import unnamed.OnStartResumeListener;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import unnamed.MangaListCallback;

public class DownloadActivity extends BaseActivity implements
        MangaListCallback, DownloadCallback, DeleteFinishedListener {
    @BindView(R.id.tvNoItem)
    public FontTextView tvNoItem;

    @BindView(R.id.rvChapter)
    public RecyclerView rvChapter;

    @BindView(R.id.pbLoading)
    public ProgressBar pbLoading;

    @BindView(R.id.lnAdsBanner)
    public LinearLayout lnAdsBanner;

    /**
     * Read from the "manga" extra; its type and name, with spaces turned into underscores, form
     * the chapter folder path, and its link is the key for every FavoriteDao lookup here.
     */
    public MangaItem manga;
    /**
     * The same list object is given to ChapterLoadTask and to the adapter, so changes made to it
     * show after notifyDataSetChanged.
     */
    public List<Chapter> chapters;
    /**
     * imageUrls is handed to ChapterImageTask and read by onChapterLoaded, which queues one
     * download per entry. recentChapters holds chapter links, while downloadedChapters holds
     * chapter names with spaces replaced by underscores; both are stored as JSON arrays.
     */
    public List<String> imageUrls, recentChapters, downloadedChapters;
    public ChapterAdapter chapterAdapter;
    /**
     * Index into chapters of the chapter last tapped for download or delete. The permission
     * result, the status checks and onDeleteFinished all act on this index rather than taking a
     * position.
     */
    public int selectedPosition;
    public FavoriteDao downloadDatabase;
    /**
     * True when FavoriteDao already has a downloaded record for this manga; in that case
     * onChapterClicked writes no reading history.
     */
    public boolean inLibrary;
    /**
     * Taken from the "online" extra, and true when the extra is absent. onDeleteFinished removes a
     * deleted chapter from the list only when this is false.
     */
    public boolean online;
    /**
     * Both maps use a PRDownloader id, written as a decimal string, as the key for its image URL.
     * downloadTaskUrls keeps every id of the current chapter, while pendingTaskUrls loses ids as
     * their jobs complete or fail, so an empty pending map means the chapter is finished.
     */
    public HashMap<String, String> downloadTaskUrls, pendingTaskUrls;

    @Override
    public void showProgress() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    public void onBeforeViews() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void refreshAdapter() {
        // Creates the adapter on first use; after that it only tells the existing adapter that the
        // shared chapters list changed.
        if (chapterAdapter == null) {
            chapterAdapter = new ChapterAdapter(this, chapters, this);
            rvChapter.setAdapter(chapterAdapter);
        } else {
            chapterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds the chapter's underscored name once, writes the whole list as a JSON array onto manga,
     * stamps the current time in milliseconds, then updates or inserts the downloaded record keyed
     * by the manga link. For example, "Chapter 1" is stored as "Chapter_1". Any exception is
     * caught and ignored.
     */
    public final void saveChapterDownload(Chapter chapter) {
        try {
            String name = chapter.getName().replaceAll(" ", "_");

            if(!downloadedChapters.contains(name)) {
                downloadedChapters.add(name);
            }

            String downloads = downloadedChapters.size() > 0 ? new JSONArray(downloadedChapters).toString() : null;
            manga.setChapDownload(downloads);
            manga.setDateTime(String.valueOf(System.currentTimeMillis()));

            if(downloadDatabase.existsDownloaded(manga.getLink())) {
                downloadDatabase.updateDownloaded(manga);
            } else {
                downloadDatabase.insertDownloaded(manga);
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onLoadFinished() {
        pbLoading.setVisibility(View.GONE);

        if (chapterAdapter == null) {
            chapterAdapter = new ChapterAdapter(this, chapters, this);
            rvChapter.setAdapter(chapterAdapter);
        } else {
            chapterAdapter.notifyDataSetChanged();
        }

        // Shows the empty-state text when loading produced no chapters.
        if (chapters.size() <= 0) {
            tvNoItem.setVisibility(View.VISIBLE);
        } else {
            tvNoItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels every PRDownloader job and shuts the downloader down, so images still queued for
        // a chapter stop when the screen closes; errors here are ignored.
        try {
            PRDownloader.cancelAll();
            PRDownloader.shutDown();
        } catch (Exception e) {
        }

        AdLoader.getInstance(this).destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.enter_2, R.anim.exit_2);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAfterInit() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the request code passed to requestPermissions in onChapterDownloadClick. The
        // chapter comes from selectedPosition, which was set before the request, and the grant
        // path repeats the download start from that method.
        if (requestCode == 1) {
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                chapters.get(selectedPosition).setLoading(true);
                if (chapterAdapter != null)
                    chapterAdapter.notifyDataSetChanged();
                ChapterImageTask chapterImageTask = new ChapterImageTask(this, chapters.get(selectedPosition), imageUrls, manga);
                chapterImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                Toast.makeText(this, R.string.grant_permission, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void initData() {
        manga = (MangaItem) getIntent().getSerializableExtra("manga");
        // Defaults to true when the extra is missing.
        online = getIntent().getBooleanExtra("online", true);

        setTitle(R.string.download_offline);

        chapters = new ArrayList<>();
        imageUrls = new ArrayList<>();
        recentChapters = new ArrayList<>();
        downloadedChapters = new ArrayList<>();
        downloadTaskUrls = new HashMap<>();
        pendingTaskUrls = new HashMap<>();

        tvNoItem.setVisibility(View.GONE);
        pbLoading.setVisibility(View.GONE);

        downloadDatabase = new FavoriteDao(this);

        rvChapter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvChapter.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // The adapter is created here on the still-empty list, so refreshAdapter and
        // onLoadFinished normally take their notify branch.
        chapterAdapter = new ChapterAdapter(this, chapters, this);
        rvChapter.setAdapter(chapterAdapter);


        // Recent chapter links come from the history record. A missing record or an empty string
        // leaves the list empty, and a parse error stops filling it without any report.
        recentChapters.clear();

        try {
            if (downloadDatabase.existsHistory(manga.getLink())) {
                String recentJsonString = downloadDatabase.getChapterRecent(manga.getLink());

                if (AppUtils.isNotEmpty(recentJsonString)) {
                    JSONArray recentJson = new JSONArray(recentJsonString);
                    for (int i = 0; i < recentJson.length(); i++) {
                        recentChapters.add(recentJson.getString(i));
                    }
                }
            }
        } catch (Exception e) {
        }

        downloadedChapters.clear();
        try {
            // inLibrary depends only on whether a downloaded record exists, even when that
            // record's chapter list is empty.
            if (downloadDatabase.existsDownloaded(manga.getLink())) {
                inLibrary = true;

                String downloadedJsonString = downloadDatabase.getDownloadedChapters(manga.getLink());
                if (AppUtils.isNotEmpty(downloadedJsonString)) {
                    JSONArray downloadedJson = new JSONArray(downloadedJsonString);

                    for (int i = 0; i < downloadedJson.length(); i++) {
                        downloadedChapters.add(downloadedJson.getString(i));
                    }
                }
            } else {
                inLibrary = false;
            }
        } catch (Exception e) {
        }

        // The downloader is initialized with its database enabled before any download can be
        // queued from a tap.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .build();
        PRDownloader.initialize(getApplicationContext(), config);

        // ChapterLoadTask fills the shared chapters list on the thread-pool executor.
        ChapterLoadTask chapterLoadTask = new ChapterLoadTask(chapters, this, manga);
        chapterLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Marks the chapter at selectedPosition as downloaded once every queued image job has ended. A
     * FAILED job ends a job just as COMPLETED does. Example: ids 7, 8 and 9 are queued; 7 and 8
     * complete and 9 fails, so pendingTaskUrls becomes empty, downloadTaskUrls is cleared, the
     * chapter gets its local path and it is saved.
     */
    public final void checkDownloadStatus() {
        try {
            for (String downloadId : downloadTaskUrls.keySet()) {
                // Ids are kept as strings in the maps and parsed back to int here for getStatus.
                if (PRDownloader.getStatus(Integer.valueOf(downloadId)) == Status.COMPLETED ||
                        PRDownloader.getStatus(Integer.valueOf(downloadId)) == Status.FAILED) {
                    pendingTaskUrls.remove(downloadId);
                }
            }

            // All images of the chapter have finished
            if (pendingTaskUrls.size() <= 0) {
                downloadTaskUrls.clear();
                // Guards against selectedPosition no longer being a valid index, for example after
                // a delete removed an entry.
                if (chapters.size() > selectedPosition) {
                    chapters.get(selectedPosition).setLoading(false);
                    chapters.get(selectedPosition).setDownloaded(true);
                    // Must match the folder built in onChapterLoaded. For example, manga "My
                    // Manga" with chapter "Chapter 1" gives
                    // <downloadDir>/<type>/My_Manga/Chapter_1.
                    chapters.get(selectedPosition).setPathLocal(AppConfig.downloadDir + "/" + manga.getType() + "/" + manga.getName().replaceAll(" ", "_") + "/" + chapters.get(selectedPosition).getName().replaceAll(" ", "_"));
                    if (chapterAdapter != null) {
                        chapterAdapter.notifyDataSetChanged();
                    } else {
                        chapterAdapter = new ChapterAdapter(DownloadActivity.this, chapters, DownloadActivity.this);
                        rvChapter.setAdapter(chapterAdapter);
                    }

                    // The list entry is updated before saving, so the row shows as downloaded even
                    // if the database write fails.
                    saveChapterDownload(chapters.get(selectedPosition));

                    AppUtils.showToast(DownloadActivity.this, R.string.download_chap_success);
                }
            }
        } catch (Exception e) {
            LogHelper.logError( e, LogHelper.builder( "Exception: " ) );
        }
    }

    @Override
    public void setupToolbarAndAds(Bundle savedInstanceState) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        AdLoader.getInstance( this ).load();
        AdManager.getInstance( this ).loadAds();
        AppUtils.loadBannerAd( this, lnAdsBanner );
    }

    @Override
    public void onChapterClicked(int position, Chapter chapter) {
        // Reading history is written only for a manga that is not yet in the downloaded library.
        // The chapter link is added once and the whole list is saved as JSON with a fresh
        // timestamp. The reader opens at this position in every case.
        if (!inLibrary) {
            try {
                if (!recentChapters.contains(chapter.getLink())) {
                    recentChapters.add(chapter.getLink());

                }

                String recents = recentChapters.size() > 0 ? new JSONArray(recentChapters).toString() : null;
                manga.setChapterRecent(recents);
                manga.setDateTime(String.valueOf(System.currentTimeMillis()));
                if(downloadDatabase.existsHistory(manga.getLink())){
                    downloadDatabase.updateHistory(manga);
                } else {
                    downloadDatabase.insertHistory(manga);
                }

            } catch (Exception e) {
            }
        }
        AppUtils.openReader(this, chapter, position, manga, 0);
    }

    @Override
    public void showLoading() {
        pbLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onChapterDownloadClick(int position, Chapter chapter) {
        // selectedPosition marks the chapter still downloading, so taps wait until it ends
        if (chapters.size() > selectedPosition && chapters.get(selectedPosition).isLoading()) {
            return;
        }
        // Set before branching, so the delete dialog, the permission result and the later download
        // callbacks all refer to this chapter.
        this.selectedPosition = position;

        // Tapping an already downloaded chapter offers deletion instead, and DeleteChapterListener
        // receives the position and the chapter.
        if (chapter.isDownloaded()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialogBuilder.setTitle(getString(R.string.delete_chapter_title));
            String message = getString(R.string.are_you_delete_chapter);
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setNegativeButton(getString(R.string.cancle_name), new CancelDeleteListener(this));
            alertDialogBuilder.setPositiveButton(getString(R.string.delete_now), new DeleteChapterListener(this, position, chapter));
            AlertDialog deleteDialog = alertDialogBuilder.create();
            deleteDialog.show();
        } else {
            if (ConnectionChecker.getInstance().isConnected(this)) {
                // From Android 6.0 storage access is a runtime permission. If it is missing, this
                // tap ends with the request and onRequestPermissionsResult starts the download
                // when it is granted. Older versions go straight to the download.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

                    if (!AppUtils.hasPermissions(DownloadActivity.this, permissions)) {
                        ActivityCompat.requestPermissions(DownloadActivity.this, permissions, 1);
                    } else {
                        // Marks the row busy before ChapterImageTask starts working with the
                        // shared imageUrls list.
                        chapters.get(position).setLoading(true);
                        if (chapterAdapter != null)
                            chapterAdapter.notifyDataSetChanged();

                        ChapterImageTask chapterImageTask = new ChapterImageTask(this, chapter, imageUrls, manga);
                        chapterImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    chapters.get(position).setLoading(true);
                    if (chapterAdapter != null)
                        chapterAdapter.notifyDataSetChanged();

                    ChapterImageTask chapterImageTask = new ChapterImageTask(this, chapter, imageUrls, manga);
                    chapterImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                AppUtils.showToast(DownloadActivity.this, getString(R.string.no_connection_internet));
            }
        }
    }

    @Override
    public void onLoadStarted() {
        // selectedPosition starts at 0, so with an empty list this check is what prevents an
        // IndexOutOfBoundsException.
        if (chapters.size() > selectedPosition) {
            chapters.get(selectedPosition).setLoading(true);
            if (chapterAdapter != null)
                chapterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Saves image i as "i.jpg" (0.jpg, 1.jpg, …) in list order in the chapter folder. If imageUrls
     * is empty, no task starts, the chapter stops loading and a toast is shown instead.
     */
    @Override
    public void onChapterLoaded(Chapter chapter) {
        String url = null;
        // The manga folder is the parent and the underscored chapter name is the child, which
        // gives the same path that checkDownloadStatus sets on the chapter.
        File directory = new File(AppConfig.downloadDir + "/" + manga.getType() + "/" + manga.getName().replaceAll(" ", "_"), chapter.getName().replaceAll(" ", "_"));

        // Returns before creating anything when names containing ".." or separators would place
        // the folder outside downloadDir.
        if (!isInsideStorage(directory)) {
            return;
        }

        if (!directory.exists()) {
            directory.mkdirs();
        }

        if (imageUrls.size() > 0) {
            for (int i = 0; i < imageUrls.size(); i++) {

                String dirPath = directory.getAbsolutePath();
                String fileName = i + ".jpg";
                url = imageUrls.get(i);

                // Each listener receives this activity. The id returned by start is the key that
                // checkDownloadStatus later passes to PRDownloader.getStatus.
                int downloadId = PRDownloader.download(url, dirPath, fileName)
                        .build()
                        .setOnStartOrResumeListener(new OnStartResumeListener(this))
                        .setOnPauseListener(new DownloadPauseListener(this))
                        .setOnCancelListener(new DownloadCancelListener(this))
                        .setOnProgressListener(new DownloadProgressListener(this))
                        .start(new DownloadCompleteListener(this));

                downloadTaskUrls.put(String.valueOf(downloadId), url);
                pendingTaskUrls.put(String.valueOf(downloadId), url);

            }
        } else {
            chapter.setLoading(false);
            chapterAdapter.notifyDataSetChanged();
            AppUtils.showToast(this, R.string.chapter_updating);
        }
    }

    @Override
    public void onDeleteFinished(boolean deleted) {
        // Clears the busy flag of the chapter at selectedPosition. In offline mode, and only when
        // manga has a non-empty stored download list, the entry is also removed from the list.
        if (chapters.size() > selectedPosition) {
            chapters.get(selectedPosition).setLoading(false);
            if (AppUtils.isNotEmpty(manga.getChapDownload()) && !online) {
                chapters.remove(selectedPosition);
            }
            if (chapterAdapter != null)
                chapterAdapter.notifyDataSetChanged();
        }

        // When no chapters remain, the manga's downloaded record and its whole folder are removed.
        // Any error is logged, and the empty-state text is shown anyway.
        if (chapters.size() <= 0) {
            try {
                downloadDatabase.deleteDownloaded(manga.getLink());

                File mangaFolder = new File(AppConfig.downloadDir + "/" + manga.getType() + "/" + manga.getName().replaceAll(" ", "_"));
                // A folder outside downloadDir is left in place.
                if (!isInsideStorage(mangaFolder)) {
                    // leave anything outside the storage folder untouched
                } else if (mangaFolder.isDirectory()) {
                    AppUtils.deleteDirectory(mangaFolder.getAbsolutePath());
                } else {
                    mangaFolder.delete();
                }
            } catch (Exception e) {
                LogHelper.logError( e, LogHelper.builder( "Exception: " ) );
            }

            tvNoItem.setVisibility(View.VISIBLE);
        } else {
            tvNoItem.setVisibility(View.GONE);
        }
        // The toast reflects only the flag passed in; the list and folder steps above run in both
        // cases.
        if (deleted) {
            AppUtils.showToast(this, R.string.delete_chapter_success);
        } else {
            AppUtils.showToast(this, R.string.delete_chapter_failed);
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and adds a trailing
     * separator so that a sibling folder sharing a prefix fails. With base /data/dl, /data/dl/a/b
     * passes, while /data/dl2/a fails and so does /data/dl itself. An IOException while resolving
     * either path counts as outside.
     */
    public static boolean isInsideStorage(File file) {
        try {
            String base = new File(AppConfig.downloadDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
