// Stand-in for the YouTube player library's error reason.
package com.google.android.youtube.player;

public enum f {
    UNKNOWN, UNEXPECTED_SERVICE_DISCONNECTION, NOT_PLAYABLE, USER_DECLINED_RESTRICTED_CONTENT, INTERNAL_ERROR, NETWORK_ERROR
}
