/*
 * Copies a map with Long keys into a sorted map that runs from the largest key to the smallest.
 * toSortedByLongKeys wraps compareDescending in a Function2 and passes it through compareWith,
 * which unboxes the result to an int for MapsKt.toSortedMap.
 */
package app.util;

import kotlin.collections.MapsKt;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public abstract class MapSortKt {
    public static final Map toSortedByLongKeys(Map map) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        final Function2 comparison = (first, second) -> compareDescending((Long) first, (Long) second);
        // Example: {1=a, 3=b, 2=c} becomes {3=b, 2=c, 1=a}; keys that compare equal, such as a
        // null key against any other, merge into one entry.
        return MapsKt.toSortedMap(map, (first, second) -> compareWith(comparison, first, second));
    }

    // Orders keys descending; a null key compares equal to anything
    private static final int compareDescending(Long first, Long second) {
        int result = 0;
        if (first != null && second != null) {
            // Returning -1 when first is larger puts larger keys first.
            if (first > second) {
                result = -1;
            } else if (!Intrinsics.areEqual(first, second)) {
                result = 1;
            }
        }
        return result;
    }

    private static final int compareWith(Function2 function2, Object first, Object second) {
        Intrinsics.checkNotNullParameter(function2, "$tmp0");
        return ((Number) function2.invoke(first, second)).intValue();
    }
}
