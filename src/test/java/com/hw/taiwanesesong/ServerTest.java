/*
 * Starts MainActivity against StandInServer after TestSupport writes server settings, then checks
 * what the start did. It looks at the device info the server recorded, the flags copied into
 * AppInfo, the message and version dialogs, error reports, and the songs and authors synced into
 * the local database. start resets Robolectric's dialog record before each launch, so shownDialogs
 * and shownMessages see only that launch, and settle lets the network replies arrive. Some tests
 * launch twice to compare the second start with the first, such as the since value of the changes
 * request. tearDown stops the server after every test.
 */
package com.hw.taiwanesesong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    static MainActivity start() throws Exception {
        // Clearing the record here keeps dialogs from an earlier start out of shownDialogs and
        // shownMessages.
        ShadowDialog.reset();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        return activity;
    }

    /**
     * Counts only dialogs that are still showing, so ones already dismissed are left out.
     */
    static List<Class<?>> shownDialogs() {
        List<Class<?>> shown = new ArrayList<Class<?>>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                shown.add(dialog.getClass());
            }
        }
        return shown;
    }

    /**
     * Reads an author's songs straight from the local database that the sync fills, in the order
     * it returns them.
     */
    static List<String> namesOfAuthor(int authorId) {
        List<String> names = new ArrayList<String>();
        for (com.hw.taiwanesesong.model.SongItem song
                : MySongsDBHelper.getInstance(RuntimeEnvironment.getApplication()).getSongsByAuthor(authorId, true)) {
            names.add(song.name);
        }
        return names;
    }

    @Test
    public void deviceInfoIsRecordedAndItsFlagsMessageAndVersionReachTheApp() throws Exception {
        TestSupport.startApp(Locale.TAIWAN);
        TestSupport.setting("msgFromServer", "新歌上架");
        TestSupport.setting("msgDate", "20170301-000000");
        TestSupport.setting("latest_version", 31);
        TestSupport.setting("rewardPoint", 7);
        // latest_version 31 against an installed appVersionCode of 30 is what brings up
        // VersionCheckDialog.
        start();

        assertEquals("device-1", StandInServer.deviceInfo("device-1").getString("uid"));
        assertEquals(30, StandInServer.deviceInfo("device-1").getInt("appVersionCode"));
        assertEquals(7, AppInfo.getInstance().rewardPoint);
        assertEquals(31, AppInfo.getInstance().latestVersion);
        assertTrue(AppInfo.getInstance().fullVideoMode);
        assertTrue(shownDialogs().contains(VersionCheckDialog.class));
        assertTrue(shownMessages().contains("新歌上架"));

        // The same message date again is not newer than the stored one; the app's own version ends the dialog.
        TestSupport.setting("latest_version", 30);
        // On the second launch, version 30 equals the installed 30 and msgDate is unchanged.
        start();
        assertFalse(shownMessages().contains("新歌上架"));
        assertFalse(shownDialogs().contains(VersionCheckDialog.class));
    }

    static List<String> shownMessages() {
        List<String> texts = new ArrayList<String>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only MessageDialog instances that are still showing are read, so a version dialog's
            // text never counts.
            if (dialog instanceof MessageDialog && dialog.isShowing()) {
                texts.addAll(TestSupport.texts(dialog.getWindow().getDecorView(), R.id.message_tv));
            }
        }
        return texts;
    }

    @Test
    public void aReplyMissingAFlagIsReportedAndTheStartGoesOn() throws Exception {
        TestSupport.startApp(Locale.TAIWAN);
        // A null value leaves rewardPoint out of the reply.
        TestSupport.setting("rewardPoint", null);
        TestSupport.setting("latest_version", 31);
        start();

        // Exactly one exception report arrives, and its text names the missing flag.
        List<JSONObject> reports = StandInServer.received("/api/exception");
        assertEquals(1, reports.size());
        assertTrue(reports.get(0).getString("exception").contains("rewardPoint"));
        assertTrue(AppInfo.getInstance().fullVideoMode);
        // No version dialog shows even though latest_version is 31, while the song sync still
        // stored 落雨聲.
        assertFalse(shownDialogs().contains(VersionCheckDialog.class));
        assertTrue(namesOfAuthor(1).contains("落雨聲"));
    }

    @Test
    public void songSyncInsertsTheServersNewerSongsWhichTheSearchThenFinds() throws Exception {
        TestSupport.startApp(Locale.TAIWAN);
        start();

        assertEquals("2017-01-07 08:00:00", StandInServer.received("/api/changes").get(0).getString("since"));
        // Typing 落雨 into the search dialog lists only the synced song whose name contains it.
        SearchPageFragment.instance.showSearchDialog();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.edt_tool_search)).setText("落雨");
        assertEquals(Arrays.asList("落雨聲"),
                TestSupport.texts(search.findViewById(R.id.searchResult_recyclerView), R.id.song_item_textview));
    }

    @Test
    public void aNewSingerIsStoredWhenTheAppIsLeftBeforeTheSyncReply() throws Exception {
        TestSupport.startApp(Locale.TAIWAN);
        String data = new String(Files.readAllBytes(TestSupport.data.toPath()), StandardCharsets.UTF_8);
        // Inserts author 7, of gender 0, as the first entry of the authors array by text
        // replacement, so the server's reply includes a singer the device lacks.
        Files.write(TestSupport.data.toPath(), data.replace("\"authors\": [\n", "\"authors\": [\n  {\"id\": 7, \"name\": \"新歌手\", "
                + "\"gender\": 0, \"birthday\": \"1970-01-01 00:00:00\", \"popularity\": 7, \"update\": \"2017-02-01 08:00:00\"},\n")
                .getBytes(StandardCharsets.UTF_8));
        // No server message: its dialog needs MainActivity in front.
        TestSupport.setting("msgFromServer", null);
        // The server answers only once the user has left the app and the search page has stopped.
        synchronized (StandInServer.class) {
            // The whole activity life, from setup through pause and stop, runs while this thread
            // holds the StandInServer class lock.
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        }
        TestSupport.settle();
        MySongsDBHelper db = MySongsDBHelper.getInstance(RuntimeEnvironment.getApplication());
        db.openDatabase();
        List<String> names = new ArrayList<String>();
        for (com.hw.taiwanesesong.data.Author author : db.getAuthorsByGender(0, true)) {
            names.add(author.name);
        }
        // The new singer is stored with the three gender-0 authors that were there before,
        // although the reply came after the app stopped.
        assertEquals(Arrays.asList("江蕙", "龍千玉", "黃乙玲", "新歌手"), names);
    }

    @Test
    public void changesWithNoneSomeAndAFailedSong() throws Exception {
        TestSupport.startApp(Locale.TAIWAN);
        String data = new String(Files.readAllBytes(TestSupport.data.toPath()), StandardCharsets.UTF_8);
        // Song 102 gets an f field and a later u value; the server reports it as changed, but the
        // app is expected to leave it out.
        Files.write(TestSupport.data.toPath(), data.replace("\"id\": 102, \"n\": \"酒後的心聲\", \"a\": 1, \"u\": \"2017-01-02 08:00:00\"",
                "\"id\": 102, \"n\": \"酒後的心聲\", \"a\": 1, \"f\": \"f\", \"u\": \"2017-03-01 08:00:00\"")
                .getBytes(StandardCharsets.UTF_8));
        start();
        // Author 1 keeps 家後 and 落雨聲 but not 酒後的心聲, the song with f.
        assertEquals(Arrays.asList("家後", "落雨聲"), namesOfAuthor(1));

        // The next start asks from the newest change on, and the server has none after it.
        start();
        // The second request's since equals the u value given to song 102, the newest change, and
        // the song list is unchanged.
        assertEquals("2017-03-01 08:00:00", StandInServer.received("/api/changes").get(1).getString("since"));
        assertEquals(Arrays.asList("家後", "落雨聲"), namesOfAuthor(1));
    }

    @Test
    public void withTheServerDownTheAppStartsAndEachFailedRequestIsLogged() throws Exception {
        // US locale, with the server stopped before launch, so every request fails.
        TestSupport.startApp(Locale.US);
        TestSupport.stopServer();
        MainActivity activity = start();

        // The activity still builds its pager, whose adapter's b() returns 3.
        assertEquals(3, activity.viewPager.getAdapter().b());
        int logged = 0;
        // Counts hwlog entries that start with "volley error"; the two failed requests each log
        // one.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("hwlog")) {
            logged += item.msg.startsWith("volley error") ? 1 : 0;
        }
        assertEquals(2, logged);
    }
}
