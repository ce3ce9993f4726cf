// Small working replacement for the PRDownloader library, used because it is not served here.
// Shape for the app: unnamed.OnStartResumeListener implements OnStartOrResumeListener { public void onStartOrResume() }
package com.downloader;

/** Called on the main thread when a download starts running. */
public interface OnStartOrResumeListener {
    void onStartOrResume();
}
