// Stand-in for the image loader's entry point (Picasso).
package com.c.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

public class ak {
    private static ak instance;
    private final Context context;
    private final Picasso picasso;

    private ak(Context context) {
        this.context = context;
        picasso = new Picasso.Builder(context).build();
    }

    public static synchronized ak a(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ak(app);
        }
        return instance;
    }

    public aq a(String uri) {
        return new aq(picasso.load(uri));
    }

    public aq a(File file) {
        return new aq(picasso.load(file));
    }

    public void a(ImageView view) {
        picasso.cancelRequest(view);
    }
}
