/*
 * Lists AppConfig.chapters in a ListView through an ArrayAdapter, tagging downloaded chapters with
 * the chapter_downloaded string. A tap hands the chapter, its list index and the argument manga to
 * the reader, and first records it when hosted by DetailMangaActivity.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.activities.DetailMangaActivity;

/**
 * AppConfig.chapters, newest first; a tap records the chapter in the history and opens the reader.
 */
public class ChapterListFragment extends BaseFragment {
    public ListView lvChapter;
    public MangaItem manga;

    /**
     * Use this factory so getArguments holds "manga"; initData reads it without a null check.
     */
    public static ChapterListFragment newInstance(MangaItem manga) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("manga", manga);
        ChapterListFragment fragment = new ChapterListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chapter_list;
    }

    @Override
    public void bindViews(View view) {
        // bindViews runs before initData and setListeners, so lvChapter is set before both use it.
        lvChapter = view.findViewById(R.id.lvChapter);
    }

    @Override
    public void initData() {
        manga = (MangaItem) getArguments().getSerializable("manga");
        // The adapter wraps AppConfig.chapters itself, so later changes to that list show only
        // after notifyDataSetChanged.
        lvChapter.setAdapter(new ArrayAdapter<Chapter>(getContext(), android.R.layout.simple_list_item_1, AppConfig.chapters) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast holds because simple_list_item_1's root is a TextView.
                TextView view = (TextView) super.getView(position, convertView, parent);
                Chapter chapter = getItem(position);
                // chapter_downloaded is a format string that receives the chapter name;
                // undownloaded chapters show the bare name.
                view.setText(chapter.isDownloaded() ? getString(R.string.chapter_downloaded, chapter.getName()) : chapter.getName());
                return view;
            }
        });
    }

    @Override
    public void setListeners() {
        lvChapter.setOnItemClickListener((parent, view, position, id) -> {
            // The index is valid for AppConfig.chapters because the adapter shows that same list
            // in the same order.
            Chapter chapter = AppConfig.chapters.get(position);
            // Other hosts, or a null activity, skip the history record but still open the reader.
            if (getActivity() instanceof DetailMangaActivity)
                ((DetailMangaActivity) getActivity()).saveRecentChapter(chapter);
            // pageIndex 0 opens the chapter at its first page.
            AppUtils.openReader(getContext(), chapter, position, manga, 0);
        });
    }
}
