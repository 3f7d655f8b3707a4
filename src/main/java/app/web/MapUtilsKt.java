package app.web;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Map;

public abstract class MapUtilsKt {
  /**
   * Keys must be strings. matchIndex ends at the last key that it contains. If none does, a direct
   * lookup runs, returning key when absent.
   */
  public static final String resolveByKeySubstring(Map map, String key) {
    Intrinsics.checkNotNullParameter(map, "<this>");

    int matchIndex = -1;
    int index = 0;

    for (Object item : map.keySet()) {
      if (index < 0) {
        CollectionsKt.throwIndexOverflow();
      }

      String mapKey = (String) item;

      if (key != null) {
        if (StringsKt.contains(key, mapKey, false)) {
          matchIndex = index;
        }
      }

      index++;
    }

    if (matchIndex == -1) {
      String value = (String) map.get(key);
      return value != null ? value : key;
    }
    return (String) CollectionsKt.toList(map.values()).get(matchIndex);
  }

}
