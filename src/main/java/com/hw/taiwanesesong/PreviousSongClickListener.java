/*
 * Handles a tap on SongPlayActivity's previous-song button. It always stamps the activity's
 * timestamp. When a player exists and no interstitial is due, it steps index back with wraparound
 * and loads that entry of yids into the player. It then refreshes the navigation, waits 200 ms and
 * resets the seek bar.
 */
package com.hw.taiwanesesong;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

class PreviousSongClickListener implements View.OnClickListener {

    final SongPlayActivity activity;
    
    PreviousSongClickListener(SongPlayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Log.d("hwlog", "last click");
        // Set before the checks, so a tap that only shows an interstitial still updates it.
        activity.timestamp = System.currentTimeMillis();
        // Nothing changes when showInterstitialIfDue() returns true.
        if (activity.youTubePlayer != null &&
                            !activity.showInterstitialIfDue()) {
            // Wraps around: from index 0 it goes to the last song, for example 4 with five songs.
            activity.index = activity.index - 1 < 0?
                                            activity.yids.size() - 1: activity.index - 1;
            activity.youTubePlayer.a(activity.yids.get(activity.index));
            activity.updateNavigation();
            // Blocks the tapping thread for 200 ms before the seek bar goes back to 0.
            SystemClock.sleep(200);
            activity.seekBar.setProgress(0);
        }
    }

}
