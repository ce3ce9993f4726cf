/*
 * Both outcomes of the downloader library's callback trigger the same status recheck on
 * DownloadActivity, with no details passed along.
 */
package unnamed;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.dalmevan.comic.mangaz.activities.DownloadActivity;

/**
 * One image download of DownloadActivity ended. A failure counts as ended too, so the chapter
 * finishes once every image has either arrived or failed.
 */
public class DownloadCompleteListener implements OnDownloadListener {
    public DownloadActivity activity;

    public DownloadCompleteListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadComplete() {
        activity.checkDownloadStatus();
    }

    @Override
    public void onError(Error error) {
        // The error is neither logged nor shown; only the recheck happens.
        activity.checkDownloadStatus();
    }
}
