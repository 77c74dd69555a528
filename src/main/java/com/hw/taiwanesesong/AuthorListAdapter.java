/*
 * Binds a list of Author values to singer cards. Each card gets the author's name, id and picture.
 * The picture file name is shared by the bundled assets, the private webImageDir folder and the
 * server's /img/ path, and those places are tried in that order. A server download is also handed
 * to an ImageSaveTarget so that it lands in webImageDir, and later binds find the local copy.
 */
package com.hw.taiwanesesong;

import android.content.Context;
import android.support.v7.widget.ck;
import android.support.v7.widget.dj;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.hw.taiwanesesong.data.Author;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Singer cards. The picture comes from the assets, else from the copy saved in webImageDir, else
 * from the server, which is then saved there.
 */
public class AuthorListAdapter extends ck {
    private List<Author> authors;
    /**
     * Taken from the parent when a holder is created, so binding relies on at least one holder
     * having been created first.
     */
    private Context context;

    public AuthorListAdapter(List<Author> authors) {
        this.authors = authors;
    }

    public void replaceItems(List<Author> authors) {
        // The list is kept by reference, not copied, so later changes by the caller show up on the
        // next bind.
        this.authors = authors;
        c();
    }

    @Override
    public int a() {
        return authors.size();
    }

    @Override
    public dj a(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new AuthorViewHolder(context, LayoutInflater.from(context).inflate(R.layout.author_card, parent, false));
    }

    @Override
    public void a(dj h, int position) {
        AuthorViewHolder holder = (AuthorViewHolder) h;
        Author author = authors.get(position);
        holder.nameView.setText(author.name);
        holder.authorId = author.id;

        // One name serves all three places; for example, author id 7 gives singer_7.jpg.
        String fileName = "singer_" + author.id + ".jpg";
        try {
            // Opening and closing the asset only tests that it exists. A missing asset throws
            // IOException and sends control to the local copy or the server.
            context.getAssets().open("images/" + fileName).close();
            Picasso.with(context).load("file:///android_asset/images/" + fileName).into(holder.profileImage);
        } catch (IOException e) {
            File dir = context.getDir("webImageDir", Context.MODE_PRIVATE);
            // The file name is the same one the ImageSaveTarget below writes, which is what lets a
            // saved download be found on the next bind.
            File file = new File(dir, fileName);
            if (file.exists()) {
                Picasso.with(context).load(file).into(holder.profileImage);
            } else {
                String url = context.getString(R.string.server_url) + "/img/" + fileName;
                Picasso.with(context).load(url).into(holder.profileImage);
                ImageSaveTarget target = new ImageSaveTarget(dir, fileName);
                // The tag keeps the target reachable while the download runs.
                holder.profileImage.setTag(target);
                // The same URL is requested twice: once into the view for display and once into
                // the target for saving.
                Picasso.with(context).load(url).into(target);
            }
        }
    }
}
