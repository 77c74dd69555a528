// Stand-in for the support library's ViewPager page change listener.
package android.support.v4.view;

public interface dg {
    void a(int position, float positionOffset, int positionOffsetPixels);

    void a(int position);

    void b(int state);
}
