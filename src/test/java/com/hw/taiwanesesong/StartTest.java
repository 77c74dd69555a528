/*
 * Robolectric tests of what MainActivity shows on start. Each test calls TestSupport.startApp with
 * a locale before building the activity and TestSupport.settle after it, and tearDown stops the
 * server after every test so the port is free for the next one. shownMessage reads the message of
 * the MessageDialog on screen. The first test uses it to check that the first-start message
 * appears on a first start and not on a second start in the same test.
 */
package com.hw.taiwanesesong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Fragment;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Gives the message_tv text of the first showing MessageDialog, or null when none shows. Shown
     * dialogs stay listed until ShadowDialog.reset, so dialogs that have been dismissed are
     * skipped by the isShowing check.
     */
    static String shownMessage() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MessageDialog && dialog.isShowing()) {
                return TestSupport.texts(dialog.getWindow().getDecorView(), R.id.message_tv).get(0);
            }
        }
        return null;
    }

    @Test
    public void startShowsPagesSingersFromTheAssetDatabaseAndTheFirstStartMessageOnce() throws Exception {
        TestSupport.startApp(Locale.US);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();

        assertEquals(activity.getString(R.string.first_start_info), shownMessage());
        // Id -1 is View.NO_ID, so this collects the texts of TextViews under the tabs that have no
        // id.
        assertEquals(Arrays.asList("新聞", "找歌", "收藏"), TestSupport.texts(activity.findViewById(R.id.tabs), -1));
        assertEquals(5, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
        // The pager adapter tags page p as "android:switcher:<pager id>:p", so index 1 is the
        // second page.
        Fragment search = activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        assertEquals(Arrays.asList("江蕙", "龍千玉", "黃乙玲"),
                TestSupport.texts(search.getView().findViewById(R.id.auhor_list_female), R.id.person_name));
        assertEquals(Arrays.asList("洪榮宏", "葉啟田", "陳雷"),
                TestSupport.texts(search.getView().findViewById(R.id.author_list_male), R.id.person_name));

        // Only the dialog list is cleared; singletons and server files are left as the first start
        // set them, so the second build counts as a repeat start.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.settle();
        assertEquals(null, shownMessage());
    }

    @Test
    public void taiwanLocaleShowsSearchAndFavouritesOnly() throws Exception {
        TestSupport.startApp(Locale.TAIWAN);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        // Under Locale.TAIWAN only two tabs are built, without 新聞.
        assertEquals(Arrays.asList("找歌", "收藏"), TestSupport.texts(activity.findViewById(R.id.tabs), -1));
        // With the first tab gone, the search page moves to index 0 of the tag.
        assertTrue(activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0")
                instanceof SearchPageFragment);
    }
}
