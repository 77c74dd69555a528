// Stand-in for the NineOldAndroids view property helper.
package com.b.a;

import android.view.View;

public final class a_2 {
    public static void f(View view, float value) {
        view.setTranslationY(value);
    }

    public static void a(View view, float value) {
        view.setAlpha(value);
    }

    public static void b(View view, float value) {
        view.setPivotX(value);
    }

    public static void c(View view, float value) {
        view.setPivotY(value);
    }

    public static void d(View view, float value) {
        view.setScaleX(value);
    }

    public static void e(View view, float value) {
        view.setScaleY(value);
    }
}
