package c.l.a.e;

/**
 * Stands in for the Matisse picker's selection policy type that app.editor.PassThroughPolicy
 * implements; no member of it is called.
 */
public interface a_2 {
}
