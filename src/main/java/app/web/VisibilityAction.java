/*
 * Two actions, hide and show, that are passed to ActionListener.onAction.
 */
package app.web;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VisibilityAction {
  ACTION_HIDE,
  ACTION_SHOW;

  private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
