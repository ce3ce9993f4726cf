/*
 * Subclasses supply only the layout id and override whichever no-op hooks they need.
 * setupToolbarAndAds is the only hook that receives the saved-state bundle.
 */
package com.dalmevan.comic.mangaz.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Inflates the screen's layout, binds its views and then runs the hooks in this order, so each
 * hook finds the views bound and what the hooks before it set up.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Must name a layout resource; it is inflated before binding, so every view a subclass binds
     * must exist in this layout.
     */
    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate has to run before setContentView and before any hook touches the window.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The views stay bound after onDestroy: tasks that finish late still call into them
        ButterKnife.bind(this);
        onBeforeViews();
        initViews();
        // savedInstanceState is null on a fresh start and non-null when the screen is recreated.
        setupToolbarAndAds(savedInstanceState);
        initData();
        setListeners();
        onAfterInit();
    }

    public void onBeforeViews() {
    }

    public void initViews() {
    }

    public void setupToolbarAndAds(Bundle savedInstanceState) {
    }

    public void initData() {
    }

    public void setListeners() {
    }

    public void onAfterInit() {
    }
}
