/*
 * Plays a list of songs passed in as parallel extras (titles, yids, names, ids, isInList) plus a
 * starting index. onCreate builds a bottom control dialog, registers initReceiver for the player's
 * init broadcasts and calls reloadPlayer. A successful init comes back through initPlayer, which
 * attaches the player listeners and loads yids.get(index). Two runnables posted to handler refresh
 * the progress and auto-hide the controls; onDestroy removes them together with the receiver.
 * Fields are package-private so the listener classes, each built with this activity, can reach
 * them.
 */
package com.hw.taiwanesesong;

import android.app.Activity;
import android.app.Dialog;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.b;
import com.google.android.youtube.player.e;
import com.google.android.youtube.player.j;

import java.util.ArrayList;

/**
 * Plays the songs of the parallel lists from index on; the controls sit in controlDialog.
 */
public class SongPlayActivity extends Activity {

    /**
     * titles, yids, names, ids and isInList are parallel lists: one position per song, and index
     * points into all of them.
     */
    ArrayList<String> titles;
    ArrayList<String> yids;
    ArrayList<String> names;
    ArrayList<Integer> ids;
    // 1 for a favourite, 0 otherwise, per song.
    ArrayList<Integer> isInList;
    /**
     * index must be a valid position, because updateNavigation and initPlayer read titles,
     * isInList and yids at it without a bounds check.
     */
    int index;
    // Unplayable songs skipped so far.
    int skipCount;

    /**
     * This is null until initPlayer runs. onPlayerIdle checks for null; formatProgress does not.
     */
    e youTubePlayer;
    boolean playerReady;
    // True while the seek bar's thumb is dragged.
    boolean seeking;
    boolean landscape;
    // Last touch on the controls (System.currentTimeMillis()).
    long timestamp;
    // In landscape the control dialog hides after this long without a touch.
    long controlHideDelayMillis = 5000;

    final Handler handler = new Handler();
    Dialog controlDialog;
    SeekBar seekBar;
    ImageButton favorButton;
    private ImageButton playPauseButton;
    private TextView titleView;
    private PlayerInitReceiver initReceiver;
    // SystemClock.elapsedRealtime() of the last interstitial, or of the opening.
    private long lastInterstitialTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.songplay);

        Bundle extras = getIntent().getExtras();
        // A missing list extra comes back as null, and later indexing then throws. A missing index
        // reads as 0.
        titles = extras.getStringArrayList("titles");
        yids = extras.getStringArrayList("yids");
        names = extras.getStringArrayList("names");
        ids = extras.getIntegerArrayList("ids");
        index = extras.getInt("index");
        isInList = extras.getIntegerArrayList("isInList");
        // When the caller sends no flags (BrowseTest shows favourites-page launches with a null
        // isInList), they are read from FavoriteDbHelper in the order of ids, so the positions
        // still line up.
        if (isInList == null) {
            isInList = new ArrayList<Integer>();
            for (int id : ids) {
                isInList.add(FavoriteDbHelper.getInstance(this).isFavorite(id) ? 1 : 0);
            }
        }

        landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        titleView = (TextView) findViewById(R.id.songplay_title);
        findViewById(R.id.songplay_player).setOnClickListener(new ShowControlDialogClickListener(this));

        controlDialog = new Dialog(this, R.style.MyDialog);
        controlDialog.setContentView(R.layout.songplay_control_dialog);
        Window window = controlDialog.getWindow();
        // The dialog spans the full width at the bottom, with a transparent background and no
        // dimming, so the video stays visible behind the controls.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        controlDialog.setOnShowListener(new ControlDialogShowListener(this));
        controlDialog.setOnKeyListener(new ControlDialogKeyListener(this));

        seekBar = (SeekBar) controlDialog.findViewById(R.id.songplay_seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        playPauseButton = (ImageButton) controlDialog.findViewById(R.id.songplay_playpause);
        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        controlDialog.findViewById(R.id.songplay_next).setOnClickListener(new NextSongClickListener(this));
        controlDialog.findViewById(R.id.songplay_previous).setOnClickListener(new PreviousSongClickListener(this));
        favorButton = (ImageButton) controlDialog.findViewById(R.id.songplay_favor);
        favorButton.setOnClickListener(new PlayingFavorClickListener(this));

        // The receiver is registered before reloadPlayer starts initialization, so the success or
        // failure broadcast has a receiver waiting; onDestroy unregisters it.
        initReceiver = new PlayerInitReceiver(this);
        IntentFilter filter = new IntentFilter("songplay_playerInitSucc");
        filter.addAction("songplay_playerInitFail");
        LocalBroadcastManager.getInstance(this).registerReceiver(initReceiver, filter);
        reloadPlayer();

        // Starting the interstitial clock here means the first ad waits a full interstitialTimeout
        // after the screen opens.
        lastInterstitialTime = SystemClock.elapsedRealtime();
        // Both runnables go to the same handler, which was created with the activity on the main
        // thread.
        handler.post(new ProgressUpdateRunnable(this));
        handler.post(new ControlDialogAutoHideRunnable(this));
        controlDialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on handler, which stops the
        // posted runnables before the views go away.
        handler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(initReceiver);
        controlDialog.dismiss();
        super.onDestroy();
    }

    /**
     * A new player fragment in the player's place, initialised with MyApplication as the listener;
     * its broadcast reaches initReceiver.
     */
    void reloadPlayer() {
        // Each call starts a new initialization. Until its result arrives, youTubePlayer still
        // refers to the earlier player.
        MyYouTubePlayerFragment fragment = new MyYouTubePlayerFragment();
        getFragmentManager().beginTransaction().replace(R.id.songplay_player, fragment).commit();
        fragment.initialize(getString(R.string.youtube_developer_key), (MyApplication) getApplication());
        updateNavigation();
    }

    void initPlayer(e player) {
        // The player is stored first, so onPlayerIdle and formatProgress can use it once the
        // listeners start firing.
        youTubePlayer = player;
        player.a(j.CHROMELESS);
        player.a(new PlayerStateListener(this));
        player.a(new PlayerPlaybackListener(this));
        player.a(new PlaylistListener(this));
        // The song at index is the first one handed to the player; updateNavigation then shows its
        // title and star.
        player.a(yids.get(index));
        updateNavigation();
    }

    void onInitFailure(b result) {
        Log.d("hwlog", "songplay player init failed: " + result);
        // The failure is logged under hwlog first. Then, depending on result.a(), either the
        // dialog returned by result.a(this, 1) is shown or a short toast with
        // R.string.youtube_error appears.
        if (result.a()) {
            result.a(this, 1).show();
        } else {
            Toast.makeText(this, R.string.youtube_error, Toast.LENGTH_SHORT).show();
        }
    }

    void updateNavigation() {
        titleView.setText(titles.get(index));
        // A flag of 0 shows the outline star; any other value shows the solid one.
        favorButton.setImageResource(isInList.get(index) == 0 ?
                R.drawable.ic_toggle_star_outline_white : R.drawable.ic_toggle_star_solid_white);
    }

    void setPlayingIcon(boolean showPlay) {
        // true shows the play icon; false shows the stop icon.
        playPauseButton.setImageResource(showPlay ?
                R.drawable.ic_action_playback_play : R.drawable.ic_action_playback_stop);
    }

    /**
     * After each player event the seek bar shows the player's time at once.
     */
    void onPlayerIdle() {
        if (youTubePlayer != null && !seeking) {
            // Skipped while seeking, so a drag in progress is not overwritten. Progress is e()
            // divided by f() as floats, scaled to the bar's max and floored: for example, 30000
            // and 120000 with a max of 100 give 25.
            seekBar.setProgress((int) Math.floor((float) youTubePlayer.e() / youTubePlayer.f() * seekBar.getMax()));
        }
    }

    /**
     * Shows MainActivity's interstitial when the server allows it, more than interstitialTimeout
     * minutes have passed since the last one (or the opening) and the ad is loaded.
     */
    boolean showInterstitialIfDue() {
        AppInfo info = AppInfo.getInstance();
        // interstitialTimeout is in minutes and is multiplied by 60000L in long arithmetic, so a
        // timeout of 3 means the gap must exceed 180000 ms. elapsedRealtime is not affected by
        // wall-clock changes.
        if (info.interstitialPlayable
                && SystemClock.elapsedRealtime() - lastInterstitialTime > info.interstitialTimeout * 60000L
                && MainActivity.interstitialAd.a()) {
            MainActivity.interstitialAd.a(this, null, null, null);
            MainActivity.interstitialAd.a(null);
            // The clock is reset only when an ad was shown, so a refused check leaves the interval
            // running.
            lastInterstitialTime = SystemClock.elapsedRealtime();
            return true;
        }
        return false;
    }

    void logMessage(String message) {
        Log.d("hwlog", "songplay: " + message);
    }

    static void logEvent(SongPlayActivity activity, String message) {
        activity.logMessage(message);
    }

    String formatProgress() {
        // Calls youTubePlayer without a null check, so it can only be used after initPlayer. The
        // result looks like (1:05/4:00).
        return "(" + formatTime(this, youTubePlayer.e()) + "/" + formatTime(this, youTubePlayer.f()) + ")";
    }

    static String formatTime(SongPlayActivity activity, int millis) {
        // Integer division drops the milliseconds, and minutes are not folded into hours: 65432
        // gives 1:05 and 3725000 gives 62:05. String.format uses the default locale.
        int seconds = millis / 1000;
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
