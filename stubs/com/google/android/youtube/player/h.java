// Stand-in for the YouTube player library's playback event listener.
package com.google.android.youtube.player;

public interface h {
    void a();

    void b();

    void c();

    void a(boolean isBuffering);

    void a(int newPositionMillis);
}
