/*
 * Holds the four views of one score-list row, looked up once from the item view, plus the list,
 * context and dialog passed in by ScoreListAdapter.
 */
package com.hw.taiwanesesong;

import android.content.Context;
import android.support.v7.widget.dj;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ScoreListViewHolder extends dj implements View.OnClickListener {
    /**
     * Reassigned on every bind by ScoreListAdapter.bindItem, so it follows list replacements.
     */
    List items;
    Context context;
    TextView nameText;
    TextView thumbText;
    ImageView picImage;
    ImageView awardIcon;
    ScoreListDialog dialog;


    public ScoreListViewHolder(Context context, List items, ScoreListDialog dialog, View itemView) {
        super(itemView);
        this.items = items;
        this.context = context;
        this.dialog = dialog;
        nameText = (TextView) itemView.findViewById(R.id.fbinfo_others_item_name_tv);
        thumbText = (TextView) itemView.findViewById(R.id.fbinfo_others_item_thumb_tv);
        picImage=(ImageView)itemView.findViewById(R.id.fbinfo_item_pic);
        awardIcon=(ImageView)itemView.findViewById(R.id.award_icon);
        // AutofitHelper is attached to the thumb text so a long formatted total is shrunk to fit
        // the view instead of being cut off.
        me.grantland.widget.AutofitHelper.create(thumbText);
    }

    @Override
    public void onClick(View v) {
        Log.d("hwlog", "click"+this.d());
    }
}
