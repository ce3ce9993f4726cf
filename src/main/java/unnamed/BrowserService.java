/*
 * A MediaBrowserService that is built directly with a context and a BrowserServiceCallbacks, and
 * hands both browser calls to those callbacks.
 */
package unnamed;

import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.service.media.MediaBrowserService;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.List;

/**
 * Framework media browser service that hands every call on to its BrowserServiceCallbacks.
 */
public class BrowserService extends MediaBrowserService {

    public final BrowserServiceCallbacks callbacks;

    public BrowserService(Context context, BrowserServiceCallbacks callbacks) {
        // The service is created by this constructor rather than by the system, so the base
        // context is attached here for Context methods to work.
        attachBaseContext(context);
        this.callbacks = callbacks;
    }

    @Override
    public MediaBrowserService.BrowserRoot onGetRoot(String clientPkgName, int clientUid, Bundle rootExtras) {
        // Sets a class loader on the extras so any parcelables inside can be read. The callbacks
        // then get a new Bundle built from these extras, or null.
        MediaSessionCompat.ensureClassLoader(rootExtras);
        BrowserServiceCallbacks callbacks = this.callbacks;
        return callbacks.onGetRoot(clientPkgName, clientUid, rootExtras == null ? null : new Bundle(rootExtras));
    }

    @Override
    public void onLoadChildren(String parentId, MediaBrowserService.Result<List<MediaBrowser.MediaItem>> result) {
        BrowserServiceCallbacks callbacks = this.callbacks;
        // The framework Result is wrapped before it is handed on.
        callbacks.onLoadChildren(parentId, new ResultWrapper<>(result));
    }
}
