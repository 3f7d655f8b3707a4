/*
 * Helpers for HLS URLs: reducing a URL to its directory and checking playlist file extensions.
 */
package app.hls;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.net.URL;
import java.util.List;

public abstract class HlsUtil {

    public static final Companion Companion = new Companion(null);
    private static final List EXTENSIONS = CollectionsKt.listOf(new String[]{"m3u8", "m3u"});

    public static final List getExtensions() {
        return EXTENSIONS;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Everything up to and including the last '/'.
        public final String getBaseUrl(URL url) {
            Intrinsics.checkNotNullParameter(url, "url");
            String urlString = url.toString();
            Intrinsics.checkNotNullExpressionValue(urlString, "toString(...)");
            String baseUrl = urlString.substring(0, StringsKt.lastIndexOf(urlString, '/', StringsKt.getLastIndex(urlString), false) + 1);
            Intrinsics.checkNotNullExpressionValue(baseUrl, "substring(...)");
            return baseUrl;
        }

        public final List getExtensionList() {
            return HlsUtil.getExtensions();
        }

        /**
         * The match is exact and case-sensitive against "m3u8" and "m3u", with no dot: "m3u8"
         * passes, while ".m3u8" and "M3U8" do not.
         */
        public final boolean isPlaylistExtension(String extension) {
            Intrinsics.checkNotNullParameter(extension, "extension");
            return getExtensionList().contains(extension);
        }
    }
}
