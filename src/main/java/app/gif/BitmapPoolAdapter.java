package app.gif;

import android.graphics.Bitmap;

/**
 * Provides bitmaps and arrays to the GIF decoder, taking them from the pools where available.
 *
 */
public final class BitmapPoolAdapter implements V1.a_2.a_3 {

    private final Z1.d_2 bitmapPool;
    private final Z1.b_2 arrayPool;

    public BitmapPoolAdapter(Z1.d_2 bitmapPool, Z1.b_2 arrayPool) {
        this.bitmapPool = bitmapPool;
        this.arrayPool = arrayPool;
    }

    /**
     * Bitmaps always come from bitmapPool, which has no null check, unlike arrayPool.
     */
    @Override
    public Bitmap a(int width, int height, Bitmap.Config config) {
        return bitmapPool.e(width, height, config);
    }

    @Override
    public int[] b(int size) {
        // Without an array pool each call allocates a new array.
        return arrayPool == null ? new int[size] : (int[]) arrayPool.e(size, int[].class);
    }

    @Override
    public void c(Bitmap bitmap) {
        bitmapPool.c(bitmap);
    }

    @Override
    public void d(byte[] exiting) {
        // Without an array pool the returned array is not kept.
        if (arrayPool == null) {
            return;
        }
        arrayPool.d(exiting);
    }

    @Override
    public byte[] e(int size) {
        return arrayPool == null ? new byte[size] : (byte[]) arrayPool.e(size, byte[].class);
    }

    @Override
    public void f(int[] exiting) {
        if (arrayPool == null) {
            return;
        }
        arrayPool.d(exiting);
    }
}
