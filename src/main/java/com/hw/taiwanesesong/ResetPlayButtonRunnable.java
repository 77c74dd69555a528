/*
 * Clears loadingSong and puts the play icon back on radioFragment's play button, the same reset
 * YoutubeInitListener does after a failed init.
 */
package com.hw.taiwanesesong;

class ResetPlayButtonRunnable implements Runnable{
    final RadioFragment radioFragment;
    ResetPlayButtonRunnable(RadioFragment radioFragment){
        this.radioFragment = radioFragment;
    }
    @Override
    public void run() {
        radioFragment.loadingSong = false;
        radioFragment.playButton.setImageDrawable(radioFragment.getResources().getDrawable(R.drawable.ic_action_playback_play));
    }
}
