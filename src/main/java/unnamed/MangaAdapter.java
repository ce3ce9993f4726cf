/*
 * Binds each MangaItem of a shared list to an inflated item_manga cell and sends taps to a
 * MangaClickListener. The list belongs to the caller, so whoever changes it must notify the
 * adapter; getItemCount reads its size each time.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.utils.FontTextView;

import java.util.List;

/**
 * Grid of manga: cover, name and latest chapter. A tap reports the item to the listener.
 */
public class MangaAdapter extends RecyclerView.Adapter<MangaAdapter.MangaViewHolder> {
    public Context context;
    /**
     * Not copied: the same list the owner fills, e.g. SearchResultFragment's mangaList.
     */
    public List<MangaItem> items;
    /**
     * May be null; taps are then ignored.
     */
    public MangaClickListener listener;

    public MangaAdapter(Context context, List<MangaItem> items, MangaClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MangaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manga, parent, false);
        return new MangaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MangaViewHolder holder, int position) {
        final MangaItem item = items.get(position);
        holder.tvName.setText(item.getName());
        holder.tvChap.setText(item.getChap());
        AppUtils.loadImage(holder.ivThumb.getContext(), item.getThumb(), holder.ivThumb);
        // A new listener on every bind, holding the holder rather than the bound position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, since the bound position goes stale after inserts or removes.
                // NO_POSITION means the holder no longer has a valid place, so the tap is dropped.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onItemClick(pos, items.get(pos), v);
                }
            }
        });
    }

    /**
     * Looks up the three views once per inflated cell, so each bind only sets them.
     */
    public static class MangaViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivThumb;
        public FontTextView tvName;
        public FontTextView tvChap;

        public MangaViewHolder(View view) {
            super(view);
            ivThumb = view.findViewById(R.id.ivThumb);
            tvName = view.findViewById(R.id.tvName);
            tvChap = view.findViewById(R.id.tvChap);
        }
    }
}
