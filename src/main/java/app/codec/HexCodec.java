/*
 * Converts between bytes and lowercase hex text using two tables built when the class loads:
 * hexPairTable packs a byte's two hex characters into a short, and hexValueTable maps an ASCII
 * code to its digit value or -1. Decoding accepts both cases of a-f, while encoding always emits
 * lowercase. The String variants go through US-ASCII byte arrays and reuse the byte-array code.
 */
package app.codec;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public abstract class HexCodec {
    private static final short[] hexPairTable = new short[256];
    private static final byte[] hexValueTable;

    static {
        char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        for (int i = 0; i < 256; i++) {
            // The high nibble's character goes in the upper byte and the low nibble's in the
            // lower, so 0xAB becomes 'a' << 8 | 'b'.
            hexPairTable[i] = (short) ((hexChars[(i & 240) >>> 4] << 8) | hexChars[i & 15]);
        }
        byte[] values = new byte[256];
        // -1 marks every byte that is not a hex digit, and decodeHexBytes checks for it.
        Arrays.fill(values, (byte) -1);
        values[48] = 0;
        values[49] = 1;
        values[50] = 2;
        values[51] = 3;
        values[52] = 4;
        values[53] = 5;
        values[54] = 6;
        values[55] = 7;
        values[56] = 8;
        values[57] = 9;
        values[97] = 10;
        values[65] = 10;
        values[98] = 11;
        values[66] = 11;
        values[99] = 12;
        values[67] = 12;
        values[100] = 13;
        values[68] = 13;
        values[101] = 14;
        values[69] = 14;
        values[102] = 15;
        values[70] = 15;
        hexValueTable = values;
    }

    public static byte[] decodeHex(String hexString) {
        return decodeHexSubstring(hexString, 0, hexString.length());
    }

    public static byte[] decodeHexSubstring(String hexString, int offset, int length) {
        // Characters outside US-ASCII become '?', which then fails as a non-hex digit; offset and
        // length index bytes, which match chars one to one.
        byte[] bytes = hexString.getBytes(StandardCharsets.US_ASCII);
        return decodeHexBytes(bytes, offset, length);
    }

    public static byte[] decodeHexBytes(byte[] hexAscii, int offset, int len) {
        // With b = 2 this tests the low bit, so an odd length is rejected before any output is
        // allocated.
        if (BitMath.remainderPow2(len, 2) != 0) {
            throw new IllegalArgumentException("len must be a multiple of two");
        }
        byte[] decoded = new byte[len / 2];
        int i = offset;
        for (int j = 0; j < len / 2; j++) {
            int hiNibble = hexValueTable[hexAscii[i]];
            int next = i + 1;
            int loNibble = hexValueTable[hexAscii[next]];
            if (hiNibble == -1 || loNibble == -1) {
                // Reports the array index of the bad character in the pair, naming the low one
                // only when the high one was valid.
                throw new IllegalArgumentException("illegal hex val @ " + (hiNibble != -1 ? next : i));
            }
            // Example: "4f" gives 4 << 4 | 15 = 79.
            decoded[j] = (byte) (hiNibble << 4 | loNibble);
            i += 2;
        }
        return decoded;
    }

    public static byte[] encodeHexBytes(byte[] data, int offset, int len) {
        int end = offset + len;
        // Two characters per input byte; reads data[offset] through data[offset + len - 1].
        byte[] buf = new byte[len * 2];
        int j = 0;
        while (offset < end) {
            int val = data[offset] & 255;
            int chars = hexPairTable[val];
            buf[j] = (byte) (chars >>> 8);
            buf[j + 1] = (byte) chars;
            offset++;
            j += 2;
        }
        return buf;
    }

    public static String encodeHexString(byte[] data, int offset, int len) {
        byte[] bytes = encodeHexBytes(data, offset, len);
        // The high-byte constructor with 0 maps each ASCII byte straight to one char.
        return new String(bytes, 0, 0, bytes.length);
    }
}
