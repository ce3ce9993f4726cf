// Small working replacement for the PRDownloader library, used because it is not served here.
package com.downloader;

/** What PRDownloader.download returns: the source and target of one download, until build(). */
public class DownloadRequestBuilder {
    public String url;
    public String dirPath;
    public String fileName;

    public DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /**
     * Lacks the library's header, tag and priority setters.
     */
    public DownloadRequest build() {
        return new DownloadRequest(url, dirPath, fileName);
    }
}
