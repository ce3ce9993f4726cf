/*
 * Shows the detail screen for one manga taken from the launching intent. initData reads the
 * favourite flag and the list of read chapter links from FavoriteDao, then starts a DetailLoadTask
 * when a connection is present. fetchMangaPage downloads the manga page and chooses an info parser
 * and a chapter-list parser by the manga's type. The parsers fill this activity's fields, the
 * genre list and the shared AppConfig.chapters list, and they return the chapter matching the
 * saved reading position. onDetailLoaded then copies those fields into the views and may offer to
 * resume reading. AppConfig.chapters is cleared on init, before each chapter parse and on destroy,
 * so it only ever holds this manga's chapters.
 */
package com.dalmevan.comic.mangaz.activities;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.utils.FontTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import unnamed.AppConfig;
import unnamed.ConnectionChecker;
import unnamed.DetailLoadTask;
import unnamed.AdLoader;
import unnamed.LogHelper;
import unnamed.GenreAdapter;
import unnamed.GenreClickListener;
import unnamed.DetailLoadListener;
import unnamed.AppUtils;
import unnamed.Chapter;
import unnamed.Source;
import unnamed.MangaItem;
import unnamed.FavoriteDao;
import unnamed.ConfigSource;
import unnamed.ChapterPagerAdapter;

/**
 * The activity is its own click, genre-click and detail-load listener. The fields below carry
 * parsed page data from fetchMangaPage to onDetailLoaded.
 */
public class DetailMangaActivity extends BaseActivity implements View.OnClickListener, GenreClickListener, DetailLoadListener {
    public MangaItem manga;
    public List<Source> genres;
    /**
     * Starts as the update_title string and stays so if the page has no thumbnail image.
     */
    public String thumbUrl;
    public String description;
    /**
     * Each starts as the update_title string and keeps it when the page lacks the matching
     * element.
     */
    public String status, views, author;
    public ChapterPagerAdapter pagerAdapter;
    public FavoriteDao favoriteStore;
    /**
     * Links of chapters the user opened, kept in history as one JSON array string by
     * saveRecentChapter.
     */
    public List<String> recentChapterLinks;
    public GenreAdapter genreAdapter;
    /**
     * Mirrors the favourite store and is flipped by the favourite button before the store is
     * changed.
     */
    public boolean isFavorite;
    /**
     * Position in AppConfig.chapters of the resume chapter, passed to the reader. It stays 0 when
     * no link matches.
     */
    public int currentChapterIndex = 0;

    @BindView(R.id.ivThumb)
    public RoundedImageView ivThumb;
    @BindView(R.id.tvAuthor)
    public FontTextView tvAuthor;
    @BindView(R.id.tvStatus)
    public FontTextView tvStatus;
    @BindView(R.id.tvView)
    public FontTextView tvView;
    @BindView(R.id.rvGenre)
    public RecyclerView rvGenre;
    @BindView(R.id.pbLoadingGenre)
    public ProgressBar pbLoadingGenre;
    @BindView(R.id.pbLoading)
    public ProgressBar pbLoading;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.lnFavorite)
    public LinearLayout lnFavorite;
    @BindView(R.id.lnchat)
    public LinearLayout lnchat;
    @BindView(R.id.btnRead)
    public FontTextView btnRead;
    @BindView(R.id.ivFav)
    public ImageView ivFav;
    @BindView(R.id.tvFav)
    public FontTextView tvFav;
    @BindView(R.id.lnAdsBanner)
    public LinearLayout lnAdsBanner;

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_manga;
    }

    @Override
    public void onBeforeViews() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // The intent must carry a MangaItem under "manga"; without it the manga.getLink() calls
        // below throw.
        manga = (MangaItem) getIntent().getSerializableExtra("manga");
        // The list is shared, so it is cleared to keep the previous manga's chapters from showing
        // or being opened.
        AppConfig.chapters.clear();
        genres = new ArrayList<>();
        recentChapterLinks = new ArrayList<>();
        rvGenre.setLayoutManager(new GridLayoutManager(this, 3));
        rvGenre.setItemViewCacheSize(0);
        rvGenre.hasFixedSize();
        rvGenre.setNestedScrollingEnabled(false);
        // Keeps up to two pages on each side of the current chapter-pager page alive.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Placeholders shown until parsing overwrites them.
        thumbUrl = getString(R.string.update_title);
        status = getString(R.string.update_title);
        views = getString(R.string.update_title);
        author = getString(R.string.update_title);

        favoriteStore = new FavoriteDao(this);
        // Favourite state is looked up by the manga link, and the icon, text and colour are set to
        // match.
        if (favoriteStore.isFavorite(manga.getLink())) {
            isFavorite = true;
            tvFav.setText(R.string.favorite_check);
            tvFav.setTextColor(getResources().getColor(R.color.colorAccent));
            ivFav.setImageResource(R.drawable.i_favorite_select);
        } else {
            tvFav.setText(R.string.favorite_uncheck);
            tvFav.setTextColor(getResources().getColor(R.color.cSub));
            ivFav.setImageResource(R.drawable.i_favorite);
        }

        recentChapterLinks.clear();
        // History holds read links as a JSON array string, so ["a","b"] gives two entries. A parse
        // error is swallowed, and any links added before it stay in the list.
        try {
            if (favoriteStore.existsHistory(manga.getLink())) {
                String jsonString = favoriteStore.getChapterRecent(manga.getLink());
                if (AppUtils.isNotEmpty(jsonString)) {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    for (int i = 0; i < jsonArray.length(); i++)
                        recentChapterLinks.add(jsonArray.getString(i));
                }
            }
        } catch (Exception e) {
        }

        // The load only starts when connected. Offline, a toast is shown and the placeholders
        // remain.
        if (ConnectionChecker.getInstance().isConnected(this)) {
            new DetailLoadTask(this, manga.getLink()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AppUtils.showToast(this, getString(R.string.no_connection_internet));
        }
    }

    @Override
    public void setListeners() {
        btnRead.setOnClickListener(this);
        lnchat.setOnClickListener(this);
        lnFavorite.setOnClickListener(this);
    }

    @Override
    public void onAfterInit() {
    }

    @Override
    public void setupToolbarAndAds(Bundle savedInstanceState) {
        // The action bar may be absent, so the up button is set only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        AppUtils.loadBannerAd(this, lnAdsBanner);
    }

    @Override
    public void onDestroy() {
        // Empties the shared chapter list so the next detail screen does not see this manga's
        // chapters.
        AppConfig.chapters.clear();
        AdLoader.getInstance(this).destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manga_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than download and report, including the home/up item, closes the screen
        // with the enter_2/exit_2 animation.
        switch (item.getItemId()) {
            case R.id.nav_download:
                AppUtils.downloadManga(this, manga, true);
                break;
            case R.id.nav_report:
                // Builds text such as "Report broken manga: MSU <link>" from the manga type and
                // link.
                AppUtils.sendFeedback(this, new StringBuilder("Report broken manga: ").append(manga.getType()).append(" ").append(manga.getLink()).toString());
                break;
            default:
                finish();
                overridePendingTransition(R.anim.enter_2, R.anim.exit_2);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRead:
                // The list is empty until a chapter parser has run, so the button shows the
                // updating toast instead. Otherwise it opens the first parsed chapter at page 0,
                // which is the chapter built with the largest index value.
                if (AppConfig.chapters.size() > 0) {
                    // The chapter is recorded in history before the reader opens.
                    saveRecentChapter(AppConfig.chapters.get(0));
                    AppUtils.openReader(this, AppConfig.chapters.get(0), 0, manga, 0);
                } else {
                    AppUtils.showToast(this, getString(R.string.manga_updating));
                }
                break;
            case R.id.lnchat:
                AppUtils.openComments(this, getString(R.string.comment_title), manga.getLink());
                break;
            case R.id.lnFavorite:
                // The views are switched first, then the store is updated to match the new state.
                if (isFavorite) {
                    isFavorite = false;
                    tvFav.setText(R.string.favorite_uncheck);
                    tvFav.setTextColor(getResources().getColor(R.color.cSub));
                    ivFav.setImageResource(R.drawable.i_favorite);
                    favoriteStore.removeFavorite(manga.getLink());
                } else {
                    isFavorite = true;
                    tvFav.setText(R.string.favorite_check);
                    tvFav.setTextColor(getResources().getColor(R.color.colorAccent));
                    ivFav.setImageResource(R.drawable.i_favorite_select);
                    favoriteStore.addFavorite(manga);
                }
                break;
        }
    }

    @Override
    public void onGenreClick(int position, Source genre) {
        AppUtils.openSource(this, genre);
    }

    @Override
    public void showLoading() {
        // Both spinners are shown together and hidden together in onDetailLoaded.
        pbLoadingGenre.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the info fields, genres and AppConfig.chapters. Returns the chapter matching the saved
     * reading position, or null. A type that is not a ConfigSource constant makes valueOf throw,
     * which ends in the catch and returns null. Other constants fall through and also return null.
     */
    @Override
    public Chapter fetchMangaPage(String mangaUrl) {
        Chapter autoChapter = null;

        try {
            genres.clear();
            // A desktop-browser user-agent is handed to fetchDocument in the request properties.
            HashMap<String, String> requestProperties = new HashMap<>();
            requestProperties.put("user-agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.100 Safari/537.36");

            Document mangaDoc = AppUtils.fetchDocument(mangaUrl, requestProperties, null);
            // A null document skips all parsing, so autoChapter stays null and the fields keep
            // their placeholders.
            if (mangaDoc != null) {
                // Each source has its own page layout
                switch (ConfigSource.valueOf(manga.getType())) {
                    case MSU:
                        // Without the root element, neither the info parser nor the chapter-list
                        // parser runs.
                        Element msuRootElement = mangaDoc.selectFirst("article#item-detail");
                        if (msuRootElement != null) {
                            parseDetailInfo(msuRootElement);
                            autoChapter = parseChapterListNav(mangaDoc);
                        }
                        break;
                    case MKaK:
                        Element mkakRootElement = mangaDoc.selectFirst("div.main-wrapper div.leftCol");
                        if (mkakRootElement != null) {
                            parseMangaInfoPage(mkakRootElement);
                            autoChapter = parseChapterListRows(mangaDoc);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            LogHelper.logError(e, LogHelper.builder("ERROR: "));
            // Info parsers catch their own errors, but chapter-list parsers don't. Their errors
            // land here, leaving the chapters added before the failure in AppConfig.chapters.
            autoChapter = null;
        }
        return autoChapter;
    }

    /**
     * Copies the parsed fields into the views and builds the genre grid and the chapter pager. It
     * then offers to resume when a saved chapter was matched.
     */
    @Override
    public void onDetailLoaded(Chapter autoChapter) {
        pbLoadingGenre.setVisibility(View.GONE);
        pbLoading.setVisibility(View.GONE);
        setTitle(manga.getName());
        tvAuthor.setText(author);
        tvStatus.setText(status);
        tvView.setText(views);
        AppUtils.loadImage(this, thumbUrl, ivThumb);

        genreAdapter = new GenreAdapter(this, genres, this);
        rvGenre.setAdapter(genreAdapter);
        // description may still be null when the page had no description element.
        pagerAdapter = new ChapterPagerAdapter(getSupportFragmentManager(), this, description, manga);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // A resume offer needs a matched chapter, a non-empty chapter list and a history row for
        // this manga.
        if (autoChapter != null && AppConfig.chapters.size() > 0 && favoriteStore.existsHistory(manga.getLink())) {
            currentChapterIndex = 0;
            // Linear search by link. If the match sits at position 4, currentChapterIndex becomes
            // 4; with no match it stays 0.
            for (int i = 0; i < AppConfig.chapters.size(); i++)
                if (AppConfig.chapters.get(i).getLink().equals(autoChapter.getLink())) {
                    currentChapterIndex = i;
                    break;
                }
            MangaItem recent = favoriteStore.getHistory(manga.getLink());
            // History is read again. A page index of -1 or below, or an empty chapter link, means
            // no saved position.
            if (recent != null && AppConfig.chapters.size() > 0 && AppUtils.isNotEmpty(recent.getChapterCurrentRecent()) && recent.getPageIndex() > -1) {
                // Offer to resume the last read chapter at the saved page
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_recent_chapter);
                FontTextView tvRead = dialog.findViewById(R.id.tvRead);
                FontTextView tvCancel = dialog.findViewById(R.id.tvCancel);
                FontTextView tvContent = dialog.findViewById(R.id.tvContent);
                // The saved page is shown 1-based, so a pageIndex of 4 appears as 5. The chapter
                // name is red and the page number green.
                tvContent.setText(Html.fromHtml(getString(R.string.ban_dang_doc_do) + " <font color='red'>" + autoChapter.getName() + "</font>" + getString(R.string.tai_trang) + " <font color='#2ad227'>" + (recent.getPageIndex() + 1) + "</font>. " + getString(R.string.ban_muon_doc_tiep)));
                tvRead.setOnClickListener(v -> {
                    dialog.dismiss();
                    saveRecentChapter(autoChapter);
                    // Opens the reader at the matched chapter, its list position and the saved
                    // page.
                    AppUtils.openReader(this, autoChapter, currentChapterIndex, manga, recent.getPageIndex());
                });
                tvCancel.setOnClickListener(v -> {
                    // Cancelling stores page -1 and a null chapter. The parsers then find no saved
                    // position, so the prompt does not return next time.
                    recent.setPageIndex(-1);
                    recent.setChapterCurrentRecent(null);
                    favoriteStore.updateRecentChapter(recent.getLink(), recent.getChapterCurrentRecent(), recent.getPageIndex());
                    dialog.dismiss();
                });
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        }
    }

    /**
     * Parses the MSU layout. Each field is overwritten only when its element is found. An error is
     * logged, and the fields set before it are kept.
     */
    public final void parseDetailInfo(Element msuRootElement) {
        try {
            Element image = msuRootElement.selectFirst("div.detail-info div.col-image img");
            if (image != null) {
                thumbUrl = image.attr("src");
                if (thumbUrl.startsWith("//"))
                    thumbUrl = "https:" + thumbUrl;
            }

            // author is filled from the othername row of the info list.
            Element othername = msuRootElement.selectFirst("div.detail-info div.col-info ul.list-info li.othername p.col-xs-8");
            if (othername != null)
                author = othername.text();

            Element statusElement = msuRootElement.selectFirst("div.detail-info div.col-info ul.list-info li.status p.col-xs-8");
            if (statusElement != null)
                status = statusElement.text();

            // A genre is added only when both its text and href are non-empty, and it is tagged
            // with the MSU source name.
            Elements kinds = msuRootElement.select("div.detail-info div.col-info ul.list-info li.kind p.col-xs-8 a");
            if (kinds != null)
                for (Element genreElement : kinds) {
                    String name = genreElement.text().trim();
                    String link = genreElement.attr("href");
                    if (AppUtils.isNotEmpty(name) && AppUtils.isNotEmpty(link))
                        genres.add(new Source(name, link, ConfigSource.MSU.name()));
                }

            // views takes the value of the last li.row entry in the info list.
            Element viewElement = msuRootElement.select("div.detail-info div.col-info ul.list-info li.row p.col-xs-8").last();
            if (viewElement != null)
                views = viewElement.text();

            Element desContent = msuRootElement.selectFirst("div.detail-content p");
            if (desContent != null)
                description = desContent.text();
        } catch (Exception e) {
            LogHelper.logError(e, LogHelper.builder("ERROR: "));
        }
    }

    /**
     * Rebuilds AppConfig.chapters from the nav list. It returns the first chapter whose link
     * equals the saved chapter, but only when history holds a non-empty chapter with a page index
     * above -1.
     */
    public final Chapter parseChapterListNav(Document mangaDoc) {
        Chapter autoChapter = null;
        AppConfig.chapters.clear();
        Elements chapterElements = mangaDoc.select("div.list-chapter nav ul li");
        MangaItem mangaItem = null;
        if (favoriteStore.existsHistory(manga.getLink())) {
            mangaItem = favoriteStore.getHistory(manga.getLink());
            if (mangaItem == null || !AppUtils.isNotEmpty(mangaItem.getChapterCurrentRecent()) || mangaItem.getPageIndex() <= -1)
                mangaItem = null;
        }
        // Numbers count down from the row count. With three rows the chapters get 3, 2 and 1. A
        // row without a chapter link is skipped and does not decrement, so three rows with one
        // skipped give 3 and 2.
        int index = chapterElements.size();
        for (Element element : chapterElements) {
            Element chapterElement = element.selectFirst("div.chapter a");
            if (chapterElement != null) {
                String name = chapterElement.text();
                String link = chapterElement.attr("href");
                // A row without div.col-xs-4 throws here, and the error escapes to fetchMangaPage.
                String time = element.selectFirst("div.col-xs-4").text();
                Chapter mangaChapter = new Chapter(name, link, time, index);

                // Builds a path of the form downloadDir/type/name/chapter with spaces turned into
                // underscores. For example, "My Title" and "Chap 1" give .../My_Title/Chap_1. If
                // the path exists, the chapter is marked downloaded with that local path.
                String path = AppConfig.downloadDir + "/" + manga.getType() + "/" + manga.getName().replaceAll(" ", "_") + "/" + mangaChapter.getName().replaceAll(" ", "_");
                if (new File(path).exists()) {
                    mangaChapter.setDownloaded(true);
                    mangaChapter.setPathLocal(path);
                } else {
                    mangaChapter.setDownloaded(false);
                }

                // The null check keeps the first chapter when several share the saved link.
                if (mangaItem != null && mangaItem.getChapterCurrentRecent().equals(link) && autoChapter == null)
                    autoChapter = mangaChapter;
                AppConfig.chapters.add(mangaChapter);
                index--;
            }
        }
        return autoChapter;
    }

    /**
     * Parses the MKaK layout. Info rows are matched by label substrings, and each check is
     * independent, so one row can set more than one field.
     */
    public final void parseMangaInfoPage(Element mkakRootElement) {
        try {
            Element image = mkakRootElement.selectFirst("div.manga-info-top div.manga-info-pic img");
            if (image != null) {
                thumbUrl = image.attr("src");
                if (thumbUrl.startsWith("//"))
                    thumbUrl = "https:" + thumbUrl;
            }

            Elements infoElements = mkakRootElement.select("ul.manga-info-text li");
            if (infoElements != null)
                for (Element infoElement : infoElements) {
                    String infoText = infoElement.text();
                    // The label and colons are removed but nothing is trimmed, so "Status :
                    // Ongoing" becomes "  Ongoing".
                    if (infoText.contains("Author"))
                        author = infoText.replace("Author(s)", "").replace(":", "");
                    if (infoText.contains("Status"))
                        status = infoText.replace("Status", "").replace(":", "");
                    if (infoText.contains("View"))
                        views = infoText.replace("View", "").replace(":", "");
                    if (infoText.contains("Genres")) {
                        // Only a row containing "Genres" yields genre links, each added only with
                        // non-empty text and href and tagged MKaK.
                        Elements genreElements = infoElement.select("a");
                        if (genreElements != null)
                            for (Element genreElement : genreElements) {
                                String name = genreElement.text().trim();
                                String link = genreElement.attr("href");
                                if (AppUtils.isNotEmpty(name) && AppUtils.isNotEmpty(link))
                                    genres.add(new Source(name, link, ConfigSource.MKaK.name()));
                            }
                    }
                }

            // description comes from the div with id noidungm.
            Element desContent = mkakRootElement.selectFirst("div#noidungm");
            if (desContent != null)
                description = desContent.text();
        } catch (Exception e) {
            LogHelper.logError(e, LogHelper.builder("ERROR: "));
        }
    }

    /**
     * Works like parseChapterListNav, with the same countdown numbering, download check and
     * saved-chapter match, but reads div.row entries.
     */
    public final Chapter parseChapterListRows(Document mangaDoc) {
        Chapter autoChapter = null;
        AppConfig.chapters.clear();
        Elements chapterElements = mangaDoc.select("div.chapter div.manga-info-chapter div.chapter-list div.row");
        MangaItem mangaItem = null;
        if (favoriteStore.existsHistory(manga.getLink())) {
            mangaItem = favoriteStore.getHistory(manga.getLink());
            if (mangaItem == null || !AppUtils.isNotEmpty(mangaItem.getChapterCurrentRecent()) || mangaItem.getPageIndex() <= -1)
                mangaItem = null;
        }
        int index = chapterElements.size();
        for (Element element : chapterElements) {
            Element nameElement = element.selectFirst("span a");
            if (nameElement != null) {
                String name = nameElement.text();
                String link = nameElement.attr("href");
                // The time is the last span's text. A row that passed the "span a" check has at
                // least one span, so last() finds one.
                String time = element.select("span").last().text();
                Chapter mangaChapter = new Chapter(name, link, time, index);

                String path = AppConfig.downloadDir + "/" + manga.getType() + "/" + manga.getName().replaceAll(" ", "_") + "/" + mangaChapter.getName().replaceAll(" ", "_");
                if (new File(path).exists()) {
                    mangaChapter.setDownloaded(true);
                    mangaChapter.setPathLocal(path);
                } else {
                    mangaChapter.setDownloaded(false);
                }

                if (mangaItem != null && mangaItem.getChapterCurrentRecent().equals(link) && autoChapter == null)
                    autoChapter = mangaChapter;

                AppConfig.chapters.add(mangaChapter);
                index--;
            }
        }
        return autoChapter;
    }

    /**
     * Adds the chapter link once, stores the whole list as a JSON array with the current time in
     * milliseconds, and then updates or inserts the history row. Any error is swallowed and
     * history is left as it was.
     */
    public final void saveRecentChapter(Chapter chapter) {
        try {
            if (!recentChapterLinks.contains(chapter.getLink()))
                recentChapterLinks.add(chapter.getLink());
            String recent = null;
            // After the add above the list holds at least this link, so recent is set here.
            if (recentChapterLinks.size() > 0) {
                recent = new JSONArray(recentChapterLinks).toString();
            }

            manga.setChapterRecent(recent);
            manga.setDateTime(String.valueOf(System.currentTimeMillis()));
            if (favoriteStore.existsHistory(manga.getLink()))
                favoriteStore.updateHistory(manga);
            else
                favoriteStore.insertHistory(manga);
        } catch (Exception e) {
        }
    }
}
