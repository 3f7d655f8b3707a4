/*
 * Writes a GIF's raw byte buffer straight to a file for Glide's disk cache, without re-encoding
 * frames, and reports success as a boolean.
 */
package app.gif;

import android.util.Log;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.ByteBufferUtil;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.File;
import java.io.IOException;

public class GifDrawableEncoder implements ResourceEncoder {

    @Override
    public boolean encode(Object obj, File file, Options options) {
        // obj must be a Resource holding a GifWrapper, or the casts throw ClassCastException.
        return encodeToFile((Resource) obj, file, options);
    }

    @Override
    public EncodeStrategy getEncodeStrategy( Options options) {
        // SOURCE tells Glide these bytes are the original data, which matches copying the buffer
        // unchanged.
        return EncodeStrategy.SOURCE;
    }

    public boolean encodeToFile( Resource resource, File file,  Options options) {
        GifWrapper gifData = (GifWrapper)resource.get();

        try {
            // Copies the wrapper's whole buffer into the file.
            ByteBufferUtil.toFile(gifData.getBuffer(), file);
            return true;
        } catch (IOException e) {
            // The warning is sent only when the GifEncoder tag is loggable at WARN. The method
            // returns false either way.
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                SentryLogcatAdapter.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }

            return false;
        }
    }
}
