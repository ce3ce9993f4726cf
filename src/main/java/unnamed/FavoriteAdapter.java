/*
 * Each bind sets a cell's name, loads its thumbnail through AppUtils, shows the select mark only
 * in edit mode and picks the mark's image from the item's selected flag. Taps reach the
 * MangaClickListener with the row's current position. The adapter reads the list it was given, so
 * whoever changes the items, their selected flags or editMode has to notify it before the grid
 * changes.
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
 * Grid of saved manga. In edit mode each cover shows a mark telling whether it is selected.
 */
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder> {
    public Context context;
    public List<MangaItem> items;
    public MangaClickListener listener;
    /**
     * Read at each bind, so a change shows only on rows bound afterwards.
     */
    public boolean editMode;

    public FavoriteAdapter(Context context, List<MangaItem> items, MangaClickListener listener, boolean editMode) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.editMode = editMode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite, parent, false);
        return new FavoriteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FavoriteViewHolder holder, int position) {
        MangaItem item = items.get(position);
        holder.tvName.setText(item.getName());
        AppUtils.loadImage(holder.ivThumb.getContext(), item.getThumb(), holder.ivThumb);
        holder.ivSelect.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.ivSelect.setImageResource(item.isSelect() ? R.drawable.i_favorite_select : R.drawable.i_favorite);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at tap time rather than captured at bind, because rows can move
                // afterwards. NO_POSITION, for a row being removed or not yet laid out, drops the
                // tap.
                int pos = holder.getAdapterPosition();
                // A null listener also drops the tap.
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onItemClick(pos, items.get(pos), v);
                }
            }
        });
    }

    public static class FavoriteViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivThumb;
        public ImageView ivSelect;
        public FontTextView tvName;

        public FavoriteViewHolder(View view) {
            super(view);
            ivThumb = view.findViewById(R.id.ivThumb);
            ivSelect = view.findViewById(R.id.ivSelect);
            tvName = view.findViewById(R.id.tvName);
        }
    }
}
