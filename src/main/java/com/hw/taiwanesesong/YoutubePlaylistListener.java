/*
 * Logs the YouTube player's playlist events through radioFragment.log. b(), a() and c() each write
 * one fixed line, for next video, previous video and playlist end, and change no state.
 */
package com.hw.taiwanesesong;

import com.google.android.youtube.player.k;

final class YoutubePlaylistListener implements k {
    final RadioFragment radioFragment;
    YoutubePlaylistListener(RadioFragment radioFragment) {
        this.radioFragment = radioFragment;
    }
    @Override
    public void b() {
        radioFragment.log("PlaylistEvent: NEXT VIDEO");
    }

    @Override
    public void a() {
        radioFragment.log("PlaylistEvent: PREVIOUS VIDEO");
    }

    @Override
    public void c() {
        radioFragment.log("PlaylistEvent: PLAYLIST ENDED");
    }
}
