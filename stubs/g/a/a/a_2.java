// Stand-in for the filter engine's off-screen GL context helper (a native GPU renderer, not
// available here). a() makes one, b() makes it current, c() releases it; with no GL to set up,
// these only keep the callers' order.
package g.a.a;

public class a_2 {
    public boolean current;

    public static a_2 a() {
        return new a_2();
    }

    public void b() {
        current = true;
    }

    public void c() {
        current = false;
    }
}
