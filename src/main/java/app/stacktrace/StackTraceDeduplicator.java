/*
 * Stack trace filter that collapses back-to-back repeats of the same run of frames, as recursion
 * produces, keeping at most maxRepeats copies of each run. filter returns the input array itself
 * when nothing was removed.
 */
package app.stacktrace;

import java.util.HashMap;
import java.util.Map;

public class StackTraceDeduplicator implements StackTraceFilter {
    private final int maxRepeats;

    public StackTraceDeduplicator(int maxRepeats) {
        this.maxRepeats = maxRepeats;
    }

    /**
     * True when the block of end-start frames beginning at start appears again right at end; false
     * when too few frames remain for a second copy.
     */
    private static boolean isRepeatingSequence(StackTraceElement[] array, int start, int end) {
        int length = end - start;
        if (end + length > array.length) {
            return false;
        }

        for (int i = 0; i < length; ++i) {
            if (!array[start + i].equals(array[end + i])) {
                return false;
            }
        }

        return true;
    }

    private static StackTraceElement[] collapseRepeats(StackTraceElement[] source, int limit) {
        final Map<StackTraceElement, Integer> map = new HashMap<>();
        final StackTraceElement[] sb = new StackTraceElement[source.length];
        int i = 0;
        int repeat = 1;

        for(int j = 0; j < source.length; ++j) {
            StackTraceElement el = source[j];
            Integer n = map.get(el);
            // remember where this element was seen before the index skips past a repeated run
            map.put(el, j);
            // Example with limit 2 on A B A B A B: at index 2, A was last seen at 0 and A B
            // repeats, so that copy is kept; at index 4 the third copy is skipped, leaving A B A
            // B.
            if (n != null && isRepeatingSequence(source, n, j)) {
                int sz = j - n;
                if (repeat < limit) {
                    System.arraycopy(source, j, sb, i, sz);
                    i += sz;
                    ++repeat;
                }
                j += sz - 1;
            } else {
                sb[i++] = source[j];
                repeat = 1;
            }
        }

        final StackTraceElement[] res = new StackTraceElement[i];
        System.arraycopy(sb, 0, res, 0, i);
        return res;
    }

    @Override
    public StackTraceElement[] filter(StackTraceElement[] array) {
        final StackTraceElement[] res = collapseRepeats(array, maxRepeats);
        return res.length < array.length ? res : array;
    }
}
