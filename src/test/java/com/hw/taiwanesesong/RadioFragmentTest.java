/*
 * Drives RadioFragment inside a real MainActivity under Robolectric, with StandInServer answering
 * the app's requests from the JSON file that TestSupport.data points to. setUp loads that JSON
 * into data, and a test may edit it and save it with writeData before it plays. Tests then tap the
 * fragment's views and assert on its fields, drawables, shown dialogs and the requests the server
 * recorded. Every click idles the main looper so posted callbacks run, and waitFor keeps idling
 * while network replies arrive on other threads. tearDown stops the server and clears the Facebook
 * profile so each test starts logged out.
 */
package com.hw.taiwanesesong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.Profile;
import com.google.android.youtube.player.e;
import com.hw.taiwanesesong.model.Channel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RadioFragmentTest {
    private MainActivity activity;
    private RadioFragment radio;
    /**
     * Parsed copy of the server's data file; edits to it reach the server only after writeData.
     */
    private JSONObject data;

    /** The radio page added to MainActivity (Taiwan locale) as the pager would add it at page 0. */
    @Before
    public void setUp() throws Exception {
        TestSupport.startApp(Locale.TAIWAN);
        // The whole data file is decoded as UTF-8, since its song and channel names are Chinese
        // text.
        data = new JSONObject(new String(Files.readAllBytes(TestSupport.data.toPath()), StandardCharsets.UTF_8));
        // Start logged out; the recommend tests log in later through the dialog.
        Profile.setCurrentProfile(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        radio = RadioFragment.newInstance(1);
        // Uses the tag form that FragmentPagerAdapter looks up for page 0 of the viewpager, so an
        // adapter of that kind reuses this instance.
        activity.getFragmentManager().beginTransaction()
                .add(R.id.viewpager, radio, "android:switcher:" + R.id.viewpager + ":0").commitNow();
        // Channels come from a server reply, so wait until the fragment has its list before any
        // test taps.
        waitFor(() -> radio.channels != null);
    }

    /**
     * Writes the edited data back in UTF-8, as it was read; call it before the action whose
     * request should see the change.
     */
    private void writeData() throws Exception {
        Files.write(TestSupport.data.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
        Profile.setCurrentProfile(null);
    }

    /**
     * Polls up to 60 times, idling the main looper and sleeping 50 ms each round, about 3 s in
     * all. Replies from network threads post to the main looper, so without the idle they would
     * never be handled. The final assert fails the test if the condition is still false.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void tap(int id) {
        click(radio.getView(), id);
    }

    /**
     * Idling after the click runs whatever the listener posted, so the assertions that follow see
     * its result.
     */
    private void click(View view, int id) {
        view.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A dialog's views live in its window's decor view, not in the fragment's view.
     */
    private void click(Dialog dialog, int id) {
        click(dialog.getWindow().getDecorView(), id);
    }

    private String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    private String channel() {
        return text(radio.getView(), R.id.radio_channel_tv);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Compares drawables by the resource ID that Robolectric's shadow records when a drawable is
     * made from a resource.
     */
    private int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * With no channel chosen, one tap picks the first channel, as the first test checks; play taps
     * again and waits until radio.player is set and its d() returns true.
     */
    private void play() throws InterruptedException {
        tap(R.id.radio_play);
        tap(R.id.radio_play);
        waitFor(() -> radio.player != null && radio.player.d());
    }

    @Test
    public void playWithNoChannelSelectsTheFirstAndNextAndPreviousWrap() {
        tap(R.id.radio_play);
        assertEquals("懷念老歌", channel());
        tap(R.id.radio_next);
        assertEquals("人氣金曲", channel());
        tap(R.id.radio_next);
        assertEquals("懷念老歌", channel());
        tap(R.id.radio_previous);
        assertEquals("人氣金曲", channel());
    }

    @Test
    public void playStartsTheChannelsSongStopsAndAFailedRequestPutsThePlayButtonBack() throws Exception {
        play();
        // The channelSong request carries 1, the first channel's id.
        assertEquals(1, StandInServer.received("/api/channelSong").get(0).getInt("channelId"));
        assertEquals(R.drawable.ic_action_playback_stop, resId(radio.playButton));
        JSONArray songs = data.getJSONArray("songs");
        JSONObject song = null;
        // Keeps the last song in the data whose id equals radio.songId, the song the fragment was
        // given.
        for (int i = 0; i < songs.length(); i++) {
            song = songs.getJSONObject(i).getInt("id") == radio.songId ? songs.getJSONObject(i) : song;
        }
        // The chosen song's c value matches the channelId of 1 sent above.
        assertEquals(1, song.getInt("c"));
        assertEquals(song.getString("y"), radio.yid);
        // Expects 讚, one digit, a slash, 7 and a full-width space, then the song's title.
        assertTrue(radio.statisticsText.getText().toString().matches("讚 \\d / 7　" + song.getString("t")));

        tap(R.id.radio_play);
        assertFalse(radio.player.d());
        assertEquals(R.drawable.ic_action_playback_play, resId(radio.playButton));

        // Channel id 99 replaces the first channel, and the test expects the request for it to
        // fail.
        radio.channels.set(0, new Channel(99, "停播"));
        radio.playCurrentSong("sync");
        // The stop icon shows while the request is pending; once loadingSong turns false, the
        // failure puts the play icon back.
        assertEquals(R.drawable.ic_action_playback_stop, resId(radio.playButton));
        waitFor(() -> !radio.loadingSong);
        assertEquals(R.drawable.ic_action_playback_play, resId(radio.playButton));
    }

    /** A channel change forgets the old channel's song: a thumb sends nothing, play asks for the new channel's. */
    @Test
    public void aChannelChangeForgetsTheOldChannelsSong() throws Exception {
        play();
        tap(R.id.radio_play);
        // Moves the recorded pause 3 s into the past, as if the pause had lasted 3 s longer.
        radio.pausedAt -= 3000;
        // The channel changes while paused, so the thumb that follows has no song to send.
        tap(R.id.radio_next);
        tap(R.id.radio_thumb);
        TestSupport.settle();
        assertTrue(shows("還沒有播放中的歌"));
        assertTrue(StandInServer.received("/api/thumb").isEmpty());

        tap(R.id.radio_play);
        // The second channelSong request is for channel 2, where next moved from channel 1.
        waitFor(() -> StandInServer.received("/api/channelSong").size() == 2);
        assertEquals(2, StandInServer.received("/api/channelSong").get(1).getInt("channelId"));
    }

    @Test
    public void aThumbForThePlayingSongReachesTheServerForItsRecommender() throws Exception {
        // Channel 1 plays 家後 (101) alone, so it is still on when the recommendation is synced.
        for (int i = 0; i < data.getJSONArray("songs").length(); i++) {
            JSONObject song = data.getJSONArray("songs").getJSONObject(i);
            // Only song 101 keeps c = 1 and every other song gets 2; the edit reaches the server
            // through writeData.
            song.put("c", song.getInt("id") == 101 ? 1 : 2);
        }
        writeData();
        play();
        // AppInfo and the Facebook Profile are both set to the same user id.
        AppInfo.getInstance().setFbInfo("10001", "阿明", null);
        Profile.setCurrentProfile(new Profile("10001", "阿明"));
        // The callbacks do nothing; the test watches the server instead, where the user's point
        // value reaches 2.
        ApiClient.getInstance(activity).fetchRecommendations(radio.songId, 0, r -> { }, () -> { });
        waitFor(() -> StandInServer.user("10001").optInt("point") == 2);
        // A fresh sync makes the fragment read the recommender from the server reply.
        radio.playCurrentSong("sync");
        waitFor(() -> "10001".equals(radio.recommenderFid));
        // The recommender's picture loads, and ImageLoadCallback adds the signed-in recommender's own thumb.
        assertTrue(TestSupport.showsPicture(radio.thumberPic, BitmapFactory.decodeFile("stubs/standin/server/profile.jpg")));
        // That own thumb is counted on the first channel for the current song.
        assertEquals(1, radio.channels.get(0).getThumbs(radio.songId));

        tap(R.id.radio_thumb);
        waitFor(() -> StandInServer.received("/api/thumb").size() == 1);
        JSONObject thumb = StandInServer.received("/api/thumb").get(0);
        assertEquals("10001", thumb.getString("toFid"));
        assertEquals(radio.songId, thumb.getInt("songId"));
        assertEquals(1, thumb.getInt("channelId"));
        // total_thumb is the server's count for the recommender after this thumb.
        assertEquals(13, StandInServer.user("10001").getInt("total_thumb"));
    }

    /**
     * Lets network work settle, then returns the newest dialog, the RecommendDialog that the tap
     * opened.
     */
    private RecommendDialog openRecommend() throws InterruptedException {
        tap(R.id.radio_recommend);
        TestSupport.settle();
        return (RecommendDialog) ShadowDialog.getLatestDialog();
    }

    /** With 家後 a favourite, the sign-in stand-in logs this device in as 小美 from the recommend dialog. */
    private void logInAs10002() throws InterruptedException {
        // The favourite gives the recommend dialog's list a row for tapFavourite to tap.
        FavoriteDbHelper.getInstance(activity).addFavorite(101);
        // The device's ANDROID_ID becomes 10002, the id later expected as fbId and as fid in the
        // fbInfo request.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "10002");
        // This tap selects the first channel, which the successful recommend later names.
        tap(R.id.radio_play);
        click(openRecommend(), R.id.recom_dialog_asklogin_button);
        TestSupport.settle();
    }

    /**
     * Looks through every shown dialog that is still on screen for the text among its message_tv
     * views.
     */
    private static boolean shows(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && TestSupport.texts(dialog.getWindow().getDecorView(), R.id.message_tv).contains(message)) {
                return true;
            }
        }
        return false;
    }

    private void tapFavourite(RecommendDialog dialog) throws InterruptedException {
        // Taps the first row, the only favourite that logInAs10002 added.
        ViewGroup list = (ViewGroup) dialog.findViewById(R.id.recommend_recyclerView);
        click(list.getChildAt(0), R.id.llayout);
        TestSupport.settle();
    }

    /** Logged out it asks to log in; logged in as 小美 (no points) a recommend fails; logout returns. */
    @Test
    public void recommendDialogLogsInFailsWithoutPointsAndLogsOut() throws Exception {
        logInAs10002();
        assertEquals("10002", AppInfo.getInstance().fbInfo.fbId);
        assertEquals("10002", StandInServer.received("/api/fbInfo").get(0).getString("fid"));

        RecommendDialog dialog = openRecommend();
        // The user starts with zero points, so the recommend must fail and the dialog must stay
        // open.
        assertEquals("點數：0", dialog.pointText.getText().toString());
        assertEquals("得到的讚：7", dialog.thumbText.getText().toString());
        tapFavourite(dialog);
        assertTrue(shows("點數不足，觀看影片可以獲得點數"));
        assertTrue(dialog.isShowing());

        click(dialog, R.id.logout_text);
        assertNull(Profile.a());
        assertNull(AppInfo.getInstance().fbInfo);
        assertEquals("登入", text(dialog, R.id.recom_dialog_asklogin_button));
    }

    /** The video earns rewardPoint points; with points a recommend spends one and closes the dialog. */
    @Test
    public void theRewardedVideoEarnsPointsAndARecommendSpendsOne() throws Exception {
        logInAs10002();
        RecommendDialog dialog = openRecommend();

        // more_point_button opens explainDialog, and playVideo_b there earns the reward, which
        // closes that dialog.
        click(dialog, R.id.more_point_button);
        click(dialog.explainDialog, R.id.playVideo_b);
        waitFor(() -> !dialog.explainDialog.isShowing());
        // 5 points after one video; the recommend below spends one, leaving the 4 the server
        // reports.
        assertEquals("點數：5", dialog.pointText.getText().toString());

        tapFavourite(dialog);
        assertTrue(shows("推薦成功！「家後」將在懷念老歌播出"));
        assertFalse(dialog.isShowing());
        assertEquals(4, StandInServer.user("10002").getInt("point"));
    }

    @Test
    public void rankListsTheMostThumbedUsersWithPrizesForTheFirstThree() throws Exception {
        // Calls user for id 10004 before the rank list is fetched; the list checked below has four
        // rows.
        StandInServer.user("10004");
        // Sets the recommender directly, so the dialog's header shows that name without any
        // playback.
        radio.recommenderFid = "10002";
        radio.recommenderName = "小美";
        tap(R.id.radio_rank);
        ScoreListDialog rank = (ScoreListDialog) ShadowDialog.getLatestDialog();
        // Rows fill in from a server reply, so the adapter's a() must reach 4 before the rows are
        // checked.
        waitFor(() -> rank.adapter.a() == 4);

        assertEquals("小美", text(rank, R.id.fbinfo_others_item_name_tv));
        assertEquals("共 7 讚", rank.totalThumbText.getText().toString());
        ViewGroup list = (ViewGroup) rank.findViewById(R.id.scorelist_recyclerView);
        assertEquals(Arrays.asList("阿明", "小美", "阿雄", ""), TestSupport.texts(list, R.id.fbinfo_others_item_name_tv));
        // Only the first three places get prize images; the fourth's award icon is a transparent
        // color resource.
        int[] prizes = {R.drawable.prize1_128, R.drawable.prize2_128, R.drawable.prize3_128, android.R.color.transparent};
        for (int i = 0; i < 4; i++) {
            assertEquals(prizes[i], resId((ImageView) list.getChildAt(i).findViewById(R.id.award_icon)));
        }
    }

    @Test
    public void aThumbPushShowsInsideTheRadioPage() {
        // A local broadcast with this action, carrying the sender's fid and fbName, makes the
        // radio page show the got-thumb text.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("my_intent_action_got_thumb")
                .putExtra("fid", "10001").putExtra("fbName", "阿明"));
        // LocalBroadcastManager delivers sendBroadcast through the main looper, so idle before
        // reading the view.
        shadowOf(Looper.getMainLooper()).idle();
        TextView shown = (TextView) radio.getView().findViewById(R.id.radio_got_thumb_tv);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("阿明 給你按讚！", shown.getText().toString());
    }

    /**
     * Feeds a song reply straight into SongSyncCallback, with a song lasting the given number of
     * seconds and the channel at position milliseconds, then returns what radio.player.e()
     * reports.
     */
    private int seek(String mode, int seconds, long position) throws Exception {
        new SongSyncCallback(radio, mode).handleSongResponse(new JSONObject("{data: {currentSong: {id: 101, yid: 'y', yDur: "
                + seconds + ", name: 'n', title: 't'}, currentTimeMillis: " + position + ", songIndex: 0, songs_num: 7, thumbs: 0}}"));
        shadowOf(Looper.getMainLooper()).idle();
        return radio.player.e();
    }

    /** Starts 5 s early; sync always seeks, otherwise only past 30 s; in the last 20 s it steps back. */
    @Test
    public void songSyncSeeks() throws Exception {
        // The callback works on the channel at index 0.
        radio.channelIndex = 0;
        radio.player = new e();
        // Both listeners are given the fragment, so the player's callbacks reach it.
        radio.player.a(new YoutubeStateListener(radio));
        radio.player.a(new YoutubePlaybackListener(radio));
        // Worked numbers: with sync, 10000 − 5000 = 5000, and 3000 − 5000 is below zero, so the
        // result is 0. Without sync, 35000 − 5000 = 30000 is not past 30 s and the result stays 0,
        // while 35001 gives 30001 and 60000 gives 55000. For the 170 s song, 160 s lies in the
        // last 20 s, which begin at 150 s, and both modes give 145000, 5 s before that mark.
        assertEquals(5000, seek("sync", 200, 10000));
        assertEquals(0, seek("sync", 200, 3000));
        assertEquals(0, seek("", 200, 35000));
        assertEquals(30001, seek("", 200, 35001));
        assertEquals(55000, seek("", 200, 60000));
        assertEquals(145000, seek("sync", 170, 160000));
        assertEquals(145000, seek("", 170, 160000));
    }
}
