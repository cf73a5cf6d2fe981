package f;

/**
 * Stand-in for the byte source a Picasso request handler may hand back instead of a bitmap
 * (the type c.i.a.y.a_2 holds); nothing reads from it here.
 */
public interface u {
}
