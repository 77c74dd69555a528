// Stand-in for the Facebook SDK's callback manager (logins finish at once, so no activity result is its own).
package com.facebook;

import android.content.Intent;

public class k {
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
