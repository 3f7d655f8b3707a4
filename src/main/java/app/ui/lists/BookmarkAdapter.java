/*
 * Shows bookmarks in a RecyclerView list. submitBookmarks swaps in a new list, and DiffUtil,
 * through BookmarkDiffCallback, sends only the changed rows to the adapter. Each row is an
 * inflated ImageTextItemBinding whose holder fills in the title, the URL and an icon. When the
 * bookmark has no stored bitmap, the holder loads a site favicon with Glide. Row taps go to the
 * UrlClickListener passed to setClickListener, and until one is set, taps do nothing.
 */
package app.ui.lists;

import app.binding.ImageTextItemBinding;
import app.binding.progress.UrlUtils;
import app.bookmarks.Bookmark;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import com.solvobex.incognito.browser.R;

public final class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.BookmarkViewHolder> {

  /**
   * Starts as an empty list so getItemCount returns 0 before the first submit. submitBookmarks
   * replaces it as a whole rather than editing it in place.
   */
  private List bookmarks;
  /**
   * Null until setClickListener is called. It is read when a row is tapped, so a listener set
   * after rows are bound still receives their clicks.
   */
  private UrlClickListener clickListener;

  public BookmarkAdapter() {
    this.bookmarks = CollectionsKt.emptyList();
  }

  public final void setClickListener(UrlClickListener clickListener) {
    Intrinsics.checkNotNullParameter(clickListener, "clickListener");
    this.clickListener = clickListener;
  }

  @NotNull
  public BookmarkViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    ImageTextItemBinding binding =
        ImageTextItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
    return new BookmarkViewHolder(binding);
  }

  public void onBindViewHolder(@NotNull BookmarkViewHolder holder, int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    // position indexes the current bookmarks list, and the cast assumes every element is a
    // Bookmark.
    holder.bind((Bookmark) this.bookmarks.get(position));
  }

  public int getItemCount() {
    return this.bookmarks.size();
  }

  public final void submitBookmarks(@NotNull List bookmarksList) {
    Intrinsics.checkNotNullParameter(bookmarksList, "bookmarksList");
    // The diff must compare the outgoing list with the incoming one, so it runs before the field
    // is reassigned.
    DiffUtil.DiffResult diffResult =
        DiffUtil.calculateDiff(new BookmarkDiffCallback(this.bookmarks, bookmarksList));
    Intrinsics.checkNotNullExpressionValue(diffResult, "calculateDiff(...)");
    // Assigned before dispatch so that getItemCount and onBindViewHolder, which the dispatched
    // updates call, already see the new list.
    this.bookmarks = bookmarksList;
    diffResult.dispatchUpdatesTo(this);
  }

  public final class BookmarkViewHolder extends RecyclerView.ViewHolder {
    private final ImageTextItemBinding binding;

    public BookmarkViewHolder(@NotNull ImageTextItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    private static final void onItemClicked(BookmarkAdapter adapter, Bookmark bookmarkEntity,
                                            View it) {
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      Intrinsics.checkNotNullParameter(bookmarkEntity, "$bookmarkEntity");
      // Read from the adapter at click time rather than captured at bind; a null listener makes
      // the tap a no-op.
      UrlClickListener clickListener = adapter.clickListener;
      if (clickListener == null) {
        return;
      }
      String url = bookmarkEntity.getUrl();
      clickListener.onClick(url);
    }

    public final void bind(@NotNull Bookmark bookmarkEntity) {
      Intrinsics.checkNotNullParameter(bookmarkEntity, "bookmarkEntity");
      ImageTextItemBinding binding = this.binding;
      binding.title.setText(bookmarkEntity.getTitle());
      binding.subtitle.setText(bookmarkEntity.getUrl());
      Bitmap bitmap = bookmarkEntity.getFavicon();
      if (bitmap != null) {
        this.binding.icon.setImageBitmap(bitmap);
      } else {
        String host = UrlUtils.helper.extractHost(bookmarkEntity.getUrl());
        String baseUrl = "https://" + (host != null ? StringsKt.removeSuffix(host, "/") : null) +
                         "/favicon.ico";
        Context context = this.binding.getRoot().getContext();
        // Glide shows the bookmarks drawable as a placeholder while the favicon loads into the
        // icon view.
        RequestBuilder request = Glide.with(context).load(baseUrl).placeholder(R.drawable.ic_bookmarks);
        Intrinsics.checkNotNullExpressionValue(request.into(this.binding.icon), "run(...)");
      }

      if (bitmap != null) this.binding.icon.setImageBitmap(bookmarkEntity.getFavicon());
      View root = this.binding.getRoot();
      BookmarkAdapter adapter = BookmarkAdapter.this;
      // The click listener is reset on each bind so a recycled row reports the bookmark currently
      // bound to it.
      root.setOnClickListener(view -> onItemClicked(adapter, bookmarkEntity, view));
    }
  }
}
