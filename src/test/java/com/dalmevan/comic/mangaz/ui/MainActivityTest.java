/*
 * Robolectric tests that drive the app's entry screens: the splash handing off to MainActivity,
 * the bottom navigation swapping fragments, the update dialog that depends on the remote VERSION
 * value, the back-press order of the rate and exit dialogs, and the app and web launch extras.
 * setUp rebuilds the remote config through TestSupport.sites before each test. setRemote then
 * edits that same properties file and reactivates it, so a value one test changes never reaches
 * the next. The main looper is idled by hand after steps that post work, because Robolectric holds
 * posted tasks until then.
 */
package com.dalmevan.comic.mangaz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.fragment.HomeFragment;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import unnamed.AppConfig;
import unnamed.ConfigSource;
import unnamed.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Writes a fresh remote-config file for MKaK and resets AppConfig.defaultSource, which
        // also undoes any setRemote edits an earlier test left.
        TestSupport.sites("MKaK");
    }

    @Test
    public void launchGoesFromSplashToMainWithItsNavigation() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs the tasks the splash posted to the main looper, so any start of MainActivity it
        // posted is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns from the application's record, so
        // each start is read only once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Building MainActivity from the splash's own intent keeps any extras the splash passed
        // along.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(3, main.getMenu().size());
        assertEquals(R.id.navigation_home, main.nav_view.getSelectedItemId());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
        // No update offered while the remote version is the app's or unset
        assertNull(ShadowDialog.getLatestDialog());

        // The idle lets the posted fragment transaction commit before the container is read.
        main.nav_view.setSelectedItemId(R.id.navigation_profile);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ProfileFragment",
                main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass().getSimpleName());
    }

    @Test
    public void aSourceNamedByNoConstantKeepsTheDefault() throws Exception {
        // msu matches no ConfigSource constant, so the splash must still move on and
        // AppConfig.defaultSource must stay the MKaK that setUp set.
        setRemote("SOURCE", "msu");
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertSame(ConfigSource.MKaK, AppConfig.defaultSource);
    }

    @Test
    public void updateDialogOnlyWhenRemoteVersionDiffers() throws Exception {
        // The test takes 1.0 as the app's own version, so no dialog appears; 2.0 differs and
        // brings one up.
        setRemote("VERSION", "1.0");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        setRemote("VERSION", "2.0");
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // tvUpdate opens this app's store page through a market URI and dismisses the dialog.
        dialog.findViewById(R.id.tvUpdate).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.dalmevan.comic.mangaz", store.getDataString());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void backShowsRateDialogUntilRatedThenExitDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertSame(main.rateAppDialog, ShadowDialog.getLatestDialog());
        assertTrue(main.rateAppDialog.isShowing());
        // Cancel on the rate dialog finishes the activity without marking the app rated.
        main.rateAppDialog.findViewById(R.id.tvCancel).performClick();
        assertTrue(main.isFinishing());

        // Not rated yet: the next start asks again; rating opens the store page
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertSame(main.rateAppDialog, ShadowDialog.getLatestDialog());
        // Tapping tvUpdate on the rate dialog opens an ACTION_VIEW intent for the app's package
        // and counts as rating, as the next start shows.
        main.rateAppDialog.findViewById(R.id.tvUpdate).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("com.dalmevan.comic.mangaz"));

        // Rated: back now offers to exit
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertSame(main.exitDialog, ShadowDialog.getLatestDialog());
        assertTrue(main.exitDialog.isShowing());
        // The exit dialog reuses the ids tvCancel and tvUpdate to mean stay and leave: cancel only
        // dismisses, a second back press brings the dialog back, and tvUpdate finishes the
        // activity.
        main.exitDialog.findViewById(R.id.tvCancel).performClick();
        assertTrue(!main.exitDialog.isShowing());
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        main.exitDialog.findViewById(R.id.tvUpdate).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void appAndWebExtrasOpenTheStoreOrTheWebPage() {
        // An app extra given at start opens the store page for that package; a web extra opens its
        // URL with ACTION_VIEW.
        Intent app = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("app", "com.example.other");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, app).setup().get();
        assertEquals("market://details?id=com.example.other", shadowOf(main).getNextStartedActivity().getDataString());

        Intent web = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("web", "https://example.com/news");
        main = Robolectric.buildActivity(MainActivity.class, web).setup().get();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/news", opened.getDataString());
    }

    // Serves the local sites' remote config with one value replaced
    static void setRemote(String key, String value) throws Exception {
        // The path comes from the system property that TestSupport.sites sets, so sites must have
        // run first; with the property unset, new File(null) throws NullPointerException.
        File file = new File(System.getProperty("firebase.remoteconfig.file"));
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            p.load(in);
        }
        // store rewrites the whole file, keeping every other key but dropping comments and the
        // original order.
        p.setProperty(key, value);
        try (FileOutputStream out = new FileOutputStream(file)) {
            p.store(out, null);
        }
        // A zero minimum fetch interval makes fetch skip cached values, and activate makes the
        // fetched values current for the next activity built.
        FirebaseRemoteConfig.getInstance().fetch(0);
        FirebaseRemoteConfig.getInstance().activate();
    }
}
