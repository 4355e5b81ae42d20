/*
 * Reads the feed names from resources once at startup and keeps, in private shared preferences,
 * one timestamp per feed index.
 */
package com.eldero.habeebsrss;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * The feed names and, per feed, the time of the newest item notified.
 */
public class HHReaderApp extends Application {

    public String[] Habib_name;
    public int numOf_habeebs;
    private SharedPreferences prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        Habib_name = getResources().getStringArray(R.array.habib_names);
        numOf_habeebs = Habib_name.length;
        prefs = getSharedPreferences("feeds", MODE_PRIVATE);
    }

    public long getFeedMillis(int h) {
        // The key is "feed" plus the index; a feed that has never been stored reads as 0.
        return prefs.getLong("feed" + h, 0);
    }

    public void setFeedMillis(long millis, int h) {
        prefs.edit().putLong("feed" + h, millis).apply();
    }
}
