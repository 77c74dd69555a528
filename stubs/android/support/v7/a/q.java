// Stand-in for the support library's AppCompat activity base.
package android.support.v7.a;

import android.app.Activity;

/**
 * Adds nothing to Activity, unlike the library's class.
 */
public class q extends Activity {
}
