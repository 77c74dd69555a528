// Stand-in for AppLovin's rewarded (incentivized) interstitial: shows at once and reports displayed, verified, hidden.
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;

import com.applovin.c.a_2;
import com.applovin.c.d;
import com.applovin.c.e;
import com.applovin.c.f;

import java.util.HashMap;

public class c_2 {
    private a_2 ad;

    public static c_2 create(Context context) {
        return new c_2();
    }

    public boolean a() {
        return ad != null;
    }

    public void a(d loadListener) {
        ad = new a_2();
        if (loadListener != null) {
            loadListener.adReceived(ad);
        }
    }

    public void a(Activity activity, e rewardListener, f videoListener, com.applovin.c.c_2 displayListener) {
        a_2 shown = ad;
        ad = null;
        if (displayListener != null) {
            displayListener.b(shown);
        }
        if (rewardListener != null) {
            rewardListener.a(shown, new HashMap<String, String>());
        }
        if (displayListener != null) {
            displayListener.a_(shown);
        }
    }
}
