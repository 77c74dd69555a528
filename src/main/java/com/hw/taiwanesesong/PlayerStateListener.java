/*
 * Handles player state callbacks for SongPlayActivity: each event records a text state, tells the
 * activity the player is idle and logs the state. It advances activity.index through activity.yids
 * both when a video ends and on some errors, wrapping to 0 past the end. Video starts and errors
 * go to the analytics tracker, and errors also go to the server through ApiClient. The activity's
 * ids, names and yids lists must be parallel, and index must be in range whenever a callback runs.
 */
package com.hw.taiwanesesong;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.analytics.k;
import com.google.android.youtube.player.f;
import com.google.android.youtube.player.i;

final class PlayerStateListener implements i {

    final SongPlayActivity activity;
    /**
     * Last reported state text, such as LOADED followed by the video id; it starts as
     * UNINITIALIZED.
     */
    String state;

    PlayerStateListener(SongPlayActivity activity) {
        this.activity = activity;
        this.state = "UNINITIALIZED";
    }

    /**
     * Called when the player begins loading a video.
     */
    @Override
    public void a() {
        state = "LOADING";
        activity.onPlayerIdle();
        activity.logMessage(state);
    }

    /**
     * Called when the player is done loading a video.
     */
    @Override
    public void a(String videoId) {
        state = String.format("LOADED %s", videoId);
        activity.onPlayerIdle();
        activity.logMessage(state);
    }

    /**
     *  Called when the player begins playing an ad.
     */
    @Override
    public void b() {
        state = "AD_STARTED";
        activity.onPlayerIdle();
        activity.logMessage(state);
    }

    /**
     * Called when the video starts playing.
     */
    @Override
    public void c() {
        state = "VIDEO_STARTED";
        activity.onPlayerIdle();
        activity.logMessage(state);
        // playerReady is set on every start and is never set back to false in this listener.
        activity.playerReady = true;
        activity.setPlayingIcon(false);
        ((MyApplication) activity.getApplication()).getTracker().a(new k()
                .a("Song")
                .b("SongStart")
                .c(activity.ids.get(activity.index) + "_" + activity.names.get(activity.index) + "_" + activity.yids.get(activity.index))
                .a((long)1)
                .a());
    }
    /**
     * Called when the video stops playing.
     */
    @Override
    public void d() {
        state = "VIDEO_ENDED";
        activity.onPlayerIdle();
        activity.logMessage(state);

        // After the last song the index wraps to 0, so a three-song list plays 0, 1, 2, 0 and so
        // on.
        activity.index = activity.index +1;
        if(activity.index >=activity.yids.size())
            activity.index =0;
        // The next yid is passed to youTubePlayer.a, then updateNavigation runs for the new index.
        activity.youTubePlayer.a(activity.yids.get(activity.index));
        activity.updateNavigation();
    }

    /**
     * Called when an error occurs.
     */
    @Override
    public void a(f errorReason) {
        state = "ERROR (" + errorReason + ")";

        ((MyApplication) activity.getApplication()).getTracker().a(new k()
                .a("Song")
                .b("onError:" + errorReason)
                .c(activity.ids.get(activity.index) + "_" + activity.names.get(activity.index) + "_yid:" + activity.yids.get(activity.index))
                .a((long)1)
                .a());

        // Every error is reported here, UNKNOWN included, before the branches below choose a
        // reaction; getSongById is expected to return a song for the current id.
        ApiClient.getInstance(activity.getApplicationContext()).reportSongError(activity.ids.get(activity.index),activity.yids.get(activity.index),errorReason.toString(),
                MySongsDBHelper.getInstance(activity.getApplicationContext()).getSongById(activity.ids.get(activity.index)).filePath,
                MySongsDBHelper.getInstance(activity.getApplicationContext()).getLatestModifiedTime());

        // The branches are exclusive and checked in this order; only UNKNOWN returns early, which
        // also skips onPlayerIdle and logMessage at the end.
        if(errorReason == f.UNKNOWN) {
            // unknown errors are only reported, the player state is left as it is
            return;
        }else if(errorReason== f.UNEXPECTED_SERVICE_DISCONNECTION){
            Log.d("hwlog", "on error, player should be reset.");
            // The player reference is cleared in both cases; with one song or none, only a toast
            // follows and no reload is made.
            activity.youTubePlayer = null;
            if(activity.yids.size() <=1){
                Toast.makeText(activity.getApplicationContext(), "目前無法播放此影片", Toast.LENGTH_SHORT).show();

            }
            else{
                // Wraps to the first song; for example with 4 songs and index 3 the next index is
                // 0.
                activity.index = (activity.index+1)>= activity.yids.size()? 0: (activity.index+1);
                activity.reloadPlayer();
                Toast.makeText(activity.getApplicationContext(),  "目前無法播放此影片, 為您更換下一首", Toast.LENGTH_SHORT).show();

            }

            } else if(  activity.skipCount < 6 &&  activity.yids.size()>=6 &&
               (errorReason == f.NOT_PLAYABLE   ||  errorReason==f.USER_DECLINED_RESTRICTED_CONTENT  ||  errorReason == f.INTERNAL_ERROR)){

            // This branch runs only while skipCount is under 6 and the list holds at least 6 songs.
            // Each skip increments skipCount, so automatic skipping stops once skipCount reaches 6.
            activity.index = (activity.index+1)>= activity.yids.size()? 0: (activity.index+1);
            // A null player is skipped, so only the index, navigation, seek bar and counter
            // change.
            if(activity.youTubePlayer!=null) activity.youTubePlayer.a(activity.yids.get(activity.index));
            activity.updateNavigation();
            activity.seekBar.setProgress(0);
            Toast.makeText(activity.getApplicationContext(), "目前無法播放此影片, 為您更換下一首", Toast.LENGTH_SHORT).show();
            activity.skipCount++;
        }
        else if (errorReason == f.NETWORK_ERROR) {
            // NETWORK_ERROR shows only a long toast and leaves the index unchanged.
            Toast.makeText(activity.getApplicationContext(), "現在連不到網路", Toast.LENGTH_LONG).show();
        }

        // Reached by every reason except UNKNOWN, including reasons that match no branch above.
        activity.onPlayerIdle();
        activity.logMessage(state);
    }
}
