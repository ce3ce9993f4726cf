/*
 * Rows are built from a chapters list held by reference. Each bind sets the name, shows either the
 * progress bar or the action icon by the loading flag, and picks the delete or download icon by
 * the downloaded flag. Clicks go to DownloadCallback with the row's current position and chapter,
 * but only when a listener exists and the row is still in the adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.utils.FontTextView;

import java.util.List;

/**
 * DownloadActivity's chapter list: name, a download button (a delete button once the chapter is
 * downloaded) and a loading mark while its images download. A tap on the row opens the chapter.
 */
public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder> {
    public Context context;
    /**
     * Not copied: after changing a chapter's flags, the owner must call a notify method for the
     * row to redraw.
     */
    public List<Chapter> chapters;
    public DownloadCallback listener;

    public ChapterAdapter(Context context, List<Chapter> chapters, DownloadCallback listener) {
        this.context = context;
        this.chapters = chapters;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter_download, parent, false);
        return new ChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChapterViewHolder holder, int position) {
        Chapter chapter = chapters.get(position);
        holder.tvName.setText(chapter.getName());
        // These two lines keep exactly one of bar and icon visible.
        holder.pbLoading.setVisibility(chapter.isLoading() ? View.VISIBLE : View.GONE);
        holder.ivDownload.setVisibility(chapter.isLoading() ? View.GONE : View.VISIBLE);
        // Both icons are framework drawables, so their look follows the device's platform.
        holder.ivDownload.setImageResource(chapter.isDownloaded()
                ? android.R.drawable.ic_menu_delete : android.R.drawable.stat_sys_download);
        // New listeners are set on every bind, replacing those of the chapter the recycled holder
        // showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time; NO_POSITION (-1) means the row is being removed, and the tap
                // is dropped.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    // The chapter is fetched from the list by the current position, not captured
                    // at bind time, so it matches the row after list changes.
                    listener.onChapterClicked(pos, chapters.get(pos));
                }
            }
        });
        holder.ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // one chapter downloads at a time, so a loading chapter ignores the button
                if (listener != null && pos != RecyclerView.NO_POSITION && !chapters.get(pos).isLoading()) {
                    listener.onChapterDownloadClick(pos, chapters.get(pos));
                }
            }
        });
    }

    /**
     * Caches the three child lookups so binding does no findViewById calls.
     */
    public static class ChapterViewHolder extends RecyclerView.ViewHolder {
        public FontTextView tvName;
        public ProgressBar pbLoading;
        public ImageView ivDownload;

        public ChapterViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            pbLoading = view.findViewById(R.id.pbLoading);
            ivDownload = view.findViewById(R.id.ivDownload);
        }
    }
}
