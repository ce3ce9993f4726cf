/*
 * Connects HomeFragment to one inflated layout. The constructor looks up each required view by id
 * and stores it in the fragment's public fields. It then attaches debounced click handlers to the
 * tvMore and tvMoreComplte views, keeping references so unbind can detach them. unbind must run
 * once per binding: it clears the fragment's view fields and both listeners, and a second call
 * throws.
 */
package com.dalmevan.comic.mangaz.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.utils.FontTextView;
import com.rd.PageIndicatorView;

import developer.shivam.crescento.CrescentoContainer;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.ConfigSource;
import unnamed.Source;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null in unbind; a null value marks the binding as already
   * cleared.
   */
  public HomeFragment target;

  /**
   * Held only so unbind can remove its click listener, which captures the fragment.
   */
  public View viewMore;

  public View viewMoreComplete;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or has another type, and the
    // quoted text names the field in that error.
    target.loopViewPager = Utils.findRequiredViewAsType(source, R.id.loopViewPager, "field 'loopViewPager'", LoopingViewPager.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", CrescentoContainer.class);
    target.svMain = Utils.findRequiredViewAsType(source, R.id.svMain, "field 'svMain'", ScrollView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    target.ivGift = Utils.findRequiredViewAsType(source, R.id.ivGift, "field 'ivGift'", ImageView.class);
    target.lnUpdate = Utils.findRequiredViewAsType(source, R.id.lnUpdate, "field 'lnUpdate'", LinearLayout.class);
    target.lnRank = Utils.findRequiredViewAsType(source, R.id.lnRank, "field 'lnRank'", LinearLayout.class);
    target.tvNoItem = Utils.findRequiredViewAsType(source, R.id.tvNoItem, "field 'tvNoItem'", FontTextView.class);
    target.rvManga = Utils.findRequiredViewAsType(source, R.id.rvManga, "field 'rvManga'", RecyclerView.class);
    target.rvMangaComplete = Utils.findRequiredViewAsType(source, R.id.rvMangaComplete, "field 'rvMangaComplete'", RecyclerView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.pbLoadingSlider = Utils.findRequiredViewAsType(source, R.id.pbLoadingSlider, "field 'pbLoadingSlider'", ProgressBar.class);
    target.pbLoadingComplete = Utils.findRequiredViewAsType(source, R.id.pbLoadingComplete, "field 'pbLoadingComplete'", ProgressBar.class);
    target.lnMangaComplete = Utils.findRequiredViewAsType(source, R.id.lnMangaComplete, "field 'lnMangaComplete'", LinearLayout.class);
    // One local view variable serves both links; each link is also copied to its own field before
    // the variable is reused.
    view = Utils.findRequiredView(source, R.id.tvMore, "method 'seeAllNewUpdate'");
    viewMore = view;
    // DebouncingOnClickListener drops taps that come in quick succession, so a double tap opens
    // one listing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The click is tracked before the source check, so it counts even when defaultSource
        // matches neither branch and nothing opens.
        AppUtils.trackClick(target.getActivity());
        // MKaK is handled in the else branch.
        if (AppConfig.defaultSource != ConfigSource.MKaK) {
          // MSU opens the web genres page under the manga_new_update title.
          if (AppConfig.defaultSource == ConfigSource.MSU) {
            AppUtils.openSource(target.getActivity(),
                new Source(target.getString(R.string.manga_new_update),
                    AppUtils.getWebUrl() + "genres",
                    ConfigSource.MSU.name()));
          }
        } else {
          // MKaK asks the API for the latest-type list across all categories and states.
          AppUtils.openSource(target.getActivity(),
              new Source(target.getString(R.string.manga_new_update),
                  AppUtils.getApiUrl() + "manga_list?type=latest&category=all&state=all",
                  ConfigSource.MKaK.name()));
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMoreComplte, "method 'seeAllComplte'");
    viewMoreComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        AppUtils.trackClick(target.getActivity());
        // This uses the same source split as tvMore: MKaK queries the API for completed titles,
        // MSU opens the web genres page with the query shown.
        if (AppConfig.defaultSource != ConfigSource.MKaK) {
          if (AppConfig.defaultSource == ConfigSource.MSU) {
            AppUtils.openSource(target.getActivity(),
                new Source(target.getString(R.string.manga_completed),
                    AppUtils.getWebUrl() + "genres?status=2&sort=0",
                    ConfigSource.MSU.name()));
          }
        } else {
          // MKaK asks the API for the newest-type list limited to state Completed, titled
          // manga_completed.
          AppUtils.openSource(target.getActivity(),
              new Source(target.getString(R.string.manga_completed),
                  AppUtils.getApiUrl() + "manga_list?type=newest&category=all&state=Completed",
                  ConfigSource.MKaK.name()));
        }
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views, so any later call on this binding sees it as cleared.
    this.target = null;

    // With these fields null, HomeFragment's onPause and onResume skip the pager, and the fragment
    // no longer holds the old view tree.
    target.loopViewPager = null;
    target.pageIndicatorView = null;
    target.topLayout = null;
    target.svMain = null;
    target.ivSearch = null;
    target.ivGift = null;
    target.lnUpdate = null;
    target.lnRank = null;
    target.tvNoItem = null;
    target.rvManga = null;
    target.rvMangaComplete = null;
    target.pbLoading = null;
    target.pbLoadingSlider = null;
    target.pbLoadingComplete = null;
    target.lnMangaComplete = null;

    // Removing the listeners ends the references from the link views to the fragment captured in
    // each handler.
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewMoreComplete.setOnClickListener(null);
    viewMoreComplete = null;
  }
}
