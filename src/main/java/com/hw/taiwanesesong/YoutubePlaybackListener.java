/*
 * Mirrors the YouTube player's playback events into radioFragment. The four state callbacks each
 * record a label, call onPlayerIdle and write a log line. The PLAYING and STOPPED ones also clear
 * loadingSong and set the play button to the stop or play icon, and the PAUSED and STOPPED ones
 * stamp pausedAt. A seek callback logs the target against player.f() and then calls player.b().
 */
package com.hw.taiwanesesong;

import com.google.android.youtube.player.h;

final class YoutubePlaybackListener implements h {
    final RadioFragment radioFragment;
    String playerState;
    String bufferState;
    YoutubePlaybackListener(RadioFragment radioFragment) {
        this.radioFragment = radioFragment;
        this.playerState = "NOT_PLAYING";
        this.bufferState = "";
    }
    @Override
    public void a() {
        playerState = "PLAYING";
        radioFragment.onPlayerIdle();
        radioFragment.log("\tPLAYING " + radioFragment.progressText());
        radioFragment.loadingSong = false;
        radioFragment.playButton.setImageDrawable(radioFragment.getResources().getDrawable(R.drawable.ic_action_playback_stop));
    }

    @Override
    public void b() {
        playerState = "PAUSED";
        radioFragment.onPlayerIdle();
        radioFragment.log("\tPAUSED " + radioFragment.progressText());
        // Pause time goes into pausedAt. The play button uses it to tell a short pause from
        // a long one.
        radioFragment.pausedAt = System.currentTimeMillis();
    }

    @Override
    public void c() {
        playerState = "STOPPED";
        radioFragment.onPlayerIdle();
        radioFragment.log("\tSTOPPED");
        // Stamping pausedAt on stop as well lets the play button measure elapsed time from the
        // stop.
        radioFragment.pausedAt = System.currentTimeMillis();
        radioFragment.loadingSong = false;
        radioFragment.playButton.setImageDrawable(radioFragment.getResources().getDrawable(R.drawable.ic_action_playback_play));
    }

    @Override
    public void a(boolean buffering) {
        bufferState = buffering ? "(BUFFERING)" : "";
        radioFragment.onPlayerIdle();
        radioFragment.log("\t\t" + (buffering ? "BUFFERING " : "NOT BUFFERING ") + radioFragment.progressText());
    }

    @Override
    public void a(int timeMillis) {
        radioFragment.log(String.format("\tSEEKTO: (%s/%s)", radioFragment.formatTime(timeMillis), radioFragment.formatTime(radioFragment.player.f())));
        // Every seek is followed by player.b() with no argument, the same call the play button
        // makes after a short pause.
        radioFragment.player.b();
    }
}
