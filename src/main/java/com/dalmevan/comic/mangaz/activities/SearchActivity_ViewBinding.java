/*
 * Connects SearchActivity's view fields to the views of its layout. The constructor looks up
 * sixteen ids under the given root and stores each view, cast to its field's type, on the target.
 * unbind reverses this by nulling every field. Construction must come after the layout is set, and
 * unbind can succeed only once per binding.
 */
package com.dalmevan.comic.mangaz.activities;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lujun.androidtagview.TagContainerLayout;

import com.google.android.material.tabs.TabLayout;
import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.utils.FontTextView;

/**
 * Implements ButterKnife's Unbinder, so the object returned from a bind call is the one that later
 * clears these fields.
 */
public class SearchActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards, which is how a second unbind is
     * detected.
     */
    public SearchActivity target;

    /**
     * For ButterKnife.bind(activity), source is the window's decor view. The target's fields are
     * assigned directly, so they cannot be private.
     */
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is missing or the view
        // is not of the given class. The quoted text names the field in that message.
        target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", AutoCompleteTextView.class);
        target.ivFilter = Utils.findRequiredViewAsType(source, R.id.ivFilter, "field 'ivFilter'", ImageView.class);
        // The layout must declare this id as a FontTextView or a subclass of it, or the type check
        // fails.
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", FontTextView.class);
        target.tvNoItem = Utils.findRequiredViewAsType(source, R.id.tvNoItem, "field 'tvNoItem'", FontTextView.class);
        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
        target.rvManga = Utils.findRequiredViewAsType(source, R.id.rvManga, "field 'rvManga'", RecyclerView.class);
        target.lnAdsBanner = Utils.findRequiredViewAsType(source, R.id.lnAdsBanner, "field 'lnAdsBanner'", LinearLayout.class);
        // Both tag fields expect TagContainerLayout from the androidtagview library; any other
        // view class under these ids fails the check.
        target.tagHotSearch = Utils.findRequiredViewAsType(source, R.id.tagHotSearch, "field 'tagHotSearch'", TagContainerLayout.class);
        target.tagHistory = Utils.findRequiredViewAsType(source, R.id.tagHistory, "field 'tagHistory'", TagContainerLayout.class);
        target.ivClearHistory = Utils.findRequiredViewAsType(source, R.id.ivClearHistory, "field 'ivClearHistory'", ImageView.class);
        target.svSuggestion = Utils.findRequiredViewAsType(source, R.id.svSuggestion, "field 'svSuggestion'", ScrollView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.rlResult = Utils.findRequiredViewAsType(source, R.id.rlResult, "field 'rlResult'", RelativeLayout.class);
        target.viewAll = Utils.findRequiredViewAsType(source, R.id.viewAll, "field 'viewAll'", RelativeLayout.class);
        target.ivTutorial = Utils.findRequiredViewAsType(source, R.id.ivTutorial, "field 'ivTutorial'", ImageView.class);
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        // A second unbind fails loudly instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the reference means this binding no longer holds the activity.
        this.target = null;

        // From here on, the activity's view fields are null, so any code that runs later and uses
        // them must check for null first.
        target.edtSearch = null;
        target.ivFilter = null;
        target.tvCancel = null;
        target.tvNoItem = null;
        target.pbLoading = null;
        target.rvManga = null;
        target.lnAdsBanner = null;
        target.tagHotSearch = null;
        target.tagHistory = null;
        target.ivClearHistory = null;
        target.svSuggestion = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.rlResult = null;
        target.viewAll = null;
        target.ivTutorial = null;
    }
}
