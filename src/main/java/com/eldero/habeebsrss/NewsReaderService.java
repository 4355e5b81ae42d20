/*
 * Runs as a foreground service that polls feeds on a timer and posts a notification when a feed's
 * newest item is newer than the time recorded in the application object. onCreate gets the app and
 * a FileIO, then starts a daemon Timer. Each run of the timer task downloads and reads an RSSFeed
 * array indexed by feed number, compares each feed's item 0 with the stored time, records a newer
 * time and calls sendNotification. onDestroy cancels the timer.
 */
package com.eldero.habeebsrss;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class NewsReaderService extends Service {

    /**
     * Created in startTimer from onCreate and cancelled in onDestroy.
     */
    private Timer timer ;
    private FileIO io;
    private HHReaderApp app;

    public NewsReaderService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("habibrss", "Service created");

        app = (HHReaderApp) getApplication();
        io = new FileIO(getApplicationContext());
        // app and io must be assigned before this call, because a delay of zero lets the task run
        // at once on the timer thread, and the task uses both.
        startTimer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d("habibrss", "Service started");

        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(this, MainActivity.class);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE);

        String channelId = "Channel_ID";
        NotificationChannel channel = new NotificationChannel(channelId,
                "My Notifications", NotificationManager.IMPORTANCE_LOW);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);

        Notification notification = new Notification.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(resultPendingIntent)
                .setContentTitle("إضغط لفتح التطبيق") // title for notification
                .build();

        // Id 999 stays apart from the per-feed ids h + 1 used by sendNotification as long as there
        // are fewer than 998 feeds.
        startForeground(999, notification);

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {

        Log.d("habibrss", "Service bound - not used!");

        return null;
    }

    @Override
    public void onDestroy() {
        Log.d("habibrss", "Service destroyed");
        stopTimer();
    }

    private void startTimer(){

        // Timer Task Schedule
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Log.d("habibrss", "Timer task started");

                // Check content update
                io.downloadFile();
                Log.d("habibrss", "File downloaded");

                RSSFeed[] rssfeed = io.readFile();
                Log.d("habibrss", "File read");

                if (rssfeed != null) {
                    // Index h runs up to app.numOf_habeebs, so the array from readFile is expected
                    // to have at least that many slots; null slots are skipped.
                    for (int h=0;h<app.numOf_habeebs;h++) {
                        if (rssfeed[h] != null) {
                            Log.d("HabibRSS",rssfeed[h].getItem(0).getPubDateFormatted() + " | " + new Date(app.getFeedMillis(h)));

                            // Only item 0 of each feed is compared. Storing its time before
                            // notifying means the same item is not announced again on later runs.
                            if (rssfeed[h].getItem(0).getPubDateMillis() > app.getFeedMillis(h)) {
                                Log.d("habibrss", "Updated feed available h=" + h);
                                app.setFeedMillis(rssfeed[h].getItem(0).getPubDateMillis(), h);
                                sendNotification(h,rssfeed[h].getItem(0));
                            } else {
                                Log.d("habibrss", "Updated feed NOT available h=" + h);
                            }
                        }
                    }
                }
            }
        };
        // true makes the timer thread a daemon, so it does not keep the process alive on its own.
        timer = new Timer(true);
        final int delay = 0;
        // 1000 ms × 60 × 30 = 1,800,000 ms between runs.
        final int interval = 1000 * 60 * 30; // check every 30 minutes
        timer.schedule(timerTask, delay, interval);
    }

    private void stopTimer(){
        if (timer != null){
            timer.cancel();
        }
    }

    private void sendNotification(int h, RSSItem newItem) {
        Intent intent = new Intent(this, ItemActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // The Class that you want your app to open when clicked on the notification
        intent.putExtra("pubdate", newItem.getPubDateFormatted());
        intent.putExtra("title", newItem.getTitle());
        intent.putExtra("link", newItem.getLink());
        intent.putExtra("playlist", newItem.getPlaylist());

        // Using h as the request code gives each feed its own PendingIntent. FLAG_UPDATE_CURRENT
        // replaces that feed's extras with the newest item's, so a tap opens this item.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, h, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String title = app.Habib_name[h];
        String text = newItem.getTitle();

        String channelId = "Channel_ID";
        NotificationChannel channel = new NotificationChannel(channelId,
                "My Notifications", NotificationManager.IMPORTANCE_LOW);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker("محتوى جديد متوفر")
                .setContentTitle(title) // title for notification
                .setContentText(text)
                .setContentIntent(resultPendingIntent) // Add the PendingIntent we declared above
                .setAutoCancel(true) // clear notification after click
                .setChannelId(channelId);

        // Id h + 1 keeps one notification per feed, which is replaced when that feed updates
        // again. Feed 0 uses id 1.
        manager.notify(h + 1, builder.build());
    }
}
