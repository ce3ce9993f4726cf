// Plain stand-in for AdMob's initialization listener, used because that library is not served
// here.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
