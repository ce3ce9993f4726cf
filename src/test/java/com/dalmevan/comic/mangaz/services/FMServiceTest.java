/*
 * Robolectric tests start FMService with a message intent, the way the messaging host delivers
 * one, and read back the notifications it posts through the shadow NotificationManager. A message
 * with notification title and body extras posts one notification. Its tap intent targets
 * MainActivity and passes the message's extras on, and MainActivity then opens a "web" link in a
 * viewer. A data-only message posts nothing.
 */
package com.dalmevan.comic.mangaz.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalmevan.comic.mangaz.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class FMServiceTest {

    @Before
    public void setUp() throws Exception {
        // Starts the local MKaK site before each test, as the screen tests do.
        TestSupport.sites("MKaK");
    }

    @Test
    public void webMessagePostsNotificationThatOpensTheLinkFromMain() {
        deliver(new Intent().putExtra("gcm.notification.title", "News")
                .putExtra("gcm.notification.body", "A new chapter is out")
                .putExtra("web", "https://example.com/news"));
        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("News", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("A new chapter is out", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // getSavedIntent returns the intent wrapped in the notification's PendingIntent.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://example.com/news", tap.getStringExtra("web"));

        // Launched with that intent, MainActivity starts an ACTION_VIEW for the web link right
        // away.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/news", opened.getDataString());
    }

    @Test
    public void dataOnlyMessagePostsNothing() {
        // The message carries only the "web" key, with no notification title or body, so nothing
        // is posted.
        deliver(new Intent().putExtra("web", "https://example.com/news"));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void emptyTitleFallsBackToAppNameAndAppDataIsPassedOn() {
        deliver(new Intent().putExtra("gcm.notification.title", "")
                .putExtra("gcm.notification.body", "Try this app")
                .putExtra("app", "com.example.other"));
        Notification n = notifications().get(0);
        // The empty title is replaced by the app's name, and the "app" extra rides along on the
        // tap intent just as "web" does.
        assertEquals("MangaZ", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("com.example.other", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("app"));
    }

    // Delivered as the messaging host does: the service is started with the message as extras
    static void deliver(Intent message) {
        // startCommand(0, 1) passes no flags and start id 1; onStartCommand receives the message
        // intent given to buildService.
        Robolectric.buildService(FMService.class, message).create().startCommand(0, 1);
    }

    static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns every notification posted so far in this test; Robolectric resets the manager
        // between tests.
        return shadowOf(manager).getAllNotifications();
    }
}
