/*
 * Shows menu entries in a RecyclerView, each with a name and an icon that is tinted when checked.
 * The DOWNLOAD entry also gets a download badge: a count panel, an error icon or a progress ring.
 * The latest count and status live in adapter fields that bind reads, so updateDownloadCount and
 * setDownloadStatus store a value and then ask the RecyclerView to rebind a row. Taps are
 * forwarded, with the entry and its bound position, to the listener set through
 * setOnMenuItemClickListener.
 */
package adapters;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemPieBinding;
import app.download.Result;
import app.settings.MenuItem2;
import app.settings.MenuItemId;

import com.solvobex.incognito.browser.ui.helper.ThemeManager;

import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public final class MenuAdapter extends RecyclerView.Adapter {
    /**
     * The list is kept by reference and read directly by getItemCount, bindItem and
     * updateDownloadCount.
     */
    private final List menuItems;
    private OnMenuItemClickListener menuClickListener;
    /**
     * -1 means no count yet. showDownloadState hides the panel for any value below 1, so the panel
     * stays hidden until a count of at least 1 arrives.
     */
    private int downloadCount = -1;
    /**
     * Null until setDownloadStatus runs. While it is null, showDownloadState leaves both the ring
     * group and the error icon hidden.
     */
    private Result downloadStatus;

    public MenuAdapter(List menuItems) {
        Intrinsics.checkNotNullParameter(menuItems, "menuItems");
        this.menuItems = menuItems;
    }

    public final class MenuViewHolder extends RecyclerView.ViewHolder {
        private final ItemPieBinding binding;

        public MenuViewHolder(ItemPieBinding itemPieBinding) {
            super(itemPieBinding.getRoot());
            Intrinsics.checkNotNullParameter(itemPieBinding, "binding");
            this.binding = itemPieBinding;
        }

        /**
         * The listener is read at tap time; if none has been set, the tap is ignored.
         */
        private static void handleClick(MenuAdapter menuAdapter, MenuItem2 menuItem, int i, View view) {
            Intrinsics.checkNotNullParameter(menuAdapter, "this$0");
            Intrinsics.checkNotNullParameter(menuItem, "$menuItem");
            OnMenuItemClickListener menuClickListener = menuAdapter.menuClickListener;
            if (menuClickListener != null) {
                menuClickListener.onMenuItemClick(menuItem, i);
            }
        }

        /**
         * A count of 3 shows "3"; 0 or -1 hides the panel.
         */
        private final void showDownloadState(MenuAdapter menuAdapter, int count) {
            if (count < 1) {
                this.binding.leftPanel.setVisibility(View.GONE);
            } else {
                this.binding.leftPanel.setVisibility(View.VISIBLE);
                this.binding.label.setText(String.valueOf(count));
            }
            // Both status views are reset to hidden first, so only the branch matched below turns
            // one of them back on. Without this reset, a reused holder could keep showing a stale
            // ring or icon.
            this.binding.group.setVisibility(View.GONE);
            this.binding.icon.setVisibility(View.GONE);
            Result result = menuAdapter.downloadStatus;
            if (result != null) {
                // Error shows only the icon. InProgress shows the ring group with the progress
                // taken from the result. Success keeps both hidden.
                if (result instanceof Result.Error) {
                    this.binding.icon.setVisibility(View.VISIBLE);
                } else if (result instanceof Result.InProgress) {
                    this.binding.group.setVisibility(View.VISIBLE);
                    this.binding.progressRing.setProgress(((Result.InProgress) result).getProgress());
                } else if (!(result instanceof Result.Success)) {
                    // Any Result that is not Error, InProgress or Success ends the bind with this
                    // exception.
                    throw new NoWhenBranchMatchedException();
                } else {
                    this.binding.group.setVisibility(View.GONE);
                }
            }
        }

        public final void bind(MenuItem2 menuItem, int i) {
            Intrinsics.checkNotNullParameter(menuItem, "menuItem");
            // Only the DOWNLOAD entry reads the adapter's stored count and status.
            if (menuItem.getId() == MenuItemId.DOWNLOAD) {
                showDownloadState(MenuAdapter.this, MenuAdapter.this.downloadCount);
            } else {
                // Holders are reused across positions, so a non-download row must hide the count
                // panel, the error icon and the ring group.
                this.binding.group.setVisibility(View.GONE);
                this.binding.leftPanel.setVisibility(View.GONE);
                this.binding.icon.setVisibility(View.GONE);
            }
            this.binding.counter.setText(menuItem.getName());
            this.binding.badge.setImageResource(menuItem.getDrawable());
            // The primary-colour tint applies only when the entry is both checkable and checked.
            if (menuItem.isCheckable() && menuItem.isChecked()) {
                ImageView view = this.binding.badge;
                Context context = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(ThemeManager.INSTANCE.getPrimaryColor(context)));
            } else {
                // The tint must be cleared here, because a holder that last showed a checked entry
                // would otherwise keep its colour.
                ImageViewCompat.setImageTintList(this.binding.badge, null);
            }
            // The position i is captured at bind time and passed to the listener with the entry.
            this.itemView.setOnClickListener(view -> handleClick(MenuAdapter.this, menuItem, i, view));
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItem2 menuItem, int i);
    }

    @Override
    public int getItemCount() {
        return this.menuItems.size();
    }

    public void bindItem(MenuViewHolder menuViewHolder, int i) {
        Intrinsics.checkNotNullParameter(menuViewHolder, "holder");
        menuViewHolder.bind((MenuItem2) this.menuItems.get(i), i);
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        ItemPieBinding binding = ItemPieBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new MenuViewHolder(binding);
    }

    public final void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        Intrinsics.checkNotNullParameter(onMenuItemClickListener, "onMenuItemClickListener");
        this.menuClickListener = onMenuItemClickListener;
    }

    public final void updateDownloadCount(int count) {
        this.downloadCount = count;
        // position of the download entry, or -1 when the list has none
        Iterator it = this.menuItems.iterator();
        int index = 0;
        int position;
        while (true) {
            if (!it.hasNext()) {
                position = -1;
                break;
            } else if (((MenuItem2) it.next()).getId() == MenuItemId.DOWNLOAD) {
                position = index;
                break;
            } else {
                index++;
            }
        }
        // Rebinds just that row, which rereads downloadCount in bind. The position is passed on as
        // found, including -1.
        notifyItemChanged(position);
    }

    public final void setDownloadStatus(Result result) {
        Intrinsics.checkNotNullParameter(result, "status");
        this.downloadStatus = result;
        // Refreshes only the row at position 4. Because bind shows the status only for the
        // DOWNLOAD entry, the new status appears when that row is the DOWNLOAD entry, or whenever
        // the DOWNLOAD row is rebound later.
        notifyItemChanged(4);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds for holders made by onCreateViewHolder, which only creates
        // MenuViewHolder.
        bindItem((MenuViewHolder) viewHolder, i);
    }
}
