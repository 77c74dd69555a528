/*
 * Keeps the seek bar's latest progress and turns a finished drag into a call to a(...) on the
 * player. It raises the activity's seeking flag for the length of the drag, and while that flag is
 * up the progress updater leaves the bar alone.
 */
package com.hw.taiwanesesong;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final SongPlayActivity activity;
	int progress;
	SeekBarListener(SongPlayActivity activity){
		this.activity = activity;
        progress = 0;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		this.progress = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// seeking pauses progress updates and auto-hide while the thumb is being dragged.
		activity.seeking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (activity.youTubePlayer != null) {
            // Maps progress back onto the f() range: progress 25 of max 100 with f() 120000 gives
            // 30000.
            int seekTime = (int) Math.floor((float) progress / seekBar.getMax()
                            * activity.youTubePlayer.f());
			activity.youTubePlayer.a(seekTime);
			activity.timestamp = System.currentTimeMillis();
		}
		// Cleared even when there is no player, so progress updates and auto-hide resume.
		activity.seeking = false;
	}

}
