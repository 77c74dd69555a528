// Stand-in for AppLovin's ad load listener.
package com.applovin.c;

public interface d {
    void adReceived(a_2 ad);
}
