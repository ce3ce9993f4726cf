/*
 * Assigns DetailGenreActivity's four bound view fields from views found by id under a source view,
 * and nulls them on unbind.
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

public class DetailGenreActivity_ViewBinding implements Unbinder {
    public DetailGenreActivity target;

    public DetailGenreActivity_ViewBinding(DetailGenreActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent or the view has another type, so the
        // genre layout must provide all four ids.
        target.tvNoItem = Utils.findRequiredViewAsType(source, R.id.tvNoItem, "field 'tvNoItem'", FontTextView.class);
        target.rvManga = Utils.findRequiredViewAsType(source, R.id.rvManga, "field 'rvManga'", RecyclerView.class);
        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
        target.lnAdsBanner = Utils.findRequiredViewAsType(source, R.id.lnAdsBanner, "field 'lnAdsBanner'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DetailGenreActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a repeat call hits the check above and throws.
        this.target = null;

        target.tvNoItem = null;
        target.rvManga = null;
        target.pbLoading = null;
        target.lnAdsBanner = null;
    }
}
