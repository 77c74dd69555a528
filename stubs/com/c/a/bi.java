// Stand-in for the image loader's target interface (Picasso's Target).
package com.c.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface bi {
    void a(Bitmap bitmap, aq from);

    void a(Drawable errorDrawable);

    void b(Drawable placeHolderDrawable);
}
