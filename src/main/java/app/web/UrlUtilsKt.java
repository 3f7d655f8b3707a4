/*
 * Returns true only for an empty URL or exactly "about:blank"; whitespace-only strings return
 * false.
 */
package app.web;

import kotlin.jvm.internal.Intrinsics;

public abstract class UrlUtilsKt {
  public static final boolean isBlankOrAboutBlank(String url) {
    Intrinsics.checkNotNullParameter(url, "<this>");

    return Intrinsics.areEqual(url, "about:blank") || url.length() == 0;
  }
}
