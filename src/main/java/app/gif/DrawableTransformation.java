/*
 * Applies a Glide bitmap Transformation to a GIF by running it on the first frame only, then
 * records that transformation and the transformed frame on the GifWrapper. transform hands back
 * the same resource it received, changed in place. The cache key, equality and hash all come from
 * the wrapped transformation alone, so wrappers around equal transformations are interchangeable
 * for caching.
 */
package app.gif;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

/**
 * A transformation that wraps a standard Bitmap transformation to make it usable with GIFs.
 *
 */
public class DrawableTransformation implements Transformation {
    private final Transformation transformation;

    public DrawableTransformation(Transformation transformation) {
        // Rejects a null transformation at construction, so later calls never check for it.
        this.transformation = Preconditions.checkNotNull(transformation);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        this.transformation.updateDiskCacheKey(messageDigest);
    }

    @Override
    public Resource transform( Context context,  Resource resource, int outWidth, int outHeight) {
        // The resource must hold a GifWrapper, or the cast throws ClassCastException.
        GifWrapper gifWrapper = (GifWrapper)resource.get();
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Bitmap firstFrame = gifWrapper.getFirstFrame();
        // Wrapping the frame with the pool lets recycle() hand the bitmap back to the pool.
        Resource bitmapResource = new BitmapResource(firstFrame, bitmapPool);
        Resource transformed = this.transformation.transform(context, bitmapResource, outWidth, outHeight);
        // recycle() is called only when the transformation returned another resource. When it
        // returned this one, its bitmap is still read below.
        if (!bitmapResource.equals(transformed)) {
            bitmapResource.recycle();
        }

        // Assumes the wrapped transformation produces a Bitmap resource.
        Bitmap transformedFrame = (Bitmap)transformed.get();
        gifWrapper.setFrameTransformation(this.transformation, transformedFrame);
        // The input resource is returned rather than the transformed one, because the change lives
        // inside the GifWrapper.
        return resource;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DrawableTransformation) {
            DrawableTransformation other = (DrawableTransformation)o;
            return this.transformation.equals(other.transformation);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.transformation.hashCode();
    }
}
