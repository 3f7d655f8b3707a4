package app.codec;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public abstract class HexCodec {
    private static final short[] hexPairTable = new short[256];
    private static final byte[] hexValueTable;

    static {
        char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        for (int i = 0; i < 256; i++) {
            // Each byte value maps to its two lowercase hex characters packed into a short, with
            // the high nibble's character in the upper byte.
            hexPairTable[i] = (short) ((hexChars[(i & 240) >>> 4] << 8) | hexChars[i & 15]);
        }
        byte[] bArr = new byte[256];
        // Every byte that is not a hex digit maps to -1, which decodeHexBytes rejects. Both cases
        // of a-f decode.
        Arrays.fill(bArr, (byte) -1);
        bArr[48] = 0;
        bArr[49] = 1;
        bArr[50] = 2;
        bArr[51] = 3;
        bArr[52] = 4;
        bArr[53] = 5;
        bArr[54] = 6;
        bArr[55] = 7;
        bArr[56] = 8;
        bArr[57] = 9;
        bArr[97] = 10;
        bArr[65] = 10;
        bArr[98] = 11;
        bArr[66] = 11;
        bArr[99] = 12;
        bArr[67] = 12;
        bArr[100] = 13;
        bArr[68] = 13;
        bArr[101] = 14;
        bArr[69] = 14;
        bArr[102] = 15;
        bArr[70] = 15;
        hexValueTable = bArr;
    }

    public static byte[] decodeHex(String hexString) {
        // Decodes the whole string, so the string length must be even.
        return decodeHexSubstring(hexString, 0, hexString.length());
    }

    public static byte[] decodeHexSubstring(String hexStringWithPrefix, int offset, int length) {
        // Offset and length count characters of the string, which equal byte positions under
        // US-ASCII.
        byte[] bytes = hexStringWithPrefix.getBytes(StandardCharsets.US_ASCII);
        return decodeHexBytes(bytes, offset, length);
    }

    public static byte[] decodeHexBytes(byte[] hexAscii, int iHex, int len) {
        // An odd length is rejected before the output array is allocated.
        if (BitMath.remainderPow2(len, 2) != 0) {
            throw new IllegalArgumentException("len must be a multiple of two");
        }
        byte[] decoded = new byte[len / 2];
        int i = iHex;
        for (int j = 0; j < len / 2; j++) {
            int hiNibble = hexValueTable[hexAscii[i]];
            int next = i + 1;
            int loNibble = hexValueTable[hexAscii[next]];
            if (hiNibble == -1 || loNibble == -1) {
                // Reports the position of the low character only when the high character of the
                // pair was valid. Otherwise it reports the high character's position.
                throw new IllegalArgumentException("illegal hex val @ " + (hiNibble != -1 ? next : i));
            }
            decoded[j] = (byte) (hiNibble << 4 | loNibble);
            i += 2;
        }
        return decoded;
    }

    public static byte[] encodeHexBytes(byte[] a, int iAny, int len) {
        int end = iAny + len;
        // The output is always twice the input length, so 3 bytes give 6 lowercase characters.
        byte[] buf = new byte[len * 2];
        int j = 0;
        while (iAny < end) {
            int val = a[iAny] & 255;
            int chars = hexPairTable[val];
            buf[j] = (byte) (chars >>> 8);
            buf[j + 1] = (byte) chars;
            iAny++;
            j += 2;
        }
        return buf;
    }

    public static String encodeHexString(byte[] a, int iAny, int len) {
        byte[] bytes = encodeHexBytes(a, iAny, len);
        return new String(bytes, 0, 0, bytes.length);
    }
}
