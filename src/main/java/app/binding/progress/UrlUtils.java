package app.binding.progress;

import android.net.Uri;
import android.util.Patterns;

import app.settings.SearchEngine;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.net.URI;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public abstract class UrlUtils {
    /**
     * Shared instance that every static helper delegates to; the null argument only picks the
     * public constructor.
     */
    public static final UrlHelper helper = new UrlHelper(null);

    public static final String extractHost(String url) throws java.net.URISyntaxException {
        return helper.extractHost(url);
    }

    /** A long text cut in the middle to at most 40 characters, for messages. */
    public static String shortUrl(String url) {
        // Worked example: a 50-character URL keeps characters 0 to 19, then the ellipsis, then the
        // last 19, which gives 40 characters.
        return url.length() <= 40 ? url : url.substring(0, 20) + "…" + url.substring(url.length() - 19);
    }

    public static final class UrlHelper {
        public UrlHelper(DefaultConstructorMarker marker) {
            this();
        }

        private UrlHelper() {
        }

        public final String extractHost(String url) {
            try {
                Intrinsics.checkNotNullParameter(url, "url");
                Locale locale = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
                String lowerCase = url.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                // Cut off the path: look for the first '/' after the scheme, if there is one
                int slash = StringsKt.indexOf(lowerCase, '/', lowerCase.contains("://") ? 8 : 0, false);
                if (slash != -1) {
                    lowerCase = lowerCase.substring(0, slash);
                    Intrinsics.checkNotNullExpressionValue(lowerCase, "substring(...)");
                }
                // Malformed text makes the URI constructor throw URISyntaxException, which the
                // catch below rethrows.
                String host = new URI(lowerCase).getHost();
                // Input without a scheme has no host and comes back lowercased, cut at the path and
                // without its www prefix instead of failing.
                if (host == null) {
                    host = lowerCase;
                }
                // The text is already lowercased, so this match only needs to check the lowercase
                // prefix.
                if (StringsKt.startsWith(host, "www.", false)) {
                    host = host.substring(4);
                    Intrinsics.checkNotNullExpressionValue(host, "substring(...)");
                }
                return host;
            } catch (Throwable thrown) {
                // Any throwable, checked or not, goes to the caller unchanged and unwrapped.
                throw sneakyThrow(thrown);
            }
        }

        /**
         * Returns the text after the last dot of the last slash-separated segment, so
         * "a/b/file.tar.gz" gives "gz"; text ending in "/" has an empty last segment and gives
         * null.
         */
        public final String extractFileExtension(String url) {
            Intrinsics.checkNotNullParameter(url, "url");
            List segments = StringsKt.split(url, new String[]{"/"}, false, 0);
            if (!segments.isEmpty()) {
                String lastSegment = (String) CollectionsKt.last(segments);
                if (StringsKt.contains(lastSegment, ".", false)) {
                    return (String) CollectionsKt.last(StringsKt.split(lastSegment, new String[]{"."}, false, 0));
                }
            }
            return null;
        }

        public final String extractFileName(String url) {
            Intrinsics.checkNotNullParameter(url, "url");
            Uri uri = Uri.parse(url);
            String fileName = "not available ";
            String path = uri.getPath();
            if (path != null) {
                List segments = StringsKt.split(path, new String[]{"/"}, false, 0);
                if (segments.isEmpty() || StringsKt.startsWith((String) CollectionsKt.last(segments), ".", false)) {
                    fileName = "not available ";
                } else {
                    fileName = (String) CollectionsKt.last(segments);
                }
            }
            return fileName;
        }

        public final String ensureHttps(String url) {
            Intrinsics.checkNotNullParameter(url, "url");
            return !StringsKt.startsWith(url, "http", false) ? "https://" + url : url;
        }

        /**
         * Prefix matches are case-sensitive and run in order, so the first hit returns true and
         * anything else falls through to the final bing check.
         */
        public final boolean isSearchEngineUrl(String url) {
            Intrinsics.checkNotNullParameter(url, "url");
            if (StringsKt.startsWith(url, "https://m.youtube.com", false)) {
                return true;
            }
            if (StringsKt.startsWith(url, "http://m.youtube.com", false)) {
                return true;
            }
            if (StringsKt.startsWith(url, "https://youtube.com", false)) {
                return true;
            }
            if (StringsKt.startsWith(url, "https://www.youtube.com", false)) {
                return true;
            }
            if (StringsKt.startsWith(url, "www.youtube.com", false)) {
                return true;
            }
            if (StringsKt.startsWith(url, "https://youtu.be", false)) {
                return true;
            }
            if (StringsKt.startsWith(url, "https://www.youtu.be", false)) {
                return true;
            }
            if (StringsKt.startsWith(url, "https://www.google.", false)) {
                return true;
            }
            if (StringsKt.startsWith(url, "https://google.", false)) {
                return true;
            }
            if (StringsKt.startsWith(url, "www.google.", false)) {
                return true;
            }
            if (StringsKt.startsWith(url, "google.", false)) {
                return true;
            }
            if (StringsKt.startsWith(url, "https://goo.gle", false)) {
                return true;
            }
            if (StringsKt.startsWith(url, "https://bing.", false)) {
                return true;
            }
            if (StringsKt.startsWith(url, "www.bing.", false)) {
                return true;
            }
            return StringsKt.startsWith(url, "bing.", false);
        }

        public final boolean isValidUrl(String url) {
            boolean valid = false;
            if (url != null) {
                Pattern pattern = Patterns.WEB_URL;
                if (pattern.matcher(url).matches()) {
                    return true;
                }
                if (!StringsKt.startsWith(url, "http", false)) {
                    valid = pattern.matcher("https://" + url).matches();
                }
            }
            return valid;
        }

        /**
         * Encodes only spaces, plus signs and ampersands, so "a+b c&d" becomes "a%2Bb%20c%26d".
         * That string goes between the engine's getUrl prefix and its after-query addition.
         */
        public final String buildSearchUrl(String rawText, SearchEngine searchEngine) {
            Intrinsics.checkNotNullParameter(rawText, "rawText");
            Intrinsics.checkNotNullParameter(searchEngine, "searchEngine");
            return searchEngine.getUrl() + StringsKt.replace(StringsKt.replace(StringsKt.replace(rawText, " ", "%20", false), "+", "%2B", false), "&", "%26", false) + searchEngine.getAfterQueryAddition();
        }

        // Rethrows checked exceptions such as URISyntaxException without declaring them
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // Generics are erased, so the original throwable is thrown as it is; the
            // RuntimeException return type only lets callers write "throw".
            throw (T) thrown;
        }
    }
}
