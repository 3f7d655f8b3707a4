/*
 * Supplies the GIF decoder with bitmaps from a Glide BitmapPool and with int and byte arrays from
 * an optional ArrayPool, returning them to those pools on release. With no ArrayPool, each array
 * request allocates a fresh array and array releases do nothing.
 */
package app.gif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Provides bitmaps and arrays to the GIF decoder, taking them from the pools where available.
 *
 */
public final class BitmapPoolAdapter implements GifDecoder.BitmapProvider {

    private final BitmapPool bitmapPool;
    /**
     * May be null, and every array method checks for that before using it.
     */
    private final ArrayPool arrayPool;

    public BitmapPoolAdapter(BitmapPool bitmapPool, ArrayPool arrayPool) {
        this.bitmapPool = bitmapPool;
        this.arrayPool = arrayPool;
    }

    @Override
    public Bitmap obtain(int width, int height, Bitmap.Config config) {
        // getDirty may return a recycled bitmap whose pixels still hold old content, so the
        // decoder has to overwrite every pixel it uses.
        return bitmapPool.getDirty(width, height, config);
    }

    @Override
    public int[] obtainIntArray(int size) {
        // The cast is needed because ArrayPool.get is called with the array class.
        return arrayPool == null ? new int[size] : (int[]) arrayPool.get(size, int[].class);
    }

    @Override
    public void release(Bitmap bitmap) {
        // Hands the bitmap back to the pool for reuse, so the caller must not draw it afterwards.
        bitmapPool.put(bitmap);
    }

    @Override
    public void release(byte[] exiting) {
        if (arrayPool == null) {
            return;
        }
        arrayPool.put(exiting);
    }

    @Override
    public byte[] obtainByteArray(int size) {
        return arrayPool == null ? new byte[size] : (byte[]) arrayPool.get(size, byte[].class);
    }

    @Override
    public void release(int[] exiting) {
        if (arrayPool == null) {
            return;
        }
        arrayPool.put(exiting);
    }
}
