// Stand-in for the YouTube player library's initialization listener.
package com.google.android.youtube.player;

public interface g {
    void a(l provider, e player, boolean wasRestored);

    void a(l provider, b result);
}
