/*
 * Each instance opens the private auth_preferences file through the application context and keeps
 * one Editor for it. clear wipes every key in that file, not just the two token keys.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored sign-in: the Facebook or Google token of the last login, in one preferences file.
 */
public class AuthPreferences {

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public String facebookTokenKey = "facebook_token";
    public String googleTokenKey = "google_token";

    public AuthPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("auth_preferences", Context.MODE_PRIVATE);
        // One Editor is reused, so edits staged on it stay pending until the next commit.
        editor = preferences.edit();
    }

    // A fresh view of the file each time, so it never outlives the application it was made for
    public static AuthPreferences getInstance(Context context) {
        return new AuthPreferences(context);
    }

    public void clear() {
        editor.clear();
        // commit writes to disk synchronously, blocking the calling thread until it finishes.
        editor.commit();
    }
}
