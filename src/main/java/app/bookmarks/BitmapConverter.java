/*
 * Converts a Bitmap to PNG bytes and back again, passing null through. PNG is lossless, so the
 * quality value 100 has no effect.
 */
package app.bookmarks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/** The favicon column holds the bitmap as PNG bytes. */
public class BitmapConverter {
    public byte[] fromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public Bitmap toBitmap(byte[] bytes) {
        // Bytes that cannot be decoded give null from BitmapFactory.
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
