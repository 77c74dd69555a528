/*
 * Binds one author card in a list and opens that author's song list when the card is tapped. The
 * constructor finds the card's views, makes the name text auto-fit and registers the holder as the
 * row's click listener. onClick sends the shown name and the authorId field to SongListActivity,
 * then passes an "AuthorSelect" k to the application's Tracker. authorId stays 0 unless it is set
 * after construction.
 */
package com.hw.taiwanesesong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.dj;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.k;
import com.google.android.gms.analytics.Tracker;

import me.grantland.widget.AutofitTextView;
import me.grantland.widget.AutofitHelper;

public class AuthorViewHolder extends dj implements View.OnClickListener {
	public CardView cardView;
	public AutofitTextView nameView;
	public ImageView profileImage;
	public View overlayView;
    public int authorId;

    private Context context;

	public AuthorViewHolder(Context context, View v) {
		super(v);
		cardView = (CardView) v.findViewById(R.id.cv);
		nameView = (AutofitTextView) v.findViewById(R.id.person_name);
		AutofitHelper.create((TextView)nameView);
		profileImage = (ImageView) v.findViewById(R.id.author_profile);
		overlayView = v.findViewById(R.id.author_overlay);

        this.context = context;

        v.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		d();
		
		Intent intent = new Intent(context, SongListActivity.class);
		
		intent.putExtra("authorName", nameView.getText().toString());
        intent.putExtra("authorId", authorId);

		context.startActivity(intent);

        // The context given to the constructor must be an Activity whose application is a
        // MyApplication, or these casts throw.
        Activity activity = (Activity) context;
        MyApplication application = (MyApplication) activity.getApplication();
        Tracker applicationTracker = application.getTracker();
            applicationTracker.a(new k()
                .a("Action").b("AuthorSelect").a());
	}
}
