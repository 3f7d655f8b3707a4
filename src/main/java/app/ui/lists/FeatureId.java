/*
 * Names the premium features that PremiumFeatures lists, one constant for each Feature entry
 * there.
 */
package app.ui.lists;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FeatureId {
  UNLIMITED_TABS,
  UNLIMITED_DOWNLOADING,
  REMOVE_ADS,
  PRIORITY_SUPPORT,
  AD_BLOCKER,
  PRIVATE_DOWNLOADING;

  /**
   * The entry list is built once from values() when the enum class loads.
   */
  private static final EnumEntries<FeatureId> ENTRIES = EnumEntriesKt.enumEntries(values());
}
