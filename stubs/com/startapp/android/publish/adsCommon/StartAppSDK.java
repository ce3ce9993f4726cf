// Plain stand-in for the StartApp SDK, used because that library is not served here. It shows
// no ads.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
