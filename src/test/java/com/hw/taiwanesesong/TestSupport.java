/*
 * Shared set-up for the Robolectric tests. startApp uses reflection to clear static state that the
 * app and its libraries keep across Robolectric applications. It then copies the server's data,
 * settings and picture into a fresh temporary directory and starts the server on port 18089 over
 * those copies, so setting can change them without touching the checked-in files. settle and
 * showsPicture pump the main looper while work on other threads finishes, and texts collects
 * TextView texts for assertions. startApp must run before setting, which writes through the
 * settings field it fills.
 */
package com.hw.taiwanesesong;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.server.StandInServer;

/** Test helpers: the stand-in server on copies of its files, and the app's singletons reset. */
final class TestSupport {
    /**
     * Path of the settings copy made by the latest startApp; null before the first call.
     */
    static File settings;
    static File data;

    /** Forgets the singletons that outlive a test's application, and starts the server. */
    static void startApp(Locale locale) throws Exception {
        Locale.setDefault(locale);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Each of these classes must declare a static field named instance, or getDeclaredField
        // throws NoSuchFieldException and startApp fails.
        for (Class<?> c : new Class<?>[] {AppInfo.class, MySongsDBHelper.class, FavoriteDbHelper.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Library internals are reached by field name, so a missing field throws and fails the
        // set-up.
        Field rate = hotchemi.android.rate.AppRate.class.getDeclaredField("singleton");
        rate.setAccessible(true);
        rate.set(null, null);
        // With mInstance null, the next getInstance builds a new manager that holds none of the
        // receivers earlier tests registered.
        Field broadcasts = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        com.facebook.Profile.setCurrentProfile(null);
        Field timestamp = AppInfo.class.getDeclaredField("lastTimestamp");
        timestamp.setAccessible(true);
        // The field is set with a Long, so it must be a long; an int field would make set throw
        // IllegalArgumentException.
        timestamp.set(null, 0L);
        // What activities and pages of earlier tests left behind.
        Field resumed = LifecycleHandler.class.getDeclaredField("resumedActivities");
        resumed.setAccessible(true);
        resumed.set(null, 0);
        RadioFragment.current = null;
        // Every call makes a new directory that is never deleted here, so earlier tests' copies
        // are never reused.
        File dir = Files.createTempDirectory("standin").toFile();
        data = new File(dir, "data.json");
        settings = new File(dir, "settings.json");
        Files.copy(Paths.get("stubs/standin/server/data.json"), data.toPath());
        Files.copy(Paths.get("stubs/standin/server/settings.json"), settings.toPath());
        Files.copy(Paths.get("stubs/standin/server/profile.jpg"), new File(dir, "profile.jpg").toPath());
        StandInServer.start(18089, data, settings);
    }

    static void stopServer() {
        StandInServer.stop();
    }

    /** Sets (or, with null, removes) one key of the server's settings file. */
    static void setting(String key, Object value) throws Exception {
        // Reads the whole file, removes the key, and puts it back only when value is not null.
        // setting("k", null) therefore leaves k absent, and the file is rewritten in full.
        JSONObject json = new JSONObject(new String(Files.readAllBytes(settings.toPath()), StandardCharsets.UTF_8));
        json.remove(key);
        if (value != null) {
            json.put(key, value);
        }
        Files.write(settings.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the server's replies have arrived: no request of ApiClient's is left unanswered. */
    static void settle() throws InterruptedException {
        // Runs at least 10 rounds (about 600 ms), then keeps going while ApiClient still has
        // requests in flight. It stops 15 s after the start even if some remain, without failing;
        // a request that takes 1 s keeps it looping for about 17 rounds.
        long deadline = System.currentTimeMillis() + 15000;
        for (int i = 0; i < 10 || (inFlight() > 0 && System.currentTimeMillis() < deadline); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(60);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the requests in ApiClient's Volley queue through reflection: the static instance, its
     * queue, then RequestQueue.mCurrentRequests. Gives 0 before any ApiClient exists, and turns
     * reflection errors into an AssertionError.
     */
    private static int inFlight() {
        try {
            Field instance = ApiClient.class.getDeclaredField("instance");
            Field queue = ApiClient.class.getDeclaredField("queue");
            Field current = com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
            instance.setAccessible(true);
            queue.setAccessible(true);
            current.setAccessible(true);
            if (instance.get(null) == null) {
                return 0;
            }
            java.util.Set<?> requests = (java.util.Set<?>) current.get(queue.get(instance.get(null)));
            // Volley's queue itself locks this set when adding and finishing requests. A request
            // leaves it only once its finish runs, which is why settle idles between checks.
            synchronized (requests) {
                return requests.size();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the view comes to show this picture: the image loader hands its results to the main thread 200 ms late. */
    static boolean showsPicture(ImageView view, Bitmap picture) throws InterruptedException {
        // Each of up to 60 rounds advances the main looper clock by 100 ms and sleeps 50 ms, so
        // this waits about 6 s of looper time and 3 s of real time before answering false.
        for (int i = 0; i < 60; i++) {
            // Only a BitmapDrawable can match, and sameAs compares size, configuration and pixels.
            if (view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(picture)) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return false;
    }

    /** The texts of the TextViews with this id under the view, in layout order. */
    static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<String>();
        if (view.getId() == id && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return texts;
    }
}
