/*
 * Static helpers shared by the screens: string checks, toasts, remote-config lookups, intent-based
 * navigation, Glide image loading, Jsoup page fetching, recursive deletion and reflective provider
 * loading. The navigation helpers set the extra keys ("manga", "genre", "chapter", "position",
 * "pageIndex", "online", "title", "url"), so the receiving screens must read the same names. No
 * helper keeps state, and network and disk work runs on the caller's thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.activities.CommentActivity;
import com.dalmevan.comic.mangaz.activities.DetailGenreActivity;
import com.dalmevan.comic.mangaz.activities.DetailMangaActivity;
import com.dalmevan.comic.mangaz.activities.DownloadActivity;
import com.dalmevan.comic.mangaz.activities.ReaderActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.ServiceConfigurationError;

public class AppUtils {

    /**
     * True for null as well as for a zero-length string.
     */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * A null context skips the toast instead of throwing.
     */
    public static void showToast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int messageId) {
        if (context != null) {
            Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
        }
    }

    // The site settings come from the remote config
    public static String getSource() {
        // Each getter reads the currently activated remote-config value on every call; nothing is
        // cached here.
        return FirebaseRemoteConfig.getInstance().getString("SOURCE");
    }

    public static String getDomain() {
        return FirebaseRemoteConfig.getInstance().getString("DOMAIN");
    }

    public static String getBackupDomain() {
        return FirebaseRemoteConfig.getInstance().getString("BACKUP_DOMAIN");
    }

    public static String getApiUrl() {
        return FirebaseRemoteConfig.getInstance().getString("API_URL");
    }

    public static String getWebUrl() {
        return FirebaseRemoteConfig.getInstance().getString("WEB_URL");
    }

    public static boolean isDevVip() {
        // A key with no value reads as false.
        return FirebaseRemoteConfig.getInstance().getBoolean("DEV_VIP");
    }

    /**
     * Stops at the first permission not granted; an empty array returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // Counts a navigation for the interstitial ads; no ad network runs here, so none is shown
    public static void trackClick(Activity activity) {
        // Goes through the shared AdLoader, whose load does nothing.
        AdLoader.getInstance(activity).load();
    }

    // The banner space stays hidden: no ad network runs here
    public static void loadBannerAd(Activity activity, LinearLayout banner) {
        banner.setVisibility(View.GONE);
    }

    public static void openManga(Context context, MangaItem manga) {
        // Shorthand for the online path.
        openManga(context, manga, true);
    }

    // Online the manga opens on its detail screen, offline on the downloads screen
    public static void openManga(Context context, MangaItem manga, boolean online) {
        // With online false, the offline branch opens DownloadActivity with its "online" extra
        // also false.
        if (!online) {
            downloadManga(context, manga, false);
            return;
        }
        Intent intent = new Intent(context, DetailMangaActivity.class);
        intent.putExtra("manga", manga);
        context.startActivity(intent);
    }

    public static void downloadManga(Context context, MangaItem manga, boolean online) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra("manga", manga);
        intent.putExtra("online", online);
        context.startActivity(intent);
    }

    public static void openSource(Context context, Source source) {
        Intent intent = new Intent(context, DetailGenreActivity.class);
        intent.putExtra("genre", source);
        context.startActivity(intent);
    }

    /**
     * position is the chapter's index in the list the reader steps through; ChapterListFragment
     * passes its AppConfig.chapters index. pageIndex 0 starts at the first page.
     */
    public static void openReader(Context context, Chapter chapter, int position, MangaItem manga, int pageIndex) {
        Intent intent = new Intent(context, ReaderActivity.class);
        intent.putExtra("chapter", chapter);
        intent.putExtra("position", position);
        intent.putExtra("manga", manga);
        intent.putExtra("pageIndex", pageIndex);
        context.startActivity(intent);
    }

    public static void openComments(Context context, String title, String url) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    // An e-mail to the app's makers, with the app name as subject
    public static void sendFeedback(Context context, String text) {
        // ACTION_SENDTO with a bare mailto: URI limits handlers to e-mail apps; no recipient
        // address is set here.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser is titled with the app name and is shown even when a default e-mail app
        // exists.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
    }

    // A late call for a screen that is already gone loads nothing
    public static void loadImage(Context context, String url, ImageView imageView) {
        // Glide.with throws for a destroyed Activity, so this check keeps late callbacks from
        // crashing. Contexts that are not Activities are not checked.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context).load(url).placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_image).into(imageView);
    }

    public static Document fetchDocument(String url, Map<String, String> headers, Map<String, String> cookies) throws IOException {
        // headers is applied unconditionally, while cookies may be null and is then left out.
        Connection connection = Jsoup.connect(url).headers(headers);
        if (cookies != null) {
            connection.cookies(cookies);
        }
        // A blocking GET that parses the response as HTML. It throws IOException on network
        // failure or an error status, so it must run off the main thread.
        return connection.get();
    }

    public static String capitalize(String text) {
        if (isEmpty(text)) {
            return text;
        }
        // Only the first character changes, using the default locale: "naruto" gives "Naruto", and
        // "" or null comes back as is.
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    // A chapter folder name back as a chapter name: "chapter 12" gives "Chapter 12"
    public static String formatName(String name) {
        // Trims before capitalizing, so "  vol 3 " gives "Vol 3"; a null name throws.
        return capitalize(name.trim());
    }

    /**
     * Deletes depth-first because a directory must be empty before File.delete can remove it. The
     * result reflects only the top-level delete: a missing path returns false, and a plain file
     * path just deletes that file.
     */
    public static boolean deleteDirectory(String path) {
        File directory = new File(path);
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                // Recursion depth follows the nesting depth of the folders.
                if (file.isDirectory()) {
                    deleteDirectory(file.getAbsolutePath());
                } else {
                    file.delete();
                }
            }
        }
        return directory.delete();
    }

    /**
     * Instantiates each listed class by its no-argument constructor, keeps the instances the
     * visitor accepts and orders them by the visitor's priority, highest first.
     */
    public static <T> List<T> loadProviders(Class<T> type, Iterable<Class<?>> classes,
            ClassLoader classLoader, final ProviderVisitor visitor) {
        List<T> providers = new ArrayList<>();
        for (Class<?> candidate : classes) {
            T provider;
            try {
                // Needs a public no-argument constructor. asSubclass throws when the class is not
                // a T, and that failure is wrapped below like any other.
                provider = candidate.asSubclass(type).getConstructor().newInstance();
            } catch (Exception e) {
                // One failing class aborts the whole load; providers already built are discarded.
                throw new ServiceConfigurationError("Provider " + candidate.getName() + " could not be instantiated", e);
            }
            if (visitor.accept(provider)) {
                providers.add(provider);
            }
        }
        // The arguments are swapped for descending order, and Integer.compare avoids the overflow
        // a subtraction could hit. The sort is stable, so equal priorities keep the input order:
        // priorities 1, 5, 1 give 5, 1, 1.
        Collections.sort(providers, (a, b) -> Integer.compare(visitor.priority(b), visitor.priority(a)));
        // Callers get a read-only view; adding to it throws UnsupportedOperationException.
        return Collections.unmodifiableList(providers);
    }
}
