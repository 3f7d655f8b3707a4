/*
 * Converts between bytes and strings by scheme number: 0 is hex, 1 is UTF-8 text and 2 is URL-safe
 * Base64. Decoding an empty string returns EMPTY before the scheme is checked, and an unknown
 * scheme throws UnsupportedOperationException.
 */
package app.codec;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public abstract class CodecUtils {
    /**
     * Shared zero-length result, so every empty decode returns this same instance.
     */
    public static final byte[] EMPTY = new byte[0];

    public static byte[] decodeWithScheme(String encodedString, int encodingScheme) {
        if (encodedString.isEmpty()) {
            return EMPTY;
        }
        switch (encodingScheme) {
            case 0:
                return HexCodec.decodeHexSubstring(encodedString, 0, encodedString.length());
            case 1:
                return encodedString.getBytes(StandardCharsets.UTF_8);
            case 2:
                // Java's Base64 decoder accepts input without '=' padding, which matches the
                // unpadded encoder below.
                return Base64.getUrlDecoder().decode(encodedString);
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static String encodeWithScheme(byte[] data, int encodingScheme) {
        return encodeRangeWithScheme(data, 0, data.length, encodingScheme);
    }

    public static String encodeRangeWithScheme(byte[] data, int offset, int length, int encodingScheme) {
        switch (encodingScheme) {
            case 0:
                return HexCodec.encodeHexString(data, offset, length);
            case 1:
                return new String(data, offset, length, StandardCharsets.UTF_8);
            case 2:
                // Unpadded, unwrapped, URL-safe Base64
                return Base64Encoder.encodeToString(data, offset, length, 7);
            default:
                throw new UnsupportedOperationException();
        }
    }
}
