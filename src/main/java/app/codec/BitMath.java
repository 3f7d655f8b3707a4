/*
 * Small integer helpers; remainderPow2 and roundUpToMultiple assume b is a power of two, e.g.
 * roundUpToMultiple(13, 8) = 16.
 */
package app.codec;

public abstract class BitMath {
    public static int bitLength(long value) {
        return 64 - Long.numberOfLeadingZeros(value);
    }

    public static int remainderPow2(int a, int b) {
        return (b - 1) & a;
    }

    public static int roundUpToMultiple(int a, int b) {
        int remainder = remainderPow2(a, b);
        return remainder == 0 ? a : (b - remainder) + a;
    }
}
