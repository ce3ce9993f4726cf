/*
 * Process-wide singleton around the Google Mobile Ads SDK. getInstance creates one AdLoader
 * holding the application context, init starts the SDK, and load does nothing.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * The app's ad loader, over the ad stand-ins in stubs/: it starts
 * MobileAds and loads no ad, so nothing is ever shown.
 */
public class AdLoader {
    public static AdLoader instance;

    public Context context;

    private AdLoader(Context context) {
        this.context = context;
    }

    public static AdLoader getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the activity, so the static instance does
            // not hold a screen. A null context gives an instance whose init does nothing.
            instance = new AdLoader(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    public void init() {
        if (context != null) {
            MobileAds.initialize(context, initializationStatus -> {
            });
        }
    }

    public void load() {
    }

    public void destroy() {
        // Only drops the static reference; the next getInstance builds a new loader from the
        // context passed then.
        instance = null;
    }
}
