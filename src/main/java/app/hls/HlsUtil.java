package app.hls;

import K5.o_2;

import X5.g_2;
import X5.m_2;

import g6.l_2;

import java.net.URL;
import java.util.List;

public abstract class HlsUtil {

    public static final Companion Companion = new Companion(null);
    private static final List EXTENSIONS = o_2.l(new String[]{"m3u8", "m3u"});

    public static final List getExtensions() {
        return EXTENSIONS;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(g_2 marker) {
            this();
        }

        // Everything up to and including the last '/'.
        public final String getBaseUrl(URL url) {
            m_2.f(url, "url");
            String urlString = url.toString();
            m_2.e(urlString, "toString(...)");
            String baseUrl = urlString.substring(0, l_2.V(urlString, '/', 0, false, 6, null) + 1);
            m_2.e(baseUrl, "substring(...)");
            return baseUrl;
        }

        public final List getExtensionList() {
            return HlsUtil.getExtensions();
        }

        /**
         * Exact match without a dot: "m3u8" matches, while ".m3u8" and "M3U8" do not.
         */
        public final boolean isPlaylistExtension(String extension) {
            m_2.f(extension, "extension");
            return getExtensionList().contains(extension);
        }
    }
}
