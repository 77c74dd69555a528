/*
 * Display callbacks handed to the ad call in RewardClickListener. b only logs, while a_ passes
 * null to MainActivity.interstitialAd.a and then logs.
 */
package com.hw.taiwanesesong;

import android.util.Log;

class RewardAdDisplayListener implements com.applovin.c.c_2 {

    final RewardClickListener parent;


    RewardAdDisplayListener(RewardClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void b(com.applovin.c.a_2 ad) {
        Log.d("hwlog", "adDisplayed");
    }

    @Override
    public void a_(com.applovin.c.a_2 ad) {
        MainActivity.interstitialAd.a(null);
        Log.d("hwlog", "adHidden");
    }
}
