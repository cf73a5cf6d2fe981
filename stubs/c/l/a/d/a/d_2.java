package c.l.a.d.a;

import java.util.Set;

/**
 * Stands in for the Matisse picker's shared selection settings, written by
 * app.editor.MatisseLauncher before each launch and read by the stand-in
 * com.zhihu.matisse.ui.MatisseActivity (a: mime types, d: theme, g: most images to return).
 */
public final class d_2 {
    public Set<c.l.a.a_2> a;
    public boolean b;
    public boolean c_4;
    public int d;
    public int e;
    public boolean f;
    public int g;
    public boolean h;
    public int i;
    public float j;
    public c.l.a.c.a.a_2 k;
    public boolean l;
    public c.l.a.e.a_2 m;

    /** Holds the one shared instance. */
    public static final class b_2 {
        public static final d_2 a = new d_2();
    }
}
