// Stand-in for the YouTube player library's player state listener.
package com.google.android.youtube.player;

public interface i {
    void a();

    void a(String videoId);

    void b();

    void c();

    void d();

    void a(f reason);
}
