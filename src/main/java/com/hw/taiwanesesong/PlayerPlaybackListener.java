/*
 * Mirrors SongPlayActivity's player into two labels, state and bufferingState, and writes each
 * change to the activity's log through logEvent. The position comes from formatProgress. Only the
 * stopped and paused callbacks touch playerReady and the icon, so a buffering change never alters
 * them.
 */
package com.hw.taiwanesesong;

import com.google.android.youtube.player.h;

/**
 * Player state callbacks. Each one calls onPlayerIdle and logs the new state.
 */
final class PlayerPlaybackListener implements h {

    final SongPlayActivity activity;

    /**
     * Label of the last reported state, NOT_PLAYING until any state callback arrives.
     */
    String state = "NOT_PLAYING";
    /**
     * Empty unless the last buffering callback passed true, then (BUFFERING).
     */
    String bufferingState = "";

    PlayerPlaybackListener(SongPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        state = "PLAYING";
        activity.onPlayerIdle();
        SongPlayActivity.logEvent(activity, "\t" + "PLAYING " + activity.formatProgress());
    }

    @Override
    public void a(boolean isBuffering) {
        bufferingState = isBuffering ? "(BUFFERING)" : "";
        activity.onPlayerIdle();
        SongPlayActivity.logEvent(activity, 
                "\t\t" + (isBuffering ? "BUFFERING " : "NOT BUFFERING ") +
                activity.formatProgress());
    }

    @Override
    public void c() {
        state = "STOPPED";
        activity.onPlayerIdle();
        SongPlayActivity.logEvent(activity, "\t" + "STOPPED");
        // Stopped and paused both clear playerReady and call setPlayingIcon(true), so the next
        // play/pause tap calls b().
        activity.playerReady = false;
        activity.setPlayingIcon(true);
    }

    @Override
    public void b() {
        state = "PAUSED";
        activity.onPlayerIdle();
        SongPlayActivity.logEvent(activity, "\t" + "PAUSED " + activity.formatProgress());
        activity.playerReady = false;
        activity.setPlayingIcon(true);
    }

    /**
     * Only logs here; playerReady, the icon and onPlayerIdle are left untouched.
     */
    @Override
    public void a(int endPositionMillis) {
        // Logs the target position next to youTubePlayer.f(), so youTubePlayer must be non-null
        // when this arrives.
        SongPlayActivity.logEvent(activity, String.format("\tSEEKTO: (%s/%s)",
            SongPlayActivity.formatTime(activity, endPositionMillis), 
            SongPlayActivity.formatTime(activity, activity.youTubePlayer.f())));
    }
    
}
