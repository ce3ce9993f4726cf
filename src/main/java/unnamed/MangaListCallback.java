/*
 * Screens implement these so list tasks can drive their views without knowing the view types.
 */
package unnamed;

/**
 * Told by list-loading tasks (ComicListTask, ChapterLoadTask, ...) as a load runs: before it
 * starts, on each item added, on progress, and once it has finished.
 */
public interface MangaListCallback {
    void showLoading();

    void refreshAdapter();

    void showProgress();

    void onLoadFinished();
}
