package app.web;

import g6.l_2;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public abstract class MapUtilsKt {
  /**
   * Keys must be strings. firstIndex ends at the last key passing l_2.G. If none does, a direct
   * lookup runs, returning key when absent.
   */
  public static final String resolveByKeySubstring(Map map, String key) {
    Intrinsics.checkNotNullParameter(map, "<this>");

    int firstIndex = -1;
    int index = 0;

    for (Object item : map.keySet()) {
      if (index < 0) {
        CollectionsKt.throwIndexOverflow();
      }

      String value = (String) item;

      if (key != null) {
        if (l_2.G(key, value, false, 2, null)) {
          firstIndex = index;
        }
      }

      index++;
    }

    if (firstIndex == -1) {
      String value = (String) map.get(key);
      return value != null ? value : key;
    }
    return (String) CollectionsKt.toList(map.values()).get(firstIndex);
  }

}
