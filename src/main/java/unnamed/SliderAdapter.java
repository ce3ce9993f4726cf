/*
 * Builds each slider page from item_slider for the list position the looping base adapter asks
 * for, then binds its cover and name. listPosition indexes itemList directly, so it must fall
 * inside the list. A tap opens that page's manga.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.utils.FontTextView;

import java.util.ArrayList;

/**
 * Home's slider: one page per manga with its cover and name; a tap opens the manga.
 */
public class SliderAdapter extends LoopingPagerAdapter<MangaItem> {

    public SliderAdapter(Context context, ArrayList<MangaItem> itemList, boolean isInfinite) {
        super(context, itemList, isInfinite);
    }

    @Override
    public View createView(ViewGroup container, int listPosition) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_slider, container, false);
        // Final so the click listener can use it.
        final MangaItem item = itemList.get(listPosition);
        ImageView ivThumb = view.findViewById(R.id.ivThumb);
        FontTextView tvName = view.findViewById(R.id.tvName);
        tvName.setText(item.getName());
        AppUtils.loadImage(context, item.getThumb(), ivThumb);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the adapter's context from the constructor, not the tapped view's.
                AppUtils.openManga(context, item);
            }
        });
        return view;
    }
}
