/*
 * Static fields act as process-wide globals that screens read and write directly. There is no
 * synchronization or persistence, so every value returns to its initializer when the process
 * restarts.
 */
package unnamed;

import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the screens for the life of the process.
 */
public class AppConfig {

    // The source the lists read from, set from the remote config at start
    public static ConfigSource defaultSource = ConfigSource.MKaK;
    // Chapters of the manga shown last on the detail screen, newest first; the reader steps through them
    public static ArrayList<Chapter> chapters = new ArrayList<>();
    // Where chapters are downloaded to and read back from
    public static String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MangaZ";
    /**
     * Null until some code assigns a profile.
     */
    public static UserProfile currentUser;
    /**
     * Starts false; AppUtils.isDevVip reads the remote flag separately and does not update this
     * field.
     */
    public static boolean devVip;
    public static boolean installedBeforeToday;
    // Items of these genres are left out of the lists
    public static List<String> excludedGenres = new ArrayList<>();
    public static boolean multiSource;
    /**
     * Starts at 1 until changed.
     */
    public static int sourceCount = 1;
}
