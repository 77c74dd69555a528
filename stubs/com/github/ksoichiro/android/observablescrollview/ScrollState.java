// Stand-in for Android-ObservableScrollView's scroll direction.
package com.github.ksoichiro.android.observablescrollview;

public enum ScrollState {
    STOP, UP, DOWN
}
