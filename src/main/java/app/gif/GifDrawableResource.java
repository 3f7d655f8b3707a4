/*
 * Wraps a GifWrapper as a Glide drawable resource, preparing its first frame on initialize,
 * stopping and freeing it on recycle, and reporting the wrapper's size.
 */
package app.gif;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.resource.drawable.DrawableResource;

/**
 * A resource holding a GIF drawable.
 *
 */
public class GifDrawableResource extends DrawableResource implements Initializable{
    public GifDrawableResource(GifWrapper drawable) {
        super(drawable);
    }

    @Override
    public void initialize() {
        ((GifWrapper)this.drawable).getFirstFrame().prepareToDraw();
    }

    @Override
    public void recycle() {
        ((GifWrapper)this.drawable).stop();
        ((GifWrapper)this.drawable).recycle();
    }

    @Override
    public Class getResourceClass() {
        return GifWrapper.class;
    }

    @Override
    public int getSize() {
        // Glide uses this size to account for the resource's memory in its caches.
        return ((GifWrapper)this.drawable).getSize();
    }
}
