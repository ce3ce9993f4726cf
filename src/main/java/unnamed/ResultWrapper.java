/*
 * Passes sendResult and detach straight through to the wrapped MediaBrowserService.Result, keeping
 * a final reference to it.
 */
package unnamed;

import android.service.media.MediaBrowserService;

/**
 * Wraps the framework's result so callbacks can send it later.
 */
public class ResultWrapper<T> {
    public final MediaBrowserService.Result<T> result;

    public ResultWrapper(MediaBrowserService.Result<T> result) {
        this.result = result;
    }

    public void sendResult(T value) {
        result.sendResult(value);
    }

    public void detach() {
        result.detach();
    }
}
