// Stand-in for AppLovin's ad display listener.
package com.applovin.c;

public interface c_2 {
    void b(a_2 ad);

    void a_(a_2 ad);
}
