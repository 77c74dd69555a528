/*
 * Receives the result of setting up the YouTube player for the radio page. On success it stores
 * the player in radioFragment, calls player.d with 1, 4, 2 and 8 and player.a with CHROMELESS, and
 * hands it new playlist, state and playback listeners. It starts a sync only when autoSync is set.
 * On failure it clears the player, shows the result's own dialog or a toast depending on
 * result.a(), reports the failure to the tracker, and puts the play button back to its play state.
 */
package com.hw.taiwanesesong;

import android.util.Log;
import android.widget.Toast;

import com.google.android.youtube.player.b;
import com.google.android.youtube.player.e;
import com.google.android.youtube.player.g;
import com.google.android.youtube.player.j;
import com.google.android.youtube.player.l;

class YoutubeInitListener implements g {
    final boolean autoSync;
    final RadioFragment radioFragment;
    YoutubeInitListener(RadioFragment radioFragment, boolean autoSync){
        this.radioFragment = radioFragment;
        this.autoSync = autoSync;
    }
    @Override
    public void a(l provider, e player,boolean wasrestore) {
        Log.d("hwlog", "youtube init success");
        // Stored before playCurrentSong runs, since SongSyncCallback drops any reply while player
        // is null.
        radioFragment.player = player;
        radioFragment.player.d(1);
        radioFragment.player.d(4);
        radioFragment.player.d(2);
        radioFragment.player.d(8);

        radioFragment.player.a(j.CHROMELESS);
        radioFragment.player.a(new YoutubePlaylistListener(radioFragment));
        radioFragment.player.a(new YoutubeStateListener(radioFragment));
        radioFragment.player.a(new YoutubePlaybackListener(radioFragment));

        if(autoSync) {
            radioFragment.playCurrentSong("sync");
        }
    }

    @Override
    public void a(l provider, b result) {
        Log.d("hwlog", "youtube init failed");
        // With player null, the next play tap goes through initPlayer again.
        radioFragment.player = null;
        // This switch only logs; the result.a() check below decides what the user sees.
        switch (result) {
            case UNKNOWN_ERROR:
                Log.d("hwlog", "unkown error");
                break;
            case INVALID_APPLICATION_SIGNATURE:
                Log.d("hwlog","application signature");
                break;
            default:
                break;
        }
        if (result.a()) {
            result.a(radioFragment.getActivity(), 1).show();
            ((MyApplication)radioFragment.getActivity().getApplication()).getTracker().a(new com.google.android.gms.analytics.k().a("YoutubePlayer")
                            .b("initFail")
                            .c("Is Recoverable. In Radio. Result:" + result)
                            .a()
            );
            Log.d("hwlog", "is recoverable: "+result);
        }else {
            Toast.makeText(radioFragment.getActivity(), "Youtube發生錯誤，目前無法播放", Toast.LENGTH_SHORT).show();
            ((MyApplication)radioFragment.getActivity().getApplication()).getTracker().a(new com.google.android.gms.analytics.k().a("YoutubePlayer")
                            .b("initFail")
                            .c("Not Recoverable. In Radio. Result:" + result)
                            .a()
            );
            Log.d("hwlog", "not recoverable: " + result);
        }
        // Both branches end here, so the button does not stay in its loading state after a failed
        // init.
        radioFragment.loadingSong = false;
        radioFragment.playButton.setImageDrawable(radioFragment.getResources().getDrawable(R.drawable.ic_action_playback_play));
    }
}
