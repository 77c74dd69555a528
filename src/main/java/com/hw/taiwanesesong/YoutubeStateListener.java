/*
 * Tracks the YouTube player's state events for the radio page. Each non-error callback stores a
 * label in stateText, calls onPlayerIdle and logs it; the VIDEO_ENDED one then calls
 * playCurrentSong with an empty mode rather than "sync". Errors are reported to the tracker with
 * songId and songName. An UNEXPECTED_SERVICE_DISCONNECTION clears the player, and any error other
 * than UNKNOWN shows the youtube_error message.
 */
package com.hw.taiwanesesong;

import android.util.Log;

import com.google.android.youtube.player.f;
import com.google.android.youtube.player.i;

final class YoutubeStateListener implements i {
    final RadioFragment radioFragment;
    String stateText;
    YoutubeStateListener(RadioFragment radioFragment){
        this.radioFragment = radioFragment;
        this.stateText = "UNINITIALIZED";
    }
    @Override
    public void a() {
        stateText = "LOADING";
        radioFragment.onPlayerIdle();
        radioFragment.log(stateText);
    }

    @Override
    public void a(String videoId) {
        stateText = String.format("LOADED %s", videoId);
        radioFragment.onPlayerIdle();
        radioFragment.log(stateText);
    }

    @Override
    public void b() {
        stateText = "AD_STARTED";
        radioFragment.onPlayerIdle();
        radioFragment.log(stateText);
    }

    @Override
    public void c() {
        stateText = "VIDEO_STARTED";
        radioFragment.onPlayerIdle();
        radioFragment.log(stateText);
    }

    @Override
    public void d() {
        stateText = "VIDEO_ENDED";
        radioFragment.onPlayerIdle();
        radioFragment.log(stateText);
        radioFragment.playCurrentSong("");
    }

    @Override
    public void a(f error) {
        stateText = "ERROR ("+error+")";
        ((MyApplication) radioFragment.getActivity().getApplication()).getTracker().a(new com.google.android.gms.analytics.k().a("Song")
                        .b("onError:" + error)
                        .c(radioFragment.songId + "_" + radioFragment.songName + "_inRadio")
                        .a(1L)
                        .a()
        );
        if(error == f.UNEXPECTED_SERVICE_DISCONNECTION){
            Log.d("hwlog", "on error, player should be reset.");
            // Clearing player makes the next play tap call initPlayer and makes a pending
            // SongSyncCallback reply return early.
            radioFragment.player = null;
        }
        // UNKNOWN errors are only tracked: there is no dialog, no onPlayerIdle call and no log
        // line.
        if(error != f.UNKNOWN) {
            MessageDialog messageDialog = new MessageDialog(radioFragment.getActivity(), R.style.MyDialog, radioFragment.getString(R.string.youtube_error));
            messageDialog.show();
            radioFragment.onPlayerIdle();
            radioFragment.log(stateText);
        }
    }
}
