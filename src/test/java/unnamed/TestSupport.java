/*
 * Tests call sites() in setUp before touching the app, and call waitFor wherever work finishes on
 * another thread.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import localsite.LocalSiteServer;

/**
 * Starts the local stand-in of the two manga sites once, points the remote config at it, and
 * waits for the app's background tasks.
 */
public class TestSupport {

    /**
     * Static, so one server serves every test in the JVM; it is started on the first call and
     * never stopped here.
     */
    public static LocalSiteServer server;

    public static LocalSiteServer sites(String source) throws IOException {
        if (server == null) {
            server = LocalSiteServer.start();
        }
        // A new temp file on every call, so edits a test makes with setRemote never carry into the
        // next test.
        File file = server.writeRemoteConfig(File.createTempFile("remote", ".properties"), source);
        System.setProperty("firebase.remoteconfig.file", file.getAbsolutePath());
        FirebaseRemoteConfig.getInstance().fetch(0);
        FirebaseRemoteConfig.getInstance().activate();
        // valueOf throws IllegalArgumentException unless source is exactly the name of a
        // ConfigSource constant.
        AppConfig.defaultSource = ConfigSource.valueOf(source);
        shadowOf(Looper.getMainLooper()).idle();
        return server;
    }

    // Idles the main looper until the condition holds; tasks run on real background threads
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is checked only after the condition, so the condition gets one last try
        // after time runs out; the 20 ms sleeps give background threads time to progress.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
