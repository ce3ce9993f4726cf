// Small working replacement for the PRDownloader library, used because it is not served here.
// Shape for the app: unnamed.DownloadCompleteListener implements OnDownloadListener { onDownloadComplete(); onError(com.downloader.Error) }
package com.downloader;

/** Called on the main thread once a download ends: the file is in place, or it failed. */
public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
