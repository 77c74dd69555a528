/*
 * Writes one bitmap as a PNG file inside the target's directory, on whatever thread runs this
 * Runnable.
 */
package com.hw.taiwanesesong;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class BitmapFileWriter implements Runnable {

    final ImageSaveTarget target;
    final Bitmap bitmap;


    BitmapFileWriter(ImageSaveTarget target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // target.file is the parent directory and target.key the file name, so writing the same
        // key again overwrites the earlier file.
        File f = new File(target.file, target.key);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // PNG is lossless, so the quality value of 100 does not change the output. Failures
            // are only printed, and the stream is closed whenever it was opened.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try{
                if (out != null){
                    out.close();
                }
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
