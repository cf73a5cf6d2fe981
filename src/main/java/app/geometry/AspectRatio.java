/*
 * Stores a numerator and denominator and returns their float quotient, so 16 over 9 gives about
 * 1.778.
 */
package app.geometry;

public class AspectRatio {
    public final int denominator;
    public final int numerator;

    public AspectRatio(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public float getAspectRatio() {
        return ((float) this.numerator) / ((float) this.denominator);
    }
}
