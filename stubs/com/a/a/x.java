// Stand-in for Volley's error listener.
package com.a.a;

public interface x {
    void a(ad error);
}
