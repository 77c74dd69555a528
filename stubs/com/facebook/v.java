// Stand-in for the Facebook SDK's initializer.
package com.facebook;

import android.content.Context;

public class v {
    private static boolean initialized;

    public static boolean a() {
        return initialized;
    }

    public static void a(Context context) {
        initialized = true;
    }
}
