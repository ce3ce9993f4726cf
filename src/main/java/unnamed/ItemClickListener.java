package unnamed;

/**
 * Told when a delete started from a list screen has finished (DownloadActivity for a chapter,
 * FavoriteFragment for the selected manga).
 */
public interface ItemClickListener {
    void onDeleteFinished(boolean result);
}
