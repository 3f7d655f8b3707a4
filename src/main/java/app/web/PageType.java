/*
 * Enumerates three page kinds: home page, web page and video player.
 */
package app.web;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PageType {
  HOME_PAGE,
  WEB_PAGE,
  VIDEO_PLAYER;

  private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
