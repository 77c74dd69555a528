// Stand-in for the YouTube player library's player fragment: its player lives as long as the fragment.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;

public class YouTubePlayerFragment extends Fragment implements l {
    private e player;

    /**
     * The key is ignored and setup never fails, unlike the library, which may report an error.
     */
    public void initialize(String developerKey, final g listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            player = new e();
            listener.a(this, player, false);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }
}
