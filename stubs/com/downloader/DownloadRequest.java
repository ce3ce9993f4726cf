// Small working replacement for the PRDownloader library, used because it is not served here.
package com.downloader;

import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Future;

/**
 * One download of url into dirPath/fileName. The body is written to fileName + ".temp" on a
 * worker thread and renamed when complete, so a failed or cancelled download leaves no file.
 * Listeners run on the main thread; once cancelled, no further event but onCancel is delivered.
 */
public class DownloadRequest implements Runnable {
    public final String url;
    public final String dirPath;
    public final String fileName;
    public int downloadId;
    public volatile Status status = Status.UNKNOWN;
    public Future<?> future;

    public OnStartOrResumeListener onStartOrResumeListener;
    /**
     * Never called in this stub, which has no pause or resume, unlike the library's request.
     */
    public OnPauseListener onPauseListener;
    public OnCancelListener onCancelListener;
    public OnProgressListener onProgressListener;
    public OnDownloadListener onDownloadListener;

    public DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Queues the download and returns its id, the key for PRDownloader.getStatus. */
    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        return PRDownloader.enqueue(this);
    }

    public int getDownloadId() {
        return downloadId;
    }

    public Status getStatus() {
        return status;
    }

    /** Stops a queued or running download; a finished one is left as it is. */
    public void cancel() {
        synchronized (this) {
            if (status != Status.QUEUED && status != Status.RUNNING && status != Status.PAUSED) {
                return;
            }
            status = Status.CANCELLED;
        }
        if (future != null) {
            future.cancel(false);
        }
        post(() -> {
            if (onCancelListener != null) onCancelListener.onCancel();
        }, true);
    }

    @Override
    public void run() {
        synchronized (this) {
            if (status != Status.QUEUED) {
                return;
            }
            status = Status.RUNNING;
        }
        post(() -> {
            if (onStartOrResumeListener != null) onStartOrResumeListener.onStartOrResume();
        }, false);

        File dir = new File(dirPath);
        File temp = new File(dir, fileName + ".temp");
        File target = new File(dir, fileName);
        URLConnection connection = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            PRDownloaderConfig config = PRDownloader.config();
            connection = new URL(url).openConnection();
            connection.setConnectTimeout(config.connectTimeout);
            connection.setReadTimeout(config.readTimeout);
            if (connection instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) connection).getResponseCode();
                if (code >= 400) {
                    fail(new Error(true, false, "HTTP " + code + " for " + url), temp);
                    return;
                }
            }
            long total = connection.getContentLengthLong();
            long done = 0;
            long lastPost = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (status != Status.RUNNING) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (now - lastPost >= 100) {
                        lastPost = now;
                        postProgress(done, total);
                    }
                }
            }
            postProgress(done, total);
            synchronized (this) {
                if (status != Status.RUNNING) {
                    temp.delete();
                    return;
                }
                if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                    throw new IOException("cannot write " + target);
                }
                status = Status.COMPLETED;
            }
            post(() -> {
                if (onDownloadListener != null) onDownloadListener.onDownloadComplete();
            }, false);
        } catch (IOException | RuntimeException e) {
            fail(new Error(false, true, String.valueOf(e)), temp);
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    private void fail(Error error, File temp) {
        temp.delete();
        synchronized (this) {
            if (status != Status.RUNNING) {
                return;
            }
            status = Status.FAILED;
        }
        post(() -> {
            if (onDownloadListener != null) onDownloadListener.onError(error);
        }, false);
    }

    private void postProgress(long done, long total) {
        if (onProgressListener == null) {
            return;
        }
        Progress progress = new Progress(done, total);
        post(() -> onProgressListener.onProgress(progress), false);
    }

    /** Runs event on the main thread; events other than cancel are dropped once cancelled. */
    private void post(Runnable event, boolean isCancel) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isCancel || status != Status.CANCELLED) {
                event.run();
            }
        });
    }
}
