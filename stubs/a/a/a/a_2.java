// Stand-in for the app-rate library: counts launches and days since install, then shows a rate dialog.
package a.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class a_2 {
    private static a_2 instance;
    private final SharedPreferences prefs;
    private int launchTimes;
    private int installDays;
    private boolean showLater;
    private boolean debug;
    private h listener;

    private a_2(Context context) {
        prefs = context.getSharedPreferences("app_rate", Context.MODE_PRIVATE);
    }

    public static a_2 a(Context context) {
        instance = new a_2(context.getApplicationContext());
        return instance;
    }

    public a_2 b(int launchTimes) {
        this.launchTimes = launchTimes;
        return this;
    }

    public a_2 a(int installDays) {
        this.installDays = installDays;
        return this;
    }

    public a_2 a(boolean showLater) {
        this.showLater = showLater;
        return this;
    }

    public a_2 b(boolean debug) {
        this.debug = debug;
        return this;
    }

    public a_2 a(h listener) {
        this.listener = listener;
        return this;
    }

    public void a() {
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains("install_date")) {
            editor.putLong("install_date", System.currentTimeMillis());
        }
        editor.putInt("launch_times", prefs.getInt("launch_times", 0) + 1).apply();
    }

    public static void a(final Activity activity) {
        final a_2 rate = instance;
        long days = (System.currentTimeMillis() - rate.prefs.getLong("install_date", 0)) / 86400000L;
        boolean due = rate.prefs.getInt("launch_times", 0) >= rate.launchTimes && days >= rate.installDays;
        if (!rate.debug && (!due || rate.prefs.getBoolean("opted_out", false))) {
            return;
        }
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                }
                if (which != DialogInterface.BUTTON_NEUTRAL) {
                    rate.prefs.edit().putBoolean("opted_out", true).apply();
                }
                rate.listener.a(which);
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, would you take a moment to rate it?")
                .setPositiveButton("Rate it now", click)
                .setNegativeButton("No, thanks", click);
        if (rate.showLater) {
            builder.setNeutralButton("Remind me later", click);
        }
        builder.show();
    }
}
