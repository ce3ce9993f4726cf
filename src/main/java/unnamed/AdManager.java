/*
 * Lazily created singleton whose getInstance ignores its context argument and whose loadAds does
 * nothing.
 */
package unnamed;

import android.content.Context;

/**
 * The app's second ad source, over the ad stand-ins in stubs/: it loads no ad, so nothing is ever
 * shown.
 */
public class AdManager {
    public static AdManager instance;

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Empty: calling it neither loads nor shows anything.
     */
    public void loadAds() {
    }
}
