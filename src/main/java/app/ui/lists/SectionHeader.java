/*
 * Stores its one title at construction and returns it unchanged from getTitle; only the kind of
 * row differs from OptionItem.
 */
package app.ui.lists;

import org.jetbrains.annotations.NotNull;

/**
 * Heading row of the change log, drawn bold.
 */
public final class SectionHeader extends ChangeLogItem {

  @NotNull
  private final String title;

  public SectionHeader(@NotNull String title) {
    this.title = title;
  }

  @NotNull
  @Override
  public String getTitle() {
    return this.title;
  }
}
