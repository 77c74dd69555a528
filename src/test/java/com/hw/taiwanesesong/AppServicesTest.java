/*
 * Robolectric tests of app-wide services driven through MainActivity: push registration and token
 * upload, push messages shown as toasts or notifications, the rate prompt, the update dialog,
 * crash reports, rotation and back handling, and the exit after a long pause. setUp starts the app
 * in US English, installs a package record for com.google.android.gms, and replaces the security
 * manager so an exit call is recorded in exitStatus and thrown instead of ending the JVM. tearDown
 * undoes this and stops the server. The helpers start activities and services the way the system
 * would, then read back logs, notifications, toasts and dialogs.
 */
package com.hw.taiwanesesong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * volatile because in the crash test the exit happens on another thread while the test thread
     * polls this field.
     */
    private volatile Integer exitStatus;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp(Locale.US);
        // A record for the Play services package makes it look installed; the no-Play-services
        // test deletes it again.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        // System.exit, which the app calls, is recorded and stopped.
        System.setSecurityManager(new SecurityManager() {
            // An empty checkPermission grants everything else, so this manager affects only exit
            // calls.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus = status;
                // Throwing keeps exit from returning, so the caller unwinds; tests assert this as
                // a SecurityException.
                throw new SecurityException("exit " + status);
            }
        });
    }

    @After
    public void tearDown() {
        // Restoring null before the next test gives later code the default behaviour again.
        System.setSecurityManager(null);
        TestSupport.stopServer();
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        // getDeclaredField reaches private static fields, and the null target sets the static
        // value.
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        return activity;
    }

    // Starts the service that the intent's action reaches, as the system does.
    private void deliver(Intent intent) throws Exception {
        intent.setPackage(app.getPackageName());
        // Setting the package limits resolution to this app. An action that no service declares
        // gives null here, and the chained call then throws a NullPointerException.
        String service = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        // Calls create, then startCommand with flags 0 and start id 1, as the system would.
        Robolectric.buildService(Class.forName(service).asSubclass(Service.class), intent).create().startCommand(0, 1);
        TestSupport.settle();
    }

    private void runRegistration() throws Exception {
        // getNextStartedService removes the entry it returns, so each call sees the next request.
        // onHandleIntent then runs synchronously on the test thread.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, started).create().get().onHandleIntent(started);
        TestSupport.settle();
    }

    private boolean logged(String message) {
        // Matches exactly against every hwlog message, so the double space in the expected texts
        // matters.
        return ShadowLog.getLogsForTag("hwlog").stream().anyMatch(item -> item.msg.equals(message));
    }

    private void push(String type, String... extras) throws Exception {
        // extras come as name, value pairs: push("gotThumb", "fbName", "阿明") adds fbName=阿明. An
        // odd count throws at extras[i + 1].
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "100000000001").putExtra("type", type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        deliver(intent);
    }

    private List<String> notificationTexts() {
        List<String> texts = new ArrayList<>();
        NotificationManager manager = (NotificationManager) app.getSystemService(Service.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // Every notification must open MainActivity; any other target fails the test inside
            // this helper.
            assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
            texts.add(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        return texts;
    }

    private String toastText() {
        // Reads toast_tv from the latest toast's custom view. With no toast, getLatestToast is
        // null and this throws.
        return TestSupport.texts(ShadowToast.getLatestToast().getView(), R.id.toast_tv).get(0);
    }

    private <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs keeps dialogs after they are dismissed, hence the isShowing check. A
            // null result means no dialog of that type is visible.
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    @Test
    public void registrationSendsTheTokenAndARefreshSendsItAgain() throws Exception {
        // The first upload body is exactly the device uid plus the fetched token, followed by the
        // sentTokenToServer flag and the completion log. An InstanceID intent then triggers a
        // second registration, and the server receives the same token again.
        start();
        runRegistration();
        String token = AppInfo.getInstance().gcmToken;
        assertEquals("{\"uid\":\"device-1\",\"token\":\"" + token + "\"}", StandInServer.received("/api/gcmToken").get(0).toString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", false));
        assertTrue(logged("in mainact receive: GCM  registrationComplete"));

        deliver(new Intent("com.google.android.gms.iid.InstanceID"));
        runRegistration();
        assertEquals(token, StandInServer.received("/api/gcmToken").get(1).getString("token"));
    }

    @Test
    public void withoutPlayServicesTheErrorDialogShowsAndNoTokenIsSent() throws Exception {
        // With the package gone, MainActivity shows an AlertDialog and starts no service. A later
        // token refresh still registers and logs completion but uploads nothing. Because
        // getBoolean defaults to true here, the flag must have been stored as false.
        shadowOf(app.getPackageManager()).deletePackage("com.google.android.gms");
        start();
        assertNotNull(shown(AlertDialog.class));
        assertNull(shadowOf(app).getNextStartedService());

        deliver(new Intent("com.google.android.gms.iid.InstanceID"));
        runRegistration();
        assertTrue(StandInServer.received("/api/gcmToken").isEmpty());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", true));
        assertTrue(logged("in mainact receive: GCM  registrationComplete"));
    }

    @Test
    public void pushMessagesInFrontShowToasts() throws Exception {
        // In front, a thumb push produces only a toast carrying the formatted fbName.
        start();
        push("gotThumb", "fbName", "阿明");
        assertEquals(String.format(app.getString(R.string.otherpage_someone_thumb_you), "阿明"), toastText());
        assertTrue(notificationTexts().isEmpty());

        push("recommendedSongStart", "songName", "雨夜花", "channelName", "一台");
        String songStart = String.format(app.getString(R.string.your_song_start), "雨夜花", "一台");
        assertEquals(songStart, toastText());
        // As written, a song start in front is also notified.
        assertEquals(List.of(songStart), notificationTexts());
    }

    @Test
    public void pushMessagesNotInFrontPostNotificationsOpeningMainActivity() throws Exception {
        // After pause and stop the activity is no longer in front: both pushes become
        // notifications in arrival order, and no toast appears.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        push("gotThumb", "fbName", "阿明");
        push("recommendedSongStart", "songName", "雨夜花", "channelName", "一台");
        assertEquals(List.of(String.format(app.getString(R.string.otherpage_someone_thumb_you), "阿明"),
                String.format(app.getString(R.string.your_song_start), "雨夜花", "一台")), notificationTexts());
        assertNull(ShadowToast.getLatestToast());
    }

    // A launch of the app installed the given days ago: does the rate prompt show?
    private boolean ratePromptAtLaunch(double daysAgo) throws Exception {
        // 86400000 ms is one day, so 10 days back is 864000000 ms and 9.99 days is 863136000 ms,
        // 864000 ms short. The dialog record is reset so shown sees only this launch, and the
        // activity runs its whole lifecycle.
        app.getSharedPreferences("android_rate_pref_file", 0).edit()
                .putLong("android_rate_install_date", System.currentTimeMillis() - (long) (daysAgo * 86400000L)).commit();
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        return shown(AlertDialog.class) != null;
    }

    @Test
    public void ratePromptShowsFromTheThirdLaunchTenDaysAfterInstall() throws Exception {
        // The launch count persists across calls. The first two launches get no prompt even at 10
        // days, the third is held back only by the 9.99-day date, and the fourth, at 10 days,
        // shows it. Pressing its negative button is then logged with that button's constant.
        assertFalse(ratePromptAtLaunch(10));
        assertFalse(ratePromptAtLaunch(10));
        assertFalse(ratePromptAtLaunch(9.99));
        assertTrue(ratePromptAtLaunch(10));
        shown(AlertDialog.class).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.settle();
        assertTrue(logged("App Rate button pressed:" + DialogInterface.BUTTON_NEGATIVE));
    }

    @Test
    public void updateDialogOpensTheStorePageOrClosesForNextTime() throws Exception {
        Locale.setDefault(Locale.TAIWAN);
        // latest_version is set to 31 before launch. The upgrade button then opens the store page
        // for this package and closes the dialog; on a second launch, next_time_button just closes
        // it.
        TestSupport.setting("latest_version", 31);
        MainActivity activity = start();
        shown(VersionCheckDialog.class).findViewById(R.id.upgrade_button).performClick();
        assertEquals("market://details?id=com.hw.taiwanesesong", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(shown(VersionCheckDialog.class));

        start();
        shown(VersionCheckDialog.class).findViewById(R.id.next_time_button).performClick();
        assertNull(shown(VersionCheckDialog.class));
    }

    @Test
    public void anUncaughtExceptionSendsACrashReport() throws Exception {
        start();
        // ACRA ends the process after the report: the stopped exit stays in this group.
        ThreadGroup group = new ThreadGroup("app") {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (!(e instanceof SecurityException)) {
                    super.uncaughtException(t, e);
                }
            }
        };
        // The crash is thrown on a new thread in that group, so the app's uncaught-exception
        // handling runs away from the test thread.
        new Thread(group, () -> {
            throw new IllegalStateException("crash in the app");
        }).start();
        // Polls every 100 ms for at most 100 rounds, about 10 seconds, until the exit is recorded.
        for (int i = 0; i < 100 && exitStatus == null; i++) {
            Thread.sleep(100);
        }
        // Expected: exit status 10, then a report with version code 30, the platform release and a
        // stack trace that starts with the thrown exception.
        assertEquals((Integer) 10, exitStatus);
        JSONObject report = StandInServer.received("/error/crashReport.php").get(0);
        assertEquals("30", report.getString("APP_VERSION_CODE"));
        assertEquals(Build.VERSION.RELEASE, report.getString("ANDROID_VERSION"));
        assertTrue(report.getString("STACK_TRACE").startsWith("java.lang.IllegalStateException: crash in the app\n\tat "));
    }

    @Test
    public void rotationHidesTheTabsAndBackGoesOnePageBackOrEndsTheApp() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        // A landscape configuration hides the tabs, and portrait shows them again.
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        assertEquals(View.GONE, activity.findViewById(R.id.tabs).getVisibility());
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(config);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabs).getVisibility());

        activity.viewPager.a(1, false);
        // Back on page 1 returns to page 0 and keeps the activity. Back on page 0 finishes it and
        // exits with status 0, which the security manager turns into the asserted
        // SecurityException.
        activity.onBackPressed();
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertFalse(activity.isFinishing());
        assertThrows(SecurityException.class, activity::onBackPressed);
        assertTrue(activity.isFinishing());
        assertEquals((Integer) 0, exitStatus);
    }

    @Test
    public void aResumeMoreThanThreeHoursAfterTheLastMarkRestarts() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().pause();
        // 3 * 3600000L is three hours, 10800000 ms. A mark 5 s inside that limit resumes without
        // exiting. A mark 1 ms beyond it makes resume exit with status 2 and leaves an alarm whose
        // intent opens MainActivity.
        setStatic(AppInfo.class, "lastTimestamp", System.currentTimeMillis() - 3 * 3600000L + 5000);
        controller.resume().pause();
        assertNull(exitStatus);

        setStatic(AppInfo.class, "lastTimestamp", System.currentTimeMillis() - 3 * 3600000L - 1);
        assertThrows(SecurityException.class, controller::resume);
        assertEquals((Integer) 2, exitStatus);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Service.ALARM_SERVICE);
        assertEquals(MainActivity.class.getName(),
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }
}
