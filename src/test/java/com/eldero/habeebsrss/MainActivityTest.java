/*
 * Checks that launching MainActivity asks for NewsReaderService, and that the service, once
 * started, posts notification 999 with a fixed Arabic title and a tap intent that reopens
 * MainActivity.
 */
package com.eldero.habeebsrss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchStartsServiceInForeground() {
        HHReaderApp app = (HHReaderApp) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Robolectric records a started service instead of running it, so the test builds the
        // service itself from the captured intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NewsReaderService.class.getName(), started.getComponent().getClassName());

        // Create followed by startCommand (flags 0, startId 1) drives the service the way the
        // system would after startForegroundService.
        Robolectric.buildService(NewsReaderService.class, started).create().startCommand(0, 1);
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(999);
        assertEquals("إضغط لفتح التطبيق", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
