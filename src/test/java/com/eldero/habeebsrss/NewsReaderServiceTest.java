/*
 * Runs NewsReaderService against a local HTTP server that serves a fixed feeds file, then checks
 * which notifications it posts, what it stores per feed, and what ItemActivity shows when a
 * notification is opened.
 */
package com.eldero.habeebsrss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class NewsReaderServiceTest {

    /**
     * Channel 0 holds one item, Old. Channel 1 holds New, which has a link, then a channel-level
     * title that readFile ignores, then an older item with no title. Channel 2 is empty.
     */
    private static final String FEEDS = "<rss><channel><item><title>Old</title>"
            + "<pubDate>2026-12-15T10:00:00+0300</pubDate></item></channel><channel>"
            + "<item><title>New</title><link>http://two/2</link><pubDate>2026-12-16T10:00:00+0300</pubDate></item>"
            + "<title>Two</title><item><pubDate>2026-12-14T10:00:00+0300</pubDate></item></channel><channel/></rss>";

    /**
     * Both tests share the application and its preferences, so stored feed times set in one place
     * are read by the service.
     */
    private final HHReaderApp app = (HHReaderApp) RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager manager = shadowOf(app.getSystemService(NotificationManager.class));

    // Serves FEEDS on feed_url's port and waits for the first tick to notify feed 1.
    private Notification poll() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8089), 0);
        server.createContext("/feeds.xml", exchange -> {
            byte[] body = FEEDS.getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        ServiceController<NewsReaderService> service = Robolectric.buildService(NewsReaderService.class).create();
        // Polls for up to 100 × 100 ms, which is about 10 s, and stops as soon as notification 2
        // appears.
        for (int i = 0; i < 100 && manager.getNotification(2) == null; i++) {
            Thread.sleep(100);
        }
        // The service is destroyed before the server stops, so no later tick is served.
        service.destroy();
        server.stop(0);
        // Gives null if nothing was posted in time.
        return manager.getNotification(2);
    }

    @Test
    public void pollNotifiesOnlyNewerFeeds() throws Exception {
        app.setFeedMillis(1797318000000L, 0); // feed 0's item, 2026-12-15T07:00Z
        Notification notification = poll();
        // The test expects feed h to post under id h + 1, so feed 1 appears as id 2.
        assertEquals("Feed 2", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Feed 0's only item is not newer than the time stored for it, so no notification 1 is
        // expected.
        assertNull(manager.getNotification(1));
        // Feed 1's stored time becomes New's time, 1797404400000, which is the newest of its two
        // dated items.
        assertEquals(1797404400000L, app.getFeedMillis(1));
    }

    @Test
    public void notificationOpensItem() throws Exception {
        ItemActivity activity = Robolectric.buildActivity(ItemActivity.class,
                shadowOf(poll().contentIntent).getSavedIntent()).setup().get();
        assertEquals("New", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("http://two/2", ((TextView) activity.findViewById(R.id.link)).getText().toString());
        // Only the month, year and opening parenthesis are checked, so the hour, which depends on
        // the default time zone, does not matter.
        assertTrue(((TextView) activity.findViewById(R.id.pubdate)).getText().toString().contains("-12-2026 ("));
    }
}
