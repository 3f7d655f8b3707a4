/*
 * Base for change-log rows; ChangeLogAdapter displays getTitle and treats SectionHeader instances
 * as headers.
 */
package app.ui.lists;

import org.jetbrains.annotations.NotNull;

public abstract class ChangeLogItem {

  @NotNull
  public abstract String getTitle();
}
