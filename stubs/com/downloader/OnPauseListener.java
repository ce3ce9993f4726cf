// Small working replacement for the PRDownloader library, used because it is not served here.
// Shape for the app: unnamed.DownloadPauseListener implements OnPauseListener { public void onPause() }
package com.downloader;

/** Called on the main thread when a download is paused (nothing here pauses yet). */
public interface OnPauseListener {
    void onPause();
}
