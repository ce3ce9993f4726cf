// Plain stand-in for StartApp's ad class, used because that library is not served here. No
// splash ad is ever shown.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.os.Bundle;

import com.startapp.android.publish.ads.splash.SplashConfig;

public class StartAppAd {
    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }

    public static void disableSplash() {
    }
}
