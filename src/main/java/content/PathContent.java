/*
 * Builds the drawable path of one animated shape. The shape animation's current Path is copied,
 * given even-odd fill and trimmed by any SIMULTANEOUSLY merge-paths contents found among the
 * preceding contents. ShapeModifierContent items found there are handed to the shape animation.
 * The built path is reused across getPath calls until the shape animation or a registered
 * merge-paths content reports a change; invalidate then drops the cached path and asks the
 * drawable to redraw.
 */
package content;

import property.AnimationProperties;

import android.graphics.Path;

import shape.ShapeFillData;
import shape.ShapeMergePathsData;
import layer.BaseLayer;
import value.LottieValueCallback;
import model.KeyPath;
import utils.MiscUtils;
import animation.KeyframeAnimation;
import animation.ShapeKeyframeAnimation;
import com.airbnb.lottie.LottieDrawable;

import java.util.ArrayList;
import java.util.List;

public class PathContent implements PathProvider, KeyframeAnimation.AnimationListener, KeyPathElement {
  private final LottieDrawable drawable;
  private final ShapeKeyframeAnimation shapeAnimation;
  private final String name;
  private final boolean hidden;

  private final Path path = new Path();
  private final PathTrimmer trimmer = new PathTrimmer();
  /**
   * True while path holds a built result that getPath may return unchanged; invalidate clears it.
   */
  private boolean pathDirty;

  public PathContent(LottieDrawable drawable, BaseLayer layer, ShapeFillData shapeFill) {
    this.name = shapeFill.getName();
    this.hidden = shapeFill.isHidden();
    this.drawable = drawable;
    this.shapeAnimation = shapeFill.getShape().createAnimation();
    layer.addAnimation(shapeAnimation);
    shapeAnimation.addUpdateListener(this);
  }

  private void invalidate() {
    pathDirty = false;
    drawable.invalidateSelf();
  }

  @Override public void onValueChanged() {
    invalidate();
  }

  @Override public void setContents(List contentsBefore, List contentsAfter) {
    List<ShapeModifierContent> shapeModifiers = null;
    // Only contentsBefore is scanned, and merge-paths contents in any other mode are ignored.
    for (int i = 0; i < contentsBefore.size(); i++) {
      Content content = (Content) contentsBefore.get(i);
      if (content instanceof MergePathsContent
          && ((MergePathsContent) content).getMergeMode() == ShapeMergePathsData.MergeMode.SIMULTANEOUSLY) {
        MergePathsContent mergePaths = (MergePathsContent) content;
        trimmer.addContent(mergePaths);
        mergePaths.addListener(this);
      } else if (content instanceof ShapeModifierContent) {
        if (shapeModifiers == null) {
          shapeModifiers = new ArrayList<>();
        }
        shapeModifiers.add((ShapeModifierContent) content);
      }
    }

    // null is passed when no modifier was found.
    shapeAnimation.setShapeModifiers(shapeModifiers);
  }

  @Override public void addValueCallback(Object property, LottieValueCallback callback) {
    if (property == AnimationProperties.PATH) {
      shapeAnimation.setValueCallback(callback);
    }
  }

  @Override public void resolveKeyPath(
      KeyPath keyPath, int depth, List accumulator, KeyPath currentPartialKeyPath) {
    MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
  }

  @Override public String getName() {
    return name;
  }

  @Override public Path getPath() {
    // When a value callback is set, the cached path is never reused and every call rebuilds it.
    if (pathDirty && !shapeAnimation.hasValueCallback()) {
      return path;
    }
    path.reset();

    // A hidden shape yields an empty path, which is cached just like a built one.
    if (hidden) {
      pathDirty = true;
      return path;
    }

    Path shapePath = (Path) shapeAnimation.getValue();
    // A null shape returns the just-reset empty path without setting pathDirty, so the next call
    // tries again.
    if (shapePath == null) {
      return path;
    }
    path.set(shapePath);
    path.setFillType(Path.FillType.EVEN_ODD);
    trimmer.apply(path);
    pathDirty = true;
    return path;
  }
}
