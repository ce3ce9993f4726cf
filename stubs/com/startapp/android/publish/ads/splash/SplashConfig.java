// Plain stand-in for StartApp's splash settings, used because that library is not served here.
// The settings are accepted and not used: no splash ad is shown.
package com.startapp.android.publish.ads.splash;

public class SplashConfig {

    public enum Theme {
        ASHEN_SKY
    }

    public enum Orientation {
        PORTRAIT
    }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setAppName(String appName) {
        return this;
    }

    public SplashConfig setLogo(int logoResId) {
        return this;
    }

    public SplashConfig setOrientation(Orientation orientation) {
        return this;
    }
}
