/*
 * Single shared object whose getFeatures returns the six premium features in a fixed order.
 */
package app.ui.lists;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import com.solvobex.incognito.browser.R;

public final class PremiumFeatures {

  @NotNull
  public static final PremiumFeatures INSTANCE = new PremiumFeatures();

  private PremiumFeatures() {
  }

  @NotNull
  public final List getFeatures() {
    // Builds a new list of new Feature objects on every call, and Feature's value equality makes
    // the results of separate calls equal. The first two entries allow basic users and the other
    // four do not.
    return CollectionsKt.listOf(
        new Feature(FeatureId.UNLIMITED_TABS, R.string.unlimited_tabs, true),
        new Feature(FeatureId.UNLIMITED_DOWNLOADING, R.string.unlimited_downloading, true),
        new Feature(FeatureId.REMOVE_ADS, R.string.remove_ads, false),
        new Feature(FeatureId.PRIORITY_SUPPORT, R.string.priority_support, false),
        new Feature(FeatureId.AD_BLOCKER, R.string.ad_blocker_feature, false),
        new Feature(FeatureId.PRIVATE_DOWNLOADING, R.string.private_downloading, false));
  }
}
