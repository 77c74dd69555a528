/*
 * Forwards the three playlist callbacks to SongPlayActivity.logMessage as fixed text and changes
 * no playback state.
 */
package com.hw.taiwanesesong;

import com.google.android.youtube.player.k;

final class PlaylistListener implements k {

    final SongPlayActivity activity;

    PlaylistListener(SongPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b() {
        activity.logMessage("PlaylistEvent: NEXT VIDEO");
    }

    @Override
    public void a() {
        activity.logMessage("PlaylistEvent: PREVIOUS VIDEO");
    }

    @Override
    public void c() {
        activity.logMessage("PlaylistEvent: PLAYLIST ENDED");
    }
}
