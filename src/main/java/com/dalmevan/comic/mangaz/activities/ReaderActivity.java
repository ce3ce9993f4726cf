/*
 * Shows the pages of one chapter in one of four reader modes and records how far the reader got.
 * The modes are a WebView of generated HTML, a vertical scrolling list, a vertical pager and a
 * horizontal pager. initData reads the chapter, manga, chapter index and saved page from the
 * launching intent, copies the chapter list and starts an ImageLoadTask. The ReaderCallback method
 * onLoaded receives the pages, builds the HTML, appends an ADS item and hands the same pages list
 * to all three adapters. pageIndex is shared state: the pager and scroll listeners write it, while
 * updateReaderMode, onLoaded and saveProgress read it. readerType, stored as "type_reader",
 * chooses the visible view, and saveProgress writes chapter and page to history on back or exit.
 */
package com.dalmevan.comic.mangaz.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.adapter.PageScrollAdapter;
import com.dalmevan.comic.mangaz.reader.PinchRecyclerView;
import com.dalmevan.comic.mangaz.reader.VerticalViewPager;
import com.dalmevan.comic.mangaz.utils.FontTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdLoader;
import unnamed.AdManager;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.Chapter;
import unnamed.ConnectionChecker;
import unnamed.FavoriteDao;
import unnamed.HorizontalPageAdapter;
import unnamed.ImageLoadTask;
import unnamed.LogHelper;
import unnamed.MangaItem;
import unnamed.PageClickListener;
import unnamed.PageItem;
import unnamed.PageType;
import unnamed.ReaderCallback;
import unnamed.VerticalPageAdapter;

public class ReaderActivity extends BaseActivity implements ReaderCallback, PageClickListener {
    /**
     * The chapter being read; nextChap and previousChap replace it, and loadChapter and
     * saveProgress read it, so it must be non-null before either runs.
     */
    public Chapter currentChapter;
    public MangaItem manga;
    /**
     * History store used only by saveProgress, keyed by the manga link.
     */
    public FavoriteDao recentManager;
    /**
     * Index of currentChapter within chapters; it starts from the intent extra "position" and
     * moves by one in nextChap and previousChap.
     */
    public int chapterIndex;
    /**
     * Shared by reference with the three adapters built in onLoaded; after a load it holds the
     * real pages followed by one ADS item.
     */
    public ArrayList<PageItem> pages;
    public List<Chapter> chapters;

    /**
     * Current page, zero-based, counting the ADS item as the last position.
     */
    public int pageIndex;

    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    @BindView(R.id.viewPagerVertical)
    public VerticalViewPager viewPagerVertical;

    @BindView(R.id.rvScrollImage)
    public PinchRecyclerView rvScrollImage;

    @BindView(R.id.webView)
    public WebView webView;

    @BindView(R.id.tvTitle)
    public FontTextView tvTitle;

    @BindView(R.id.tvPage)
    public FontTextView tvPage;

    @BindView(R.id.tvNoItem)
    public FontTextView tvNoItem;

    @BindView(R.id.pbLoading)
    public ProgressBar pbLoading;

    @BindView(R.id.lnOpTionBottom)
    public LinearLayout lnOpTionBottom;

    @BindView(R.id.lnOptionTop)
    public LinearLayout lnOptionTop;

    @BindView(R.id.ivScreen)
    public ImageView ivScreen;

    @BindView(R.id.ivScroll)
    public ImageView ivScroll;

    @BindView(R.id.ivNext)
    public ImageView ivNext;

    @BindView(R.id.ivPrevious)
    public ImageView ivPrevious;

    @BindView(R.id.ivBack)
    public ImageView ivBack;

    @BindView(R.id.showButton)
    public ImageView showButton;

    @BindView(R.id.hideButton)
    public ImageView hideButton;

    @BindView(R.id.rlMain)
    public RelativeLayout rlMain;

    @BindView(R.id.ivTutorialShow)
    public ImageView ivTutorialShow;
    @BindView(R.id.ivTutorialHide)
    public ImageView ivTutorialHide;

    public HorizontalPageAdapter horizontalAdapter;
    public VerticalPageAdapter verticalAdapter;
    public PageScrollAdapter scrollAdapter;

    /**
     * Selects the visible reader: 0 web, 1 vertical scroll list, 2 vertical pager, 3 horizontal
     * pager, matching the item order in switchScroll's dialog.
     */
    public int readerType = 0;

    /**
     * The "MangaZ" preferences, opened in initData; they hold the reader type and the two
     * tutorial-seen flags.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;


    @Override
    public int getLayoutId() {
        return R.layout.activity_reader;
    }

    @Override
    public void setupToolbarAndAds(Bundle bundle) {
        // Ad loading starts here, and onDestroy releases the same AdLoader instance.
        AdLoader.getInstance(this).load();
        AdManager.getInstance(this).loadAds();
    }

    @Override
    public void onLoaded(ArrayList<PageItem> loadedPages) {
        // Appends to the list that onLoadStart emptied; without that reset, a new chapter's pages
        // would follow the old chapter's pages.
        pages.addAll(loadedPages);
        // The HTML is built before the ADS item is appended, so the web mode shows only real
        // pages.
        if (pages.size() > 0) {
            StringBuilder data = new StringBuilder();
            data.append("<html> ");
            data.append("<head><style type=\"text/css\">\n" +
                    "\timg{\n" +
                    "\t\twidth: 100%;\n" +
                    "\t\theight:initial;\n" +
                    "\t\tdisplay: block;\n" +
                    "        margin-left: auto;\n" +
                    "        margin-right: auto;\n" +
                    "\t}\n" +
                    "\tbody {\n" +
                    "\t\twidth: 100%;\n" +
                    "        height:initial;\n" +
                    "\t\tmargin: 0;\n" +
                    "\t\tpadding: 0;\n" +
                    "\t\tbackground-color: #00000000;\n" +
                    "\t}\n" +
                    "</style></head>");
            data.append(" <body><font color='white'>");
            for (int i = 0; i < pages.size(); i++) {
                String link = pages.get(i).getUrl();
                // Escape the link so it cannot break out of the src attribute
                String safeLink = link == null ? null : TextUtils.htmlEncode(link);
                if (pages.get(i).getPagerType() == PageType.OFFLINE) {
                    data.append("<img src='file://" + safeLink + "'/>");
                } else {
                    data.append("<img src='" + safeLink + "'/>");
                }
            }


            data.append("</font></body></html>");
            // With a null base URL the page has no origin of its own; the img src values carry
            // their own scheme.
            webView.loadDataWithBaseURL(null, data.toString(), "text/html", "utf-8", null);
        }
        // Adding the ad only after a non-empty load keeps an empty chapter at zero items, so the
        // "no item" branch below still fires.
        if (pages.size() > 0) {
            pages.add(new PageItem("https://lh3.googleusercontent.com/yI8cO_wy0TFWp6vzgUxDyQ82J4djrlH8GaOTQGO1dMxvtEVjB2kmzaXOOG0W11Nc_k4", PageType.ADS));
        }
        pbLoading.setVisibility(View.GONE);
        // Every adapter is recreated on each load, so switching chapters never reuses views that
        // were bound to the old list.
        scrollAdapter = new PageScrollAdapter(this, pages, this);
        rvScrollImage.setAdapter(scrollAdapter);
        rvScrollImage.scrollToPosition(pageIndex);
        horizontalAdapter = new HorizontalPageAdapter(this, pages, this);
        viewPager.setAdapter(horizontalAdapter);
        // An offscreen limit equal to the page count keeps every page of the chapter in memory
        // once it has been created.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setCurrentItem(pageIndex);
        verticalAdapter = new VerticalPageAdapter(this, pages, this);
        viewPagerVertical.setAdapter(verticalAdapter);
        viewPagerVertical.setOffscreenPageLimit(pages.size());
        viewPagerVertical.setCurrentItem(pageIndex);
        if (pages.size() <= 0) {
            tvNoItem.setVisibility(View.VISIBLE);
        } else {
            // The total includes the ADS item; for example, 10 pages become 11 items, and a start
            // at pageIndex 0 shows "1/11".
            tvPage.setText((pageIndex + 1) + "/" + pages.size());
            tvNoItem.setVisibility(View.GONE);
        }
        // Runs last so that the chosen mode is revealed only after its adapter has data and has
        // been positioned at pageIndex.
        updateReaderMode();
    }

    @Override
    public void onLoadStart() {
        // Hides all three adapter views until onLoaded calls updateReaderMode; the WebView keeps
        // its current visibility.
        pbLoading.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        viewPagerVertical.setVisibility(View.GONE);
        rvScrollImage.setVisibility(View.GONE);
        pages = new ArrayList<>();
    }

    @OnClick(R.id.ivBack)
    public void backToMain() {
        AppUtils.trackClick(this);
        // Progress is saved before finish so that the history row reflects the page the reader
        // left on.
        saveProgress();
        finish();
        overridePendingTransition(R.anim.enter_2, R.anim.exit_2);
    }

    @OnClick(R.id.showButton)
    public void showMenu() {
        // Shows the top and bottom bars and hides showButton, making showButton and the bars
        // mutually exclusive.
        if (lnOpTionBottom.getVisibility() != View.VISIBLE) {
            lnOpTionBottom.setVisibility(View.VISIBLE);
            lnOptionTop.setVisibility(View.VISIBLE);
            showButton.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.hideButton)
    public void hideMenu() {
        // Reverses showMenu and shows the tutorial overlay until showTutorial has set
        // "tutorial_reader_show".
        if (lnOpTionBottom.getVisibility() == View.VISIBLE) {
            lnOpTionBottom.setVisibility(View.GONE);
            lnOptionTop.setVisibility(View.GONE);
            showButton.setVisibility(View.VISIBLE);
            if (!prefs.getBoolean("tutorial_reader_show", false)) {
                ivTutorialShow.setVisibility(View.VISIBLE);
            } else {
                ivTutorialShow.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.ivTutorialShow)
    public void showTutorial() {
        // A tap on the overlay both hides it and records that it was seen, so hideMenu will not
        // show it again.
        if (ivTutorialShow.getVisibility() == View.VISIBLE) {
            ivTutorialShow.setVisibility(View.GONE);
            prefsEditor.putBoolean("tutorial_reader_show", true);
            prefsEditor.apply();
        }
    }

    @OnClick(R.id.ivTutorialHide)
    public void hideTutorial() {
        // Same pattern for the hide tutorial, whose flag updateReaderMode checks in web mode.
        if (ivTutorialHide.getVisibility() == View.VISIBLE) {
            ivTutorialHide.setVisibility(View.GONE);
            prefsEditor.putBoolean("tutorial_reader_hide", true);
            prefsEditor.apply();
        }
    }

    @Override
    public void toggleMenu(int position) {
        // Flips both bars together without touching showButton; the position argument plays no
        // part.
        if (lnOpTionBottom.getVisibility() == View.VISIBLE) {
            lnOpTionBottom.setVisibility(View.GONE);
            lnOptionTop.setVisibility(View.GONE);
        } else {
            lnOpTionBottom.setVisibility(View.VISIBLE);
            lnOptionTop.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.ivNext)
    public void nextChap() {
        // chapters is copied from AppConfig.chapters in initData. When that list is empty,
        // both directions only show the toast.
        if (chapterIndex < chapters.size() - 1 && chapters.size() > 0) {
            // Checked before chapterIndex changes, so a refused move leaves the title, index and
            // pages as they were.
            if (cannotLoad(chapters.get(chapterIndex + 1))) {
                return;
            }
            AppUtils.trackClick(this);
            chapterIndex++;
            currentChapter = chapters.get(chapterIndex);
            tvTitle.setText(currentChapter.getName());
            // A new chapter always opens at its first page.
            pageIndex = 0;
            loadChapter();
        } else {
            AppUtils.showToast(this, getString(R.string.no_chapter_other));
        }
    }

    @OnClick(R.id.ivPrevious)
    public void previousChap() {
        // The upper bound keeps chapterIndex - 1 inside the list even when "position" was larger
        // than the copied chapter list.
        if (chapterIndex > 0 && chapters.size() > chapterIndex) {
            if (cannotLoad(chapters.get(chapterIndex - 1))) {
                return;
            }
            AppUtils.trackClick(this);
            chapterIndex--;
            currentChapter = chapters.get(chapterIndex);
            tvTitle.setText(currentChapter.getName());
            pageIndex = 0;
            loadChapter();
        } else {
            AppUtils.showToast(this, getString(R.string.no_chapter_other));
        }
    }

    /**
     * A chapter that is not downloaded cannot load offline: the toast says so, and the caller
     * leaves the reader on the chapter it shows.
     */
    public final boolean cannotLoad(Chapter chapter) {
        // A downloaded chapter loads without a network, so the connection is checked only for
        // chapters that are not downloaded.
        if (chapter.isDownloaded() || ConnectionChecker.getInstance().isConnected(this)) {
            return false;
        }
        AppUtils.showToast(this, getString(R.string.no_connection_internet));
        return true;
    }

    public final void loadChapter() {
        try {
            // Both branches start the same task; the connection check only stops a chapter that is
            // not downloaded when there is no connection.
            if (currentChapter.isDownloaded()) {
                // The thread pool executor lets this task run alongside other AsyncTasks instead
                // of queuing behind them on the serial executor.
                new ImageLoadTask(this, currentChapter, pages, manga).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                if (ConnectionChecker.getInstance().isConnected(this)) {
                    new ImageLoadTask(this, currentChapter, pages, manga).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    AppUtils.showToast(this, getString(R.string.no_connection_internet));
                }
            }
        } catch (Exception e) {
            // Any exception, for example a null currentChapter, is logged and swallowed, which
            // leaves the progress bar and views in their previous state.
            LogHelper.logError(e, LogHelper.builder("ERROR: "));
        }
    }

    @Override
    public void onBackPressed() {
        // Saves before super.onBackPressed, which finishes the activity.
        saveProgress();
        AppUtils.trackClick(this);
        super.onBackPressed();
    }

    @Override
    public void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Transparent bars plus FLAG_LAYOUT_NO_LIMITS below let the pages draw edge to edge
            // behind the system bars.
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        hideSystemUi();
        webView.clearCache(true);
        webView.clearHistory();
        webView.setBackgroundColor(Color.TRANSPARENT);
        // JavaScript and DOM storage are enabled for the generated page, and access from file URLs
        // to other origins is turned off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // The progress bar follows the WebView's own load cycle, separately from the ImageLoadTask
        // cycle in onLoadStart and onLoaded.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pbLoading.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pbLoading.setVisibility(View.VISIBLE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        // Runs after the SINGLE_COLUMN call above, so its algorithm is the one that stays in
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
    }

    @Override
    public void initData() {
        // Must come before readerType is read below, and before any click handler uses
        // prefsEditor.
        prefs = getSharedPreferences("MangaZ", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Cast from the intent's serializable extras; a missing "chapter" extra makes the getName
        // call below throw.
        currentChapter = (Chapter) getIntent().getSerializableExtra("chapter");
        manga = (MangaItem) getIntent().getSerializableExtra("manga");
        chapterIndex = getIntent().getIntExtra("position", 0);
        // The saved page to resume at. It is applied in onLoaded and updateReaderMode once pages
        // exist.
        pageIndex = getIntent().getIntExtra("pageIndex", 0);
        tvTitle.setText(currentChapter.getName());
        recentManager = new FavoriteDao(this);
        pages = new ArrayList<>();
        chapters = new ArrayList<>();
        // Every overlay starts hidden; onLoaded and updateReaderMode later decide what becomes
        // visible.
        pbLoading.setVisibility(View.GONE);
        tvNoItem.setVisibility(View.GONE);
        showButton.setVisibility(View.GONE);
        tvPage.setVisibility(View.GONE);
        readerType = prefs.getInt("type_reader", 0);
        rvScrollImage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // No extra item views are cached off screen, which limits how many page images stay bound
        // at once.
        rvScrollImage.setItemViewCacheSize(0);
        rvScrollImage.setHasFixedSize(true);
        rvScrollImage.setNestedScrollingEnabled(false);
        // Copied rather than referenced, so later changes to AppConfig.chapters do not
        // change this reader's chapter list.
        if (AppConfig.chapters.size() > 0) {
            chapters.addAll(AppConfig.chapters);
        }
        // Called last, once pages, chapters and the views above are ready for the callbacks.
        loadChapter();
    }

    @Override
    public void setListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both pagers write the shared pageIndex, so a later mode switch or saveProgress
                // uses the page last selected.
                pageIndex = position;
                tvPage.setText((pageIndex + 1) + "/" + pages.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPagerVertical.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageIndex = position;
                tvPage.setText((pageIndex + 1) + "/" + pages.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        rvScrollImage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // pageIndex changes only while scrolling down (dy > 0); scrolling back up leaves
                // it at the last value it reached.
                if (dy > 0) {
                    if (rvScrollImage.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager layout = (LinearLayoutManager) rvScrollImage.getLayoutManager();
                        if (layout != null) {
                            // The first item that is even partly visible counts as the current
                            // page.
                            pageIndex = layout.findFirstVisibleItemPosition();
                        }
                    } else if (rvScrollImage.getLayoutManager() instanceof GridLayoutManager) {
                        GridLayoutManager layout = (GridLayoutManager) rvScrollImage.getLayoutManager();
                        if (layout != null) {
                            pageIndex = layout.findFirstVisibleItemPosition();
                        }
                    }
                }
            }
        });
    }

    public final void hideSystemUi() {
        // IMMERSIVE_STICKY exists only from KitKat, so older versions get the same flags without
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rlMain.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            // Set the content to appear under the navigation bar so that the
                            // content doesn't resize when the system bars hide and show.
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            // Hide the nav bar and status bar
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            rlMain.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            // Set the content to appear under the navigation bar so that the
                            // content doesn't resize when the system bars hide and show.
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            // Hide the nav bar and status bar
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied whenever focus comes back, because the system bars can reappear while the
        // window lacks focus.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    @OnClick(R.id.ivScreen)
    public void switchScreen() {
        // Requests the opposite of the current orientation; any other orientation value requests
        // nothing.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }

    @OnClick(R.id.ivScroll)
    public void switchScroll() {
        // Writes to the same "MangaZ" file that initData opened for prefs.
        SharedPreferences.Editor editor = getSharedPreferences("MangaZ", Context.MODE_PRIVATE).edit();
        final CharSequence[] items = {
                "Web",
                getString(R.string.scroll_vertical),
                getString(R.string.swipe_vertical),
                getString(R.string.swipe_horizontal)
        };
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(getString(R.string.select_type_reader));
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            // Choosing the mode already active only closes the dialog; any other choice is stored
            // and applied at once.
            if (readerType != which) {
                readerType = which;
                editor.putInt("type_reader", which);
                editor.apply();
                updateReaderMode();
            }
            dialog.dismiss();
        };
        // Single choice list of reader types
        alertBuilder.setSingleChoiceItems(items, readerType, listener);
        // A null listener means Cancel just closes the dialog and leaves the mode unchanged.
        alertBuilder.setNegativeButton(getString(R.string.cancel), null);
        alertBuilder.create().show();
    }

    public final void updateReaderMode() {
        // Both menu buttons start hidden; only web mode brings hideButton back, and any value
        // outside 0 to 3 leaves every reader view unchanged.
        showButton.setVisibility(View.GONE);
        hideButton.setVisibility(View.GONE);
        switch (readerType) {
            case 0:
                rvScrollImage.setVisibility(View.GONE);
                viewPagerVertical.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                // Web mode shows the HTML built in onLoaded and hides the page counter, because no
                // listener tracks a position there.
                webView.setVisibility(View.VISIBLE);
                ivScroll.setImageResource(R.drawable.i_scroll_vertical);
                tvPage.setVisibility(View.GONE);
                hideButton.setVisibility(View.VISIBLE);
                if (!prefs.getBoolean("tutorial_reader_hide", false)) {
                    ivTutorialHide.setVisibility(View.VISIBLE);
                } else {
                    ivTutorialHide.setVisibility(View.GONE);
                }
                break;
            case 1:
                rvScrollImage.setVisibility(View.VISIBLE);
                // Each mode restores pageIndex when it appears, so switching modes keeps the
                // reader's place.
                rvScrollImage.scrollToPosition(pageIndex);
                viewPagerVertical.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                ivScroll.setImageResource(R.drawable.i_scroll_vertical);
                tvPage.setVisibility(View.GONE);
                break;
            case 2:
                rvScrollImage.setVisibility(View.GONE);
                viewPagerVertical.setVisibility(View.VISIBLE);
                viewPagerVertical.setCurrentItem(pageIndex);
                webView.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                ivScroll.setImageResource(R.drawable.i_scroll_vertical);
                // Only the two pager modes show the counter, which their page change listeners
                // keep current.
                tvPage.setVisibility(View.VISIBLE);
                break;
            case 3:
                rvScrollImage.setVisibility(View.GONE);
                viewPagerVertical.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(pageIndex);
                ivScroll.setImageResource(R.drawable.i_scroll_horizontal);
                tvPage.setVisibility(View.VISIBLE);
                break;
        }
    }

    public final void saveProgress() {
        // With no page loaded yet (left early, or offline) the stored progress stays as it was
        if (pages.size() <= 0) {
            return;
        }
        // The last item (the ADS item) counts as finished: with 11 items, pageIndex 9 is saved,
        // while pageIndex 10 resets to -1 with no chapter.
        if (pageIndex < pages.size() - 1) {
            // Stores the chapter link along with the page, so resuming can find the chapter again.
            manga.setPageIndex(pageIndex);
            manga.setChapterCurrentRecent(currentChapter.getLink());
        } else {
            manga.setPageIndex(-1);
            manga.setChapterCurrentRecent(null);
        }
        // New manga get a full history row; existing ones have only their chapter and page
        // updated.
        if (!recentManager.existsHistory(manga.getLink())) {
            recentManager.insertHistory(manga);
        } else {
            recentManager.updateRecentChapter(manga.getLink(),
                    manga.getChapterCurrentRecent(),
                    manga.getPageIndex());
        }
    }

    @Override
    public void onBeforeViews() {

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Swaps the ivScreen icon to match the new orientation that switchScreen toggles.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                ivScreen.setImageResource(R.drawable.i_sceen_vertical);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                ivScreen.setImageResource(R.drawable.i_sceen_horizontal);
                break;
        }
    }

    @Override
    public void onAfterInit() {

    }

    @Override
    public void onDestroy() {
        // Releases the ad loader started in setupToolbarAndAds before the activity is torn down.
        AdLoader.getInstance(this).destroy();
        super.onDestroy();
    }

    @Override
    public void onProgress() {

    }
}
