/*
 * On click, checks MainActivity.interstitialAd.a(). If it returns true, its a is called with the
 * owner dialog's activity, a new RewardAdListener and a new RewardAdDisplayListener. Otherwise the
 * click is only logged.
 */
package com.hw.taiwanesesong;

import android.util.Log;
import android.view.View;

class RewardClickListener implements View.OnClickListener {

    final MorePointClickListener owner;


    RewardClickListener(MorePointClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (MainActivity.interstitialAd.a()) {
            MainActivity.interstitialAd.a(owner.dialog.ownerActivity,
                    new RewardAdListener(this), null, new RewardAdDisplayListener(this));

        }else{
            Log.d("hwlog", "ad is not ready to play");
        }

    }
}
