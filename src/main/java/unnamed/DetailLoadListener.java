package unnamed;

/**
 * The detail screen's side of DetailLoadTask.
 */
public interface DetailLoadListener {
    // Main thread, before the load starts
    void showLoading();

    // Background thread: scrapes the page and returns the chapter to resume at, or null
    Chapter fetchMangaPage(String mangaUrl);

    // Main thread, with what fetchMangaPage returned
    void onDetailLoaded(Chapter autoChapter);
}
