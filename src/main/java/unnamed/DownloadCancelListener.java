/*
 * Connects the downloader library's cancel callback to DownloadActivity and does nothing but ask
 * the activity to recheck its download status.
 */
package unnamed;

import com.downloader.OnCancelListener;
import com.dalmevan.comic.mangaz.activities.DownloadActivity;

/** An image download of DownloadActivity was cancelled: the chapter's status is checked again. */
public class DownloadCancelListener implements OnCancelListener {
    public DownloadActivity activity;

    public DownloadCancelListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.checkDownloadStatus();
    }
}
