/*
 * Row of the recommend list that sends a recommendation when tapped. The constructor finds the
 * title and author views, makes the title autofit, and registers this holder as the row
 * container's click listener. A tap takes the SongItem at index d() in items and asks ApiClient to
 * recommend its id for the channel selected in RadioFragment.current. RecommendResponseCallback
 * and RecommendFailRunnable receive the outcome.
 */
package com.hw.taiwanesesong;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hw.taiwanesesong.model.SongItem;

import java.util.List;

import me.grantland.widget.AutofitHelper;

public class RecommendViewHolder extends android.support.v7.widget.dj
        implements View.OnClickListener
{

    /**
     * Replaced by RecommendAdapter on every bind.
     */
    List items;
    Context context;
    RecommendDialog dialog;

    TextView titleText;
    TextView authorText;
    LinearLayout container;

    public RecommendViewHolder(Context context, List items, RecommendDialog dialog, View itemView) {
        super(itemView);
        this.items = items;
        this.context = context;
        this.dialog = dialog;

        titleText = (TextView) itemView.findViewById(R.id.song_item_textview);
        authorText = (TextView) itemView.findViewById(R.id.song_item_author_textview);
        AutofitHelper.create(titleText);
        container = (LinearLayout) itemView.findViewById(R.id.llayout);
        container.setClickable(true);
        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int position = d();
        Log.d("hwlog", "click"+position);

        requestRecommend(((SongItem) this.items.get(position)).id);
    }

    private void requestRecommend(int songId){
        // Without a live radio fragment or a selected channel, the tap sends nothing.
        if(RadioFragment.current == null || RadioFragment.current.channelIndex <= -1){
            return;
        }
        int channelIndex = RadioFragment.current.channelIndex;
        ApiClient.getInstance(this.context).fetchRecommendations(songId, channelIndex, new RecommendResponseCallback(this), new RecommendFailRunnable(this));
    }
}
