/*
 * Drives the launch path under Robolectric with native graphics. It builds the splash activity,
 * takes the intent that activity started, and builds the main activity from it. It then waits
 * until the home fragment's two adapters both hold items. Finally it draws the decor view into a
 * bitmap saved as PNG and walks the visible view tree, printing every non-empty text.
 */
package com.dalmevan.comic.mangaz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmevan.comic.mangaz.fragment.HomeFragment;
import com.dalmevan.comic.mangaz.ui.MainActivity;
import com.dalmevan.comic.mangaz.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.TestSupport;

/**
 * Starts the app as a device would: launcher activity, then the screen it opens. Not a test (its
 * name matches none of surefire's patterns); run it by name. Saves target/screen.png and prints
 * the activity reached and the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.sites("MKaK");
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.waitFor(() -> true);
        // Robolectric records started activities instead of launching them, so the splash screen's
        // next start is replayed by hand as the main activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestSupport.waitFor(() -> {
            HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // The null checks cover a fragment not yet attached and an adapter not yet created;
            // both lists must be non-empty before the screenshot is taken.
            return home != null && home.mangaAdapter != null && home.mangaAdapter.getItemCount() > 0
                    && home.completeAdapter.getItemCount() > 0;
        });
        save(main, new File("target/screen.png"));
        System.out.println("Activity: " + main.getClass().getName());
        printTexts(main.getWindow().getDecorView());
    }

    static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Needs a laid-out decor view: a width or height of zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file.getAbsolutePath());
    }

    static void printTexts(View view) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so blank labels add no output lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
