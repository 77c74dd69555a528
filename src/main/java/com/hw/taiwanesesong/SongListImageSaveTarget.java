/*
 * A Picasso Target that keeps the SongListActivity, the destination file and the file name. When a
 * bitmap loads, it starts a BitmapSaveRunnable built from this target, so the saving runs off the
 * calling thread.
 */
package com.hw.taiwanesesong;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

class SongListImageSaveTarget implements Target {

	final SongListActivity activity;
	final File file;
	final String fileName;
	SongListImageSaveTarget(SongListActivity activity, File file, String fileName){
		this.activity = activity;
		this.file = file;
		this.fileName = fileName;
	}
	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		// Compression and the file write run on a separate new thread, one per call.
		new Thread(new BitmapSaveRunnable(this, bitmap)).start();
	}

	/**
	 * A failed load starts no thread, so nothing is saved for this target.
	 */
	@Override
	public void onBitmapFailed(Drawable errorDrawable) {

	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {

	}

}
