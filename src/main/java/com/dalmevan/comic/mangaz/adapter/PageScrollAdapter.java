/*
 * Binds each PageItem to an image row and picks the image source by the page's type. ADS slots get
 * a fixed drawable, OFFLINE pages load from a local file and all others load from a URL through
 * Glide. A tap on any row is reported to the PageClickListener as toggleMenu with the row's
 * current position.
 */
package com.dalmevan.comic.mangaz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalmevan.comic.mangaz.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.PageClickListener;
import unnamed.PageItem;
import unnamed.PageType;

/**
 * The pages one under another, for the vertical scroll mode (1).
 */
public class PageScrollAdapter extends RecyclerView.Adapter<PageScrollAdapter.ViewHolder> {
    public Context context;
    /**
     * Held by reference, not copied, so changes made to the list show only after a notify call on
     * this adapter.
     */
    public ArrayList<PageItem> pages;
    public PageClickListener listener;

    public PageScrollAdapter(Context context, ArrayList<PageItem> pages, PageClickListener listener) {
        this.context = context;
        this.pages = pages;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_page_scroll, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PageItem page = pages.get(position);
        if (page.getPagerType() == PageType.ADS) {
            // Clearing cancels any Glide request still tied to a recycled holder; otherwise a late
            // load could overwrite the fixed drawable.
            Glide.with(context).clear(holder.ivPage);
            holder.ivPage.setImageResource(R.drawable.ic_no_image);
        } else if (page.getPagerType() == PageType.OFFLINE) {
            // Here getUrl holds a filesystem path, so it is wrapped in a File. A missing or
            // unreadable file ends on the ic_no_image error drawable.
            Glide.with(context).load(new File(page.getUrl())).placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_image).into(holder.ivPage);
        } else {
            Glide.with(context).load(page.getUrl()).placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_image).into(holder.ivPage);
        }
        // The position is read when the tap happens rather than captured at bind time, so it stays
        // correct after rows are inserted or removed.
        holder.itemView.setOnClickListener(v -> listener.toggleMenu(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPage;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPage = itemView.findViewById(R.id.ivPage);
        }
    }
}
