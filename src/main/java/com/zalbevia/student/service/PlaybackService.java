/*
 * Runs a music-player notification whose buttons send play-toggle and stop actions back to this
 * same service as start intents. onStartCommand applies the action to the shared MediaManager,
 * posts a paused or started event on the app's EventBus, and always redraws the notification. A
 * StudentEvent from the bus also triggers a redraw, and the bus registration made in onCreate is
 * removed in onDestroy. Each redraw builds a new RemoteViews from the current title and
 * MediaManager.isPlaying, then reposts it under id 1 so it replaces the previous one.
 */
package com.zalbevia.student.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.zalbevia.student.R;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.EventBus;
import com.zalbevia.student.manager.MediaManager;

import org.greenrobot.eventbus.Subscribe;

public class PlaybackService extends Service {

    /**
     * Kept across commands and replaced only by a non-empty SONGTITLE extra, so action intents
     * from the notification buttons leave the last title shown.
     */
    private String songTitle;
    private MediaManager mediaManager;
    private RemoteViews remoteViews;
    private NotificationManager notificationManager;

    @Subscribe
    public void onEventMainThread(ResponseHolders.StudentEvent e) {
        updateNotification();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getInstance().getEventBus().register(this);
        mediaManager = MediaManager.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY restarts can deliver a null intent; the notification is then rebuilt from
        // the current fields.
        if (intent != null) {
            if (intent.getStringExtra("SONGTITLE") != null && intent.getStringExtra("SONGTITLE").length() > 0) {
                songTitle = intent.getStringExtra("SONGTITLE");
            }

            String action = intent.getAction();

            if (ACTION_PLAY_TOGGLE.equals(action)) {
                // toggle between play and pause
                if (mediaManager.isPlaying()) {
                    mediaManager.pause();
                    EventBus.getInstance().post(new ResponseHolders.PlaybackPausedEvent());
                } else {
                    mediaManager.resume();
                    EventBus.getInstance().post(new ResponseHolders.PlaybackStartedEvent());
                }

            } else if (ACTION_STOP_SERVICE.equals(action)) {
                // stop service
                stopService(new Intent(this, PlaybackService.class));
                // stopService here goes through the override below, which calls
                // stopForeground(true) before the superclass stop.
                EventBus.getInstance().post(new ResponseHolders.PlaybackPausedEvent());
                mediaManager.stopPlayback();
            }
        }

        updateNotification();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean stopService(Intent name) {
        stopForeground(true);
        return super.stopService(name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        notificationManager.cancelAll();
        EventBus.getInstance().getEventBus().unregister(this);
    }

    private void updateNotification() {

        Notification notification = new NotificationCompat.Builder(this)
                .setContent(buildRemoteViews())
                .setSmallIcon(R.drawable.logo)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MAX)
                .build();

        notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        // The fixed id 1 means each update replaces the single notification instead of adding
        // another.
        notificationManager.notify(1, notification);
    }

    private RemoteViews buildRemoteViews() {
        // A fresh RemoteViews is built for each update, so no click intent or image from an
        // earlier build carries over.
        remoteViews = new RemoteViews(
                getPackageName(), R.layout.remote_view_music_player_small);
        bindRemoteViews(remoteViews);
        updatePlayToggle(remoteViews);
        return remoteViews;
    }

    private void bindRemoteViews(RemoteViews remoteViews) {

        // set button image
        remoteViews.setImageViewResource(R.id.image_view_close, R.drawable.ic_remote_view_close);

        // set text
        remoteViews.setTextViewText(R.id.text_view_name, songTitle);

        // stop service
        PendingIntent stopPendingIntent = createPendingIntent(ACTION_STOP_SERVICE);
        remoteViews.setOnClickPendingIntent(R.id.button_close, stopPendingIntent);

        // toggle play/pause
        PendingIntent togglePendingIntent = createPendingIntent(ACTION_PLAY_TOGGLE);
        remoteViews.setOnClickPendingIntent(R.id.button_play_toggle, togglePendingIntent);
    }

    private void updatePlayToggle(RemoteViews remoteViews) {

        // Read at build time. After a toggle MediaManager has already changed state, so the icon
        // shows pause while playing and play while paused.
        remoteViews.setImageViewResource(R.id.image_view_play_toggle, mediaManager.isPlaying()
                ? R.drawable.ic_remote_view_pause : R.drawable.ic_remote_view_play);
    }

    private PendingIntent createPendingIntent(String action) {
        // Both actions share request code 1; they stay distinct only because their intent actions
        // differ. The intent names this service, as an action alone reaches no component.
        return PendingIntent.getService(
                this, 1, new Intent(this, PlaybackService.class).setAction(action),
                PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * These action strings are compared in onStartCommand; any other action, or none, only redraws
     * the notification.
     */
    private static final String ACTION_PLAY_TOGGLE = "com.zalbevia.student.ACTION.PLAY_TOGGLE";
    private static final String ACTION_STOP_SERVICE = "com.zalbevia.student.ACTION.STOP_SERVICE";
}
