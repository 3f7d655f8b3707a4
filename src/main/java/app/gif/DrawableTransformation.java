package app.gif;

import W1.k_2;

import android.content.Context;
import android.graphics.Bitmap;

import java.security.MessageDigest;

/**
 * A transformation that wraps a standard Bitmap transformation to make it usable with GIFs.
 *
 */
public class DrawableTransformation implements k_2 {
    private final k_2 transformation;

    public DrawableTransformation(k_2 transformation) {
        this.transformation = (k_2) r2.j_2.d(transformation);
    }

    /**
     * The digest comes from the wrapped transformation only.
     */
    @Override
    public void a(MessageDigest messageDigest) {
        this.transformation.a(messageDigest);
    }

    @Override
    public Y1.c_2 b( Context context,  Y1.c_2 resource, int outWidth, int outHeight) {
        // Only the first frame is transformed. The result is stored on the GifWrapper, and the
        // same resource is returned.
        GifWrapper gifWrapper = (GifWrapper)resource.get();
        Z1.d_2 bitmapPool = com.bumptech.glide.b_2.c(context).f();
        Bitmap firstFrame = gifWrapper.getFirstFrame();
        Y1.c_2 bitmapResource = new com.bumptech.glide.load.resource.bitmap.f_2(firstFrame, bitmapPool);
        Y1.c_2 transformed = this.transformation.b(context, bitmapResource, outWidth, outHeight);
        // b() is called only when the transformation returned another resource. When it returned
        // this one, its bitmap is still read below.
        if (!bitmapResource.equals(transformed)) {
            bitmapResource.b();
        }

        Bitmap transformedFrame = (Bitmap)transformed.get();
        gifWrapper.setFrameTransformation(this.transformation, transformedFrame);
        return resource;
    }

    /**
     * Two instances are equal exactly when their wrapped transformations are equal, which matches
     * hashCode.
     */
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
