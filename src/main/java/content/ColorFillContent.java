/*
 * Keeps a color animation and, optionally, a color filter animation driven by a value callback;
 * each is registered with the owning layer and reports its changes to this object. draw copies
 * their current values into the inherited paint and only then lets the base class draw. Cap, join,
 * miter limit, opacity, width and dash settings are read from the fill data and passed straight to
 * the superclass.
 */
package content;

import property.AnimationProperties;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import shape.ColorFillData;
import layer.BaseLayer;
import value.LottieValueCallback;
import animation.KeyframeAnimation;
import animation.ColorKeyframeAnimation;
import animation.ValueCallbackKeyframeAnimation;
import com.airbnb.lottie.LottieDrawable;

/**
 * Stroke content drawn with a solid color from a color animation, optionally with a color filter.
 */
public class ColorFillContent extends BaseStrokeContent {
  private final BaseLayer layer;
  private final String name;
  private final boolean hidden;
  private final KeyframeAnimation colorAnimation;

  private KeyframeAnimation colorFilterAnimation;

  public ColorFillContent(LottieDrawable drawable, BaseLayer layer, ColorFillData fill) {
    super(drawable, layer, fill.getCapType().toPaintCap(), fill.getJoinType().toPaintJoin(),
            fill.getMiterLimit(), fill.getOpacity(), fill.getWidth(),
            fill.getLineDashPattern(), fill.getDashOffset());
    this.layer = layer;
    name = fill.getName();
    hidden = fill.isHidden();
    colorAnimation = fill.getColor().createAnimation();
    colorAnimation.addUpdateListener(this);
    layer.addAnimation(colorAnimation);
  }

  @Override public void addValueCallback(Object property, LottieValueCallback callback) {
    super.addValueCallback(property, callback);
    if (property == AnimationProperties.COLOR) {
      colorAnimation.setValueCallback(callback);
    } else if (property == AnimationProperties.COLOR_FILTER) {
      // The old filter animation is detached from the layer before it is replaced or cleared, so
      // the layer does not keep one that this object no longer reads.
      if (colorFilterAnimation != null) {
        layer.removeAnimation(colorFilterAnimation);
      }

      if (callback == null) {
        colorFilterAnimation = null;
      } else {
        colorFilterAnimation =
            new ValueCallbackKeyframeAnimation(callback);
        colorFilterAnimation.addUpdateListener(this);
        layer.addAnimation(colorFilterAnimation);
      }
    }
  }


  @Override public String getName() {
    return name;
  }

  @Override public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    if (hidden) {
      return;
    }

    // The cast requires the color animation built from the fill to be a ColorKeyframeAnimation;
    // otherwise draw throws ClassCastException.
    this.paint.setColor(((ColorKeyframeAnimation) colorAnimation).getIntValue());

    // With no filter animation, the paint's color filter is left as it was.
    if (colorFilterAnimation != null) {
      paint.setColorFilter((ColorFilter) colorFilterAnimation.getValue());
    }

    super.draw(canvas, parentMatrix, parentAlpha);
  }
}
