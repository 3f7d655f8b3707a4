/*
 * Tells DiffUtil how two download lists differ, for DownloadAdapter.submitDownloads. Items count
 * as the same only when the whole entities are equal. Contents count as the same when title,
 * thumbnail URL, size, status, creation date and duration all agree.
 */
package app.ui.lists;

import androidx.recyclerview.widget.DiffUtil;

import app.download3.DownloadEntity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DownloadDiffCallback extends DiffUtil.Callback {

  @NotNull
  private final List oldItems;
  @NotNull
  private final List newItems;

  public DownloadDiffCallback(@NotNull List oldList, @NotNull List newList) {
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
    // Identity uses the entity's own equals rather than an id. Whenever equals reports a
    // difference, the diff treats the pair as one removal and one insertion rather than an
    // in-place change.
    return Intrinsics.areEqual(this.oldItems.get(oldItemPosition),
                               this.newItems.get(newItemPosition));
  }

  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    DownloadEntity oldItem = (DownloadEntity) this.oldItems.get(oldItemPosition);
    DownloadEntity newItem = (DownloadEntity) this.newItems.get(newItemPosition);
    // DiffUtil consults this only for pairs that areItemsTheSame accepted, and it compares just
    // these six fields.
    return Intrinsics.areEqual(oldItem.getTitle(), newItem.getTitle()) &&
           Intrinsics.areEqual(oldItem.getThumbnailUrl(), newItem.getThumbnailUrl()) &&
           oldItem.getSize() == newItem.getSize() &&
           oldItem.getStatus() == newItem.getStatus() &&
           oldItem.getCreationDate() == newItem.getCreationDate() &&
           oldItem.getDuration() == newItem.getDuration();
  }
}
