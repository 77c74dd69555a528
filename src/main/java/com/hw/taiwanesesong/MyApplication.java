/*
 * Sets up the whole process. onCreate starts ACRA crash reporting, which sends the version code,
 * Android version and stack trace to the server's crashReport.php, and registers LifecycleHandler
 * for activity lifecycle callbacks. Also holds one lazily created analytics Tracker, which
 * MainActivity fetches in onCreate. Its two a overrides store either the player or the init result
 * in a public field, then send songplay_playerInitSucc or songplay_playerInitFail as a local
 * broadcast.
 */
package com.hw.taiwanesesong;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(
        customReportContent = {
                ReportField.APP_VERSION_CODE,
                ReportField.ANDROID_VERSION,
                ReportField.STACK_TRACE,
        }
)
public class MyApplication extends Application implements com.google.android.youtube.player.g {

    public com.google.android.youtube.player.e youTubePlayer;
    public com.google.android.youtube.player.b youTubeInitResult;

    @Override
    public void onCreate() {
        super.onCreate();

        // The following line triggers the initialization of ACRA
        ACRA.init(this);
        // getConfig can be used only after ACRA.init; reports go to server_url followed by
        // /error/crashReport.php.
        ACRA.getConfig().setFormUri(getString(R.string.server_url) + "/error/crashReport.php");
        ACRA.getErrorReporter().setDefaultReportSenders();

        registerActivityLifecycleCallbacks(new LifecycleHandler());
    }

    // To track app activity on Google Analytics
    private Tracker tracker;

    // Synchronized, so simultaneous first calls still create just one tracker; every later call
    // returns that same instance.
    synchronized public Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker =  analytics.a("UA-XXXXXXXX-X");
            boolean enableAdIdCollection = true;
            tracker.a(enableAdIdCollection);
        }
        return tracker;
    }

    @Override
    public void a(com.google.android.youtube.player.l provider, com.google.android.youtube.player.e
            youTubePlayer, boolean wasRestored) {
        Log.d("hwlog", "inMyApplication: youtube init success");
        // The player is stored before the broadcast, so receivers of songplay_playerInitSucc can
        // read youTubePlayer straight away.
        this.youTubePlayer = youTubePlayer;
        Intent in = new Intent("songplay_playerInitSucc");
        LocalBroadcastManager.getInstance(this).sendBroadcast(in);
    }

    @Override
    public void a(com.google.android.youtube.player.l provider, com.google.android.youtube.player.b youTubeInitializationResult) {
        Log.d("hwlog", "inMyApplication: youtube init failed");
        // As on success, the field is set before songplay_playerInitFail goes out, so receivers
        // can inspect youTubeInitResult.
        this.youTubeInitResult = youTubeInitializationResult;
        Intent in = new Intent("songplay_playerInitFail");
        LocalBroadcastManager.getInstance(this).sendBroadcast(in);
    }

}
