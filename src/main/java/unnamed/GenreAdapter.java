/*
 * Shows a list of Source genres in a RecyclerView, one inflated genre_item row per entry, and
 * reports a tap on a row's name to the listener with its position and genre. onCreateViewHolder
 * builds a GenreViewHolder that caches the name view, and onBindViewHolder fills that view from
 * the list entry at the given position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.utils.FontTextView;

import java.util.List;

public class GenreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Source> genres;
    public GenreClickListener listener;

    /**
     * The context parameter is not stored; the inflater is taken from the parent view in
     * onCreateViewHolder instead.
     */
    public GenreAdapter(Context context, List<Source> genres, GenreClickListener listener) {
        this.genres = genres;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return genres.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a GenreViewHolder whatever the
        // viewType.
        final GenreViewHolder viewHolder = (GenreViewHolder) holder;
        final Source genre = genres.get(position);
        viewHolder.nameView.setText(genre.getName());
        // A new click listener is set on each bind, replacing the one from the row's previous
        // position, so a recycled row reports its current genre.
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGenreClick(position, genre);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.genre_item, parent, false);
        return new GenreViewHolder(itemView);
    }

    public class GenreViewHolder extends RecyclerView.ViewHolder {

        public FontTextView nameView;

        public GenreViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tvName);
        }
    }
}
