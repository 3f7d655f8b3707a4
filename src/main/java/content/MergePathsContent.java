/*
 * Holds the start, end and offset animations of a merge-paths shape item, registered with the
 * layer, along with its merge mode and hidden flag. Dependent contents register through
 * addListener, as PathContent does when the mode is SIMULTANEOUSLY. Each value change of the three
 * animations is relayed to them in the order they registered. This object draws nothing and
 * ignores the contents around it.
 */
package content;

import shape.ShapeMergePathsData;
import layer.BaseLayer;
import animation.KeyframeAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards changes of its start, end and offset animations to the listeners added to it.
 */
public class MergePathsContent implements Content, KeyframeAnimation.AnimationListener {
  /**
   * Holds the listeners to notify, despite the field name; it is filled only by addListener.
   */
  private final List<KeyframeAnimation.AnimationListener> contents = new ArrayList<>();
  private final String name;
  private final KeyframeAnimation startAnimation;
  private final KeyframeAnimation endAnimation;
  private final KeyframeAnimation offsetAnimation;

  private final boolean hidden;
  private final ShapeMergePathsData.MergeMode mergeMode;

  public MergePathsContent(BaseLayer layer, ShapeMergePathsData mergePaths) {
    this.name = mergePaths.getName();
    this.hidden = mergePaths.isHidden();
    this.mergeMode = mergePaths.getMergeMode();

    this.startAnimation = mergePaths.getStart().createAnimation();
    this.endAnimation = mergePaths.getEnd().createAnimation();
    this.offsetAnimation = mergePaths.getOffset().createAnimation();

    layer.addAnimation(startAnimation);
    layer.addAnimation(endAnimation);
    layer.addAnimation(offsetAnimation);

    startAnimation.addUpdateListener(this);
    endAnimation.addUpdateListener(this);
    offsetAnimation.addUpdateListener(this);
  }

  @Override public void onValueChanged() {
    for (int i = 0; i < contents.size(); i++) {
      contents.get(i).onValueChanged();
    }
  }

  @Override public void setContents(List contentsBefore, List contentsAfter) {
    // Do nothing.
  }

  /**
   * There is no duplicate check, so a listener added twice is notified twice per change.
   */
  void addListener(KeyframeAnimation.AnimationListener listener) {
    contents.add(listener);
  }

  public KeyframeAnimation getEndAnimation() {
    return endAnimation;
  }

  public KeyframeAnimation getOffsetAnimation() {
    return offsetAnimation;
  }

  public KeyframeAnimation getStartAnimation() {
    return startAnimation;
  }

  ShapeMergePathsData.MergeMode getMergeMode () {
    return mergeMode;
  }

  public boolean isHidden() {
    return hidden;
  }
}
