/*
 * Click callbacks pass the row's position with its Chapter; the two load callbacks bracket
 * ChapterImageTask's work.
 */
package unnamed;

/**
 * DownloadActivity's chapter list: ChapterAdapter reports taps on a chapter and on its
 * download/delete button; ChapterImageTask reports when it starts collecting a chapter's image
 * URLs and when it has them.
 */
public interface DownloadCallback {
    void onChapterClicked(int position, Chapter chapter);

    void onChapterDownloadClick(int position, Chapter chapter);

    void onLoadStarted();

    void onChapterLoaded(Chapter chapter);
}
