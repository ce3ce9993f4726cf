// Small working replacement for the PRDownloader library, used because it is not served here.
package com.downloader;

import android.content.Context;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads files over HTTP on a small pool of daemon threads. Each started request gets a new
 * id; its status stays readable through getStatus until shutDown.
 */
public final class PRDownloader {
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();
    private static volatile PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();
    private static ExecutorService executor;
    public static Context context;

    private PRDownloader() {
    }

    public static void initialize(Context context, PRDownloaderConfig config) {
        PRDownloader.context = context;
        PRDownloader.config = config != null ? config : PRDownloaderConfig.newBuilder().build();
        executor();
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        return request != null ? request.status : Status.UNKNOWN;
    }

    /** Cancels every queued or running download. */
    public static void cancelAll() {
        for (DownloadRequest request : requests.values()) {
            request.cancel();
        }
    }

    /** Cancels what is left, stops the threads and forgets all ids; initialize or download starts again. */
    public static void shutDown() {
        cancelAll();
        synchronized (PRDownloader.class) {
            if (executor != null) {
                executor.shutdown();
                executor = null;
            }
        }
        requests.clear();
    }

    static PRDownloaderConfig config() {
        return config;
    }

    static int enqueue(DownloadRequest request) {
        int id = nextId.getAndIncrement();
        request.downloadId = id;
        request.status = Status.QUEUED;
        requests.put(id, request);
        request.future = executor().submit(request);
        return id;
    }

    private static synchronized ExecutorService executor() {
        if (executor == null) {
            // This stub uses three threads; the library sizes its pool from the number of
            // processors.
            executor = Executors.newFixedThreadPool(3, runnable -> {
                Thread thread = new Thread(runnable, "PRDownloader");
                thread.setDaemon(true);
                return thread;
            });
        }
        return executor;
    }
}
