// Stand-in for the YouTube player library's player style.
package com.google.android.youtube.player;

public enum j {
    DEFAULT, MINIMAL, CHROMELESS
}
