package app.gif;

import android.util.Log;

import io.sentry.android.core.t0_2;

import java.io.File;
import java.io.IOException;

public class GifDrawableEncoder implements W1.j_2 {

    @Override
    public boolean a(Object obj, File file, W1.g_2 options) {
        // obj must be a Y1.c_2 holding a GifWrapper, or the casts throw ClassCastException.
        return encodeToFile((Y1.c_2) obj, file, options);
    }

    @Override
    public W1.c_2 b( W1.g_2 options) {
        return W1.c_2.SOURCE;
    }

    public boolean encodeToFile( Y1.c_2 resource, File file,  W1.g_2 options) {
        GifWrapper gifData = (GifWrapper)resource.get();

        // The getBuffer() bytes go to file. An IOException becomes false and is logged only when
        // the GifEncoder tag allows WARN.
        try {
            r2.a_2.e(gifData.getBuffer(), file);
            return true;
        } catch (IOException e) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                t0_2.g("GifEncoder", "Failed to encode GIF drawable data", e);
            }

            return false;
        }
    }
}
