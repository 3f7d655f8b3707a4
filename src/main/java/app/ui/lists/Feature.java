/*
 * Value type pairing a FeatureId with a string resource id and a flag for whether basic users get
 * the feature. Equality, hashing and toString all use those three fields.
 */
package app.ui.lists;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Feature {

  @NotNull
  private final FeatureId featureId;
  /**
   * String resource id used as the feature's display text.
   */
  private final int stringId;
  private final boolean isBasicAllowed;

  public Feature(@NotNull FeatureId id, int stringId, boolean isBasicAllowed) {
    Intrinsics.checkNotNullParameter(id, "id");
    this.featureId = id;
    this.stringId = stringId;
    this.isBasicAllowed = isBasicAllowed;
  }

  public final int getStringId() {
    return this.stringId;
  }

  public final boolean isBasicAllowed() {
    return this.isBasicAllowed;
  }

  public boolean equals(@Nullable Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof Feature)) {
      return false;
    } else {
      Feature feature = (Feature) other;
      // Enum constants are compared by reference, which is exact for enums.
      if (this.featureId != feature.featureId) {
        return false;
      } else if (this.stringId != feature.stringId) {
        return false;
      } else {
        return this.isBasicAllowed == feature.isBasicAllowed;
      }
    }
  }

  public int hashCode() {
    int result = this.featureId.hashCode();
    // Combines the fields with the usual multiplier of 31, matching the three fields equals
    // compares. With featureId hash h, stringId 5 and isBasicAllowed true, the result is
    // (h*31+5)*31+1231, since Boolean.hashCode(true) is 1231 and Boolean.hashCode(false) is 1237.
    result = result * 31 + this.stringId;
    return result * 31 + Boolean.hashCode(this.isBasicAllowed);
  }

  @NotNull
  public String toString() {
    return "Feature(id=" + this.featureId + ", stringId=" + this.stringId + ", isBasicAllowed=" +
           this.isBasicAllowed + ")";
  }
}
