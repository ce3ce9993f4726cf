// Small working replacement for the PRDownloader library, used because it is not served here.
package com.downloader;

/**
 * Settings passed to PRDownloader.initialize. Download state is kept in memory for the life of
 * the process whether or not the database flag is set; the flag is only recorded.
 */
public class PRDownloaderConfig {
    public boolean databaseEnabled;
    public int connectTimeout = 20000;
    public int readTimeout = 20000;

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isDatabaseEnabled() {
        return databaseEnabled;
    }

    /**
     * Lacks the library's timeout setters, so both timeouts stay at 20000 ms.
     */
    public static class Builder {
        public boolean databaseEnabled;

        public Builder setDatabaseEnabled(boolean databaseEnabled) {
            this.databaseEnabled = databaseEnabled;
            return this;
        }

        public PRDownloaderConfig build() {
            PRDownloaderConfig config = new PRDownloaderConfig();
            config.databaseEnabled = databaseEnabled;
            return config;
        }
    }
}
