// Stand-in for AppLovin's video playback listener.
package com.applovin.c;

public interface f {
}
