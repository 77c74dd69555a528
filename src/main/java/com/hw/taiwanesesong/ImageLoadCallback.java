package com.hw.taiwanesesong;

import android.util.Log;

import com.c.a.ak;
import com.c.a.m;
import com.facebook.Profile;
import com.hw.taiwanesesong.model.Channel;

/**
 * Image-load callback for the radio page. Both outcomes run the same ak call on thumberPic.
 */
class ImageLoadCallback implements m{
    final RadioFragment radioFragment;
    ImageLoadCallback(RadioFragment radioFragment) {
        this.radioFragment = radioFragment;
    }
    @Override
    public void a() {
        Log.d("hwlog","picasso load image success, prepare to start animation");
        // Ending a running animation first makes start() replay it from the beginning.
        if(radioFragment.infoAnimator.isStarted())
            radioFragment.infoAnimator.end();
        radioFragment.infoAnimator.start();

        ak.a(radioFragment.context).a(radioFragment.thumberPic);

        // When the signed-in user is the recommender, one thumb is added for this song on the
        // current channel.
        if(radioFragment.channelIndex!=-1 && radioFragment.recommenderFid!=null && Profile.a() != null && radioFragment.recommenderFid.equals(Profile.a().c())){
            ((Channel) radioFragment.channels.get(radioFragment.channelIndex)).addThumbs(1, radioFragment.songId);
            Log.d("hwlog", "add addition thumb from other fb user");
        }
    }

    @Override
    public void b() {
        ak.a(radioFragment.context).a(radioFragment.thumberPic);
    }
}
