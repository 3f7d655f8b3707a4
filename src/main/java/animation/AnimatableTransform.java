/*
 * Turns a layer's transform properties into one Android Matrix. The constructor makes a keyframe
 * animation for each property the TransformModel supplies. addAnimationsToLayer and addListener
 * hand those animations to a layer and a listener, setProgress moves all of them to one progress,
 * and the two matrix getters read their current values. applyValueCallback lets a callback drive a
 * property, creating an animation with a default value when the model had none.
 */
package animation;

import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.Collections;

import layer.BaseLayer;
import model.TransformModel;
import property.AnimationProperty;
import value.Keyframe;
import value.LottieValueCallback;
import value.ScaleXY;

public class AnimatableTransform {
  /**
   * Both matrix getters reset, refill and return this one instance, so a caller that needs a
   * result past the next call must copy it.
   */
  private final Matrix matrix = new Matrix();
  private KeyframeAnimation anchorPoint;
  private KeyframeAnimation position;
  private KeyframeAnimation scale;
  private KeyframeAnimation rotation;
  private FloatKeyframeAnimation skew;
  private FloatKeyframeAnimation skewAngle;
  private KeyframeAnimation opacity;
  private KeyframeAnimation startOpacity;
  private KeyframeAnimation endOpacity;

  /**
   * When true, getMatrix takes its rotation from the direction of travel along the position path
   * and never reads the rotation animation.
   */
  private final boolean autoOrient;
  /**
   * Scratch matrices and value array for the skew step. They are allocated only when the model has
   * a skew or a skew callback adds one, so getMatrix need not allocate on each call.
   */
  private Matrix skewMatrix1;
  private Matrix skewMatrix2;
  private Matrix skewMatrix3;
  private float[] skewValues;

  public AnimatableTransform(TransformModel transform) {
    // A property absent from the model stays null; getMatrix and setProgress skip null properties,
    // and applyValueCallback can create any of them later.
    anchorPoint = transform.getAnchorPoint() == null ? null : transform.getAnchorPoint().createAnimation();
    position = transform.getPosition() == null ? null : transform.getPosition().createAnimation();
    scale = transform.getScale() == null ? null : transform.getScale().createAnimation();
    rotation = transform.getRotation() == null ? null : transform.getRotation().createAnimation();
    skew = transform.getSkew() == null ? null : (FloatKeyframeAnimation) transform.getSkew().createAnimation();
    autoOrient = transform.isAutoOrient();
    // The skew scratch fields are non-null exactly when skew is, here and in applyValueCallback,
    // so the skew branch of getMatrix can use them without a check.
    if (skew != null) {
      skewMatrix1 = new Matrix();
      skewMatrix2 = new Matrix();
      skewMatrix3 = new Matrix();
      skewValues = new float[9];
    } else {
      skewMatrix1 = null;
      skewMatrix2 = null;
      skewMatrix3 = null;
      skewValues = null;
    }

    skewAngle = transform.getSkewAngle() == null ? null : (FloatKeyframeAnimation) transform.getSkewAngle().createAnimation();
    if (transform.getOpacity() != null) {
      opacity = transform.getOpacity().createAnimation();
    }
    if (transform.getStartOpacity() != null) {
      startOpacity = transform.getStartOpacity().createAnimation();
    } else {
      startOpacity = null;
    }
    if (transform.getEndOpacity() != null) {
      endOpacity = transform.getEndOpacity().createAnimation();
    } else {
      endOpacity = null;
    }
  }

  /**
   * Clears all nine entries so each matrix built in getMatrix starts from zeros.
   */
  private void resetSkewValues() {
    for (int i = 0; i < 9; i++) {
      skewValues[i] = 0;
    }
  }

  /**
   * Each of the nine animations is passed as it is, null or not; animations that
   * applyValueCallback creates later are not added by an earlier call.
   */
  public void addAnimationsToLayer(BaseLayer layer) {
    layer.addAnimation(opacity);
    layer.addAnimation(startOpacity);
    layer.addAnimation(endOpacity);
    layer.addAnimation(anchorPoint);
    layer.addAnimation(position);
    layer.addAnimation(scale);
    layer.addAnimation(rotation);
    layer.addAnimation(skew);
    layer.addAnimation(skewAngle);
  }

  public void addListener(KeyframeAnimation.AnimationListener listener) {
    if (opacity != null) {
      opacity.addUpdateListener(listener);
    }
    if (startOpacity != null) {
      startOpacity.addUpdateListener(listener);
    }
    if (endOpacity != null) {
      endOpacity.addUpdateListener(listener);
    }
    if (anchorPoint != null) {
      anchorPoint.addUpdateListener(listener);
    }
    if (position != null) {
      position.addUpdateListener(listener);
    }
    if (scale != null) {
      scale.addUpdateListener(listener);
    }
    if (rotation != null) {
      rotation.addUpdateListener(listener);
    }
    if (skew != null) {
      skew.addUpdateListener(listener);
    }
    if (skewAngle != null) {
      skewAngle.addUpdateListener(listener);
    }
  }

  /**
   * Compares property by identity with the AnimationProperty constants and returns true only when
   * a branch handles it. An existing animation gets the callback set on it. A missing one becomes
   * a ValueCallbackKeyframeAnimation whose default (a new PointF or ScaleXY, 0f rotation, 100
   * opacity) the callback receives as its start and end value.
   */
  public boolean applyValueCallback(Object property, LottieValueCallback callback) {
    if (property == AnimationProperty.ANCHOR_POINT) {
      if (anchorPoint == null) {
        anchorPoint = new ValueCallbackKeyframeAnimation(callback, new PointF());
      } else {
        anchorPoint.setValueCallback(callback);
      }
    } else if (property == AnimationProperty.POSITION) {
      // POSITION_X and POSITION_Y below apply only to a position split into x and y animations;
      // with any other position they match no branch and the method returns false.
      if (position == null) {
        position = new ValueCallbackKeyframeAnimation(callback, new PointF());
      } else {
        position.setValueCallback(callback);
      }
    } else if (property == AnimationProperty.POSITION_X && position instanceof SplitPointKeyframeAnimation) {
      ((SplitPointKeyframeAnimation) position).setXValueCallback(callback);
    } else if (property == AnimationProperty.POSITION_Y && position instanceof SplitPointKeyframeAnimation) {
      ((SplitPointKeyframeAnimation) position).setYValueCallback(callback);
    } else if (property == AnimationProperty.SCALE) {
      if (scale == null) {
        scale = new ValueCallbackKeyframeAnimation(callback, new ScaleXY());
      } else {
        scale.setValueCallback(callback);
      }
    } else if (property == AnimationProperty.ROTATION) {
      if (rotation == null) {
        rotation = new ValueCallbackKeyframeAnimation(callback, 0f);
      } else {
        rotation.setValueCallback(callback);
      }
    } else if (property == AnimationProperty.OPACITY) {
      if (opacity == null) {
        opacity = new ValueCallbackKeyframeAnimation(callback, 100);
      } else {
        opacity.setValueCallback(callback);
      }
    } else if (property == AnimationProperty.START_OPACITY) {
      if (startOpacity == null) {
        startOpacity = new ValueCallbackKeyframeAnimation(callback, 100f);
      } else {
        startOpacity.setValueCallback(callback);
      }
    } else if (property == AnimationProperty.END_OPACITY) {
      if (endOpacity == null) {
        endOpacity = new ValueCallbackKeyframeAnimation(callback, 100f);
      } else {
        endOpacity.setValueCallback(callback);
      }
    } else if (property == AnimationProperty.SKEW) {
      if (skew == null) {
        // The skew field's type demands a FloatKeyframeAnimation, so the callback goes on a
        // one-keyframe animation at 0, and the scratch matrices are made alongside it.
        skew = new FloatKeyframeAnimation(Collections.singletonList(new Keyframe(0f)));
        skewMatrix1 = new Matrix();
        skewMatrix2 = new Matrix();
        skewMatrix3 = new Matrix();
        skewValues = new float[9];
      }
      skew.setValueCallback(callback);
    } else if (property == AnimationProperty.SKEW_ANGLE) {
      if (skewAngle == null) {
        // skewAngle is read only inside the skew branch of getMatrix, so it has no effect while
        // skew is null.
        skewAngle = new FloatKeyframeAnimation(Collections.singletonList(new Keyframe(0f)));
      }
      skewAngle.setValueCallback(callback);
    } else {
      return false;
    }
    return true;
  }

  public KeyframeAnimation getEndOpacity() {
    return endOpacity;
  }

  /**
   * Each step is a pre-operation, so the last one here acts first on a point: subtract the anchor,
   * scale, skew, rotate, then add the position. Example: anchor (10,10) and position (100,50)
   * alone map (10,10) to (0,0) and then to (100,50). Steps with a null value or no effect are
   * skipped.
   */
  public Matrix getMatrix() {
    matrix.reset();

    KeyframeAnimation position = this.position;
    if (position != null) {
      PointF pointValue = (PointF) position.getValue();
      if (pointValue != null && (pointValue.x != 0 || pointValue.y != 0)) {
        matrix.preTranslate(pointValue.x, pointValue.y);
      }
    }

    if (autoOrient) {
      // Rotate along the direction of motion, sampled just ahead of the current progress
      if (position != null) {
        // Progress is nudged forward by 0.0001 for a second sample, then restored. x and y are
        // copied first so the difference uses the first sample whatever getValue returns next.
        // Example: samples (0,0) and (1,1) give atan2(1,1), a 45 degree rotation.
        float currentProgress = position.getProgress();
        PointF position1 = (PointF) position.getValue();
        float x = position1.x;
        float y = position1.y;
        position.setProgress(currentProgress + 0.0001f);
        PointF position2 = (PointF) position.getValue();
        position.setProgress(currentProgress);
        double theta = Math.toDegrees(Math.atan2(position2.y - y, position2.x - x));
        matrix.preRotate((float) theta);
      }
    } else if (rotation != null) {
      // A callback-driven rotation yields a boxed Float from getValue; any other rotation is read
      // through FloatKeyframeAnimation.getFloatValue.
      float floatRotation = rotation instanceof ValueCallbackKeyframeAnimation
              ? (Float) rotation.getValue()
              : ((FloatKeyframeAnimation) rotation).getFloatValue();
      if (floatRotation != 0f) {
        matrix.preRotate(floatRotation);
      }
    }

    if (skew != null) {
      // The skew axis lies at skewAngle degrees, fed in as cos and sin of 90 minus that angle;
      // with no skewAngle they are 0 and 1, as for an angle of 0. The shear amount is tan(skew).
      float mCos =
              skewAngle == null ? 0f : (float) Math.cos(Math.toRadians(-skewAngle.getFloatValue() + 90));
      float mSin =
              skewAngle == null ? 1f : (float) Math.sin(Math.toRadians(-skewAngle.getFloatValue() + 90));
      float aTan = (float) Math.tan(Math.toRadians(skew.getFloatValue()));

      // Rotate to the skew axis, shear, then rotate back
      resetSkewValues();
      skewValues[Matrix.MSCALE_X] = mCos;
      skewValues[Matrix.MSKEW_Y] = -mSin;
      skewValues[Matrix.MSKEW_X] = mSin;
      skewValues[Matrix.MSCALE_Y] = mCos;
      skewValues[Matrix.MPERSP_2] = 1;
      skewMatrix1.setValues(skewValues);

      resetSkewValues();
      skewValues[Matrix.MSCALE_X] = 1;
      skewValues[Matrix.MSKEW_Y] = aTan;
      skewValues[Matrix.MSCALE_Y] = 1;
      skewValues[Matrix.MPERSP_2] = 1;

      skewMatrix2.setValues(skewValues);

      resetSkewValues();
      skewValues[Matrix.MSCALE_X] = mCos;
      skewValues[Matrix.MSKEW_X] = -mSin;
      skewValues[Matrix.MSKEW_Y] = mSin;
      skewValues[Matrix.MSCALE_Y] = mCos;
      skewValues[Matrix.MPERSP_2] = 1;
      skewMatrix3.setValues(skewValues);

      // The product is skewMatrix3 · skewMatrix2 · skewMatrix1, so a point meets skewMatrix1
      // first. Example: skewAngle 0 and skew 45 give x' = x − y, y' = y, so (0,1) becomes (−1,1).
      skewMatrix2.preConcat(skewMatrix1);
      skewMatrix3.preConcat(skewMatrix2);
      matrix.preConcat(skewMatrix3);
    }

    if (scale != null) {
      ScaleXY scale = (ScaleXY) this.scale.getValue();
      if (scale != null && (scale.getScaleX() != 1 || scale.getScaleY() != 1)) {
        matrix.preScale(scale.getScaleX(), scale.getScaleY());
      }
    }
    if (anchorPoint != null) {
      PointF anchorPoint = (PointF) this.anchorPoint.getValue();
      if (anchorPoint != null && (anchorPoint.x != 0 || anchorPoint.y != 0)) {
        matrix.preTranslate(-anchorPoint.x, -anchorPoint.y);
      }
    }
    return matrix;
  }

  /**
   * Weights each transform part by amount: position times amount, each scale factor raised to the
   * power amount, and rotation times amount about the anchor point, which here is a pivot rather
   * than an offset; skew plays no part. Example: amount 2, position (10,0), scale 1.5 and rotation
   * 30 give translate (20,0), scale 2.25 and rotate 60; amount 0 gives the identity.
   */
  public Matrix getMatrixForRepeater(float amount) {
    PointF position = this.position == null ? null : (PointF) this.position.getValue();
    ScaleXY scale = this.scale == null ? null : (ScaleXY) this.scale.getValue();

    matrix.reset();

    if (position != null) {
      matrix.preTranslate(position.x * amount, position.y * amount);
    }

    if (scale != null) {
      double magnitude = Math.pow(scale.getScaleX(), amount);
      double magnitude2 = Math.pow(scale.getScaleY(), amount);
      matrix.preScale((float) magnitude, (float) magnitude2);
    }

    if (rotation != null) {
      float rotation = (Float) this.rotation.getValue();
      PointF anchorPoint = this.anchorPoint != null ? (PointF) this.anchorPoint.getValue() : null;
      matrix.preRotate(
              rotation * amount, anchorPoint == null ? 0 : anchorPoint.x, anchorPoint == null ? 0 : anchorPoint.y);
    }
    return matrix;
  }

  public KeyframeAnimation getOpacity() {
    return opacity;
  }

  public KeyframeAnimation getStartOpacity() {
    return startOpacity;
  }

  /**
   * Moves every existing property animation to the same progress, so the next getMatrix reads all
   * values at that point.
   */
  public void setProgress(float progress) {
    if (opacity != null) {
      opacity.setProgress(progress);
    }
    if (startOpacity != null) {
      startOpacity.setProgress(progress);
    }
    if (endOpacity != null) {
      endOpacity.setProgress(progress);
    }
    if (anchorPoint != null) {
      anchorPoint.setProgress(progress);
    }
    if (position != null) {
      position.setProgress(progress);
    }
    if (scale != null) {
      scale.setProgress(progress);
    }
    if (rotation != null) {
      rotation.setProgress(progress);
    }
    if (skew != null) {
      skew.setProgress(progress);
    }
    if (skewAngle != null) {
      skewAngle.setProgress(progress);
    }
  }
}
