/*
 * Mirrors MediaBrowserService's onGetRoot and onLoadChildren, but the children are delivered
 * through a ResultWrapper rather than the framework's Result type.
 */
package unnamed;

import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.service.media.MediaBrowserService;

import java.util.List;

/**
 * What BrowserService hands its framework calls to.
 */
public interface BrowserServiceCallbacks {
    MediaBrowserService.BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints);

    void onLoadChildren(String parentId, ResultWrapper<List<MediaBrowser.MediaItem>> result);
}
