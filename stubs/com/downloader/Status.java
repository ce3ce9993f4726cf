// Small working replacement for the PRDownloader library, used because it is not served here.
package com.downloader;

/** State of one download, as PRDownloader.getStatus reports it; UNKNOWN for an id it never gave out. */
public enum Status {
    QUEUED, RUNNING, PAUSED, COMPLETED, CANCELLED, FAILED, UNKNOWN
}
