/*
 * Connects fifteen views of DetailMangaActivity to its fields by resource id when constructed, and
 * clears them again in unbind. Each lookup goes through Butter Knife's findRequiredViewAsType,
 * which fails when a view is missing or of another type, with the field name in the message.
 */
package com.dalmevan.comic.mangaz.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.utils.FontTextView;

public class DetailMangaActivity_ViewBinding implements Unbinder
{
    /**
     * Held so unbind can reach the activity, and set to null once unbound.
     */
    public DetailMangaActivity target;

    /**
     * The view passed in must contain every listed id. Fields are assigned in order, so a failure
     * leaves the earlier ones set.
     */
    public DetailMangaActivity_ViewBinding(DetailMangaActivity target, View view)
    {
        this.target = target;
        target.ivThumb = Utils.findRequiredViewAsType(view, R.id.ivThumb, "field 'ivThumb'", RoundedImageView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(view, R.id.tvAuthor, "field 'tvAuthor'", FontTextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(view, R.id.tvStatus, "field 'tvStatus'", FontTextView.class);
        target.tvView = Utils.findRequiredViewAsType(view, R.id.tvView, "field 'tvView'", FontTextView.class);
        target.rvGenre = Utils.findRequiredViewAsType(view, R.id.rvGenre, "field 'rvGenre'", RecyclerView.class);
        target.pbLoadingGenre = Utils.findRequiredViewAsType(view, R.id.pbLoadingGenre, "field 'pbLoadingGenre'", ProgressBar.class);
        target.pbLoading = Utils.findRequiredViewAsType(view, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
        target.tabLayout = Utils.findRequiredViewAsType(view, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.lnFavorite = Utils.findRequiredViewAsType(view, R.id.lnFavorite, "field 'lnFavorite'", LinearLayout.class);
        target.lnchat = Utils.findRequiredViewAsType(view, R.id.lnchat, "field 'lnchat'", LinearLayout.class);
        target.btnRead = Utils.findRequiredViewAsType(view, R.id.btnRead, "field 'btnRead'", FontTextView.class);
        target.ivFav = Utils.findRequiredViewAsType(view, R.id.ivFav, "field 'ivFav'", ImageView.class);
        target.tvFav = Utils.findRequiredViewAsType(view, R.id.tvFav, "field 'tvFav'", FontTextView.class);
        target.lnAdsBanner = Utils.findRequiredViewAsType(view, R.id.lnAdsBanner, "field 'lnAdsBanner'", LinearLayout.class);
    }

    /**
     * Releases the activity's view references so they are not kept past unbinding.
     */
    @Override
    public void unbind()
    {
        DetailMangaActivity target = this.target;
        // A second call throws, because target was already cleared by the first.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // target is cleared before the fields, so any later call finds null and throws.
        this.target = null;

        target.ivThumb = null;
        target.tvAuthor = null;
        target.tvStatus = null;
        target.tvView = null;
        target.rvGenre = null;
        target.pbLoadingGenre = null;
        target.pbLoading = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.lnFavorite = null;
        target.lnchat = null;
        target.btnRead = null;
        target.ivFav = null;
        target.tvFav = null;
        target.lnAdsBanner = null;
    }
}
