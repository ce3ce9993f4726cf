/*
 * Forwards the downloader's start-or-resume event to DownloadActivity.onLoadStarted, so a first
 * start and a resume look the same to the activity.
 */
package unnamed;

import com.downloader.OnStartOrResumeListener;
import com.dalmevan.comic.mangaz.activities.DownloadActivity;

/** An image download of DownloadActivity started or resumed: its chapter shows as loading. */
public class OnStartResumeListener implements OnStartOrResumeListener {
    public DownloadActivity activity;

    public OnStartResumeListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartOrResume() {
        activity.onLoadStarted();
    }
}
