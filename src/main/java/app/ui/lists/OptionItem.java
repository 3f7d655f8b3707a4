/*
 * A ChangeLogItem that stores its title once at construction and returns that same string from
 * getTitle.
 */
package app.ui.lists;

import org.jetbrains.annotations.NotNull;

/**
 * Entry row of the change log, under a SectionHeader.
 */
public final class OptionItem extends ChangeLogItem {

  @NotNull
  private final String title;

  public OptionItem(@NotNull String title) {
    this.title = title;
  }

  @NotNull
  @Override
  public String getTitle() {
    return this.title;
  }
}
