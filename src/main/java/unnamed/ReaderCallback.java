/*
 * The reader implements these; only onLoaded carries data, the other two only signal.
 */
package unnamed;

import java.util.ArrayList;

/**
 * What ImageLoadTask reports to the reader, each on the main thread: the start, one call per page
 * found online, and the finished page list.
 */
public interface ReaderCallback {
    void onLoadStart();

    void onProgress();

    void onLoaded(ArrayList<PageItem> pages);
}
