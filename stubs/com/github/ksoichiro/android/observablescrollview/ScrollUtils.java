// Stand-in for Android-ObservableScrollView's scroll helpers.
package com.github.ksoichiro.android.observablescrollview;

public final class ScrollUtils {
    public static float getFloat(float value, float min, float max) {
        return Math.min(max, Math.max(min, value));
    }
}
