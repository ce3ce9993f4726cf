// Small working replacement for the PRDownloader library, used because it is not served here.
// Shape for the app: unnamed.DownloadCancelListener implements OnCancelListener { public void onCancel() }
package com.downloader;

/** Called on the main thread when a queued or running download is cancelled. */
public interface OnCancelListener {
    void onCancel();
}
