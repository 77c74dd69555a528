// Stand-in for the YouTube player library's playlist event listener.
package com.google.android.youtube.player;

public interface k {
    void a();

    void b();

    void c();
}
