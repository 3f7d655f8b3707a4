/*
 * Turns an HLS playlist address into the list of media URLs to download. The constructor fetches
 * the playlist at once, and parsePlaylist tells a master playlist from a media playlist. For a
 * master, loadPlaylist reads the first readable variant and parses its media lines. setLinks
 * stores the result and absolutizeLinks probes links over the network to repair failing ones, so
 * construction does network I/O and throws when no links result. createPieces later turns the
 * stored links into download pieces.
 */
package app.hls;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.attrs.CrashLogger;

import app.download2.UrlInfo;

import app.download3.DownloadPiece;

import app.util.MapSortKt;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import kotlin.text.StringsKt;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

public final class HlsResolver {

    private final String address;
    /**
     * Media URLs in playlist order. absolutizeLinks edits this list in place, so it must always be
     * mutable.
     */
    private List links;
    private List backupLinks;
    public static final Companion Companion = new Companion(null);
    private static final List defaultLinks = CollectionsKt.listOf(new Pair(450618539L, "https://devstreaming-cdn.apple.com/videos/streaming/examples/img_bipbop_adv_example_fmp4/v8/main.mp4"));

    /**
     * Blocks while it reads the playlist and probes links. Any exception, checked ones included,
     * reaches the caller unwrapped through sneakyThrow.
     */
    public HlsResolver(String address) {
        Intrinsics.checkNotNullParameter(address, "address");
        this.address = address;
        this.links = new ArrayList();
        this.backupLinks = CollectionsKt.emptyList();
        try {
            loadPlaylist(new URL(address));
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Relative URIs are resolved against the directory of the playlist that lists them, so a
     * variant playlist's segments against the variant's own location.
     */
    private final String resolveRelative(URL playlist, String relative) throws MalformedURLException {
        String baseUrl = HlsUtil.Companion.getBaseUrl(playlist);
        return (StringsKt.startsWith(relative, "/", false) && StringsKt.endsWith(baseUrl, "/", false)) ? baseUrl + StringsKt.removePrefix(relative, "/") : (StringsKt.startsWith(relative, "/", false) || StringsKt.endsWith(baseUrl, "/", false)) ? baseUrl + relative : baseUrl + "/" + relative;
    }

    // Links before the first one answering below 400 are rebased onto that link's directory. When
    // none answers (offline, or a server that refuses HEAD), the links stay as they are.
    private final void absolutizeLinks() throws MalformedURLException {
        ArrayList<Pair> failedLinks = new ArrayList<>();
        Iterator it = this.links.iterator();
        // After the break, i is the index of the first link that answered, which the rebasing
        // below reads.
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                // A playlist without links still fails here, as a master playlist's empty variant does.
                if (this.links.isEmpty()) throw new IllegalStateException("The playlist lists no media links");
                return;
            }
            Object next = it.next();
            int nextIndex = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            String str = (String) next;
            Integer statusCode = new UrlInfo(str).getResponseCode();
            if (statusCode != null && statusCode.intValue() < 400) {
                break;
            } else {
                failedLinks.add(new Pair(Integer.valueOf(i), str));
            }
            i = nextIndex;
        }
        String baseUrl = HlsUtil.Companion.getBaseUrl(new URL((String) this.links.get(i)));
        for (Pair pair : failedLinks) {
            int index = ((Number) pair.getFirst()).intValue();
            String rebasedLink = baseUrl + StringsKt.removePrefix((String) pair.getSecond(), HlsUtil.Companion.getBaseUrl(new URL((String) pair.getSecond())));
            this.links.set(index, rebasedLink);
        }
    }

    private final long parseBandwidth(String str) {
        if (!StringsKt.contains(str, "BANDWIDTH", false)) {
            throw new NumberFormatException();
        }
        // Skips the ten characters of "BANDWIDTH=" and reads up to the next comma or the line end,
        // so "BANDWIDTH=1280000,RESOLUTION=640x360" gives 1280000. A non-numeric value throws
        // NumberFormatException, which parseVariantLinks catches.
        int start = StringsKt.indexOf(str, "BANDWIDTH=", 0, false) + 10;
        int end = StringsKt.indexOf(str, ",", start, false);
        if (end < 0 || end < start) {
            end = str.length();
        }
        return Long.parseLong(str.subSequence(start, end).toString());
    }

    // The variant URI is the line after the tag, or else the tag's own URI attribute.
    private final String readVariantUri(List list, int index) {
        String str = (String) list.get(index);
        String uri = null;
        try {
            // A tag on the last line has no next line; the resulting exception is caught, and null
            // is returned only if the URI attribute is missing too.
            String nextLine = (String) list.get(index + 1);
            if (nextLine != null && !StringsKt.startsWith(nextLine, "#", false)) {
                uri = nextLine;
            }
        } catch (Exception e) {
            // no next line
        }
        if (uri == null) {
            try {
                uri = extractUri(str);
            } catch (Exception e) {
                // the tag has no URI either
            }
        }
        return uri;
    }

    private final String extractUri(String str) throws IllegalAccessException {
        if (!StringsKt.contains(str, "URI=", false)) {
            throw new IllegalAccessException(str + " does not contain URI=");
        }
        // The offset 5 skips URI=" including the opening quote, so URI="v1/index.m3u8" yields
        // v1/index.m3u8.
        int start = StringsKt.indexOf(str, "URI=", 0, false) + 5;
        // The value ends at its closing quote.
        int end = StringsKt.indexOf(str, "\"", start, false);
        if (end < 0 || end < start) {
            end = str.length();
        }
        String substring = str.substring(start, end);
        Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
        return substring;
    }

    private final void loadPlaylist(URL url) throws Exception {
        Pair playlist = parsePlaylist(url, readLines(url));
        boolean isMaster = ((Boolean) playlist.getFirst()).booleanValue();
        List list = (List) playlist.getSecond();
        if (!isMaster) {
            setLinks(CollectionsKt.toMutableList(list));
            return;
        }
        Iterator it = ((List) playlist.getSecond()).iterator();
        List mediaLinks = CollectionsKt.emptyList();
        Exception lastError = null;
        // Use the first variant whose playlist can be read.
        while (it.hasNext()) {
            try {
                URL variant = new URL((String) it.next());
                // A variant that parses without error ends the search even if it lists no media
                // lines; that case then throws below.
                mediaLinks = parseMediaLinks(variant, readLines(variant));
                break;
            } catch (MalformedURLException e) {
                lastError = e;
                lastError.printStackTrace();
            } catch (FileNotFoundException e) {
                lastError = e;
                lastError.printStackTrace();
            } catch (IOException e) {
                lastError = e;
                lastError.printStackTrace();
            }
        }
        // No media links means either every variant failed, so the last failure is rethrown, or
        // the chosen variant listed none, which gives "Unknown Error".
        if (mediaLinks.isEmpty()) {
            if (lastError == null) {
                lastError = new Exception("Unknown Error");
            }
            throw lastError;
        }
        setLinks(CollectionsKt.toMutableList(mediaLinks));
    }

    // A playlist with BANDWIDTH lines is a master playlist listing variants.
    private final Pair parsePlaylist(URL url, List lines) throws MalformedURLException {
        boolean hasBandwidth;
        Iterator it = lines.iterator();
        while (true) {
            hasBandwidth = false;
            if (it.hasNext()) {
                if (StringsKt.contains((String) it.next(), "BANDWIDTH", false)) {
                    hasBandwidth = true;
                    break;
                }
            } else {
                break;
            }
        }
        // The pair is (isMaster, links): variant URLs for a master playlist, media URLs otherwise.
        return new Pair(Boolean.valueOf(hasBandwidth), hasBandwidth ? parseVariantLinks(lines) : parseMediaLinks(url, lines));
    }

    private final List parseMediaLinks(URL playlist, List list) throws MalformedURLException {
        ArrayList mediaLinks = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            if (!StringsKt.startsWith(str, "#", false)) {
                // Non-tag lines are URIs. Those starting with "http" (https included) are kept as
                // they are; the rest are resolved against this playlist's directory.
                if (!StringsKt.startsWith(str, "http", false)) {
                    str = resolveRelative(playlist, str);
                }
                mediaLinks.add(str);
            }
        }
        return CollectionsKt.toList(mediaLinks);
    }

    private final List parseVariantLinks(List list) throws MalformedURLException {
        LinkedHashMap linksByBandwidth = new LinkedHashMap();
        int i = 0;
        for (Object line : list) {
            int nextIndex = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            String str = (String) line;
            if (StringsKt.contains(str, "BANDWIDTH", false)) {
                try {
                    long bandwidth = parseBandwidth(str);
                    String uri = readVariantUri(list, i);
                    if (uri != null) {
                        if (!StringsKt.startsWith(uri, "http", false)) {
                            // Relative variant URIs are appended to the directory of the
                            // constructor's address by plain concatenation, without
                            // resolveRelative's slash handling.
                            uri = HlsUtil.Companion.getBaseUrl(new URL(this.address)) + uri;
                        }
                        // Keyed by bandwidth, so a later variant with the same bandwidth replaces
                        // an earlier one. A line whose bandwidth fails to parse is logged and
                        // skipped.
                        linksByBandwidth.put(Long.valueOf(bandwidth), uri);
                    }
                } catch (NumberFormatException e) {
                    CrashLogger.INSTANCE.log("Could not extract bandwidth from: " + str);
                    e.printStackTrace();
                }
            }
            i = nextIndex;
        }
        // loadPlaylist tries the variants in the order this key sort produces.
        return CollectionsKt.toList(MapSortKt.toSortedByLongKeys(linksByBandwidth).values());
    }

    private final List readLines(URL url) throws IOException {
        // Reads the whole response into memory. Try-with-resources closes the reader, and with it
        // the connection's stream, even on failure.
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(FirebasePerfUrlConnection.openStream(url)))) {
            ArrayList lines = new ArrayList();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    return CollectionsKt.toList(lines);
                }
                lines.add(line);
            }
        }
    }

    private final void setLinks(List newLinks) throws MalformedURLException {
        System.out.println("SET LINKS");
        // The list must be stored before the call because absolutizeLinks reads and edits
        // this.links.
        this.links = newLinks;
        absolutizeLinks();
    }

    public final List createPieces(UUID infoId) {
        Intrinsics.checkNotNullParameter(infoId, "infoId");
        ArrayList pieces = new ArrayList();
        // One link becomes one piece with the content length UrlInfo reports, which needs a
        // network request. Several links become one piece each, numbered by position, with 0 in
        // both long fields.
        if (this.links.size() == 1) {
            long contentLength = new UrlInfo((String) CollectionsKt.first(this.links)).getContentLength();
            pieces.add(new DownloadPiece(infoId, 0, contentLength, 0L));
        } else {
            Iterator it = this.links.iterator();
            int i = 0;
            while (it.hasNext()) {
                it.next();
                int nextIndex = i + 1;
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                pieces.add(new DownloadPiece(infoId, i, 0L, 0L));
                i = nextIndex;
            }
        }
        return pieces;
    }

    public final List getLinks() {
        // Returns the live list, not a copy, so a caller's changes alter this resolver's links.
        return this.links;
    }

    public final boolean isSingleLink() {
        return this.links.size() == 1;
    }

    @Override
    public String toString() {
        return "HLSResolver: linkSize: " + this.links.size() + "\nlinks: " + CollectionsKt.toList(this.links);
    }

    // Rethrows checked exceptions without declaring them, as the constructor has no throws clause.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
