/*
 * Writes a bitmap as a PNG file, using the directory and file name held by a
 * SongListImageSaveTarget, packaged as a Runnable.
 */
package com.hw.taiwanesesong;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class BitmapSaveRunnable implements Runnable {

	final SongListImageSaveTarget saveTarget;
	final Bitmap bitmap;

	BitmapSaveRunnable(SongListImageSaveTarget saveTarget, Bitmap bitmap) {
		this.saveTarget = saveTarget;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		File myImageFile = new File(saveTarget.file, saveTarget.fileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(myImageFile);
			// PNG is lossless, so the quality argument of 100 does not change the output; an
			// existing file with the same name is overwritten.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed even when opening or compressing fails; a failed open leaves
			// fos null, hence the check.
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
