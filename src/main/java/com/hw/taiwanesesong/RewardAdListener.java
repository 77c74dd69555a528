/*
 * Implements the five callbacks of com.applovin.c.e that are passed to the ad call in
 * RewardClickListener. Every callback except one only logs. The two-argument a(ad, map) sends the
 * owner dialog's fbId to ApiClient.earnPointToFid, with an EarnPointCallback that reaches back to
 * the dialog through this object's parent chain.
 */
package com.hw.taiwanesesong;

import android.util.Log;

import java.util.Map;

class RewardAdListener implements com.applovin.c.e {

    final RewardClickListener parent;


    RewardAdListener(RewardClickListener parent) {
        this.parent = parent;
    }


    @Override
    public void a(com.applovin.c.a_2 ad, Map map) {
        Log.d("hwlog", "userRewardVerified");
        ApiClient.getInstance(this.parent.owner.dialog.ownerActivity).earnPointToFid(this.parent.owner.dialog.fbId, new EarnPointCallback(this));

    }


    @Override
    public void b(com.applovin.c.a_2 ad, Map map) {
        Log.d("hwlog", "userOverQuota");
    }

    @Override
    public void c(com.applovin.c.a_2 ad, Map map) {
        Log.d("hwlog", "userRewardRejected");
    }

    @Override
    public void a(com.applovin.c.a_2 ad, int i) {
        Log.d("hwlog", "validationRequestFailed");
    }

    @Override
    public void c_(com.applovin.c.a_2 ad) {
        Log.d("hwlog", "userDeclinedToViewAd");
    }
}
