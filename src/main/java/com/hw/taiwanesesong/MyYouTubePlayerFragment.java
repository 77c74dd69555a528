package com.hw.taiwanesesong;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubePlayerFragment;

/**
 * The empty override means no fragment state is written to the bundle.
 */
public class MyYouTubePlayerFragment extends YouTubePlayerFragment {
  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Deliberately does not save any state.
  }
}
