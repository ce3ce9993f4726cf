/*
 * Every progress tick calls onLoadStarted again, so that method must cope with repeated calls; the
 * Progress values are not used.
 */
package unnamed;

import com.downloader.OnProgressListener;
import com.downloader.Progress;
import com.dalmevan.comic.mangaz.activities.DownloadActivity;

/** Progress of one image download of DownloadActivity: its chapter keeps showing as loading. */
public class DownloadProgressListener implements OnProgressListener {
    public DownloadActivity activity;

    public DownloadProgressListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(Progress progress) {
        activity.onLoadStarted();
    }
}
