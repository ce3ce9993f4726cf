/*
 * Full-screen launch screen that initialises mobile ads and logs a digest of the signing
 * certificates. It then fetches remote config and, once the fetch completes, whether or not it
 * succeeded, activates it, copies a few values into AppConfig and hands over to MainActivity.
 * MainActivity is started only from that completion callback, so it never opens before the fetch
 * has finished.
 */
package com.dalmevan.comic.mangaz.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.dalmevan.comic.mangaz.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.ConfigSource;

public class SplashActivity extends Activity {

    /**
     * One hour, used both as the minimum fetch interval and as the cache expiration passed to
     * fetch.
     */
    public long cacheExpirationSeconds = 60*60;
    public FirebaseRemoteConfig remoteConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        MobileAds.initialize(this, initializationStatus -> {
        });

        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Each signing certificate is hashed with the "SHA" digest, Base64-encoded and written
            // to the error log under the TEST tag.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("TEST", "printHashKey() Hash Key: " + new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e("TEST", "printHashKey()" + e);
        } catch (Exception e) {
            Log.e("TEST", "printHashKey()" + e);
        }

        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(cacheExpirationSeconds)
                .build();

        remoteConfig.setConfigSettingsAsync(configSettings);

        remoteConfig.fetch(cacheExpirationSeconds)
                .addOnCompleteListener(task -> {
                    // activate runs even when the fetch failed, in which case it applies whatever
                    // values were fetched earlier. It is not awaited before MainActivity starts.
                    remoteConfig.activate();

                    // A source name that matches no ConfigSource constant leaves
                    // AppConfig.defaultSource unchanged.
                    if (AppUtils.isNotEmpty(AppUtils.getSource())) {
                        try {
                            AppConfig.defaultSource = ConfigSource.valueOf(AppUtils.getSource());
                        } catch (IllegalArgumentException e) {
                            // a value that names no source keeps the default
                        }
                    }
                    AppConfig.devVip = AppUtils.isDevVip();

                    // Whole days since the app was first installed
                    long daysSinceInstall;
                    try {
                        // Both times are cut to whole UTC days since the epoch, so the result
                        // counts day boundaries crossed: installed at 23:00 and checked at 01:00
                        // the next day gives 1.
                        long installDay = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).firstInstallTime / 86400000L;
                        daysSinceInstall = System.currentTimeMillis() / 86400000L - installDay;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        // If the package info cannot be read, this large value counts the app as
                        // installed before today.
                        daysSinceInstall = 999999L;
                    }
                    // installedBeforeToday becomes true from the first UTC day after the install
                    // onward.
                    if (daysSinceInstall < 1L) {
                        AppConfig.installedBeforeToday = false;
                    } else {
                        AppConfig.installedBeforeToday = true;
                    }

                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    // finish removes the splash screen from the back stack, so back from
                    // MainActivity does not return here.
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                });
    }
}
