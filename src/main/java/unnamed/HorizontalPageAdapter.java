/*
 * instantiateItem inflates a fresh page view, chooses its image source by PageType and sends taps
 * to toggleMenu with the position. It returns the view itself as the page key, which destroyItem
 * removes again. Views are not recycled between pages.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.dalmevan.comic.mangaz.R;

import java.io.File;
import java.util.ArrayList;

/**
 * One page a screen, for the swipe modes (3, ViewPager; 2, VerticalViewPager).
 */
public class HorizontalPageAdapter extends androidx.viewpager.widget.PagerAdapter {
    public Context context;
    public ArrayList<PageItem> pages;
    public PageClickListener listener;

    public HorizontalPageAdapter(Context context, ArrayList<PageItem> pages, PageClickListener listener) {
        this.context = context;
        this.pages = pages;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the view, so identity is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_page, container, false);
        ImageView ivPage = view.findViewById(R.id.ivPage);
        PageItem page = pages.get(position);
        // ADS pages load nothing and show the no-image drawable; OFFLINE pages treat getUrl as a
        // local file path, and every other type treats it as an address Glide fetches.
        if (page.getPagerType() == PageType.ADS) {
            ivPage.setImageResource(R.drawable.ic_no_image);
        } else if (page.getPagerType() == PageType.OFFLINE) {
            // Glide shows ic_loading meanwhile and ic_no_image when the load fails.
            Glide.with(context).load(new File(page.getUrl())).placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_image).into(ivPage);
        } else {
            Glide.with(context).load(page.getUrl()).placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_image).into(ivPage);
        }
        // The lambda keeps the position this page was built with.
        view.setOnClickListener(v -> listener.toggleMenu(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
