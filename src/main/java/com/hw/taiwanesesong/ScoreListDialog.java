/*
 * Builds a dialog covering most of the screen, with one Facebook user's name and picture at the
 * top and a ranked list of popular users below. The constructor sizes the window, fills the header
 * from the given FbUser, and attaches a ScoreListAdapter that starts with an empty list. Only then
 * does it ask ApiClient for popular users. FbPopUsersCallback later fills in the total-thumb text
 * and the list through the package-visible fields totalThumbText and adapter, so both are assigned
 * before the request is sent.
 */
package com.hw.taiwanesesong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.taiwanesesong.data.FbUser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ScoreListDialog extends Dialog {

    TextView totalThumbText;
    ScoreListAdapter adapter;
    Activity activity;

    public ScoreListDialog(Context context, final int theme, FbUser fbUser) {
        super(context, theme);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity =(Activity)context;

        setContentView(R.layout.scorelist_dialog);


        //set size
        Window win = getWindow() ;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels ;
        int screenHeight = dm.heightPixels;

        WindowManager.LayoutParams params = win.getAttributes() ;

        // Each side is 95% of the screen, truncated by the cast; for example, a 1080×1920 screen
        // gives a 1026×1824 window.
        params.height = (int) (screenHeight * 0.95);
        params.width = (int) (screenWidth * 0.95);

        win.setAttributes(params);
        // A transparent window background leaves only the layout's own drawing visible around the
        // content.
        win.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.transparent)));


        // set query fb name
        final TextView fbNameText = (TextView) findViewById(R.id.fbinfo_others_item_name_tv);
        fbNameText.setText(fbUser.name);

        // set query fb total thumb
        totalThumbText = (TextView) findViewById(R.id.fbinfo_others_item_thumb_tv);
        // Left blank until the popular-users reply supplies the queried user's total.
        totalThumbText.setText("");

        // inject query fb pic
        ImageView picImage=(ImageView)findViewById(R.id.fbinfo_item_pic);
        String url = context.getString(R.string.fb_graph_url)+fbUser.fid+"/picture?type=large";
        Picasso.with(context).load(url).into(picImage);

        // no award icon for the queried user
        ImageView queryAwardImage=(ImageView)findViewById(R.id.award_icon);
        queryAwardImage.setImageResource(android.R.color.transparent);


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.scorelist_recyclerView);
        List list = new ArrayList<FbUser>();
        adapter = new ScoreListAdapter(activity, list, this);
        //Setting the adapter to recyclerView
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.a(new DividerItemDecoration(activity, 1));


        // get popular fb users
        ApiClient.getInstance(activity).fetchPopularFbUsers(fbUser.fid, new FbPopUsersCallback(this));

        // close button
        final Button closeButton = (Button)findViewById(R.id.scorelist_close_button);
        closeButton.setOnClickListener(new ScoreListCloseListener(this));


    }

}
