package com.hw.taiwanesesong;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.c.a.aq;
import com.c.a.bi;

import java.io.File;

class SongListImageSaveTarget implements bi {

	final SongListActivity activity;
	final File file;
	final String fileName;
	SongListImageSaveTarget(SongListActivity activity, File file, String fileName){
		this.activity = activity;
		this.file = file;
		this.fileName = fileName;
	}
	@Override
	public void a(Bitmap arg0, aq arg1) {
		// Compression and the file write run on a separate new thread, one per call.
		new Thread(new BitmapSaveRunnable(this, arg0)).start();
	}

	@Override
	public void a(Drawable arg0) {

	}

	@Override
	public void b(Drawable arg0) {

	}

}
