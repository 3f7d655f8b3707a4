package app.gif;

/**
 * A resource holding a GIF drawable.
 *
 */
public class GifDrawableResource extends g2.b_2 implements Y1.b_2{
    public GifDrawableResource(GifWrapper drawable) {
        super(drawable);
    }

    /**
     * This prepares only the first frame for drawing.
     */
    @Override
    public void a() {
        ((GifWrapper)this.p).getFirstFrame().prepareToDraw();
    }

    /**
     * The GIF is stopped before it is recycled.
     */
    @Override
    public void b() {
        ((GifWrapper)this.p).stop();
        ((GifWrapper)this.p).recycle();
    }

    @Override
    public Class c() {
        return GifWrapper.class;
    }

    @Override
    public int getSize() {
        return ((GifWrapper)this.p).getSize();
    }
}
