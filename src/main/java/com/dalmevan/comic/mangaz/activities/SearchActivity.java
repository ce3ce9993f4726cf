/*
 * Runs the manga search screen. Typing starts a SearchTask whose suggestions return through
 * updateSuggestions, and a keyboard search, a dropdown pick, a tag tap or the filter dialog's OK
 * all go through performSearch. That method records the query in historyList, rebuilds sourceList
 * from the sourceChecks flags and saves it under "source_manga". It then either shows a pager with
 * one page per source or runs a MangaSearchTask with mangaList and this activity. initViews
 * restores the saved sources into sourceChecks, the filter dialog edits those flags in place, and
 * the history is written to preferences on back and on cancel.
 */
package com.dalmevan.comic.mangaz.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.google.android.material.tabs.TabLayout;
import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.utils.FontTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import unnamed.AdLoader;
import unnamed.AdManager;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.ConfigSource;
import unnamed.ConnectionChecker;
import unnamed.HotSearchLoadTask;
import unnamed.LogHelper;
import unnamed.MangaAdapter;
import unnamed.MangaItem;
import unnamed.MangaListCallback;
import unnamed.MangaSearchTask;
import unnamed.MangaClickListener;
import unnamed.SearchTask;
import unnamed.SearchTextWatcher;
import unnamed.SearchViewListener;
import unnamed.SourcePagerAdapter;
import unnamed.SuggestionAdapter;
import unnamed.TagClickListener;

/**
 * Each background task, adapter and tag container is given this activity, so it is both the screen
 * and the listener for its own list, tags and buttons.
 */
public class SearchActivity extends BaseActivity implements MangaListCallback, MangaClickListener, SearchViewListener, View.OnClickListener, TagClickListener {

    @BindView(R.id.edtSearch)   public AutoCompleteTextView edtSearch;
    @BindView(R.id.ivFilter)    public ImageView ivFilter;
    @BindView(R.id.tvCancel)    public FontTextView tvCancel;
    @BindView(R.id.tvNoItem)    public FontTextView tvNoItem;
    @BindView(R.id.pbLoading)   public ProgressBar pbLoading;
    @BindView(R.id.rvManga)     public RecyclerView rvManga;
    @BindView(R.id.lnAdsBanner) public LinearLayout lnAdsBanner;

    @BindView(R.id.tagHotSearch)        public TagContainerLayout tagHotSearch;
    @BindView(R.id.tagHistory)          public TagContainerLayout tagHistory;
    @BindView(R.id.ivClearHistory)      public ImageView ivClearHistory;
    @BindView(R.id.svSuggestion)        public ScrollView svSuggestion;
    @BindView(R.id.tabLayout)           public TabLayout tabLayout;
    @BindView(R.id.viewPager)           public ViewPager viewPager;
    @BindView(R.id.rlResult)            public RelativeLayout rlResult;
    @BindView(R.id.viewAll)             public RelativeLayout viewAll;
    @BindView(R.id.ivTutorial)          public ImageView ivTutorial;

    public List<MangaItem> mangaList;
    public List<ConfigSource> sourceList;
    /**
     * historyList is kept newest first and capped at 15 by performSearch; hotSearchList goes to
     * HotSearchLoadTask together with historyList and is shown as tags by showSuggestions.
     */
    public List<String> historyList, hotSearchList;
    public SuggestionAdapter suggestionAdapter;

    public MangaAdapter adapter;
    public SourcePagerAdapter pagerAdapter;
    /**
     * Set in initViews; on a message with what 100 it starts a suggestion search when the box is
     * not empty.
     */
    public Handler delayHandler;
    public SharedPreferences preferences;
    public SharedPreferences.Editor prefEditor;
    /**
     * Length comes from AppConfig.sourceCount when the activity object is created, before
     * initViews reassigns that count; in multi-source mode index 0 stands for MSU and index 1 for
     * MKaK, the order the filter dialog and performSearch both use.
     */
    public boolean[] sourceChecks = new boolean[AppConfig.sourceCount];

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_search;
    }

    @Override
    public void onBeforeViews(){
    }

    @Override
    public void initData(){
    }

    @Override
    public void onAfterInit(){
    }

    @Override
    public void initViews() {
        preferences = getSharedPreferences("MangaZ", Context.MODE_PRIVATE);
        prefEditor = preferences.edit();
        mangaList = new ArrayList<>();
        sourceList = new ArrayList<>();
        historyList = new ArrayList<>();
        hotSearchList = new ArrayList<>();
        tvNoItem.setVisibility(View.GONE);
        pbLoading.setVisibility(View.GONE);
        svSuggestion.setVisibility(View.GONE);
        rlResult.setVisibility(View.GONE);
        ivTutorial.setVisibility(View.GONE);

        // A missing "tutorial" key reads as false, so the overlay shows until it is tapped once
        // and the flag is saved as true.
        boolean tutorialSearch = preferences.getBoolean("tutorial", false);

        if (!tutorialSearch) ivTutorial.setVisibility(View.VISIBLE);
        else ivTutorial.setVisibility(View.GONE);

        // Results form a three-column grid, and an item view cache of 0 sends scrolled-off rows
        // straight to the recycled pool.
        int numCol = 3;

        rvManga.setLayoutManager(new GridLayoutManager(this, numCol));
        rvManga.setItemViewCacheSize(0);
        rvManga.setHasFixedSize(true);
        rvManga.setNestedScrollingEnabled(false);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        adapter = new MangaAdapter(this, mangaList, this);
        rvManga.setAdapter(adapter);

        // sourceCount is reassigned here, so the filter dialog's item array sized from it has two
        // entries in multi-source mode and one otherwise.
        if (AppConfig.multiSource){
            AppConfig.sourceCount = 2;
        }else {
            AppConfig.sourceCount = 1;
        }

        viewAll.setVisibility(View.GONE);

        for (int i = 0; i<AppConfig.sourceCount; i++){
            sourceChecks[i] = false;
        }

        // The default source starts checked: in multi-source mode its flag sits at its own index,
        // while in single-source mode the only flag, index 0, is used for either source.
        if (AppConfig.multiSource) {
            switch (AppConfig.defaultSource) {
                case MKaK:
                    sourceChecks[1] = true;
                    sourceList.add(ConfigSource.MKaK);
                    break;
                case MSU:
                    sourceChecks[0] = true;
                    sourceList.add(ConfigSource.MSU);
                    break;
            }
        }else {
            switch (AppConfig.defaultSource) {
                case MKaK:
                    sourceChecks[0] = true;
                    sourceList.add(ConfigSource.MKaK);
                    break;
                case MSU:
                    sourceChecks[0] = true;
                    sourceList.add(ConfigSource.MSU);
                    break;
            }
        }

        // Sources saved by an earlier search are merged in from a JSON array of enum names, e.g.
        // ["MSU","MKaK"], skipping any already present, and then mapped onto sourceChecks. Bad
        // JSON or an unknown name makes the parser or valueOf throw; the catch swallows it,
        // keeping what was added before the failure and skipping the flag update.
        try {
            SharedPreferences pref = getSharedPreferences("MangaZ", Context.MODE_PRIVATE);
            String sourceManga = pref.getString("source_manga", "");
            if (AppUtils.isNotEmpty(sourceManga)) {
                JSONArray sourceArray = new JSONArray(sourceManga);
                for (int i = 0; i < sourceArray.length(); i++) {
                    ConfigSource configSource = ConfigSource.valueOf(sourceArray.getString(i));
                    if (!sourceList.contains(configSource)) {
                        sourceList.add(configSource);
                    }
                }
            }


            if (sourceList != null && sourceList.size() > 0){
                if (sourceList.contains(ConfigSource.MSU)){
                    sourceChecks[0] = true;
                }

                if (sourceList.contains(ConfigSource.MKaK)){
                    sourceChecks[1] = true;
                }
            }

        } catch (Exception e){
        }

        // The dropdown appears after the first typed character; picking an entry puts that
        // suggestion in the box and searches at once.
        suggestionAdapter = new SuggestionAdapter(this, android.R.layout.simple_dropdown_item_1line);
        edtSearch.setThreshold(1);
        edtSearch.setAdapter(suggestionAdapter);
        edtSearch.setOnItemClickListener((parent, view, position, id) -> {
            edtSearch.setText(suggestionAdapter.suggestions.get(position));
            performSearch();
        });

        edtSearch.addTextChangedListener(new SearchTextWatcher(this));
        // Returning true consumes the search key; a TextView holds one editor action listener, so
        // this one and the equivalent one in setListeners replace each other depending on call
        // order.
        edtSearch.setOnEditorActionListener((v, actionID, event) -> {
            if (actionID == EditorInfo.IME_ACTION_SEARCH) {
                performSearch();

                return true;
            }
            return false;
        });

        // Only a message with what 100 and non-empty text starts a SearchTask on the thread pool
        // with the current text; returning false lets the handler's own handleMessage run as well.
        delayHandler = new Handler(msg -> {
            if (msg.what == 100 && !TextUtils.isEmpty(edtSearch.getText())) {
                new SearchTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, edtSearch.getText().toString());
            }
            return false;
        });

        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
        }
        // Loads the hot searches on the thread pool, handing over both tag lists and this activity
        // as the listener.
        new HotSearchLoadTask(this, hotSearchList, historyList, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public void setListeners() {
        tvCancel.setOnClickListener(this);
        ivClearHistory.setOnClickListener(this);
        ivFilter.setOnClickListener(this);
        ivTutorial.setOnClickListener(this);

        edtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch();
                return true;
            }
            return false;
        });

        // This watcher starts a SearchTask after every edit, including one that leaves the box
        // empty, in addition to the SearchTextWatcher added in initViews.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                new SearchTask(SearchActivity.this, SearchActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, edtSearch.getText().toString());
            }
        });

        // Only b(int, String) acts: it puts the tapped tag's text into the box and searches, while
        // the other callbacks do nothing; the history tags below are handled the same way.
        tagHotSearch.setOnTagClickListener(new TagView.b() {
            @Override
            public void a(int i) {}
            @Override
            public void a(int i, String s) {}
            @Override
            public void b(int i, String s) {
                edtSearch.setText(s);
                performSearch();
            }
            @Override
            public void c(int i, String s) {}
        });

        tagHistory.setOnTagClickListener(new TagView.b() {
            @Override
            public void a(int i) {}
            @Override
            public void a(int i, String s) {}
            @Override
            public void b(int i, String s) {
                edtSearch.setText(s);
                performSearch();
            }
            @Override
            public void c(int i, String s) {}
        });

    }

    /**
     * Hides the keyboard and dropdown first so neither covers the results that follow.
     */
    public final void performSearch(){
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
        }
        edtSearch.dismissDropDown();
        String searchString = edtSearch.getText().toString();
        // An empty query only shows a toast; history, sources and results stay as they were.
        if (AppUtils.isEmpty(searchString)) {
            AppUtils.showToast(this, getString(R.string.no_enter_manga));

        } else {

            // store keyword
            if (!historyList.contains(searchString)) {
                // History is newest first, without duplicates and capped at 15. With 15 stored, a
                // new term is inserted at index 0, making 16, and the entry at index 15, the
                // oldest, is removed. A repeated term keeps its old position.
                historyList.add(0, searchString);
                if (historyList.size() > 15) {
                    historyList.remove(historyList.size() - 1);
                }
                tagHistory.setTags(historyList);
            }

            // sourceList is rebuilt on each search. In multi-source mode it comes from the flags,
            // e.g. {true, true} gives [MSU, MKaK] and {false, true} gives [MKaK]; in single-source
            // mode the flags are ignored and the default source is used.
            sourceList.clear();
            // Collect the selected sources
            if (AppConfig.multiSource) {
                for (int i = 0; i < sourceChecks.length; i++){
                    if (sourceChecks[i]){
                        switch (i){
                            case 0:
                                sourceList.add(ConfigSource.MSU);
                                break;
                            case 1:
                                sourceList.add(ConfigSource.MKaK);
                                break;
                        }
                    }
                }
            }else {
                sourceList.add(AppConfig.defaultSource);
            }

            // With nothing checked, the default source is searched, which keeps sourceList.get(0)
            // below from running on an empty list when that default is MKaK or MSU.
            if (sourceList.size() <= 0){

                switch (AppConfig.defaultSource) {
                    case MKaK:
                        sourceList.add(ConfigSource.MKaK);
                        break;
                    case MSU:
                        sourceList.add(ConfigSource.MSU);
                        break;
                }

            }

            // The chosen source names are saved as a JSON array under "source_manga", the format
            // initViews parses on a later launch; failures here are ignored and the search still
            // runs.
            try {
                SharedPreferences.Editor editor = getSharedPreferences("MangaZ", Context.MODE_PRIVATE).edit();
                List<String> sourceStrings = new ArrayList<>();
                for (int i = 0; i < sourceList.size(); i++){
                    sourceStrings.add(sourceList.get(i).name());
                }

                JSONArray sourceArray = new JSONArray(sourceStrings);

                editor.putString("source_manga", sourceArray.toString());
                editor.apply();

            } catch (Exception e){
            }

            // Search Manga
            svSuggestion.setVisibility(View.GONE);

            // Several sources get the tabbed pager with one page per source, and an offscreen
            // limit equal to the source count keeps every page retained rather than destroyed when
            // it is off screen.
            if (sourceList.size() > 1){
                rlResult.setVisibility(View.VISIBLE);
                viewAll.setVisibility(View.VISIBLE);
                rvManga.setVisibility(View.GONE);
                pagerAdapter = new SourcePagerAdapter(getSupportFragmentManager(), this, searchString, sourceList);
                viewPager.setOffscreenPageLimit(sourceList.size());
                viewPager.setAdapter(pagerAdapter);
            }else {
                // A single source searches straight into mangaList, and only while a connection is
                // reported; otherwise just a toast is shown and the grid keeps its previous items.
                viewAll.setVisibility(View.GONE);
                rvManga.setVisibility(View.VISIBLE);
                ConfigSource configSource = sourceList.get(0);
                if (ConnectionChecker.getInstance().isConnected(this)){
                    new MangaSearchTask(this, mangaList, this, configSource, searchString).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else {
                    AppUtils.showToast(this, getString(R.string.no_connection_internet));
                }
            }

        }

    }

    // Listener
    @Override
    public void updateSuggestions(ArrayList<String> suggest) {
        // Replaces the dropdown's entries with the new suggestions; any exception is swallowed.
        try {
            suggestionAdapter.suggestions.clear();
            suggestionAdapter.suggestions.addAll(suggest);
            suggestionAdapter.notifyDataSetChanged();
        } catch (Exception e){

        }
    }

    @Override
    public void onLoadFinished() {
        // After hiding the spinner, this creates the adapter if it is missing or else redraws it
        // from mangaList, then shows the no-item text when mangaList is empty.
        pbLoading.setVisibility(View.GONE);
        rlResult.setVisibility(View.VISIBLE);

        if (adapter == null) {
            adapter = new MangaAdapter(this, mangaList, this);
            rvManga.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        if (mangaList.size() <= 0){
            tvNoItem.setVisibility(View.VISIBLE);
        }else {
            tvNoItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshAdapter() {
        // Same adapter refresh as onLoadFinished, but without touching the spinner, the result
        // area or the empty-state text.
        if (adapter == null) {
            adapter = new MangaAdapter(this, mangaList, this);
            rvManga.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSuggestions() {
        // Hides the spinner and reapplies both tag rows from the current lists each time the
        // suggestions are shown.
        pbLoading.setVisibility(View.GONE);
        svSuggestion.setVisibility(View.VISIBLE);
        tagHistory.setTags(historyList);
        tagHotSearch.setTags(hotSearchList);
    }

    @Override
    public void showLoading() {
        pbLoading.setVisibility(View.VISIBLE);
        svSuggestion.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        pbLoading.setVisibility(View.VISIBLE);
        svSuggestion.setVisibility(View.GONE);
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onBackPressed(){
        // History is saved before leaving, the same as on Cancel.
        saveSearchHistory();
        super.onBackPressed();
    }

    @Override
    public void onItemClick(int position, MangaItem item, View view) {
        AppUtils.openManga(this, item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvCancel:
                saveSearchHistory();
                finish();
                overridePendingTransition(R.anim.enter_2, R.anim.exit_2);
                break;

            case R.id.ivClearHistory:
                // Clearing history changes only memory and the tags; preferences keep the old list
                // until saveSearchHistory runs on back or cancel.
                historyList.clear();
                tagHistory.setTags(historyList);
                break;

            case R.id.ivFilter:
                try {
                    // The dialog's items follow the flag order, index 0 MSU and 1 MKaK in
                    // multi-source mode, and it is given sourceChecks itself, so toggling a box
                    // writes straight into the array. Those changes remain even if Cancel is
                    // pressed, while OK also reruns performSearch with the current text.
                    CharSequence[] charSources = new CharSequence[AppConfig.sourceCount];

                    if (AppConfig.multiSource) {
                        charSources[0] = ConfigSource.MSU.name();
                        charSources[1] = ConfigSource.MKaK.name();
                    }else  {
                        charSources[0] = AppConfig.defaultSource.name();
                    }

                    // Title, items and OK button are set on the builder
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.select_source));
                    DialogInterface.OnMultiChoiceClickListener multiChoiceListener = (dialog, which, isChecked) -> sourceChecks[which] = isChecked;
                    builder.setMultiChoiceItems(charSources, sourceChecks, multiChoiceListener);
                    DialogInterface.OnClickListener okListener = (dialog, which) -> performSearch();
                    builder.setPositiveButton("OK", okListener);
                    builder.setNegativeButton(getResources().getString(R.string.cancel_name), null);
                    builder.create().show();

                } catch (Exception e){
                    LogHelper.logError(e, LogHelper.builder("ERROR: "));
                }

                break;

            case R.id.ivTutorial:
                // The tap acts only while the overlay shows: it hides the overlay and stores
                // "tutorial" as true so initViews keeps it hidden next time.
                if (ivTutorial.getVisibility() == View.VISIBLE){
                    ivTutorial.setVisibility(View.GONE);
                    prefEditor.putBoolean("tutorial", true);
                    prefEditor.apply();
                }

                break;
        }
    }

    /**
     * Writes history as a JSON array under "history_search", e.g. ["b","a"] with the newest first;
     * an empty list is written as "[]", so a cleared history overwrites the stored one.
     */
    public final void saveSearchHistory(){
        SharedPreferences.Editor editor = getSharedPreferences("MangaZ", Context.MODE_PRIVATE).edit();
        if (historyList.size() > 0) {
            JSONArray historyArray = new JSONArray(historyList);
            editor.putString("history_search", historyArray.toString());
            editor.apply();
        }else {
            editor.putString("history_search", "[]");
            editor.apply();
        }
    }

    @Override
    public void setupToolbarAndAds(Bundle savedInstanceState) {
        AdLoader.getInstance(this).load();
        AdManager.getInstance(this).loadAds();
        AppUtils.loadBannerAd(this, lnAdsBanner);
    }
}
