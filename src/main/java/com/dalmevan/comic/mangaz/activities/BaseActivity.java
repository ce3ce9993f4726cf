package com.dalmevan.comic.mangaz.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates the screen's layout, binds its views and then runs the hooks in this order, so each
 * hook finds the views bound and what the hooks before it set up.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public Unbinder unbinder;

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        onBeforeViews();
        initViews();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
