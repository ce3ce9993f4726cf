// Small working replacement for the PRDownloader library, used because it is not served here.
package com.downloader;

/** Bytes written so far and the size the server announced (-1 when it sent none). */
public class Progress {
    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public String toString() {
        return "Progress{currentBytes=" + currentBytes + ", totalBytes=" + totalBytes + "}";
    }
}
