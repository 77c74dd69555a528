/*
 * Dialog on the radio page for recommending a favorite song to the current channel. The
 * constructor picks a layout by whether Profile.a() is null. One is a small centered login prompt;
 * the other is a near-full-screen view with the user's name and picture, point and thumb counters,
 * the favorite song list, and logout, more-points and close buttons. onLoggedIn and onLoggedOut
 * rebuild the content by switching layouts. The static current field holds the dialog between
 * onStart and onStop.
 */
package com.hw.taiwanesesong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.Profile;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecommendDialog extends Dialog {

    /**
     * Set from the constructor's context by a cast, so that context must be an Activity or a
     * ClassCastException follows.
     */
    Activity ownerActivity;
    boolean loggedIn = false;

    String fbName;
    String fbId;
    RadioFragment radioFragment;

    TextView pointText;
    TextView thumbText;

    /**
     * Filled by MorePointClickListener each time the more-points text is tapped, replacing any
     * earlier one.
     */
    CustomButtonDialog explainDialog;
    /**
     * Non-null only between onStart and onStop. With two dialogs the last one started wins, and
     * stopping either clears it.
     */
    static RecommendDialog current;

    public RecommendDialog(Context context, int theme, RadioFragment radioFragment) {
        super(context,theme);
        this.ownerActivity = (Activity) context;
        this.radioFragment = radioFragment;
        if(Profile.a() == null){
            loggedIn = false;
            showLoginLayout();
        }else{
            loggedIn = true;
            showLoggedInLayout();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        current = null;
        Log.d("hwlog", "dialog on stop");
    }

    @Override
    protected void onStart() {
        super.onStart();
        current = this;
    }

    private void showLoggedInLayout(){

        // When this runs from onLoggedIn, setContentView replaces the login layout, so every view
        // and listener below is looked up and attached afresh.
        setContentView(R.layout.recommendsong_logined_dialog);
        Window dialogWindow = getWindow();

        DisplayMetrics dm = ownerActivity.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Example: a 1080 by 1920 pixel screen gives a 1026 by 1824 window.
        params.height = (int)(height*0.95);
        params.width = (int)(width*0.95);
        dialogWindow.setAttributes(params);
        dialogWindow.setBackgroundDrawable(new
                ColorDrawable(ownerActivity.getResources().getColor(android.R.color.transparent)));

        pointText = (TextView) findViewById(R.id.mine_point_tv);
        thumbText = (TextView) findViewById(R.id.mine_thumb_tv);
        pointText.setText(String.format(ownerActivity.getString(R.string.mine_point), 0));
        thumbText.setText(String.format(ownerActivity.getString(R.string.mine_total_thumb), 0));

        RecyclerView rView = (RecyclerView)findViewById(R.id.recommend_recyclerView);
        List favList = FavoriteDbHelper.getInstance(ownerActivity).getFavoriteSongIds();
        // Favorite ids come from FavoriteDbHelper and are turned into song rows by
        // MySongsDBHelper, with the negated fullVideoMode flag as its second argument.
        List songList = MySongsDBHelper.getInstance(ownerActivity).getSongsByIds(favList, !AppInfo.getInstance().fullVideoMode);
        RecommendAdapter adapter = new RecommendAdapter(ownerActivity, songList, this);
        rView.setAdapter(adapter);
        rView.setLayoutManager(new LinearLayoutManager(ownerActivity));
        rView.a(new DividerItemDecoration(ownerActivity, 1));



        // Reset to empty, so a missing profile leaves a blank name and id rather than those of an
        // earlier login.
        fbName = "";
        fbId = "";
        if(Profile.a()!=null){
            fbName = Profile.a().d();
            fbId = Profile.a().c();
        }

        TextView introText1 = (TextView) findViewById(R.id.dialog_textView1);
        String channelName = "電台";
        // Falls back to the generic 電台 label when there is no fragment or no selected channel.
        if(radioFragment!=null && radioFragment.channelIndex >-1){
            channelName = this.radioFragment.channels.get(radioFragment.channelIndex).name;
        }
        introText1.setText(String.format(ownerActivity.getString(R.string.recommend_dialog_intro), fbName, channelName));

        // The picture URL is fb_graph_url + fbId + "/picture?type=large", and Picasso loads it
        // asynchronously into mine_fb_pic.
        String fbShareImageUrl = ownerActivity.getString(R.string.fb_graph_url)+fbId+"/picture?type=large";
        ImageView fbSharPicView = (ImageView) findViewById(R.id.mine_fb_pic);
        Picasso.with(ownerActivity).load(fbShareImageUrl).into(fbSharPicView);

        TextView lougoutText = (TextView) findViewById(R.id.logout_text);
        lougoutText.setClickable(true);
        lougoutText.setOnClickListener(new LogoutClickListener(this));

        TextView morePointButton = (TextView)findViewById(R.id.more_point_button);
        morePointButton.setClickable(true);
        morePointButton.setOnClickListener(new MorePointClickListener(this));


        Button closeButton = (Button) findViewById(R.id.recommend_close_button);
        closeButton.setOnClickListener(new DialogDismissListener(this));

        // The fbId read above is sent, and the reply goes to a MineInfoCallback holding this
        // dialog.
        ApiClient.getInstance(this.ownerActivity).fetchMineInfo(this.fbId, new MineInfoCallback(this));
    }

    private void showLoginLayout(){

        setContentView(R.layout.recommendsong_asklogin_dialog);
        Window dialogWindow = getWindow();
        ownerActivity.getResources().getDisplayMetrics();


        // Unlike the logged-in layout, the login prompt wraps its content and sits centered
        // instead of filling 95% of the screen.
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);

        dialogWindow.setBackgroundDrawable(new
                ColorDrawable(ownerActivity.getResources().getColor(android.R.color.transparent)));

        //login button
        Button loginButton = (Button) findViewById(R.id.recom_dialog_asklogin_button);
        loginButton.setOnClickListener(new FacebookLoginClickListener(this));
        //login or logout text depending on the profile
        if(Profile.a() == null){
            loginButton.setText("登入");
        }else{
            loginButton.setText("登出");
        }
    }

    /**
     * Rebuilds the logged-in layout, which also sends a new fetchMineInfo request.
     */
    public void onLoggedIn(String fbId, String fbName, Uri photoUri){
        showLoggedInLayout();
        loggedIn = true;
    }

    public void onLoggedOut(){
        showLoginLayout();
        loggedIn = false;
    }
}
