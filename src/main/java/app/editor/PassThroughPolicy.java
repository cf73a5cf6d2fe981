package app.editor;

/**
 * Shared singleton; holds no state, so one instance serves every picker launch.
 */
public final class PassThroughPolicy implements c.l.a.e.a_2 {
    public static final PassThroughPolicy INSTANCE = new PassThroughPolicy();
}
