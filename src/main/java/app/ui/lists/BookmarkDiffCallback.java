/*
 * Tells DiffUtil how two bookmark lists relate for BookmarkAdapter.submitBookmarks. Two bookmarks
 * are the same item when their URLs match. A matching pair is unchanged when its URL, title and
 * date added all match.
 */
package app.ui.lists;

import androidx.recyclerview.widget.DiffUtil;

import app.bookmarks.Bookmark;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class BookmarkDiffCallback extends DiffUtil.Callback {

  @NotNull
  private final List oldItems;
  @NotNull
  private final List newItems;

  public BookmarkDiffCallback(@NotNull List oldList, @NotNull List newList) {
    Intrinsics.checkNotNullParameter(oldList, "oldList");
    Intrinsics.checkNotNullParameter(newList, "newList");
    this.oldItems = oldList;
    this.newItems = newList;
  }

  public int getOldListSize() {
    return this.oldItems.size();
  }

  public int getNewListSize() {
    return this.newItems.size();
  }

  public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    Bookmark oldItem = (Bookmark) this.oldItems.get(oldItemPosition);
    Bookmark newItem = (Bookmark) this.newItems.get(newItemPosition);
    // URL is the identity key, so two entries with equal URLs are indistinguishable to the diff.
    return Intrinsics.areEqual(oldItem.getUrl(), newItem.getUrl());
  }

  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    Bookmark oldItem = (Bookmark) this.oldItems.get(oldItemPosition);
    Bookmark newItem = (Bookmark) this.newItems.get(newItemPosition);
    // DiffUtil calls this only for pairs that areItemsTheSame accepted. A changed title or date
    // added makes that row rebind in place instead of being removed and reinserted.
    return Intrinsics.areEqual(oldItem.getUrl(), newItem.getUrl()) &&
           Intrinsics.areEqual(oldItem.getTitle(), newItem.getTitle()) &&
           oldItem.getDateAdded() == newItem.getDateAdded();
  }
}
