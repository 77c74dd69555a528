// Stand-in for AppLovin's rewarded-ad reward listener.
package com.applovin.c;

import java.util.Map;

public interface e {
    void a(a_2 ad, Map<String, String> response);

    void b(a_2 ad, Map<String, String> response);

    void c(a_2 ad, Map<String, String> response);

    void a(a_2 ad, int errorCode);

    void c_(a_2 ad);
}
