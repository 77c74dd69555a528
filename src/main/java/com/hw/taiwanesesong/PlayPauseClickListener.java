/*
 * Handles a play/pause click by flipping the activity's playerReady flag, updating the playing
 * icon and calling b() or c() on the player, chosen by the flag's old value. Every click also
 * resets timestamp, restarting the auto-hide delay; with no player yet, that is all it does.
 */
package com.hw.taiwanesesong;

import android.util.Log;
import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {

	final SongPlayActivity activity;
	PlayPauseClickListener(SongPlayActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Log.d("hwlog", "play pause click");
		activity.timestamp = System.currentTimeMillis();
		if (activity.youTubePlayer != null) {
            if (!activity.playerReady)
            {
                activity.playerReady = true;
                activity.setPlayingIcon(false);
				activity.youTubePlayer.b();
			} else {
                activity.playerReady = false;
                activity.setPlayingIcon(true);
				activity.youTubePlayer.c();
			}
		}
	}

}
