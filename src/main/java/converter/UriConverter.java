/*
 * Converts Uri values to and from strings for storage, mapping null to null both ways.
 */
package converter;

import android.net.Uri;

/** Uri columns are stored as their string form. */
public class UriConverter {
    public static String fromUri(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    public static Uri toUri(String uri) {
        return uri == null ? null : Uri.parse(uri);
    }
}
