/*
 * Hosts the app's bottom navigation and handles startup work. That work covers ad setup, a storage
 * permission request, a version check against remote config, and acting on "app" or "web" extras
 * placed on the intent by the push notification service. onBackPressed depends on onAfterInit
 * having created prefs and both dialogs, because it only shows them. Back offers the rate-app
 * dialog until the user has chosen to rate, and the exit dialog after that; confirming either
 * dialog finishes the activity.
 */
package com.dalmevan.comic.mangaz.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.activities.BaseActivity;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import unnamed.AdLoader;
import unnamed.AdManager;
import unnamed.AppUtils;
import unnamed.LogHelper;
import unnamed.NavigationListener;

public class MainActivity extends BaseActivity {

    /**
     * Filled in by MainActivity_ViewBinding from the inflated layout.
     */
    @BindView(R.id.nav_view)
    public BottomNavigationView nav_view;

    public SharedPreferences prefs;
    public Dialog exitDialog, rateAppDialog;
    public SharedPreferences.Editor prefsEditor;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onBeforeViews() {
        StartAppSDK.init(this, getResources().getString(R.string.start_app_id), false);
    }

    @Override
    public void setupToolbarAndAds(Bundle savedInstanceState) {
        // The flag stays off if reading remote config throws.
        boolean isEnableStartAppAd = false;
        try {
            isEnableStartAppAd = FirebaseRemoteConfig.getInstance().getBoolean("SHOW_STARTAPP_AD");
        } catch (Exception e) {
        }

        if (isEnableStartAppAd) {
            StartAppAd.showSplash(this, savedInstanceState, new SplashConfig()
                            .setTheme(SplashConfig.Theme.ASHEN_SKY)
                            .setAppName(getResources().getString(R.string.app_name))
                            .setLogo(R.drawable.logo_app_startapp)
                            .setOrientation(SplashConfig.Orientation.PORTRAIT)
            );
        }
        else {
            StartAppAd.disableSplash();
        }

        StartAppAd.disableSplash();

        AdLoader.getInstance(this).init();
        AdManager.getInstance(this).loadAds();
    }

    @Override
    public void onAfterInit() {
        // Prefs and the editor must exist before the dialogs are built, because the rate button
        // writes through prefsEditor.
        prefs = getSharedPreferences("MangaZ", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // true only builds the dialogs; onBackPressed later shows them by passing false.
        showRateAppDialog(true);

        showExitDialog(true);

        try {
            // Runtime permission requests apply from M onward; the request uses code 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (!AppUtils.hasPermissions(this, permissions)) {
                    ActivityCompat.requestPermissions(this, permissions, 1);
                }
            }
        } catch (Exception e) {
        }

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;

            String version_online = "";
            try {
                version_online = FirebaseRemoteConfig.getInstance().getString("VERSION");
            } catch (Exception e) {
            }

            // Any difference from the installed version shows the update dialog, not only a newer
            // remote one. An empty remote value, from a value that is unset or not fetched, skips
            // the check.
            if (!AppUtils.isEmpty(version_online) && !version.equals(version_online)) {
                showUpdateDialog();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = getIntent();
        if (null != intent) {
            // "app" takes precedence over "web" when both are present.
            if (intent.hasExtra("app")) {
                String appId = intent.getStringExtra("app");
                if (AppUtils.isNotEmpty(appId)) {
                    try {
                        // If launching the package fails, its store listing is opened instead:
                        // first through the market scheme, then through the web URL if no app
                        // handles that scheme.
                        Intent app_launch_intent = getPackageManager().getLaunchIntentForPackage(appId);
                        startActivity(app_launch_intent);
                    }
                    catch (Exception e) {
                        try {
                            Uri uri = Uri.parse("market://details?id=" + appId);
                            Intent intentApp = new Intent(Intent.ACTION_VIEW, uri);
                            intentApp.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            startActivity(intentApp);
                        }
                        catch (Exception ex) {
                            Intent intentWeb = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + appId));
                            startActivity(intentWeb);
                        }
                    }
                }

            } else if (intent.hasExtra("web")) {
                String webUrl = intent.getStringExtra("web");
                if (AppUtils.isNotEmpty(webUrl)) {
                    PackageManager packageManager = getPackageManager();
                    Uri uri = Uri.parse(webUrl);

                    // Open facebook links in the facebook app when it is installed and enabled
                    try {
                        // A link containing the word is rewritten to the named app's URL scheme
                        // only when that package is installed and enabled. NameNotFoundException
                        // means the package is not installed, and the original URI is kept.
                        if(webUrl.contains("facebook")) {
                            String packageName = "com.facebook.katana";
                            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
                            if(appInfo.enabled) {
                                uri = Uri.parse("fb://facewebmodal/f?href=" + webUrl);
                            }
                        }

                    } catch (PackageManager.NameNotFoundException e) {
                    }

                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        // no app opens this link
                    }
                }
            }
        }
    }

    @Override
    public void setListeners() {
        nav_view.setOnNavigationItemSelectedListener(new NavigationListener(this));
        // Selecting the home item at start fires the listener, so the first screen is shown.
        nav_view.setSelectedItemId(R.id.navigation_home);
    }

    public Menu getMenu() {
        return nav_view.getMenu();
    }

    @Override
    public void onBackPressed() {
        // "rate_app" becomes true only when the rate button is pressed; until then, back shows the
        // rate dialog.
        boolean isRateApp = prefs.getBoolean("rate_app", false);
        if(!isRateApp) {
            showRateAppDialog(false);
        }
        else {
            showExitDialog(false);
        }
    }

    public final void showUpdateDialog() {
        try {
            final Dialog update_dialog = new Dialog(MainActivity.this);
            update_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            update_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            update_dialog.setContentView(R.layout.dialog_update_version);

            TextView tvUpdate = update_dialog.findViewById(R.id.tvUpdate);
            TextView tvCancel = update_dialog.findViewById(R.id.tvCancel);

            tvUpdate.setOnClickListener(view -> {
                // Opens this app's store listing, falling back to the web listing when no app
                // handles the market scheme.
                final Uri uri = Uri.parse("market://details?id=" + getPackageName());
                final Intent intentApp = new Intent(Intent.ACTION_VIEW, uri);
                intentApp.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intentApp);
                } catch (ActivityNotFoundException anfe) {
                    Intent intentWeb = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    MainActivity.this.startActivity(intentWeb);
                }
                update_dialog.dismiss();
            });

            tvCancel.setOnClickListener(view -> update_dialog.dismiss());
            update_dialog.show();
        }
        catch (Exception e) {
            LogHelper.logError(e, LogHelper.builder("EXCEPTION: "));
        }
    }

    /**
     * With isCreate true, the dialog is built and wired without being shown; with false, the
     * dialog built earlier is shown. Exceptions are swallowed silently, including one from showing
     * a dialog that was never built.
     */
    public final void showExitDialog(boolean isCreate) {
        try {
            if(isCreate) {
                exitDialog = new Dialog(MainActivity.this);
                exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                exitDialog.setContentView(R.layout.dialog_exit_app);

                TextView tvUpdate = exitDialog.findViewById(R.id.tvUpdate);
                TextView tvCancel = exitDialog.findViewById(R.id.tvCancel);

                LinearLayout lnAdsBanner = exitDialog.findViewById(R.id.lnAdsBanner);
                // The banner ad is loaded into the dialog when the dialog is built, not when it is
                // shown.
                AppUtils.loadBannerAd(this, lnAdsBanner);

                // The confirm button closes the dialog and finishes the activity with a custom
                // exit animation.
                tvUpdate.setOnClickListener(view -> {
                    exitDialog.dismiss();
                    finish();
                    overridePendingTransition(R.anim.enter_2, R.anim.exit_2);
                });

                tvCancel.setOnClickListener(view -> exitDialog.cancel());
            }
            else {
                exitDialog.show();
            }
        }
        catch (Exception e) {
        }
    }

    public final void showRateAppDialog(boolean isCreate) {
        try {
            if(isCreate) {
                rateAppDialog = new Dialog(MainActivity.this);
                rateAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                rateAppDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                rateAppDialog.setContentView(R.layout.dialog_rate_app);

                TextView tvUpdate = rateAppDialog.findViewById(R.id.tvUpdate);
                TextView tvCancel = rateAppDialog.findViewById(R.id.tvCancel);

                LinearLayout lnAdsBanner = rateAppDialog.findViewById(R.id.lnAdsBanner);
                AppUtils.loadBannerAd(this, lnAdsBanner);

                // The rating choice is recorded before leaving, so later back presses go straight
                // to the exit dialog; apply writes asynchronously.
                tvUpdate.setOnClickListener(view -> {
                    rateAppDialog.dismiss();

                    prefsEditor.putBoolean("rate_app", true);
                    prefsEditor.apply();

                    final Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    final Intent intentApp = new Intent(Intent.ACTION_VIEW, uri);
                    intentApp.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(intentApp);
                    } catch (ActivityNotFoundException anfe) {
                        Intent intentWeb = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                        MainActivity.this.startActivity(intentWeb);
                    }


                    finish();
                });

                // Declining does not set the flag, so the rate dialog returns on back in a later
                // launch; declining still finishes the activity.
                tvCancel.setOnClickListener(view -> {
                    rateAppDialog.dismiss();
                    finish();
                });
            }
            else {
                rateAppDialog.show();
            }
        }
        catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // Ad resources are released before the base teardown runs.
        AdLoader.getInstance(this).destroy();
        super.onDestroy();
    }
}
