/*
 * Converts byte arrays to and from short or int arrays in one, two and three dimensions, and
 * compares short arrays of those shapes element by element. Narrowing to byte keeps only the low
 * eight bits. Widening masks with 255, so each byte reads as an unsigned value from 0 to 255. For
 * example, byte -1 becomes 255, and shorts 255 and 511 both become byte -1.
 */
package app.arrays;

import java.lang.reflect.Array;

public abstract class ArrayConverter {
    public ArrayConverter() {
    }

    public static byte[] shortsToBytes(short[] source) {
        byte[] result = new byte[source.length];

        for(int i = 0; i < source.length; ++i) {
            result[i] = (byte)source[i];
        }

        return result;
    }

    public static short[] bytesToShorts(byte[] source) {
        short[] result = new short[source.length];

        for(int i = 0; i < source.length; ++i) {
            result[i] = (short)(source[i] & 255);
        }

        return result;
    }

    public static byte[][] shortMatrixToBytes(short[][] source) {
        // The result is rectangular and sized from source[0], so source must be non-empty and each
        // row at least source[0].length long. Only that many elements are copied from a longer
        // row, and an empty source throws ArrayIndexOutOfBoundsException.
        byte[][] result = (byte[][])Array.newInstance(Byte.TYPE, source.length, source[0].length);

        for(int i = 0; i < source.length; ++i) {
            for(int j = 0; j < source[0].length; ++j) {
                result[i][j] = (byte)source[i][j];
            }
        }

        return result;
    }

    public static short[][] byteMatrixToShorts(byte[][] source) {
        // Same sizing rule as shortMatrixToBytes: the shape comes from source[0], so every row is
        // read to that width only.
        short[][] result = (short[][])Array.newInstance(Short.TYPE, source.length, source[0].length);

        for(int i = 0; i < source.length; ++i) {
            for(int j = 0; j < source[0].length; ++j) {
                result[i][j] = (short)(source[i][j] & 255);
            }
        }

        return result;
    }

    public static byte[][][] shortCubeToBytes(short[][][] source) {
        // The cube shape is read from source[0] and source[0][0], so the outer array and its first
        // plane must both be non-empty.
        byte[][][] result = (byte[][][])Array.newInstance(Byte.TYPE, source.length, source[0].length, source[0][0].length);

        for(int i = 0; i < source.length; ++i) {
            for(int j = 0; j < source[0].length; ++j) {
                for(int k = 0; k < source[0][0].length; ++k) {
                    result[i][j][k] = (byte)source[i][j][k];
                }
            }
        }

        return result;
    }

    public static short[][][] byteCubeToShorts(byte[][][] source) {
        short[][][] result = (short[][][])Array.newInstance(Short.TYPE, source.length, source[0].length, source[0][0].length);

        for(int i = 0; i < source.length; ++i) {
            for(int j = 0; j < source[0].length; ++j) {
                for(int k = 0; k < source[0][0].length; ++k) {
                    result[i][j][k] = (short)(source[i][j][k] & 255);
                }
            }
        }

        return result;
    }

    public static int[] bytesToInts(byte[] source) {
        int[] result = new int[source.length];

        for(int i = 0; i < source.length; ++i) {
            // Masking keeps each value in 0..255, so bytesToInts followed by intsToBytes returns
            // the same bytes; an int of 300 becomes byte 44.
            result[i] = source[i] & 255;
        }

        return result;
    }

    public static byte[] intsToBytes(int[] source) {
        byte[] result = new byte[source.length];

        for(int i = 0; i < source.length; ++i) {
            result[i] = (byte)source[i];
        }

        return result;
    }

    public static boolean shortArraysEqual(short[] first, short[] second) {
        // Arrays of different length are unequal at once; a null argument throws
        // NullPointerException on length.
        if(first.length != second.length) {
            return false;
        } else {
            boolean equal = true;

            for(int i = first.length - 1; i >= 0; --i) {
                // A mismatch does not stop the loop, so every index is still compared.
                equal &= first[i] == second[i];
            }

            return equal;
        }
    }

    public static boolean shortMatricesEqual(short[][] first, short[][] second) {
        // Only outer lengths are compared here; row lengths are checked inside shortArraysEqual
        // for each pair, so ragged matrices compare correctly.
        if(first.length != second.length) {
            return false;
        } else {
            boolean equal = true;

            for(int i = first.length - 1; i >= 0; --i) {
                equal &= shortArraysEqual(first[i], second[i]);
            }

            return equal;
        }
    }

    public static boolean shortCubesEqual(short[][][] first, short[][][] second) {
        if(first.length != second.length) {
            return false;
        } else {
            boolean equal = true;

            for(int i = first.length - 1; i >= 0; --i) {
                equal &= shortMatricesEqual(first[i], second[i]);
            }

            return equal;
        }
    }
}
