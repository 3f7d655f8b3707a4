/*
 * Supplies a property's value from a value callback instead of keyframes. The keyframe list is
 * empty, and getValue passes the stored value as both start and end, with the current progress for
 * every progress argument.
 */
package animation;

import java.util.Collections;

import value.Keyframe;
import value.LottieValueCallback;

public class ValueCallbackKeyframeAnimation extends KeyframeAnimation {
  private final Object value;

  public ValueCallbackKeyframeAnimation(LottieValueCallback valueCallback) {
    this(valueCallback, null);
  }

  public ValueCallbackKeyframeAnimation(LottieValueCallback valueCallback, Object value) {
    super(Collections.emptyList());
    setValueCallback(valueCallback);
    this.value = value;
  }

  @Override
  Object getValueInternal(Keyframe keyframe, float keyframeProgress) {
    return getValue();
  }

  @Override
  public void notifyListeners() {
    // Listeners hear of updates only while a callback is set.
    if (valueCallback != null) {
      super.notifyListeners();
    }
  }

  @Override
  public Object getValue() {
    return valueCallback.computeValue(0, 0, value, value, getProgress(), getProgress(), getProgress());
  }

  @Override
  public void setProgress(float progress) {
    // Only the progress is stored; the value itself comes from the value callback.
    this.progress = progress;
  }

  @Override
  float getEndProgress() {
    // With no keyframes, the end progress is fixed at 1.
    return 1f;
  }
}
