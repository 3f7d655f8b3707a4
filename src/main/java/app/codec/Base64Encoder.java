/*
 * Encodes bytes as Base64 text with a standard or URL-safe alphabet, optional '=' padding and
 * optional CRLF line wrapping. encode sizes the output, fills the whole 3-byte groups with
 * encodeChunks or encodeChunksWrapped, then has encodeTail write the 1 or 2 leftover bytes into
 * the end of the same array. Each alphabet is held as a 4096-entry table that turns 12 input bits
 * into two ASCII characters, so each 3-byte group needs just two lookups.
 */
package app.codec;

import java.nio.charset.StandardCharsets;

public abstract class Base64Encoder {
    /**
     * Built from the URL-safe alphabet when this class loads; the standard table lives in
     * StandardAlphabet.
     */
    private static final short[] urlSafeTable;

    static {
        byte[] urlSafeMap = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes(StandardCharsets.US_ASCII);
        urlSafeTable = createEncodeTable(urlSafeMap);
    }

    // Flags: 1 = no padding, 2 = no line wrapping, 4 = URL-safe alphabet
    public static byte[] encode(byte[] input, int offset, int length, int flags) {
        int fullGroups = length / 3;
        int fullBytes = fullGroups * 3;
        int remainder = length - fullBytes;
        // With padding the tail is always a full 4-character group; without it, 1 leftover byte
        // gives 2 characters and 2 leftover bytes give 3.
        int tailLength = 4;
        int outputLength = fullGroups * 4;
        if (remainder > 0) {
            if ((flags & 1) != 0) {
                tailLength = remainder + 1;
            }
            outputLength += tailLength;
        } else {
            tailLength = 0;
        }
        int end = offset + fullBytes;
        short[] table = (flags & 4) != 0 ? urlSafeTable : StandardAlphabet.table;
        byte[] encoded;
        if ((flags & 2) != 0) {
            encoded = encodeChunks(input, offset, table, end, outputLength);
        } else {
            // Adds one CRLF for each full 76-character line except the last: 114 input bytes give
            // 152 characters, and (152 - 1) / 76 * 2 = 2 extra bytes, so 154 in all.
            encoded = encodeChunksWrapped(input, offset, table, end, outputLength + (outputLength - 1) / 76 * 2);
        }
        // Runs last because the tail is written into the final tailLength bytes of the array,
        // after any line breaks.
        encodeTail(input, remainder, tailLength, table, end, encoded);
        return encoded;
    }

    public static String encodeToString(byte[] input, int offset, int length, int flags) {
        byte[] encoded = encode(input, offset, length, flags);
        // Uses the high-byte constructor with high byte 0, so each ASCII byte becomes one char
        // without charset decoding.
        return new String(encoded, 0, 0, encoded.length);
    }

    // Maps every 12-bit value to the two output characters it encodes to
    static short[] createEncodeTable(byte[] map) {
        // 64 characters squared gives 4096 entries, one for each 12-bit value, with the first
        // character in the high byte.
        short[] table = new short[4096];
        int charCount = map.length;
        for (int hi = 0; hi < charCount; hi++) {
            int firstCharOffset = hi * charCount;
            for (int lo = 0; lo < charCount; lo++) {
                table[firstCharOffset + lo] = (short) ((map[hi] << 8) | (map[lo] & 255));
            }
        }
        return table;
    }

    private static void encodeTail(byte[] input, int remainder, int tailLength, short[] table, int end, byte[] output) {
        int secondBits;
        short lastCode;
        // With one leftover byte, secondBits stays 0, so the second character carries that byte's
        // low 2 bits followed by zeros, and lastCode is '=' (61), written only when padding.
        if (remainder == 1) {
            secondBits = 0;
            lastCode = 61;
        } else if (remainder == 2) {
            // With two leftover bytes, the second byte shifted left by 2 forms the low 10 bits of
            // an 18-bit value, and its low 6 bits pick the third character.
            secondBits = (input[end + 1] & 255) << 2;
            lastCode = table[secondBits & 63];
        } else {
            return;
        }
        int code = (input[end] & 255) << 10 | secondBits;
        // Counting back from the array end skips past any CRLF in wrapped output.
        int tailStart = output.length - tailLength;
        if (tailLength == 4) {
            output[tailStart + 3] = 61;
            output[tailStart + 2] = (byte) lastCode;
            output[tailStart + 1] = (byte) table[code >> 6 & 63];
        } else if (tailLength == 3) {
            output[tailStart + 2] = (byte) lastCode;
            output[tailStart + 1] = (byte) table[code >> 6 & 63];
        } else if (tailLength == 2) {
            output[tailStart + 1] = (byte) table[code >> 6 & 63];
        }
        // The top 6 bits of the 18-bit value give the first character in every tail case.
        output[tailStart] = (byte) table[code >> 12];
    }

    private static byte[] encodeChunks(byte[] input, int offset, short[] table, int end, int outputLength) {
        byte[] output = new byte[outputLength];
        int pos = 0;
        while (offset < end) {
            // Each 24-bit group is split into two 12-bit halves, and each half is one table
            // lookup.
            int chunk = ((input[offset] & 255) << 16) | ((input[offset + 1] & 255) << 8) | (input[offset + 2] & 255);
            short high = table[chunk >>> 12];
            short low = table[chunk & 4095];
            output[pos] = (byte) (high >>> 8);
            output[pos + 1] = (byte) high;
            output[pos + 2] = (byte) (low >>> 8);
            output[pos + 3] = (byte) low;
            offset += 3;
            pos += 4;
        }
        return output;
    }

    private static byte[] encodeChunksWrapped(byte[] input, int inputOffset, short[] encodeTable, int inputEnd, int outputLength) {
        byte[] encoded = new byte[outputLength];
        // A line break is written only while more than two bytes remain after pos, so output never
        // ends in CRLF.
        int lineLimit = outputLength - 2;
        int pos = 0;
        int groupsInLine = 0;
        while (inputOffset < inputEnd) {
            int chunk = ((input[inputOffset] & 255) << 16) | ((input[inputOffset + 1] & 255) << 8) | (input[inputOffset + 2] & 255);
            short high = encodeTable[chunk >>> 12];
            short low = encodeTable[chunk & 4095];
            encoded[pos] = (byte) (high >>> 8);
            encoded[pos + 1] = (byte) high;
            encoded[pos + 2] = (byte) (low >>> 8);
            encoded[pos + 3] = (byte) low;
            pos += 4;
            inputOffset += 3;
            // 19 groups of four characters make a 76-character line, ended by CRLF
            if (++groupsInLine >= 19 && pos < lineLimit) {
                encoded[pos] = 13;
                encoded[pos + 1] = 10;
                pos += 2;
                groupsInLine = 0;
            }
        }
        return encoded;
    }

    /**
     * Holder class: Java builds its table on first access, which happens only when the URL-safe
     * flag is clear.
     */
    private abstract static class StandardAlphabet {
        static final short[] table;

        static {
            byte[] standardMap = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes(StandardCharsets.US_ASCII);
            table = createEncodeTable(standardMap);
        }
    }
}
