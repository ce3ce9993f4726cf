/*
 * Binds the reader layout to ReaderActivity with ButterKnife. The constructor looks up twenty
 * required views under source and writes each into a field of the activity. For nine image views
 * it also installs a debouncing click listener that calls the matching activity method, and it
 * keeps those nine views in its own fields only so unbind can detach their listeners later. unbind
 * undoes the constructor by nulling the activity fields and the listeners, and it may run only
 * once per binder.
 */
package com.dalmevan.comic.mangaz.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.reader.PinchRecyclerView;
import com.dalmevan.comic.mangaz.reader.VerticalViewPager;
import com.dalmevan.comic.mangaz.utils.FontTextView;

public class ReaderActivity_ViewBinding implements Unbinder {
  /**
   * Target of the bindings; unbind sets it to null, and that null is what makes a repeated unbind
   * throw.
   */
  public ReaderActivity activity;

  /**
   * Holds the clicked view only so unbind can clear its listener; the other eight fields ending in
   * View play the same role for their buttons.
   */
  public View ivBackView;

  public View ivPreviousView;

  public View ivScreenView;

  public View ivScrollView;

  public View ivNextView;

  public View hideButtonView;

  public View showButtonView;

  public View ivTutorialHideView;

  public View ivTutorialShowView;

  /**
   * Every lookup here is required, so if source lacks any of the twenty ids, or a view has another
   * class, ButterKnife throws an IllegalStateException whose message carries the description
   * string, and the fields after that point stay unset.
   */
  public ReaderActivity_ViewBinding(ReaderActivity activity, View source) {
    this.activity = activity;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'backToMain'");
    activity.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on a post to the
    // main thread, so a rapid double tap runs backToMain once; the anonymous class captures
    // activity, which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.backToMain();
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does the lookup and cast in
    // one call, and they get no binder field because there is no listener to clear.
    activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", FontTextView.class);
    activity.tvNoItem = Utils.findRequiredViewAsType(source, R.id.tvNoItem, "field 'tvNoItem'", FontTextView.class);
    activity.tvPage = Utils.findRequiredViewAsType(source, R.id.tvPage, "field 'tvPage'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.ivPrevious, "field 'ivPrevious' and method 'previousChap'");
    activity.ivPrevious = Utils.castView(view, R.id.ivPrevious, "field 'ivPrevious'", ImageView.class);
    ivPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.previousChap();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivScreen, "field 'ivScreen' and method 'switchScreen'");
    activity.ivScreen = Utils.castView(view, R.id.ivScreen, "field 'ivScreen'", ImageView.class);
    ivScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.switchScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivScroll, "field 'ivScroll' and method 'switchScroll'");
    activity.ivScroll = Utils.castView(view, R.id.ivScroll, "field 'ivScroll'", ImageView.class);
    ivScrollView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.switchScroll();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'nextChap'");
    activity.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.nextChap();
      }
    });
    // Both pagers, the recycler and the web view are bound for the activity to drive; this binder
    // attaches no listeners to them.
    activity.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    activity.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    activity.lnOptionTop = Utils.findRequiredViewAsType(source, R.id.lnOptionTop, "field 'lnOptionTop'", LinearLayout.class);
    activity.lnOpTionBottom = Utils.findRequiredViewAsType(source, R.id.lnOpTionBottom, "field 'lnOpTionBottom'", LinearLayout.class);
    activity.viewPagerVertical = Utils.findRequiredViewAsType(source, R.id.viewPagerVertical, "field 'viewPagerVertical'", VerticalViewPager.class);
    activity.rvScrollImage = Utils.findRequiredViewAsType(source, R.id.rvScrollImage, "field 'rvScrollImage'", PinchRecyclerView.class);
    activity.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    activity.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.hideButton, "field 'hideButton' and method 'hideMenu'");
    activity.hideButton = Utils.castView(view, R.id.hideButton, "field 'hideButton'", ImageView.class);
    hideButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.hideMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.showButton, "field 'showButton' and method 'showMenu'");
    activity.showButton = Utils.castView(view, R.id.showButton, "field 'showButton'", ImageView.class);
    showButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.showMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTutorialHide, "field 'ivTutorialHide' and method 'hideTutorial'");
    activity.ivTutorialHide = Utils.castView(view, R.id.ivTutorialHide, "field 'ivTutorialHide'", ImageView.class);
    ivTutorialHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.hideTutorial();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTutorialShow, "field 'ivTutorialShow' and method 'showTutorial'");
    activity.ivTutorialShow = Utils.castView(view, R.id.ivTutorialShow, "field 'ivTutorialShow'", ImageView.class);
    ivTutorialShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.showTutorial();
      }
    });
  }

  @Override
  public void unbind() {
    ReaderActivity target = this.activity;
    // A second call finds activity already null and throws, so each binder supports exactly one
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    // Clearing all twenty activity fields stops the activity from holding views of the layout
    // after unbind.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvNoItem = null;
    target.tvPage = null;
    target.ivPrevious = null;
    target.ivScreen = null;
    target.ivScroll = null;
    target.ivNext = null;
    target.viewPager = null;
    target.pbLoading = null;
    target.lnOptionTop = null;
    target.lnOpTionBottom = null;
    target.viewPagerVertical = null;
    target.rvScrollImage = null;
    target.webView = null;
    target.rlMain = null;
    target.hideButton = null;
    target.showButton = null;
    target.ivTutorialHide = null;
    target.ivTutorialShow = null;

    // Removing each listener drops the view's path to the captured activity, and then the binder's
    // own reference to the view is cleared.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivPreviousView.setOnClickListener(null);
    ivPreviousView = null;
    ivScreenView.setOnClickListener(null);
    ivScreenView = null;
    ivScrollView.setOnClickListener(null);
    ivScrollView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
    hideButtonView.setOnClickListener(null);
    hideButtonView = null;
    showButtonView.setOnClickListener(null);
    showButtonView = null;
    ivTutorialHideView.setOnClickListener(null);
    ivTutorialHideView = null;
    ivTutorialShowView.setOnClickListener(null);
    ivTutorialShowView = null;
  }
}
