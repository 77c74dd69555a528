// Stand-in for the support library's notification builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class bj {
    private final Notification.Builder builder;

    public bj(Context context) {
        builder = new Notification.Builder(context);
    }

    public bj a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    public bj c(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    public bj a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public bj b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public bj a(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public bj a(Uri sound) {
        builder.setSound(sound);
        return this;
    }

    public bj a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    public Notification a() {
        return builder.build();
    }
}
