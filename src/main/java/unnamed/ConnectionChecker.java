/*
 * Hands out one lazily created instance, whose check asks the system connectivity service about
 * the active network.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionChecker {

    public static ConnectionChecker instance;

    public static ConnectionChecker getInstance() {
        if (instance == null) {
            instance = new ConnectionChecker();
        }
        return instance;
    }

    public boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both give false instead of failing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
