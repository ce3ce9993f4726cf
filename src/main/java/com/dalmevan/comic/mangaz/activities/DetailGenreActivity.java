/*
 * Shows one genre's manga in a three-column grid that loads more pages as the user scrolls.
 * initData reads the genre from the intent, sets up the list and adapter, and asks for page 1. The
 * scroll listener asks for the next page near the end of the list. Each request runs a
 * ComicListTask on the shared list, which reports back through showLoading and onLoadFinished. The
 * page and loading fields carry paging state between these calls, and an item click opens that
 * manga.
 */
package com.dalmevan.comic.mangaz.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.utils.FontTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdLoader;
import unnamed.AdManager;
import unnamed.AppUtils;
import unnamed.ComicListTask;
import unnamed.ConnectionChecker;
import unnamed.MangaAdapter;
import unnamed.MangaItem;
import unnamed.MangaListCallback;
import unnamed.MangaClickListener;
import unnamed.Source;

public class DetailGenreActivity extends BaseActivity implements MangaListCallback, MangaClickListener {
    @BindView(R.id.tvNoItem)
    public FontTextView tvNoItem;
    @BindView(R.id.rvManga)
    public RecyclerView rvManga;
    @BindView(R.id.pbLoading)
    public ProgressBar pbLoading;
    @BindView(R.id.lnAdsBanner)
    public LinearLayout lnAdsBanner;

    public Source genre;
    /**
     * One list object is shared by the adapter and every ComicListTask, so the adapter is
     * refreshed rather than rebuilt once it exists.
     */
    public List<MangaItem> mangaList;
    public MangaAdapter adapter;
    /**
     * Page number for the next request, starting at 1. A scroll raises it before fetching, and an
     * offline fetch lowers it back.
     */
    public int page = 1;
    /**
     * True while a scroll-triggered fetch is running. It blocks duplicate requests, hides the
     * spinner in showLoading, and is cleared in onLoadFinished, or at once when offline.
     */
    public boolean loading = false;

    @Override
    public void onLoadFinished() {
        pbLoading.setVisibility(View.GONE);
        if (adapter == null) {
            adapter = new MangaAdapter(DetailGenreActivity.this, mangaList, this);
            rvManga.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // An empty list after a load shows the no-item text, for example when page 1 adds no
        // items.
        if (mangaList.size() <= 0) {
            tvNoItem.setVisibility(View.VISIBLE);
        } else {
            tvNoItem.setVisibility(View.GONE);
        }
        loading = false;
    }

    /**
     * Unlike onLoadFinished, this leaves the spinner, the empty text and the loading flag as they
     * are.
     */
    @Override
    public void refreshAdapter() {
        if (adapter==null) {
            adapter = new MangaAdapter(this, mangaList, this);
            rvManga.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_genre;
    }

    @Override
    public void setupToolbarAndAds(Bundle savedInstanceState) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        AdLoader.getInstance(this).load();
        AdManager.getInstance(this).loadAds();
        AppUtils.loadBannerAd(this, lnAdsBanner);
    }

    @Override
    public void onBeforeViews() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onAfterInit() {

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
    public void initData() {
        // Throws if the genre extra is missing, because getName is called on the result without a
        // check.
        genre = (Source) getIntent().getSerializableExtra("genre");

        setTitle(genre.getName());
        mangaList = new ArrayList<>();
        tvNoItem.setVisibility(View.GONE);
        pbLoading.setVisibility(View.GONE);
        rvManga.setLayoutManager(new GridLayoutManager(this, 3));
        // Turns off the off-screen cache of item views, so views scrolled out go straight back to
        // the shared pool.
        rvManga.setItemViewCacheSize(0);
        rvManga.setHasFixedSize(true);
        rvManga.setNestedScrollingEnabled(false);
        adapter = new MangaAdapter(this, mangaList, this);
        rvManga.setAdapter(adapter);

        fetchMangaList();
    }

    // Loads the next page when the list is scrolled near its end
    @Override
    public void setListeners() {
        rvManga.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    if (rvManga.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) rvManga.getLayoutManager();
                        if (layoutManager != null) {
                            int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                            int totalItemCount = layoutManager.getItemCount();
                            int visibleItemCount = layoutManager.getChildCount();
                            // With the first visible item at 9, 12 children and 21 items, 9 + 12 =
                            // 21 reaches the end and asks for the next page.
                            if (pastVisiblesItems + visibleItemCount >= totalItemCount) {
                                // Setting loading before the fetch makes later scroll events skip
                                // it until onLoadFinished or the offline path clears the flag.
                                if (!loading && page > 0) {
                                    loading = true;
                                    page += 1;
                                    fetchMangaList();
                                }
                            }
                        }
                    } else if (rvManga.getLayoutManager() instanceof GridLayoutManager) {
                        GridLayoutManager layoutManager = (GridLayoutManager) rvManga.getLayoutManager();
                        if (layoutManager != null) {
                            int lastItemShow = layoutManager.findLastVisibleItemPosition();
                            int total = layoutManager.getItemCount();
                            // Fires when at most one item lies beyond the last visible one: last
                            // visible 19 with 21 items gives 21 <= 21.
                            if (total <= lastItemShow + 2) {
                                if (!loading && page > 0) {
                                    loading = true;
                                    page += 1;
                                    fetchMangaList();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * When offline, only a toast is shown and no task starts; a scroll fetch is then undone, so the
     * same page is asked for on the next scroll. Tasks run on the shared thread pool.
     */
    public final void fetchMangaList() {
        if (ConnectionChecker.getInstance().isConnected(this)) {
            new ComicListTask(mangaList, this, page, genre).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // For example, a scroll moves page from 2 to 3; offline, it returns to 2 and loading
            // is cleared. The first load from initData has loading false, so page stays 1.
            if (loading) {
                loading = false;
                page -= 1;
            }
            AppUtils.showToast(DetailGenreActivity.this, getString(R.string.no_connection_internet));
        }
    }

    @Override
    public void showLoading() {
        // The spinner shows only for loads started while loading is false, such as the first one
        // from initData; scroll fetches keep it hidden.
        if (!loading) {
            pbLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(int pos, MangaItem mangaItem, View v) {
        AppUtils.openManga(this, mangaItem);
    }
}
