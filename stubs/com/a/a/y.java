// Stand-in for Volley's response listener.
package com.a.a;

public interface y<T> {
    void a(T response);
}
