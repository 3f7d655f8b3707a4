package app.binding.progress;

import android.net.Uri;
import android.util.Patterns;

import X5.g_2;
import X5.m_2;
import K5.o_2;
import g6.l_2;
import app.settings.SearchEngine;

import java.net.URI;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public abstract class UrlUtils {
    /**
     * Shared stateless instance behind the static helpers.
     */
    public static final UrlHelper helper = new UrlHelper(null);

    public static final String extractHost(String url) {
        return helper.extractHost(url);
    }

    public static final class UrlHelper {
        /**
         * The marker argument is ignored and only selects this public constructor.
         */
        public UrlHelper(g_2 marker) {
            this();
        }

        private UrlHelper() {
        }

        public final String extractHost(String url) {
            try {
                m_2.f(url, "url");
                Locale locale = Locale.getDefault();
                m_2.e(locale, "getDefault(...)");
                // Lowercasing uses the default locale, so results can differ between device
                // locales.
                String lowerCase = url.toLowerCase(locale);
                m_2.e(lowerCase, "toLowerCase(...)");
                // Cut off the path: look for the first '/' after the scheme
                int slash = l_2.P(lowerCase, '/', 8, false, 4, null);
                if (slash != -1) {
                    lowerCase = lowerCase.substring(0, slash);
                    m_2.e(lowerCase, "substring(...)");
                }
                // A URISyntaxException here escapes unchecked through sneakyThrow.
                String host = new URI(lowerCase).getHost();
                // Input without a scheme has no host and comes back lowercased and cut at the path
                // instead of failing.
                if (host == null) {
                    return lowerCase;
                }
                if (l_2.B(host, "www.", false, 2, null)) {
                    host = host.substring(4);
                    m_2.e(host, "substring(...)");
                }
                return host;
            } catch (Throwable thrown) {
                // sneakyThrow never returns; the throw form marks this path as ending.
                throw sneakyThrow(thrown);
            }
        }

        public final String extractFileExtension(String url) {
            m_2.f(url, "url");
            List segments = l_2.o0(url, new String[]{"/"}, false, 0, 6, null);
            if (!segments.isEmpty()) {
                String str = (String) o_2.S(segments);
                if (l_2.G(str, ".", false, 2, null)) {
                    return (String) o_2.S(l_2.o0(str, new String[]{"."}, false, 0, 6, null));
                }
            }
            // Null means no extension was found.
            return null;
        }

        public final String extractFileName(String url) {
            m_2.f(url, "url");
            Uri uri = Uri.parse(url);
            // Fallback keeps its trailing space; callers comparing against it must include it.
            String str = "not available ";
            String path = uri.getPath();
            if (path != null) {
                List segments = l_2.o0(path, new String[]{"/"}, false, 0, 6, null);
                if (segments.isEmpty() || l_2.B((String) o_2.S(segments), ".", false, 2, null)) {
                    str = "not available ";
                } else {
                    Object lastSegment = o_2.S(segments);
                    str = (String) lastSegment;
                }
            }
            return str;
        }

        public final String ensureHttps(String url) {
            m_2.f(url, "url");
            return !l_2.B(url, "http", false, 2, null) ? "https://" + url : url;
        }

        public final boolean isSearchEngineUrl(String url) {
            m_2.f(url, "url");
            // Every check returns true independently, so their order does not matter.
            if (l_2.B(url, "https://m.youtube.com", false, 2, null)) {
                return true;
            }
            if (l_2.B(url, "http://m.youtube.com", false, 2, null)) {
                return true;
            }
            if (l_2.B(url, "https://youtube.com", false, 2, null)) {
                return true;
            }
            if (l_2.B(url, "https://www.youtube.com", false, 2, null)) {
                return true;
            }
            if (l_2.B(url, "www.youtube.com", false, 2, null)) {
                return true;
            }
            if (l_2.B(url, "https://youtu.be", false, 2, null)) {
                return true;
            }
            if (l_2.B(url, "https://www.youtu.be", false, 2, null)) {
                return true;
            }
            if (l_2.B(url, "https://www.google.", false, 2, null)) {
                return true;
            }
            if (l_2.B(url, "https://google.", false, 2, null)) {
                return true;
            }
            if (l_2.B(url, "www.google.", false, 2, null)) {
                return true;
            }
            if (l_2.B(url, "google.", false, 2, null)) {
                return true;
            }
            if (l_2.B(url, "https://goo.gle", false, 2, null)) {
                return true;
            }
            if (l_2.B(url, "https://bing.", false, 2, null)) {
                return true;
            }
            if (l_2.B(url, "www.bing.", false, 2, null)) {
                return true;
            }
            return l_2.B(url, "bing.", false, 2, null);
        }

        /**
         * Null gives false; a full WEB_URL match returns true at once.
         */
        public final boolean isValidUrl(String url) {
            boolean valid = false;
            if (url != null) {
                Pattern pattern = Patterns.WEB_URL;
                if (pattern.matcher(url).matches()) {
                    return true;
                }
                if (!l_2.B(url, "http", false, 2, null)) {
                    valid = pattern.matcher("https://" + UrlUtils.helper).matches();
                }
            }
            return valid;
        }

        public final String buildSearchUrl(String rawText, SearchEngine searchEngine) {
            m_2.f(rawText, "rawText");
            m_2.f(searchEngine, "searchEngine");
            // Escapes only space, '+' and '&'. For example, "a+b c" becomes "a%2Bb%20c" between
            // getUrl and getAfterQueryAddition.
            return searchEngine.getUrl() + l_2.x(l_2.x(l_2.x(rawText, " ", "%20", false, 4, null), "+", "%2B", false, 4, null), "&", "%26", false, 4, null) + searchEngine.getAfterQueryAddition();
        }

        // Rethrows checked exceptions such as URISyntaxException without declaring them
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
