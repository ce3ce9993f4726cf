// Small working replacement for the PRDownloader library, used because it is not served here.
// Shape for the app: unnamed.DownloadProgressListener implements OnProgressListener { public void onProgress(com.downloader.Progress) }
package com.downloader;

/** Called on the main thread while bytes arrive (at most about every 100 ms, and once at the end). */
public interface OnProgressListener {
    void onProgress(Progress progress);
}
