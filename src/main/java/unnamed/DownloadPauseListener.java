/*
 * Connects the downloader library's pause callback to DownloadActivity and does nothing but ask
 * the activity to recheck its download status.
 */
package unnamed;

import com.downloader.OnPauseListener;
import com.dalmevan.comic.mangaz.activities.DownloadActivity;

/** An image download of DownloadActivity paused: the chapter's status is checked again. */
public class DownloadPauseListener implements OnPauseListener {
    public DownloadActivity activity;

    public DownloadPauseListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPause() {
        activity.checkDownloadStatus();
    }
}
