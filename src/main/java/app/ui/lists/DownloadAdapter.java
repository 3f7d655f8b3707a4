/*
 * Lists downloads in a RecyclerView and turns download results into list changes. submitDownloads
 * diffs the old and new lists with DownloadDiffCallback, and each row binds the whole
 * DownloadEntity and its status to an ItemProgressBinding. updateStatus finds the entity by
 * download id and acts by result type: on success it removes the entity and shows a toast, on
 * error it replaces the entity with a copy carrying an error message, and while in progress it
 * replaces it with an in-progress copy. All three changes go through MainActivityViewModel.
 * updateStatus does not change downloads itself, so rows change only after a new list reaches
 * submitDownloads.
 */
package app.ui.lists;

import app.binding.ItemProgressBinding;
import app.download.AddDownloadViewModel;
import app.download.MainActivityViewModel;
import app.download.Result;
import app.download3.DownloadEntity;
import app.fragments.MenuBottomSheet;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.solvobex.incognito.browser.core.exception.NoInternetException;
import com.solvobex.incognito.browser.core.exception.NormalizeUrlException;
import com.solvobex.incognito.browser.core.exception.SpaceFullException;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import com.solvobex.incognito.browser.R;

public final class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> {

  /**
   * Its params supply the file name for the toast and the free and required sizes for the
   * not-enough-space message.
   */
  private final AddDownloadViewModel addDownloadViewModel;
  private final MainActivityViewModel mainActivityViewModel;
  private final Context context;
  /**
   * Receives the entity when the divider of its row is tapped.
   */
  private final MenuBottomSheet.DownloadListener callback;
  /**
   * Empty until the first submitDownloads, so the list starts with zero rows.
   */
  private List downloads;

  public DownloadAdapter(AddDownloadViewModel addDownloadViewModel,
                         MainActivityViewModel mainActivityViewModel, Context context,
                         MenuBottomSheet.DownloadListener callback) {
    Intrinsics.checkNotNullParameter(addDownloadViewModel, "addDownloadViewModel");
    Intrinsics.checkNotNullParameter(mainActivityViewModel, "mainActivityViewModel");
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(callback, "callback");
    this.addDownloadViewModel = addDownloadViewModel;
    this.mainActivityViewModel = mainActivityViewModel;
    this.context = context;
    this.callback = callback;
    this.downloads = CollectionsKt.emptyList();
  }

  /**
   * Invoked from the divider's click listener with the entity captured when the row was bound.
   */
  private static final void onDownloadClicked(DownloadAdapter adapter, DownloadEntity entity, View it) {
    Intrinsics.checkNotNullParameter(adapter, "this$0");
    Intrinsics.checkNotNullParameter(entity, "$entity");
    adapter.callback.onDownloadAdded(entity);
  }

  /**
   * The file name comes from addDownloadViewModel.params, not from the entity passed to
   * updateStatus.
   */
  private final void showToast() {
    Context context = this.context;
    String stringFormat = context.getString(R.string.download_added_format);
    Intrinsics.checkNotNullExpressionValue(stringFormat, "getString(...)");
    // The copied one-element array passes the file name as the only format argument, so the format
    // string takes one placeholder.
    String message = String.format(stringFormat,
                                   Arrays.copyOf(new Object[]{this.addDownloadViewModel.params.getFileName()},
                                                 1));
    Intrinsics.checkNotNullExpressionValue(message, "format(...)");
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
  }

  /**
   * Maps a failure's exception to a user message. The instanceof checks run top to bottom and the
   * first match wins, so an exception that extends IOException is reported as a storage error
   * unless an earlier branch catches it. Anything unmatched, including a null exception, falls
   * through to the generic error text.
   */
  private final String getErrorMessage(Result.Error failure) {
    Exception exception = failure.getException();
    if (exception instanceof SpaceFullException) {
      // formatFileSize turns the raw byte counts from params into short, readable text with units.
      String availableSpace =
          Formatter.formatFileSize(this.context, this.addDownloadViewModel.params
              .getStorageFreeSpace());
      String requiredSpace =
          Formatter.formatFileSize(this.context, this.addDownloadViewModel.params
              .getTotalBytes());
      String stringFormat = this.context.getString(R.string.not_enough_space_format);
      Intrinsics.checkNotNullExpressionValue(stringFormat, "getString(...)");
      // The required size is the first format argument and the available size the second.
      String message = String.format(stringFormat, Arrays.copyOf(new Object[]{requiredSpace,
                                                                               availableSpace},
                                                                 2));
      Intrinsics.checkNotNullExpressionValue(message, "format(...)");
      return message;
    } else if (exception instanceof NoInternetException) {
      String message = this.context.getString(R.string.no_internet);
      Intrinsics.checkNotNull(message);
      return message;
    } else if (exception instanceof IOException) {
      String message = this.context.getString(R.string.storage_error);
      Intrinsics.checkNotNull(message);
      return message;
    } else if (exception instanceof NormalizeUrlException) {
      String message = this.context.getString(R.string.invalid_url);
      Intrinsics.checkNotNull(message);
      return message;
    } else {
      String message = this.context.getString(R.string.error_occurred);
      Intrinsics.checkNotNull(message);
      return message;
    }
  }

  @NotNull
  public DownloadViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    ItemProgressBinding binding =
        ItemProgressBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
    return new DownloadViewHolder(binding);
  }

  public void onBindViewHolder(@NotNull DownloadViewHolder holder, int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    // The cast assumes each element of downloads is a DownloadEntity.
    holder.bind((DownloadEntity) this.downloads.get(position));
  }

  public int getItemCount() {
    return this.downloads.size();
  }

  public final void submitDownloads(@NotNull List downloadables) {
    Intrinsics.checkNotNullParameter(downloadables, "downloadables");
    // The diff runs against the old list before the field is replaced. The field is set before
    // dispatch so the rebinds that dispatch triggers read the new items.
    DiffUtil.DiffResult diffResult =
        DiffUtil.calculateDiff(new DownloadDiffCallback(this.downloads, downloadables));
    Intrinsics.checkNotNullExpressionValue(diffResult, "calculateDiff(...)");
    this.downloads = downloadables;
    diffResult.dispatchUpdatesTo(this);
  }

  public final void updateStatus(@NotNull Result status) {
    Intrinsics.checkNotNullParameter(status, "status");
    DownloadEntity entity;
    try {
      // Linear search for the first entity whose id equals the result's download id.
      Iterator iterator = this.downloads.iterator();
      Object item;
      do {
        if (!iterator.hasNext()) {
          // When no entity has that id, this exception is caught below, which prints the trace and
          // returns, so the status is ignored.
          throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
        item = iterator.next();
      } while (((DownloadEntity) item).getId() != status.getDownloadId());
      entity = (DownloadEntity) item;
    } catch (NoSuchElementException exception) {
      exception.printStackTrace();
      return;
    }

    if (status instanceof Result.Success) {
      // Success removes the entity through the view model and then announces the download with a
      // toast.
      this.mainActivityViewModel.removeDownload(entity);
      this.showToast();
    } else if (status instanceof Result.Error) {
      DownloadEntity failed =
          entity.copyWithError(this.getErrorMessage((Result.Error) status));
      this.mainActivityViewModel.replaceDownload(failed);
    } else {
      // Only Success, Error and InProgress are handled; any other Result subtype throws instead of
      // being ignored.
      if (!(status instanceof Result.InProgress)) {
        throw new NoWhenBranchMatchedException();
      }

      DownloadEntity inProgress =
          DownloadEntity.copy$default(entity, 0, (String) null, (String) null, 0L,
                                      DownloadEntity.Status.IN_PROGRESS, (String) null, 0L,
                                      (String) null, (String) null, (String) null, 0, (String) null,
                                      (String) null, false, false, (String) null, 65519,
                                      (Object) null);
      this.mainActivityViewModel.replaceDownload(inProgress);
    }
  }

  public final class DownloadViewHolder extends RecyclerView.ViewHolder {

    @NotNull
    private final ItemProgressBinding binding;

    public DownloadViewHolder(@NotNull ItemProgressBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    public final void bind(@NotNull DownloadEntity entity) {
      Intrinsics.checkNotNullParameter(entity, "entity");
      ItemProgressBinding binding = this.binding;
      DownloadAdapter adapter = DownloadAdapter.this;
      // The entity and its status are both handed to the binding as layout variables, and the
      // layout renders the row from them.
      binding.setModel(entity);
      binding.setState(entity.getStatus());
      // Only the divider gets the tap listener, not the whole row. It is reset on each bind so a
      // recycled row reports its current entity.
      binding.divider.setOnClickListener(view -> onDownloadClicked(adapter, entity, view));
    }
  }
}
