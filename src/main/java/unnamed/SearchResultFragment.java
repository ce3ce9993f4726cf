/*
 * Shows one source's search results in a three-column grid. initViews reads the source and keyword
 * from the arguments and wires the adapter to mangaList. loadData starts one MangaSearchTask,
 * which fills mangaList and reports back through the MangaListCallback methods. mangaList and
 * loaded outlive the view, so a rebuilt view shows the list without searching again. onDestroyView
 * nulls the view fields, and each callback checks them before use.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.utils.FontTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The search results of one source, a page of SourcePagerAdapter. The source and keyword are kept
 * in the arguments, the source by enum name.
 */
public class SearchResultFragment extends BaseFragment implements MangaListCallback, MangaClickListener {

    public RecyclerView rvManga;
    public FontTextView tvNoItem;
    public ProgressBar pbLoading;
    /**
     * Owned by the fragment, not the view, so results survive the view being destroyed; the task
     * writes into it.
     */
    public List<MangaItem> mangaList = new ArrayList<>();
    public MangaAdapter adapter;
    public ConfigSource source;
    public String keyword;
    /**
     * Set before the task starts, so a second loadData never starts another search, even while the
     * first is still running.
     */
    public boolean loaded;

    public static SearchResultFragment newInstance(ConfigSource source, String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source.name());
        bundle.putString("keyword", keyword);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void bindViews(View view) {
        rvManga = view.findViewById(R.id.rvManga);
        tvNoItem = view.findViewById(R.id.tvNoItem);
        pbLoading = view.findViewById(R.id.pbLoading);
    }

    @Override
    public void initViews() {
        // valueOf throws IllegalArgumentException for an unknown name; newInstance always stores a
        // constant's own name.
        source = ConfigSource.valueOf(getArguments().getString("source"));
        keyword = getArguments().getString("keyword");
        rvManga.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new MangaAdapter(getActivity(), mangaList, this);
        rvManga.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // Loaded once; a view made again (page swiped back in) shows the list it has
        if (loaded) {
            onLoadFinished();
            return;
        }
        // Offline, loaded stays false, so a later loadData tries again.
        if (ConnectionChecker.getInstance().isConnected(getActivity())) {
            loaded = true;
            new MangaSearchTask(getActivity(), mangaList, this, source, keyword).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AppUtils.showToast(getActivity(), getString(R.string.no_connection_internet));
        }
    }

    @Override
    public void showLoading() {
        if (pbLoading != null) pbLoading.setVisibility(View.VISIBLE);
        // Hides the no-items text while a search runs.
        if (tvNoItem != null) tvNoItem.setVisibility(View.GONE);
    }

    @Override
    public void refreshAdapter() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void showProgress() {
        if (pbLoading != null) pbLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFinished() {
        // The task may finish after the view is gone
        if (pbLoading == null) return;
        pbLoading.setVisibility(View.GONE);
        refreshAdapter();
        // e.g. a search with no hits shows tvNoItem.
        tvNoItem.setVisibility(mangaList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(int position, MangaItem item, View view) {
        AppUtils.openManga(getActivity(), item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled so callbacks from a task that is still running find the view gone and do nothing.
        rvManga = null;
        tvNoItem = null;
        pbLoading = null;
        adapter = null;
    }
}
