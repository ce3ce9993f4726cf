/*
 * Builds the home tab: a looping slider of featured manga plus two three-column grids, one for the
 * latest titles and one for completed titles. Each section has its own background task. loadData
 * makes fresh lists and adapters first and only then starts the tasks, handing each task the same
 * list object its adapter already wraps. showSlider swaps in a ready slider list with a new
 * adapter. Header taps go through onClick to search, charts, the store page or a source listing
 * picked by AppConfig.defaultSource, while grid taps go through onItemClick.
 */
package com.dalmevan.comic.mangaz.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.activities.SearchActivity;
import com.dalmevan.comic.mangaz.activities.TopChartActivity;
import com.dalmevan.comic.mangaz.utils.FontTextView;
import com.rd.PageIndicatorView;

import developer.shivam.crescento.CrescentoContainer;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdLoader;
import unnamed.AdManager;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.MainTabFragment;
import unnamed.ConfigSource;
import unnamed.ConnectionChecker;
import unnamed.LoadCompleteTask;
import unnamed.LoadMangaTask;
import unnamed.LoadSliderTask;
import unnamed.MangaAdapter;
import unnamed.MangaItem;
import unnamed.MangaClickListener;
import unnamed.SliderAdapter;
import unnamed.Source;

/**
 * Acts as click listener for the four header views, and as MangaClickListener so both grid
 * adapters report item taps back here.
 */
@SuppressWarnings("FieldCanBeLocal")
public class HomeFragment extends BaseFragment implements
        View.OnClickListener,
        MainTabFragment,
        MangaClickListener {
    /**
     * These fields are assigned by HomeFragment_ViewBinding's constructor and set to null by its
     * unbind, so they are null outside a bound view's lifetime.
     */
    @BindView(R.id.loopViewPager) public LoopingViewPager loopViewPager;
    @BindView(R.id.pageIndicatorView) public PageIndicatorView pageIndicatorView;
    @BindView(R.id.topLayout) public CrescentoContainer topLayout;
    @BindView(R.id.svMain) public ScrollView svMain;
    @BindView(R.id.ivSearch) public ImageView ivSearch;
    @BindView(R.id.ivGift) public ImageView ivGift;
    @BindView(R.id.lnUpdate) public LinearLayout lnUpdate;
    @BindView(R.id.lnRank) public LinearLayout lnRank;
    @BindView(R.id.tvNoItem) public FontTextView tvNoItem;
    @BindView(R.id.rvManga) public RecyclerView rvManga;
    @BindView(R.id.rvMangaComplete) public RecyclerView rvMangaComplete;
    @BindView(R.id.pbLoading) public ProgressBar pbLoading;
    @BindView(R.id.pbLoadingSlider) public ProgressBar pbLoadingSlider;
    @BindView(R.id.pbLoadingComplete) public ProgressBar pbLoadingComplete;
    @BindView(R.id.lnMangaComplete) public LinearLayout lnMangaComplete;

    /**
     * Each list and adapter pair is rebuilt in loadData, and the slider pair is rebuilt again in
     * showSlider.
     */
    public ArrayList<MangaItem> sliderList;
    public SliderAdapter sliderAdapter;
    public List<MangaItem> mangaList;
    public MangaAdapter mangaAdapter;
    public List<MangaItem> completeList;
    public MangaAdapter completeAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    public static HomeFragment newInstance() {
        // An empty arguments Bundle is attached so the platform can recreate the fragment through
        // its no-argument constructor.
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies items into a new list, so adding to or removing from the caller's list later does not
     * reach the adapter.
     */
    public void showSlider(ArrayList<MangaItem> items) {
        sliderList = new ArrayList<>();
        sliderList.addAll(items);
        sliderAdapter = new SliderAdapter(getActivity(), sliderList, true);
        loopViewPager.setAdapter(sliderAdapter);
        // The dot count comes from the pager's getIndicatorCount, not from the list size.
        pageIndicatorView.setCount(loopViewPager.getIndicatorCount());
        loopViewPager.setVisibility(View.VISIBLE);
        // Dots appear only for two or more items; with one item they stay hidden from loadData,
        // and with none the pager shows an empty adapter.
        if (sliderList.size() > 1) {
            pageIndicatorView.setVisibility(View.VISIBLE);
        }
        // The slider spinner is hidden in every case, including an empty list.
        pbLoadingSlider.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        // Lists and adapters must exist before the tasks below start, because each task is given
        // the exact list object its grid or slider displays.
        sliderList = new ArrayList<>();
        mangaList = new ArrayList<>();
        completeList = new ArrayList<>();
        // Every spinner and the empty-state text start hidden, so nothing shows a loading state
        // while the tasks run.
        tvNoItem.setVisibility(View.GONE);
        pbLoading.setVisibility(View.GONE);
        pbLoadingSlider.setVisibility(View.GONE);
        pageIndicatorView.setVisibility(View.GONE);
        // Letting the scroll view take focus before its children stops a grid from grabbing focus
        // when it lays out and scrolling the page to it.
        svMain.setFocusableInTouchMode(true);
        svMain.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        rvManga.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // A view cache of 0 keeps no off-screen item views outside the shared recycled pool.
        rvManga.setItemViewCacheSize(0);
        rvManga.hasFixedSize();
        // With nested scrolling off, each grid lays out at full height and scrolls only as part of
        // svMain.
        rvManga.setNestedScrollingEnabled(false);
        rvMangaComplete.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvMangaComplete.setItemViewCacheSize(0);
        rvMangaComplete.hasFixedSize();
        rvMangaComplete.setNestedScrollingEnabled(false);
        // The inline assignment keeps mangaAdapter bound to the mangaList just created; both
        // adapters use this fragment for item clicks.
        rvManga.setAdapter(mangaAdapter = new MangaAdapter(getActivity(), mangaList, this));
        rvMangaComplete.setAdapter(completeAdapter = new MangaAdapter(getActivity(), completeList, this));
        // Pulses the gift icon from normal size to 1.2 times over 700 ms and back, repeating
        // without end because REVERSE mode alternates direction.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(ivGift,
                PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f));
        animator.setDuration(700);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.start();
        // With no connection, no task starts, the lists stay empty and only a toast appears.
        if (ConnectionChecker.getInstance().isConnected(getActivity())) {
            // The thread pool executor lets the three loads run in parallel instead of queuing on
            // AsyncTask's serial default executor.
            new LoadSliderTask(sliderList, this)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new LoadMangaTask(mangaList, this)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new LoadCompleteTask(completeList, this)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AppUtils.showToast(getActivity(), getString(R.string.no_connection_internet));
        }
    }

    @Override
    public void bindViews(View rootView) {

    }

    @Override
    public void setListeners() {
        // All four header views share onClick, which switches on the view id.
        ivSearch.setOnClickListener(this);
        ivGift.setOnClickListener(this);
        lnUpdate.setOnClickListener(this);
        lnRank.setOnClickListener(this);
        loopViewPager.setIndicatorPageChangeListener(new LoopingViewPager.c() {
            @Override
            public void a(int i, float v) {
            }
        });
    }

    @Override
    public void initViews() {
        // Ad loading is started through two singletons, both given the hosting activity.
        AdLoader.getInstance(getActivity()).load();
        AdManager.getInstance(getActivity()).loadAds();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivGift:
                // The gift case needs the activity for its package name; without one the tap is
                // dropped.
                if (getActivity() == null) {
                    break;
                }
                try {
                    // Tries the store app's market URI first; if no activity can handle it, the
                    // catch opens the same listing as a web page.
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the store screen out of the back stack, and MULTIPLE_TASK
                    // with NEW_DOCUMENT opens it in a task of its own.
                    myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(new StringBuilder("http://play.google.com/store/apps/details?id=")
                                    .append(getActivity().getPackageName()).toString())));
                }
                break;
            case R.id.ivSearch:
                // The click is tracked before the search screen opens, and the same custom enter
                // and exit animations are used for the charts screen.
                AppUtils.trackClick(getActivity());
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
            case R.id.lnUpdate:
                AppUtils.trackClick(getActivity());
                // The listing depends on AppConfig.defaultSource: MKaK gets the API topview list
                // for all categories and states, and MSU gets the web hot page. Any other value
                // opens nothing, although the click is already tracked.
                switch (AppConfig.defaultSource) {
                    case MKaK:
                        AppUtils.openSource(getActivity(),
                                new Source(getString(R.string.manga_fav),
                                        AppUtils.getApiUrl() + "manga_list?type=topview&category=all&state=all",
                                        ConfigSource.MKaK.name()));
                        break;
                    case MSU:
                        AppUtils.openSource(getActivity(),
                                new Source(getString(R.string.manga_fav),
                                        AppUtils.getWebUrl() + "hot",
                                        ConfigSource.MSU.name()));
                        break;
                }
                break;
            case R.id.lnRank:
                AppUtils.trackClick(getActivity());
                Intent intentCharts = new Intent(getActivity(), TopChartActivity.class);
                getActivity().startActivity(intentCharts);
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
        }
    }

    @Override
    public void onPause() {
        // The null check covers calls made after unbind cleared the field. j() runs before
        // super.onPause(), and k() runs after super.onResume().
        if (loopViewPager != null) {
            loopViewPager.j();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loopViewPager != null) {
            loopViewPager.k();
        }
    }

    @Override
    public void onItemClick(int position, MangaItem item, View view) {
        // Position and view are ignored; only the item decides what opens.
        AppUtils.openManga(getActivity(), item);
    }
}
