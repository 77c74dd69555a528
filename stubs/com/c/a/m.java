// Stand-in for the image loader's callback (Picasso's Callback).
package com.c.a;

public interface m {
    void a();

    void b();
}
