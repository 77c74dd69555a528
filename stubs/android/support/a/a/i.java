// Stand-in for the support library's fragment pager adapter (android.app fragments).
package android.support.a.a;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.ViewGroup;

public abstract class i {
    private final FragmentManager fm;

    public i(FragmentManager fm) {
        this.fm = fm;
    }

    public abstract int b();

    public abstract Fragment a(int position);

    public abstract CharSequence c(int position);

    /**
     * Creates every page at once, hiding all but the current; the library creates only nearby
     * pages.
     */
    public void show(ViewGroup pager, int current) {
        FragmentTransaction t = fm.beginTransaction();
        for (int p = 0; p < b(); p++) {
            String tag = "android:switcher:" + pager.getId() + ":" + p;
            Fragment f = fm.findFragmentByTag(tag);
            if (f == null) {
                f = a(p);
                t.add(pager.getId(), f, tag);
            }
            if (p == current) {
                t.show(f);
            } else {
                t.hide(f);
            }
        }
        t.commitNowAllowingStateLoss();
    }
}
