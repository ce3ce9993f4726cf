/*
 * Butter Knife binding that fills DownloadActivity's four view fields from the inflated layout and
 * sets them back to null on unbind.
 */
package com.dalmevan.comic.mangaz.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.utils.FontTextView;

public class DownloadActivity_ViewBinding implements Unbinder {
  public DownloadActivity activity;

  public DownloadActivity_ViewBinding(DownloadActivity activity, View view) {
    this.activity = activity;
    // Each lookup needs the id to exist in the view with the given type; otherwise Butter Knife
    // throws and names the field in its message.
    activity.tvNoItem = Utils.findRequiredViewAsType(view, R.id.tvNoItem, "field 'tvNoItem'", FontTextView.class);
    activity.rvChapter = Utils.findRequiredViewAsType(view, R.id.rvChapter, "field 'rvChapter'", RecyclerView.class);
    activity.pbLoading = Utils.findRequiredViewAsType(view, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    activity.lnAdsBanner = Utils.findRequiredViewAsType(view, R.id.lnAdsBanner, "field 'lnAdsBanner'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DownloadActivity activity = this.activity;
    // unbind works only once; the activity reference is cleared first, so a second call throws.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.tvNoItem = null;
    activity.rvChapter = null;
    activity.pbLoading = null;
    activity.lnAdsBanner = null;
  }
}
