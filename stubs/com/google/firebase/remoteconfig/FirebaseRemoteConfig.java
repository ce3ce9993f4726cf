// Small working replacement for Firebase Remote Config, used because that library is not served
// here. Values come from the java.util.Properties file named by the system property
// "firebase.remoteconfig.file", read on fetch/activate (and on the first get); without it, the
// defaults ("" / false).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private Properties fetched;
    private Properties active;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    // The settings are accepted; their fetch interval is not applied.
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    // Listeners added without an executor run on the main thread, as on a device.
    public synchronized Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        // The interval is ignored; Remote Config serves cached values while the last fetch is
        // younger than it.
        fetched = readFile();
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> activate() {
        Properties values = fetched != null ? fetched : readFile();
        fetched = null;
        boolean changed = !values.equals(active);
        active = values;
        return Tasks.forResult(changed);
    }

    public synchronized String getString(String key) {
        if (active == null) {
            active = readFile();
        }
        return active.getProperty(key, "");
    }

    public boolean getBoolean(String key) {
        String value = getString(key).trim().toLowerCase();
        // Fewer true spellings than Remote Config, which also accepts "t" and "y".
        return value.equals("true") || value.equals("1") || value.equals("yes") || value.equals("on");
    }

    private static Properties readFile() {
        Properties properties = new Properties();
        String path = System.getProperty("firebase.remoteconfig.file");
        if (path != null && !path.isEmpty()) {
            try (InputStream in = new FileInputStream(path)) {
                properties.load(in);
            } catch (Exception e) {
                // An unreadable file leaves the defaults.
            }
        }
        return properties;
    }
}
