/*
 * Re-posts itself on the activity's handler every 1000 ms. While a player exists, d() is true and
 * no seek drag is under way, it sets the seek bar to the fraction e()/f() of the bar's maximum.
 */
package com.hw.taiwanesesong;

import android.util.Log;

class ProgressUpdateRunnable implements Runnable {

	final SongPlayActivity activity;
	
	ProgressUpdateRunnable(SongPlayActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
        if (activity.youTubePlayer != null && activity.youTubePlayer.d()) {
            if (!activity.seeking) {
                // The float cast avoids integer division, which would give 0 until the two values
                // match; e.g. e() 30000, f() 120000 and max 100 give progress 25.
                int curr = (int) Math.floor((float) activity.youTubePlayer.e()
                                / activity.youTubePlayer.f() * activity.seekBar.getMax());
                activity.seekBar.setProgress(curr);
            } else {
                Log.d("hwlog", "touch");
            }
        }
        activity.handler.postDelayed(this, 1000);
	}

}
