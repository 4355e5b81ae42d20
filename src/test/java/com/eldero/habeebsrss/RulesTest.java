/*
 * Pins down how RSSItem parses dates and caret-separated titles, and checks that FileIO.readFile
 * gives null for unreadable input.
 */
package com.eldero.habeebsrss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void pubDateParsing() {
        // The formatted hour follows the default zone; under UTC the +0300 time prints as 7:00 AM.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        RSSItem item = new RSSItem();
        // The surrounding spaces must be trimmed before parsing.
        item.setPubDate(" 2026-12-16T10:00:00+0300 ");
        assertEquals("16-12-2026 (7:00 AM)", item.getPubDateFormatted());
        assertEquals(1797404400000L, item.getPubDateMillis());

        // A date that is not in the ISO-like form gives the fixed placeholder label and 0 millis.
        item.setPubDate("16 Dec 2026");
        assertEquals("تاريخ النشر", item.getPubDateFormatted());
        assertEquals(0, item.getPubDateMillis());
    }

    @Test
    public void caretSeparatedTitle() {
        // The caret fields are read as playlist number, title, an unused field and a date that is
        // shown as given.
        RSSItem item = new RSSItem("link", "3^Title^x^16-12-2026");
        assertEquals(3, item.getPlaylist());
        assertEquals("Title", item.getTitle());
        assertEquals("16-12-2026", item.getPubDateFormatted());
    }

    @Test
    public void readFileGivesNullForMissingOrBrokenFile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        FileIO io = new FileIO(app);
        // No file has been downloaded yet, so reading fails and gives null.
        assertNull(io.readFile());
        // The unclosed a element makes the parser throw, which also gives null.
        Files.write(app.getFileStreamPath("feeds.xml").toPath(), "<rss><a></rss>".getBytes());
        assertNull(io.readFile());
    }
}
