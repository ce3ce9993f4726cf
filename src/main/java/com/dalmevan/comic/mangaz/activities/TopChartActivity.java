/*
 * Reuses DetailGenreActivity's list screen for a ranking. It writes a ready Source into the
 * intent's "genre" extra before the parent's initData reads it.
 */
package com.dalmevan.comic.mangaz.activities;

import com.dalmevan.comic.mangaz.R;

import unnamed.LoadMangaTask;
import unnamed.Source;

/**
 * The configured source's ranking (its most viewed titles), in the list screen.
 */
public class TopChartActivity extends DetailGenreActivity {

    @Override
    public void initData() {
        Source top = LoadMangaTask.homeSource("manga_list?type=topview&category=all&state=all", "hot");
        // Keeps the link and type from homeSource but replaces the title with the manga_fav
        // string.
        getIntent().putExtra("genre", new Source(getString(R.string.manga_fav), top.getLink(), top.getType()));
        // Must come after putExtra, because the parent reads the extra here.
        super.initData();
    }
}
