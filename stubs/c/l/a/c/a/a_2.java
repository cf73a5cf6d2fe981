package c.l.a.c.a;

/**
 * Stands in for the Matisse picker's thumbnail image engine. The stand-in picker hands the choice
 * to the system picker, which draws its own thumbnails, so the engine has nothing to do.
 */
public class a_2 {
}
