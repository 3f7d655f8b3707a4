package app.ui.lists;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class PremiumFeatures {

  @NotNull
  public static final PremiumFeatures INSTANCE = new PremiumFeatures();

  private PremiumFeatures() {
  }

  /**
   * Builds a fresh list of new objects on each call. isBasicAllowed is true only for
   * UNLIMITED_TABS and UNLIMITED_DOWNLOADING.
   */
  @NotNull
  public final List getFeatures() {
    return CollectionsKt.listOf(
        new Feature(FeatureId.UNLIMITED_TABS, 2131886773, true),
        new Feature(FeatureId.UNLIMITED_DOWNLOADING, 2131886772, true),
        new Feature(FeatureId.REMOVE_ADS, 2131886665, false),
        new Feature(FeatureId.PRIORITY_SUPPORT, 2131886655, false),
        new Feature(FeatureId.AD_BLOCKER, 2131886116, false),
        new Feature(FeatureId.PRIVATE_DOWNLOADING, 2131886656, false));
  }
}
