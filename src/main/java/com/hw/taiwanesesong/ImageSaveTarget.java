package com.hw.taiwanesesong;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.c.a.aq;
import com.c.a.bi;

import java.io.File;

/**
 * Saves a loaded image as the file key in the folder file, on a new thread.
 */
class ImageSaveTarget implements bi {
    final File file;
    final String key;

    ImageSaveTarget(File file, String key) {
        this.file = file;
        this.key = key;
    }

    @Override
    public void a(Bitmap bitmap, aq from) {
        new Thread(new BitmapFileWriter(this, bitmap)).start();
    }

    @Override
    public void a(Drawable errorDrawable) {
    }

    @Override
    public void b(Drawable placeHolderDrawable) {
    }
}
