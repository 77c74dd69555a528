/*
 * Decides what a tap on the radio page's play button does. US-locale users only get an error
 * message, a missing channel selection goes to nextChannel(0), and a missing player goes to
 * initPlayer(true). With a player, a true player.d() leads to player.c() and the play icon;
 * otherwise pausedAt and songEndTime choose between player.b with elapsed milliseconds, a server
 * sync, or a plain player.b().
 */
package com.hw.taiwanesesong;

import android.view.View;

class PlayButtonClickListener implements View.OnClickListener {
    final RadioFragment radioFragment;
    PlayButtonClickListener(RadioFragment radioFragment) {
        this.radioFragment = radioFragment;
    }
    @Override
    public void onClick(final View v) {
        if(AppInfo.getInstance().isUsLocale) {
            radioFragment.showMessage(radioFragment.getActivity().getString(R.string.youtube_error) + "\n哩摁係呆灣郎吼");
            return;
        }

        // A channelIndex below zero or a null channel list means no channel is selected, so
        // nextChannel(0) runs instead of any player call.
        if(radioFragment.channelIndex < 0 || radioFragment.channels == null){
            radioFragment.nextChannel(0);
            return;
        }

        if (radioFragment.player == null) {
            radioFragment.initPlayer(true);
        } else {
            if (radioFragment.player.d()) {
                radioFragment.player.c();
                radioFragment.loadingSong = false;
                radioFragment.playButton.setImageDrawable(radioFragment.getResources().getDrawable(R.drawable.ic_action_playback_play));
            } else {
                // pausedAt holds the last pause or stop time. If more than 2 seconds have
                // passed and the song has not run out, the elapsed milliseconds go to the player.
                if (System.currentTimeMillis() - radioFragment.pausedAt > 2000 && radioFragment.songEndTime > System.currentTimeMillis()) {
                    if (radioFragment.paused) {
                        radioFragment.player.b((int) (System.currentTimeMillis() - radioFragment.pausedAt));
                        radioFragment.paused = false;
                    }
                    // Example: pausedAt 5000 ms ago with songEndTime still ahead gives
                    // player.b(5000); when paused was set, that call happens twice.
                    radioFragment.player.b((int) (System.currentTimeMillis() - radioFragment.pausedAt));
                } else if (System.currentTimeMillis() - radioFragment.pausedAt > 2000 && radioFragment.songEndTime <= System.currentTimeMillis()) {
                    //from stop/ resume with long time span, do a sync
                    radioFragment.playCurrentSong("sync");
                } else if (radioFragment.songEndTime <= System.currentTimeMillis()) {
                    // Within 2 seconds of pausedAt but already past songEndTime, the song has run
                    // out, so a sync is still needed.
                    radioFragment.playCurrentSong("sync");
                } else {
                    radioFragment.player.b();
                }
            }
        }
    }
}
