// Small working replacement for the PRDownloader library, used because it is not served here.
package com.downloader;

/** Why a download failed: the server answered with an error status, or the connection or file failed. */
public class Error {
    public boolean serverError;
    public boolean connectionError;
    public String message;

    public Error(boolean serverError, boolean connectionError, String message) {
        this.serverError = serverError;
        this.connectionError = connectionError;
        this.message = message;
    }

    public boolean isServerError() {
        return serverError;
    }

    public boolean isConnectionError() {
        return connectionError;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "Error{serverError=" + serverError + ", connectionError=" + connectionError + ", message=" + message + "}";
    }
}
