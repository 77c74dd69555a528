/*
 * Launches SongPlayActivity under Robolectric with song lists built by open, then drives it
 * through its control dialog, the seek bar listener and PlayerStateListener while idleFor advances
 * the main looper's clock. Each open packs parallel lists of titles, yids, names, ids and optional
 * isInList flags, plus a start index, into the intent extras. Assertions read the activity's
 * index, skipCount, seeking and timestamp fields, the star drawable, toasts, favourites in
 * FavoriteDbHelper, and the songError reports StandInServer received. setUp starts the app in the
 * US locale, and tearDown stops the server.
 */
package com.hw.taiwanesesong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import com.google.android.youtube.player.f;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SongPlayActivityTest {

    /**
     * Song ids in list order; open takes the first count of them, so count may not exceed 8.
     */
    private static final int[] IDS = {101, 102, 103, 201, 202, 301, 401, 402};

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp(Locale.US);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private static SongPlayActivity open(int count, int index, boolean playable) {
        return open(count, index, playable, true);
    }

    /**
     * Builds the extras as parallel lists indexed by song, so song i has title i, yid i, name i
     * and id i. With playable false every yid is empty. isInList alternates 0, 1, 0 and so on, so
     * index 1 is flagged and index 0 is not; withFlags false leaves the key out.
     */
    private static SongPlayActivity open(int count, int index, boolean playable, boolean withFlags) {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> yids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();
        ArrayList<Integer> flags = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            titles.add("title" + i);
            yids.add(playable ? "yid" + i : "");
            names.add("name" + i);
            ids.add(IDS[i]);
            flags.add(i % 2);
        }
        Bundle extras = new Bundle();
        extras.putStringArrayList("titles", titles);
        extras.putStringArrayList("yids", yids);
        extras.putStringArrayList("names", names);
        extras.putIntegerArrayList("ids", ids);
        if (withFlags) {
            extras.putIntegerArrayList("isInList", flags);
        }
        extras.putInt("index", index);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongPlayActivity.class);
        intent.putExtras(extras);
        // setup takes the activity through create, start and resume, and idle then lets posted
        // work run.
        SongPlayActivity activity = Robolectric.buildActivity(SongPlayActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper's clock by the given time, running every task that falls due within
     * it.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void click(SongPlayActivity activity, int id) {
        // The buttons live in controlDialog, not in the activity's own layout.
        activity.controlDialog.findViewById(id).performClick();
        idle();
    }

    private static int starOf(SongPlayActivity activity) {
        return shadowOf(activity.favorButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsTheSongAtIndexAndTheSeekBarFollowsTheTime() {
        SongPlayActivity activity = open(3, 1, true);

        assertTrue(activity.youTubePlayer.d());
        assertEquals("title1", ((TextView) activity.findViewById(R.id.songplay_title)).getText().toString());
        // Index 1 has isInList 1, so the star is solid.
        assertEquals(R.drawable.ic_toggle_star_solid_white, starOf(activity));
        assertTrue(activity.controlDialog.isShowing());

        // The drag test maps progress 33 to 198000 ms, which means a 600000 ms song on a 0–100
        // bar; 153000 ms is 25.5% of that, truncated to 25.
        idleFor(153000);
        assertEquals(25, activity.seekBar.getProgress());

        click(activity, R.id.songplay_playpause);
        assertFalse(activity.youTubePlayer.d());
        int pausedAt = activity.youTubePlayer.e();
        // After the pause, 10 s of looper time leave e() where it was.
        idleFor(10000);
        assertEquals(pausedAt, activity.youTubePlayer.e());

        // Toggling the star on song 102, which its flag marked as in the list, turns it to
        // outline, and 102 is not a favourite.
        click(activity, R.id.songplay_favor);
        assertEquals(R.drawable.ic_toggle_star_outline_white, starOf(activity));
        assertFalse(FavoriteDbHelper.getInstance(activity).isFavorite(102));
    }

    @Test
    public void nextAndPreviousWrapAtBothEnds() {
        // Starting at the last of three songs, next goes to 0 and previous goes back to 2.
        SongPlayActivity activity = open(3, 2, true);

        click(activity, R.id.songplay_next);
        assertEquals(0, activity.index);
        assertEquals("title0", ((TextView) activity.findViewById(R.id.songplay_title)).getText().toString());

        click(activity, R.id.songplay_previous);
        assertEquals(2, activity.index);

        // 600000 ms is the length the drag test implies, so the song ends and play wraps from
        // index 2 to 0.
        idleFor(600000);
        assertEquals(0, activity.index);
        assertTrue(activity.youTubePlayer.d());
    }

    @Test
    public void unplayableSongsAreSkippedAtMostSixTimesAndOnlyInListsOfSix() throws Exception {
        // With all eight yids empty, playback skips from index 0 to index 6 and stops there after
        // six skips.
        SongPlayActivity longList = open(8, 0, false);
        assertEquals(6, longList.index);
        assertEquals(6, longList.skipCount);
        TestSupport.settle();
        // Seven NOT_PLAYABLE reports arrive, one for each song from index 0 to 6, and none for 402
        // at index 7.
        assertEquals(7, StandInServer.received("/api/songError").size());
        for (JSONObject report : StandInServer.received("/api/songError")) {
            assertEquals("NOT_PLAYABLE", report.getString("errorReason"));
            assertTrue(report.getInt("songId") != 402);
        }

        // Five songs are fewer than six, so nothing is skipped at all.
        SongPlayActivity shortList = open(5, 0, false);
        assertEquals(0, shortList.index);
        assertEquals(0, shortList.skipCount);
    }

    @Test
    public void draggingTheSeekBarSeeksToItsShareOfTheDuration() {
        SongPlayActivity activity = open(3, 0, true);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(activity.seekBar).getOnSeekBarChangeListener();

        listener.onStartTrackingTouch(activity.seekBar);
        activity.seekBar.setProgress(33);
        // Progress 33 of the song's length gives 198000 ms, and seeking clears once tracking
        // stops.
        listener.onStopTrackingTouch(activity.seekBar);

        assertEquals(198000, activity.youTubePlayer.e());
        assertFalse(activity.seeking);
    }

    @Test
    public void theInterstitialShowsOnlyOnceItsMinutesHavePassed() {
        // Interstitials are allowed with a timeout of 8, and an ad object is assigned before the
        // activity opens.
        AppInfo.getInstance().interstitialPlayable = true;
        AppInfo.getInstance().interstitialTimeout = 8;
        MainActivity.interstitialAd = com.applovin.adview.c_2.create(RuntimeEnvironment.getApplication());
        MainActivity.interstitialAd.a(null);
        SongPlayActivity activity = open(3, 0, true);

        // Right after opening, next still moves on.
        click(activity, R.id.songplay_next);
        assertEquals(1, activity.index);

        click(activity, R.id.songplay_playpause);
        // 8 × 60000 − 1000 = 479000 ms, one second short of 8 minutes, so next still advances to
        // index 2.
        idleFor(8 * 60000 - 1000);
        click(activity, R.id.songplay_next);
        assertEquals(2, activity.index);

        // Two more seconds pass the 8 minutes; the next tap leaves the index at 2, which the test
        // name ties to the interstitial, and the tap after that wraps to 0.
        idleFor(2000);
        click(activity, R.id.songplay_next);
        assertEquals(2, activity.index);

        click(activity, R.id.songplay_next);
        assertEquals(0, activity.index);
    }

    @Test
    public void openedFromTheFavouritesTheStarShowsEachSongAsAFavourite() {
        FavoriteDbHelper.getInstance(RuntimeEnvironment.getApplication()).addFavorite(101);
        FavoriteDbHelper.getInstance(RuntimeEnvironment.getApplication()).addFavorite(102);
        // Without isInList flags, the star comes from the favourites database, which holds both
        // 101 and 102.
        SongPlayActivity activity = open(2, 0, true, false);
        assertEquals(R.drawable.ic_toggle_star_solid_white, starOf(activity));
        click(activity, R.id.songplay_next);
        assertEquals(R.drawable.ic_toggle_star_solid_white, starOf(activity));

        // Clearing the star on 102 removes it, leaving only 101.
        click(activity, R.id.songplay_favor);
        assertEquals(Arrays.asList(101), FavoriteDbHelper.getInstance(activity).getFavoriteSongIds());
    }

    @Test
    public void aDisconnectedServiceReloadsOnTheNextSongAndANetworkErrorShowsItsMessage() throws Exception {
        SongPlayActivity activity = open(3, 0, true);
        // A network error shows its toast and leaves the index at 0, as the later check of index 1
        // shows.
        new PlayerStateListener(activity).a(f.NETWORK_ERROR);
        assertEquals("現在連不到網路", ShadowToast.getTextOfLatestToast());

        // A service disconnection moves on to the next song, index 1, and d() is true for the
        // player again.
        new PlayerStateListener(activity).a(f.UNEXPECTED_SERVICE_DISCONNECTION);
        idle();
        assertEquals(1, activity.index);
        assertTrue(activity.youTubePlayer.d());
        TestSupport.settle();
        // the two reports travel on separate network threads, so either may arrive first
        assertEquals(new java.util.HashSet<>(Arrays.asList("NETWORK_ERROR", "UNEXPECTED_SERVICE_DISCONNECTION")),
                new java.util.HashSet<>(Arrays.asList(
                        StandInServer.received("/api/songError").get(0).getString("errorReason"),
                        StandInServer.received("/api/songError").get(1).getString("errorReason"))));

        // With a single song there is nothing to move on to, so the player is cleared and the
        // cannot-play toast shows.
        SongPlayActivity single = open(1, 0, true);
        new PlayerStateListener(single).a(f.UNEXPECTED_SERVICE_DISCONNECTION);
        assertEquals(null, single.youTubePlayer);
        assertEquals("目前無法播放此影片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theControlDialogShowsOnATapHidesInLandscapeAndBackLeaves() {
        SongPlayActivity activity = open(3, 0, true);
        // The dialog is dismissed first, so the tap on the player view has to reopen it.
        activity.controlDialog.dismiss();
        activity.findViewById(R.id.songplay_player).performClick();
        idle();
        assertTrue(activity.controlDialog.isShowing());

        // In landscape, moving timestamp back past controlHideDelayMillis makes the delay look
        // already passed, and 500 ms of looper time lets the hide run.
        activity.landscape = true;
        activity.timestamp -= activity.controlHideDelayMillis + 1;
        idleFor(500);
        assertFalse(activity.controlDialog.isShowing());

        activity.controlDialog.show();
        // Pressing back in the control dialog finishes the activity.
        activity.controlDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
