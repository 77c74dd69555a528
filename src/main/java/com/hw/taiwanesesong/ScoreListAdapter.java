/*
 * Binds a list of FbUser entries to rows inflated from fbinfo_others_item, each held by a
 * ScoreListViewHolder. A row shows the name, the formatted thumb total, a picture loaded by
 * Picasso, and a prize icon for the first three positions. The overridden a(ViewGroup, int), a(dj,
 * int) and a() hand off to createHolder, bindItem and the list size. FbPopUsersCallback swaps in
 * fresh data through setItems.
 */
package com.hw.taiwanesesong;

import android.content.Context;
import android.support.v7.widget.ck;
import android.support.v7.widget.dj;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hw.taiwanesesong.data.FbUser;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ScoreListAdapter extends ck {

    private Context context;
    /**
     * Every element must be an FbUser, since bindItem casts each one and would throw
     * ClassCastException otherwise.
     */
    public List items;
    private ScoreListDialog dialog;


    public ScoreListAdapter(Context context, List items, ScoreListDialog dialog) {
        this.items = items;
        this.context = context;
        this.dialog = dialog;
    }

    public ScoreListViewHolder createHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(context).inflate(R.layout.fbinfo_others_item, parent, false);
        return new ScoreListViewHolder(context, items, dialog, v);
    }

    @Override
    public dj a(ViewGroup parent, int viewType) {
        final dj vh = this.createHolder(parent, viewType);
        return vh;
    }

    public void bindItem(ScoreListViewHolder holder, int position){
        // The holder gets the current list on each bind, because setItems may have replaced the
        // list it was created with.
        holder.items =this.items;

        String name= ((FbUser)this.items.get(position)).name;

        String fid = ((FbUser)this.items.get(position)).fid;

        int thumb= ((FbUser)this.items.get(position)).totalThumb;

        holder.nameText.setText(name);
        holder.thumbText.setText(String.format(this.context.getString(R.string.fbinfo_other_total_thumb),
                thumb));

        // change pic url
        String url = this.context.getString(R.string.fb_graph_url)+fid+"/picture?type=large";
        // The URL is the fb_graph_url string followed by the fid; for example, fid 123 gives that
        // prefix plus 123/picture?type=large.
        Picasso.with(this.context).load(url).into(holder.picImage);

        // change award icon accordingly
        if (position == 0){
            // 1st prize
            holder.awardIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.prize1_128));
        }else if (position == 1){
            // 2nd prize
            holder.awardIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.prize2_128));
        }else if (position == 2){
            // 3rd prize
            holder.awardIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.prize3_128));
        }else{
            // Positions 3 and beyond set a transparent image, so a holder bound earlier to a
            // top-three row does not keep its prize icon.
            holder.awardIcon.setImageResource(android.R.color.transparent);
        }

    }

    @Override
    public void a(dj holder, int position) {
        this.bindItem((ScoreListViewHolder)holder, position);
    }

    @Override
    public int a() {
        return items.size();
    }

    public void setItems(List items) {
        // The list is kept by reference, not copied, so later changes made by the caller show up
        // at the next bind.
        this.items = items;
        c();
    }



}
