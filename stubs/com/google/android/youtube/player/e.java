// Stand-in for the YouTube player library's player: plays no picture, only keeps the time of a fixed-length video.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class e {
    // Every video lasts ten minutes, longer than any song of the data.
    static final int DURATION_MILLIS = 600000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable end = this::end;
    private i stateListener;
    private h playbackListener;
    private String videoId;
    private int positionMillis;
    private long playingSince;
    private boolean playing;

    public void a(String videoId) {
        a(videoId, 0);
    }

    public void a(String videoId, int startMillis) {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        this.videoId = videoId;
        positionMillis = startMillis;
        handler.post(this::start);
    }

    private void start() {
        if (f() == 0) {
            stateListener.a(f.NOT_PLAYABLE);
            return;
        }
        stateListener.a();
        stateListener.a(videoId);
        stateListener.c();
        b();
    }

    public void b() {
        if (!playing && f() > 0) {
            playing = true;
            playingSince = SystemClock.uptimeMillis();
            handler.postDelayed(end, DURATION_MILLIS - positionMillis);
            playbackListener.a();
        }
    }

    public void c() {
        if (playing) {
            positionMillis = e();
            playing = false;
            handler.removeCallbacks(end);
            playbackListener.b();
        }
    }

    public boolean d() {
        return playing;
    }

    public int e() {
        if (!playing) {
            return positionMillis;
        }
        return (int) Math.min(DURATION_MILLIS, positionMillis + SystemClock.uptimeMillis() - playingSince);
    }

    public int f() {
        return videoId == null || videoId.isEmpty() ? 0 : DURATION_MILLIS;
    }

    public void a(int millis) {
        positionMillis = Math.max(0, Math.min(millis, f()));
        if (playing) {
            playingSince = SystemClock.uptimeMillis();
            handler.removeCallbacks(end);
            handler.postDelayed(end, DURATION_MILLIS - positionMillis);
        }
        playbackListener.a(positionMillis);
    }

    public void b(int millis) {
        a(e() + millis);
    }

    public void d(int controlFlag) {
    }

    /**
     * Ignored, whereas the library's player changes its controls to this style.
     */
    public void a(j style) {
    }

    /**
     * Never called back, whereas the library's player reports playlist events to it.
     */
    public void a(k listener) {
    }

    public void a(i listener) {
        stateListener = listener;
    }

    public void a(h listener) {
        playbackListener = listener;
    }

    /**
     * Calls after this still work here, whereas the library's player throws IllegalStateException
     * once released.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
    }

    private void end() {
        positionMillis = DURATION_MILLIS;
        playing = false;
        stateListener.d();
    }
}
