/*
 * Handles a tap on SongPlayActivity's next-song button. It always stamps the activity's timestamp.
 * Only when a player exists and no interstitial is shown does it advance index with wraparound,
 * load that entry of yids into the player, refresh the navigation and reset the seek bar.
 */
package com.hw.taiwanesesong;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

class NextSongClickListener implements View.OnClickListener {

	final SongPlayActivity activity;
	NextSongClickListener(SongPlayActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Log.d("hwlog", "next click");
		// Set before the checks, so even a tap that ends up showing an interstitial updates it.
		activity.timestamp = System.currentTimeMillis();
		// Nothing changes when showInterstitialIfDue() returns true.
		if (activity.youTubePlayer != null &&
                                !activity.showInterstitialIfDue()) {
			// Wraps around: with five songs, index 4 goes back to 0.
			activity.index = activity.index + 1 >= activity.yids.size() ? 0: activity.index + 1;
			activity.youTubePlayer.a(activity.yids.get(activity.index));
            activity.updateNavigation();
			// Blocks the tapping thread for 200 ms before the seek bar goes back to 0.
			SystemClock.sleep(200);
            activity.seekBar.setProgress(0);
		}
	}

}
