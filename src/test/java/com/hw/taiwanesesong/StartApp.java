/*
 * Runs the app under Robolectric against the local server on port 18089 and prints each screen as
 * indented text, for reading rather than asserting. It sets the default locale from the locale
 * property, fixes the device id and starts the server. It then builds MainActivity twice in a row
 * and, after each start, clicks every tab after the first in turn. settle pumps the main looper so
 * server replies land before printScreen walks the views. ShadowDialog.reset before each click
 * limits the printed dialogs to those of that page, and the server is stopped in finally even when
 * a run throws.
 */
package com.hw.taiwanesesong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;

import standin.server.StandInServer;

/**
 * The app's start (README): the stand-in server, then MainActivity started twice as a user would,
 * printing what each page of the screen shows. -Dlocale=zh_TW starts it in another locale.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The property must have the form language_country: "zh_TW" splits into zh and TW, while a
        // bare "en" gives a one-element array and locale[1] throws ArrayIndexOutOfBoundsException.
        String[] locale = System.getProperty("locale", "en_US").split("_");
        Locale.setDefault(new Locale(locale[0], locale[1]));
        // Every run reports the same ANDROID_ID.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // The server works on the checked-in files directly, not on temporary copies as
        // TestSupport.startApp arranges.
        StandInServer.start(18089, new File("stubs/standin/server/data.json"), new File("stubs/standin/server/settings.json"));
        try {
            for (int run = 1; run <= 2; run++) {
                System.out.println("===== start " + run);
                // setup() drives the activity through create, start, resume and visible before the
                // first print.
                MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
                settle();
                printScreen(activity);
                ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.tabs);
                // Page 0 is the one shown at start and is already printed, so clicks begin at
                // index 1 and stop before the adapter's page count.
                for (int page = 1; page < activity.viewPager.getAdapter().b(); page++) {
                    // Clears the list of shown dialogs so that dialogs from the previous page are
                    // not printed again under this one.
                    ShadowDialog.reset();
                    // If no TextView's text equals the page title, findTab gives null and
                    // performClick throws NullPointerException, ending the run.
                    findTab(tabs, activity.viewPager.getAdapter().c(page)).performClick();
                    settle();
                    System.out.println("----- page " + page);
                    printScreen(activity);
                }
            }
        } finally {
            StandInServer.stop();
        }
    }

    /** Runs the main looper until the server's replies have arrived. */
    static void settle() throws InterruptedException {
        // Fifteen rounds of idle plus a 100 ms sleep give other threads about 1.5 s in all. A
        // reply that comes later is simply not in the printout.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // A last idle delivers whatever arrived during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * title, or null when none does.
     */
    static View findTab(ViewGroup tabs, CharSequence title) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View child = tabs.getChildAt(i);
            if (child instanceof TextView && title.equals(((TextView) child).getText())) {
                return child;
            }
            // A match inside a child group is searched for a second time to return it.
            if (child instanceof ViewGroup && findTab((ViewGroup) child, title) != null) {
                return findTab((ViewGroup) child, title);
            }
        }
        return null;
    }

    /**
     * Prints the window's view tree, then each dialog still showing, indented two spaces. It also
     * prints the latest toast, which nothing here clears, so a toast shown once is printed again
     * after every later page.
     */
    static void printScreen(Activity activity) {
        print(activity.getWindow().getDecorView(), "");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("[dialog]");
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Skips invisible and gone subtrees. A ListView is printed from its adapter rather than from
     * its child views, so rows not laid out on screen are listed too; it needs an adapter, or
     * getCount on null throws. Empty TextViews print nothing.
     */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ListView) {
            Adapter adapter = ((ListView) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Trims the item, turns a blank line into " | " and other newlines into spaces:
                // "A\n\nB\nC" becomes "A | B C". Text longer than 40 characters is cut to its
                // first 40 plus "…".
                String text = adapter.getItem(i).toString().trim().replace("\n\n", " | ").replace('\n', ' ');
                System.out.println(indent + "- " + (text.length() > 40 ? text.substring(0, 40) + "…" : text));
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
