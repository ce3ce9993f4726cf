/*
 * One callback: true when the delete succeeded, false when it failed.
 */
package unnamed;

/**
 * Told when a delete started from a list screen has finished (DownloadActivity for a chapter,
 * FavoriteFragment for the selected manga).
 */
public interface DeleteFinishedListener {
    void onDeleteFinished(boolean result);
}
