// Stand-in for AppLovin's ad.
package com.applovin.c;

public class a_2 {
}
