/*
 * The app's main tabbed screen. onCreate loads device info, warns when there is no network, shows
 * a one-time first-start message, sets up the tabs with swiping off, asks the server for song
 * changes since the newest local modification time, and starts push registration when Play
 * Services is usable. The static instance field and the local broadcast receiver are both live
 * only between onResume and onPause. AppInfo timestamps are written in onResume and onPause, and a
 * timeout seen in onResume restarts the whole process. Back presses step the pager one tab left,
 * and the process exits only from the first tab.
 */
package com.hw.taiwanesesong;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Fragment;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import hotchemi.android.rate.AppRate;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainActivity extends Activity {

    /**
     * Created in onCreate and given every activity result in onActivityResult, so a result
     * arriving before onCreate has run would find it null.
     */
    com.facebook.k callbackManager;
    LockableViewPager viewPager;
    private BroadcastReceiver messageReceiver;
    /**
     * Non-null only while this activity is resumed, so any code that reads it must handle null.
     */
    public static MainActivity instance = null;

    Tracker tracker;

    /**
     * Static, so it outlives this activity; each onCreate replaces it.
     */
    public static com.applovin.adview.c_2 interstitialAd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("hwlog", "activity create");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tablayout_main);

        AppInfo.getInstance().loadDeviceInfo(this);
        ApiClient.getInstance(this.getApplicationContext()).updateDeviceInfo(new DeviceInfoListener(this));

        // This is only a warning dialog: the rest of onCreate still runs, including the server
        // requests below.
        if (!isNetworkAvailable()) {
            MessageDialog dialog = new MessageDialog(this, R.style.MyDialog, getString(R.string.network_not_available), 0.7f, 0);
            dialog.show();
        }

        // The rating dialog becomes eligible after 3 launches and 10 days from install, with no
        // later button; monitor records this launch before the check on the next line.
        AppRate.with(this)
            .setLaunchTimes(3)
            .setInstallDays(10)
            .setShowLaterButton(false)
            .setDebug(false)
            .setOnClickButtonListener(new AppRateListener(this))
            .monitor();

        AppRate.showRateDialogIfMeetsConditions(this);

        if (!com.facebook.v.a()) {
            com.facebook.v.a(getApplicationContext());
        }

        callbackManager = com.facebook.l.a();
        com.facebook.login.r.a().registerCallback(callbackManager, new FacebookLoginCallback(this));

        interstitialAd = com.applovin.adview.c_2.create(this);
        interstitialAd.a(null);

        MyApplication application = (MyApplication)getApplication();
        tracker = application.getTracker();

        viewPager = (LockableViewPager) findViewById(R.id.viewpager);
        MainPagerAdapter adapter = new MainPagerAdapter(this, getFragmentManager(), this);
        viewPager.setAdapter(adapter);
        // With swiping off, pages change only through the tab strip or onBackPressed.
        viewPager.setSwipeable(false);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setViewPager(viewPager);

        tabs.setOnPageChangeListener(new PageChangeListener(this));

        messageReceiver = new MainReceiver(this);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean shownFirstStartMsg = sharedPrefs.getBoolean("first_start_info", false);
        if (!shownFirstStartMsg) {
            String message = getString(R.string.first_start_info);
            MessageDialog dialog = new MessageDialog(this, R.style.MyDialog, message, 0.9f, 0);
            dialog.show();

            // The flag is stored as soon as the dialog is shown, so the message appears once per
            // install even if it is dismissed at once.
            sharedPrefs.edit().putBoolean("first_start_info", true).apply();

            // Records the first launch as yyyyMMdd-HHmmss; a launch at 9:05:07 ends in "-090507".
            String timeStamp = new SimpleDateFormat("yyyyMMdd-HHmmss").format(Calendar.getInstance().getTime());
            sharedPrefs.edit().putString("first_start_time", timeStamp).apply();
        }

        // getLatestModifiedTime's result is passed straight to fetchChangesSinceTime, so both must use
        // the same time format.
        MySongsDBHelper dbHelper = MySongsDBHelper.getInstance(getApplicationContext());
        String latestModifiedTime = dbHelper.getLatestModifiedTime();
        Log.d("hwlog", "SongDB latestModifiedTime:" + latestModifiedTime);

        ApiClient.getInstance(getApplicationContext()).fetchChangesSinceTime(latestModifiedTime, new ServerChangesListener(this));

        tracker.a("AuthorPage");
        tracker.a(new com.google.android.gms.analytics.m().a());

        // Registration starts only on success; otherwise checkPlayServices has already shown an
        // error dialog or finished the activity.
        if (checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. A resolvable error shows Google's error
     * dialog with request code 9000 and keeps the activity open. An unresolvable one calls finish.
     * Both failures give the tracker text that includes the result code, then return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, 9000).show();
                tracker.a(new com.google.android.gms.analytics.k()
                        .a("System")
                        .b("PlayServices")
                        .c("Is Resolvable. resultCode:" + resultCode)
                        .a());
            } else {
                Log.d("hwlog", "This device is not supported.");
                tracker.a(new com.google.android.gms.analytics.k()
                        .a("System")
                        .b("PlayServices")
                        .c("Not Resolvable. resultCode:" + resultCode)
                        .a());
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Schedules the app's launch intent with an alarm and then kills the process with
     * System.exit(2), so the alarm is what brings the app back. FLAG_CLEAR_TOP and FLAG_ONE_SHOT
     * make the relaunch start fresh and fire once.
     */
    public static void restartApp(Context context, int delayInMillis) {
        if (delayInMillis == 0) {
            // a zero delay becomes 1 ms
            delayInMillis = 1;
        }
        Log.d("hwlog", "main act: restarting app");
        Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC counts in wall-clock time and does not wake the device. With the minimum delay of 1,
        // the alarm is set for currentTimeMillis() + 1.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delayInMillis, pendingIntent);
        System.exit(2);
    }

    @Override
    protected void onResume() {
        Log.d("hwlog", "mainactivity resume");
        super.onResume();
        instance = this;

        // The filter covers three actions. my_intent_action_got_thumb and recommendedSongStart are
        // the two that MyGcmListenerService broadcasts while the app is in the foreground.
        IntentFilter filter = new IntentFilter("registrationComplete");
        filter.addAction("my_intent_action_got_thumb");
        filter.addAction("recommendedSongStart");
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);

        NotificationManager notifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears all of this app's notifications, including any that MyGcmListenerService posted
        // while the app was in the background.
        notifyMgr.cancelAll();

        // isTimedOut is judged against the timestamp that markTimestamp writes here and in
        // onPause. On timeout the process restarts after 1 ms instead of resuming.
        if (AppInfo.isTimedOut()) {
            tracker.a(new com.google.android.gms.analytics.k()
                    .a("System")
                    .b("Restart")
                    .c("Hanging too long")
                    .a());

            restartApp(this, 0);
        } else {
            AppInfo.markTimestamp();
        }

        // The screen is forced back to portrait whenever it resumes in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d("hwlog", "MainAct resume in landscape, make portrait");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onPause() {
        Log.d("hwlog", "mainactivity onpause");
        super.onPause();
        // Clearing instance and unregistering the receiver here matches their setup in onResume,
        // so neither outlives the resumed state.
        instance = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);

        AppInfo.markTimestamp();

        // Builds the tag that FragmentPagerAdapter gives its pages,
        // "android:switcher:<viewId>:<position>", to find the fragment on the current page;
        // position 2 gives a tag ending in ":2".
        String name = "android:switcher:" + R.id.viewpager + ":" + viewPager.getCurrentItem();
        Fragment f = getFragmentManager().findFragmentByTag(name);
        if (!AppInfo.getInstance().isUsLocale) {
            // isInstance is false for null, so a page with no fragment is skipped. Outside the US
            // locale, a RadioFragment is reset whenever the activity pauses.
            if (RadioFragment.class.isInstance(f)) {
                ((RadioFragment)f).reset();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("hwlog", "mainactivity ondestroy");
    }

    @Override
    public void onBackPressed() {
        // If the pager was never found, back finishes the activity and exits the process at once.
        if (viewPager == null) {
            this.finish();
            System.exit(0);
        } else {
            int curIndex = viewPager.getCurrentItem();
            // On any tab after the first, back moves to index curIndex-1. Only at index 0 does it
            // finish and exit with status 0.
            if (curIndex > 0) {
                viewPager.a(curIndex-1, true);
            } else {
                this.finish();
                System.exit(0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is also forwarded to callbackManager, which onCreate registered together with
        // FacebookLoginCallback.
        callbackManager.a(requestCode, resultCode, data);

        Log.d("hwlog", "onActivityResult in mainactivity is called");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("hwlog", "config event changed");

        LinearLayout mainLayout = (LinearLayout)findViewById(R.id.main_linearlayout);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            tabs.setVisibility(View.GONE);

            if (!AppInfo.getInstance().isUsLocale && RadioFragment.current != null) {
                RadioFragment.current.titleLayout.setVisibility(View.GONE);
                RadioFragment.current.adView.pause();

                tracker.a("RadioPage_Landscape");
                tracker.a(new com.google.android.gms.analytics.m().a());
            }
        } else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            tabs.setVisibility(View.VISIBLE);

            if (!AppInfo.getInstance().isUsLocale && RadioFragment.current != null) {
                RadioFragment.current.titleLayout.setVisibility(View.VISIBLE);
                RadioFragment.current.adView.resume();

                tracker.a("RadioPage_Portrait");
                tracker.a(new com.google.android.gms.analytics.m().a());
            }
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null network means none is active, and a network that exists but is not connected also
        // counts as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Inflates toast_layout with fbName formatted into otherpage_someone_thumb_you. The toast is
     * centred vertically, shifted 40 pixels down, and shown for LENGTH_SHORT.
     */
    void showThumbToast(String fid, String fbName) {

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_layout,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        String toastText = String.format(getString(R.string.otherpage_someone_thumb_you), fbName);
        TextView tv = (TextView) layout.findViewById(R.id.toast_tv);
        tv.setText(toastText);

        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 40);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Builds the same toast as showThumbToast, with songName and channelName, in that order,
     * formatted into your_song_start. MyGcmListenerService uses that same string for its
     * notification text.
     */
    final void showSongStartToast(String songName, String channelName) {
        String toastText = String.format(getString(R.string.your_song_start), songName, channelName);

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_layout,
                (ViewGroup)findViewById(R.id.toast_layout_root));

        TextView tv = (TextView)layout.findViewById(R.id.toast_tv);
        tv.setText(toastText);

        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 40);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
