/*
 * Picasso target that stores a downloaded bitmap. On load it starts a new thread that runs
 * BitmapFileWriter with this target and the bitmap, so the file write stays off the calling
 * thread. Failure and load preparation do nothing.
 */
package com.hw.taiwanesesong;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

/**
 * Saves a loaded image as the file key in the folder file, on a new thread.
 */
class ImageSaveTarget implements Target {
    /**
     * The folder to write into, despite the field name; AuthorListAdapter passes webImageDir here.
     */
    final File file;
    final String key;

    ImageSaveTarget(File file, String key) {
        this.file = file;
        this.key = key;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        new Thread(new BitmapFileWriter(this, bitmap)).start();
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
