/*
 * Reacts to the outcome of a Picasso image load on the radio page. On success it replays
 * infoAnimator, and when a channel is selected and recommenderFid equals Profile.a().c(), it adds
 * one thumb for songId to that channel.
 */
package com.hw.taiwanesesong;

import android.util.Log;

import com.facebook.Profile;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Image-load callback for the radio page. Both outcomes cancel the request of thumberPic.
 */
class ImageLoadCallback implements Callback {
    final RadioFragment radioFragment;
    ImageLoadCallback(RadioFragment radioFragment) {
        this.radioFragment = radioFragment;
    }
    @Override
    public void onSuccess() {
        Log.d("hwlog","picasso load image success, prepare to start animation");
        if(radioFragment.infoAnimator.isStarted())
            radioFragment.infoAnimator.end();
        radioFragment.infoAnimator.start();

        Picasso.with(radioFragment.context).cancelRequest(radioFragment.thumberPic);

        // channelIndex -1 means no channel is selected. Each null check must pass before equals is
        // called, so a missing recommender or a null Profile.a() result skips the thumb.
        if(radioFragment.channelIndex!=-1 && radioFragment.recommenderFid!=null && Profile.a() != null && radioFragment.recommenderFid.equals(Profile.a().c())){
            radioFragment.channels.get(radioFragment.channelIndex).addThumbs(1, radioFragment.songId);
            Log.d("hwlog", "add addition thumb from other fb user");
        }
    }

    @Override
    public void onError() {
        Picasso.with(radioFragment.context).cancelRequest(radioFragment.thumberPic);
    }
}
