/*
 * Handles incoming push messages whose type is gotThumb or recommendedSongStart. When
 * LifecycleHandler reports the app in the foreground, either type is relayed as a local broadcast
 * with its extras, and recommendedSongStart also posts a notification. In the background, both
 * types become notifications only. The text shown is always built from string resources and
 * extras, never from the raw message extra. Any other type does nothing.
 */
package com.hw.taiwanesesong;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public class MyGcmListenerService extends com.google.android.gms.gcm.a_2 {

    /**
     * A static counter for notification ids, changed only in sendNotification. It starts at 0 in
     * each new process, so ids begin again after the process is killed.
     */
    public static int notificationId=0;

    @Override
    public void a(String from, Bundle data) {
        String message = data.getString("message");

        String fid = data.getString("fid");
        String fbName = data.getString("fbName");
        String channelId = data.getString("channel_id");
        String type = data.getString("type");

        String songName = data.getString("songName");
        String channelName = data.getString("channelName");

        Log.d("hwlog", "From: " + from);

        // A foreground gotThumb only broadcasts and posts no notification.
        if (LifecycleHandler.isApplicationInForeground()) {
            // app is in front
            Log.d("hwlog", "got notification, app is in foreground");
            if ("gotThumb".equals(type)) {
                Intent intent = new Intent("my_intent_action_got_thumb");
                intent.putExtra("fid", fid);
                intent.putExtra("fbName", fbName);
                intent.putExtra("channel_id", channelId);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            } else if ("recommendedSongStart".equals(type)) {
                Intent intent = new Intent("recommendedSongStart");
                intent.putExtra("songName", songName);
                intent.putExtra("channelName", channelName);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                message = String.format(getString(R.string.your_song_start), songName, channelName);
                sendNotification(message);
            }
        } else {
            Log.d("hwlog", "got notification, app is in background");
            if ("gotThumb".equals(type)) {
                message = String.format(getString(R.string.otherpage_someone_thumb_you), fbName);
                sendNotification(message);
                Log.d("hwlog", "send notification: got thumb");

            } else if ("recommendedSongStart".equals(type)) {
                message = String.format(getString(R.string.your_song_start), songName, channelName);
                sendNotification(message);
                Log.d("hwlog", "send notification:  recommendedSongStart");
            }
        }
    }

    /**
     * Shows a notification with the given text that opens MainActivity.
     *
     * @param message text to show.
     */
    private void sendNotification(String message) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is this notification's id, so each one keeps its own one-shot intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, MyGcmListenerService.notificationId + 1, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_action_thumb_up)
                .setTicker(message)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Pre-increment makes the id equal the request code chosen above. With notificationId at
        // 4, both are 5, so a new notification never replaces the last one.
        notificationManager.notify(++MyGcmListenerService.notificationId, notificationBuilder.getNotification());
    }
}
