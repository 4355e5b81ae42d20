/*
 * Keeps a local copy of the feeds XML in the app's files directory and turns it into one RSSFeed
 * per channel. downloadFile streams the URL into a temporary file and moves it over feeds.xml only
 * after the whole body has been copied. readFile then walks that file with a pull parser, opening
 * a new feed at each channel and filling items from their title, link and pubDate tags. The
 * result's length comes from HHReaderApp.numOf_habeebs, so the application's onCreate must have
 * run first.
 */
package com.eldero.habeebsrss;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the feeds file from feed_url and reads it: a channel per feed name, in their order.
 */
public class FileIO {

    private File file;
    private Context context;

    public FileIO(Context context) {
        this.context = context;
        file = new File(context.getFilesDir(), "feeds.xml");
    }

    public void downloadFile() {
        // A failed download leaves the last file in place.
        File temp = new File(file.getPath() + ".tmp");
        try (InputStream in = new URL(context.getString(R.string.feed_url)).openStream();
             OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[4096];
            for (int count; (count = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            Log.d("habibrss", e.toString());
            return;
        }
        temp.renameTo(file);
    }

    public RSSFeed[] readFile() {
        // One slot per feed name; slots with no matching channel stay null.
        RSSFeed[] rssfeed = new RSSFeed[((HHReaderApp) context.getApplicationContext()).numOf_habeebs];
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            int h = -1;
            RSSFeed feed = null;
            RSSItem item = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String tag = parser.getName();
                // The END_TAG check comes first so that tag.equals is reached only for tag events;
                // text events give a null name and are skipped by the continue.
                if (event == XmlPullParser.END_TAG && tag.equals("item")) {
                    item = null;
                } else if (event != XmlPullParser.START_TAG) {
                    continue;
                } else if (tag.equals("channel")) {
                    // With two names, the third channel gives h = 2, which is not below length 2,
                    // so feed becomes null and that channel's items are parsed but attached
                    // nowhere.
                    feed = ++h < rssfeed.length ? rssfeed[h] = new RSSFeed() : null;
                } else if (tag.equals("item")) {
                    item = new RSSItem();
                    if (feed != null) {
                        feed.addItem(item);
                    }
                } else if (item != null && tag.equals("title")) {
                    item.setTitle(parser.nextText());
                } else if (item != null && tag.equals("link")) {
                    item.setLink(parser.nextText());
                } else if (item != null && tag.equals("pubDate")) {
                    item.setPubDate(parser.nextText());
                }
            }
        } catch (IOException | XmlPullParserException e) {
            Log.d("habibrss", e.toString());
            // A missing file or malformed XML gives null rather than a partly filled array.
            return null;
        }
        return rssfeed;
    }
}
