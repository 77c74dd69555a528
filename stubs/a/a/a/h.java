// Stand-in for the app-rate library's button listener.
package a.a.a;

public interface h {
    void a(int which);
}
