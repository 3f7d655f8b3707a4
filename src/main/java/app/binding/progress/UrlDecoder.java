/*
 * Percent-decodes a URL string, grouping escapes into UTF-8 byte sequences before turning them
 * into chars. A '%' must be followed by two hex digits, or decode throws MalformedURLException.
 * All other chars, including '+', are copied unchanged.
 */
package app.binding.progress;

import com.anthonynsimon.url.exceptions.InvalidHexException;
import com.anthonynsimon.url.exceptions.MalformedURLException;

/**
 * Decodes provided url string
 */
abstract class UrlDecoder {

    // UTF-8 lead byte masks; the number of matching masks is the length of the byte sequence
    private static final short[] leadByteMasks = {0b0, 0b11000000, 0b11100000, 0b11110000};

    /**
     * A string with no '%' is returned as the same instance without copying.
     */
    public static String decode(String url) throws MalformedURLException {
        if (!containsPercent(url)) {
            return url;
        }
        char[] chars = url.toCharArray();
        StringBuilder decoded = new StringBuilder();
        int len = url.length();
        for (int i = 0; i < chars.length; ) {
            char c = chars[i];
            if (c == '%') {
                byte b;
                // Needs two chars after the '%', so "ab%4" throws.
                if (i+2 >= len) {
                    throw new MalformedURLException("invalid escape sequence");
                }

                try {
                    b = parseHexByte(url.substring(i + 1, i + 3).toCharArray());
                } catch (InvalidHexException e) {
                    throw new MalformedURLException(e.getMessage());
                }

                // The first mask, 0, always matches, so counter is 1 to 4. 0x41 gives 1, 0xC3
                // gives 2, 0xE2 gives 3 and 0xF0 gives 4, and a continuation byte such as 0xA9
                // gives 1. The signed byte widens with sign extension, but the masks keep only the
                // low bits.
                int counter = 0;
                for (short m : leadByteMasks) {
                    if ((b & m) != m) {
                        break;
                    }
                    counter++;
                }
                // The loop re-reads the lead escape at i as bytes[0] before advancing, then
                // expects each following byte as another %XX escape.
                byte[] bytes = new byte[counter];
                for (int j = 0; j < bytes.length; j++) {
                    // a sequence cut short keeps only the bytes read so far
                    if (i >= len || url.charAt(i) != '%') {
                        byte[] tmp = new byte[j];
                        for (int k = 0; k < j; k++) {
                            tmp[k] = bytes[k];
                        }
                        bytes = tmp;
                        break;
                    }
                    if (i + 3 <= len) {
                        try {
                            bytes[j] = parseHexByte(url.substring(i + 1, i + 3).toCharArray());
                        } catch (InvalidHexException e) {
                            throw new MalformedURLException(e.getMessage());
                        }
                        i += 3;
                    } else {
                        bytes = "\uFFFD".getBytes();
                        break;
                    }
                }
                // Decoded with the platform default charset, which is UTF-8 on Android. "%C3%A9"
                // gives é, and a lone lead byte left by a cut-short sequence gives U+FFFD.
                decoded.append(new String(bytes));

            } else {
                decoded.append(c);
                i++;
            }
        }
        return decoded.toString();
    }

    private static boolean containsPercent(String url) {
        return url.indexOf('%') >= 0;
    }

    /**
     * Integer power by repeated multiplication. An exp of 0 or less returns 1.
     */
    private static int pow(int base, int exp) {
        int result = 1;
        for (int i = exp; i > 0; i--) {
            result *= base;
        }
        return result;
    }

    /**
     * Reads the chars from last to first, weighting each by 16^i, so "3F" gives 15 + 3 * 16 = 63.
     * Any char outside 0-9, a-f and A-F throws.
     */
    private static byte parseHexByte(char[] chars) throws InvalidHexException {
        int result = 0;
        for (int i = 0; i < chars.length; i++) {
            char c = chars[chars.length-i-1];
            int v = -1;
            if ('0' <= c && c <= '9') {
                v = c - '0';
            } else if ('a' <= c && c <= 'f') {
                v = c - 'a' + 10;
            } else if ('A' <= c && c <= 'F') {
                v = c - 'A' + 10;
            }
            if (v < 0 || v >= 16) {
                throw new InvalidHexException("not a valid hex char: " + c);
            }
            result += v * pow(16,i);
        }
        // Values above 127 wrap negative, so "C3" (195) returns -61.
        return (byte) result;
    }

}
