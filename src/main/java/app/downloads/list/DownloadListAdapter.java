/*
 * Shows download records in a RecyclerView. Submitted DownloadItem lists are diffed by
 * diffCallback, and each row gets a progress layout or a finished-file layout from its status code
 * before bindItem fills it. The DownloadsViewModel set by setClickListener goes only to progress
 * rows, through their data binding. The constructor's ItemActionListener gets card clicks and menu
 * picks only from file rows. For selection, ItemKeyProvider uses the DownloadItem itself as key,
 * and ItemTouchDetector maps a touch to the holder under it. Binding reads selectionState and
 * clickListener as they stand at that moment.
 */
package app.downloads.list;

import app.download.DownloadsViewModel;

import android.app.Activity;
import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.solvobex.incognito.browser.R;

import app.binding.BookmarkItemBaseBinding;
import app.binding.DownloadItemBaseBinding;
import app.binding.progress.FileInfoDescriber;
import app.binding.progress.MimeIcons;
import app.binding.progress.MimeTypes;
import app.binding.progress.NetworkUtils;
import app.download2.DownloadStatus;
import app.download3.DownloadPiece;
import androidx.appcompat.content.res.AppCompatResources;

import java.util.List;

import selection.ItemDetailsProvider;
import selection.KeyProvider;
import selection.SelectionState;

import timber.log.Timber;

/**
 * Items for which DownloadStatus.isFinished is true get view type 1 and a FileViewHolder. All others
 * get 0 and a ProgressViewHolder.
 */
public class DownloadListAdapter extends ListAdapter implements DownloadAdapterSource {
    /**
     * Receives card clicks and menu picks from file rows only, since progress rows are bound with
     * null instead; when this is null, both actions do nothing.
     */
    private @Nullable ItemActionListener actionListener;
    /**
     * Handed to each progress row's binding through setListener; it stays null until
     * setClickListener is called.
     */
    protected DownloadsViewModel clickListener;
    /**
     * When null, bindItem leaves every holder's selected flag as it is.
     */
    private SelectionState selectionState;
    /**
     * The same info.id means the same row, and a row is rebound only when its bytes, progress or
     * status changed.
     */
    public static final DiffUtil.ItemCallback diffCallback =
            new DiffUtil.ItemCallback() {
                @Override
                public boolean areContentsTheSame(Object oldItem, Object newItem) {
                    return compareFields((DownloadItem) oldItem, (DownloadItem) newItem);
                }

                @Override
                public boolean areItemsTheSame(Object oldItem, Object newItem) {
                    return isEqualItem((DownloadItem) oldItem, (DownloadItem) newItem);
                }

                // Only these three fields count as content, so a change to title, mime type or
                // pieces alone does not rebind the row; downloadedBytes going from 1000 to 1500
                // does.
                public boolean compareFields(final DownloadItem first, final DownloadItem second) {
                    return first.info.downloadedBytes == second.info.downloadedBytes && first.info.progress == second.info.progress && first.info.statusCode == second.info.statusCode;
                }
                // Uses DownloadItem.equals, so identity rests on info.id alone.
                public boolean isEqualItem(final DownloadItem first, final DownloadItem second) {
                    return first.equals(second);
                }
            };

    public DownloadListAdapter(@Nullable ItemActionListener actionListener) {
        super(diffCallback);
        this.actionListener = actionListener;
    }

    @Override
    public DownloadItem getItemAt(int pos) {
        // Returns null for a position outside the current list, such as -1 or its size, rather
        // than throwing; ItemKeyProvider.getKey passes this null on.
        if (pos < 0 || pos >= getCurrentList().size()) return null;
        return (DownloadItem) getItem(pos);
    }

    public int indexOfItem(DownloadItem item) {
        // List.indexOf relies on DownloadItem.equals, so a fresh wrapper of a listed download
        // still finds that row by info.id; returns -1 when no row matches.
        return getCurrentList().indexOf(item);
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View type 0 gets the progress layout and any other value gets the file layout, matching
        // the 0 and 1 from getItemViewType.
        if (viewType == 0) {
            final DownloadItemBaseBinding binding = DownloadItemBaseBinding.inflate(inflater);
            return new ProgressViewHolder(binding);
        }

        final BookmarkItemBaseBinding binding = BookmarkItemBaseBinding.inflate(inflater);
        return new FileViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((DownloadViewHolder) holder, position);
    }

    public void setSelectionState(SelectionState state) {
        selectionState = state;
    }

    public void setClickListener(DownloadsViewModel listener) {
        clickListener = listener;
    }

    public void bindItem(@NonNull DownloadViewHolder holder, int position) {
        // The selected flag is set before binding because DownloadViewHolder.bindDetails reads it
        // to show or hide item_container; in the other order the row would show the previous
        // selection state.
        final DownloadItem item = (DownloadItem) getItem(position);
        if (null != selectionState) {
            final boolean selected = selectionState.isSelected(item);
            DownloadViewHolder.setSelected(holder, selected);
        }
        if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).bindProgress(item, clickListener);
        } else if (holder instanceof FileViewHolder) {
            ((FileViewHolder) holder).bindDetails(item, actionListener);
        }
    }

    @Override
    public int indexOfItem(Object item) {
        return indexOfItem((DownloadItem) item);
    }

    @Override
    public int getItemViewType(int position) {
        final DownloadItem item = (DownloadItem) getItem(position);
        // statusCode is also one of the diffed fields, so a status change into the finished set
        // rebinds the row and switches it to the file layout.
        final int state = item.info.statusCode;
        return DownloadStatus.isFinished(state) ? 1 : 0;
    }

    /**
     * onItemMenuAction gets the id of the entry picked from the download_item menu, together with
     * that row's item.
     */
    public interface ItemActionListener {
        void onItemClicked(DownloadItem item);
        void onItemMenuAction(int itemId, DownloadItem item);
    }

    /**
     * Selection details for one touch: the key is the DownloadItem last bound to the touched
     * holder, and the position is that holder's adapter position.
     */
    public static final class ItemSelection extends ItemDetailsProvider.Details {
        public DownloadItem item;
        public int position;

        ItemSelection(DownloadItem item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public int getPosition() {
            return position;
        }

        @Override
        public DownloadItem getKey() {
            return item;
        }
    }

    /**
     * Uses the DownloadItem object itself as the selection key and answers both lookups through a
     * DownloadAdapterSource, so keys compare by info.id.
     */
    public static final class ItemKeyProvider extends KeyProvider {
        DownloadAdapterSource adapter;

        public ItemKeyProvider(DownloadAdapterSource adapter) {
            super(0);
            this.adapter = adapter;
        }

        @Override
        public int getPosition(Object item) {
            return positionOf((DownloadItem) item);
        }

        @Override
        public DownloadItem getKey(int pos) {
            return (DownloadItem) adapter.getItemAt(pos);
        }

        public int positionOf(DownloadItem item) {
            return adapter.indexOfItem(item);
        }
    }

    public static class ItemTouchDetector extends ItemDetailsProvider {
        private final RecyclerView recyclerView;

        public ItemTouchDetector(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public ItemDetailsProvider.Details findDetails(MotionEvent event) {
            final View view = recyclerView.findChildViewUnder(event.getX(), event.getY());
            // Returns null when the touch is over no child, or over a holder that is not a
            // DownloadViewHolder; otherwise a new ItemSelection on each call.
            if (null != view) {
                final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                if (holder instanceof DownloadViewHolder) {
                    return ((DownloadViewHolder) holder).getItemSelection();
                }
            }
            return null;
        }
    }

    /**
     * State shared by both row kinds: the title and size views, the selected flag set by the
     * adapter, and the item from the latest bind, which getItemSelection and the file-size update
     * read.
     */
    public static abstract class DownloadViewHolder extends RecyclerView.ViewHolder {
        protected TextView titleView;
        protected TextView sizeView;
        protected CardView cardView;
        private boolean selected;
        private DownloadItem item;

        DownloadViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.item_title);
            sizeView = view.findViewById(R.id.item_url);
        }

        private void onCardClick(@Nullable final ItemActionListener actionListener,
                                 final DownloadItem item,
                                 final View v) {
            // A card tap is ignored while the row is selected, so tapping during selection never
            // reaches the action listener.
            if (selected) {
                return;
            }
            if (null != actionListener) {
                actionListener.onItemClicked(item);
            }
        }

        void bindDetails(final DownloadItem item, @Nullable final ItemActionListener actionListener) {
            // The item is stored first so that later reads see this bind's item. item_card and
            // item_container are looked up on every bind and used without a null check, so both
            // layouts must contain them.
            this.item = item;
            cardView = itemView.findViewById(R.id.item_card);
            final View selectionView = itemView.findViewById(R.id.item_container);
            if (selected) {
                selectionView.setVisibility(View.VISIBLE);
            } else {
                selectionView.setVisibility(View.GONE);
            }
            // The lambda captures this bind's item and listener, so a recycled holder reports its
            // current item.
            cardView.setOnClickListener(v -> onCardClick(actionListener, item, v));
            titleView.setText(item.info.title);
        }

        static void setSelected(DownloadViewHolder holder, boolean selected) {
            holder.setSelectedState(selected);
        }

        private void setSelectedState(boolean selected) {
            this.selected = selected;
        }

        public ItemSelection getItemSelection() {
            // getBindingAdapterPosition gives RecyclerView.NO_POSITION (-1) while the holder has
            // no bound position, so the details may carry -1.
            return new ItemSelection(item, getBindingAdapterPosition());
        }
    }

    public static class ProgressViewHolder extends DownloadViewHolder {
        private final DownloadItemBaseBinding binding;
        private final AnimatedVectorDrawableCompat playIcon;
        private final AnimatedVectorDrawableCompat pauseIcon;
        private AnimatedVectorDrawableCompat currentIcon;

        ProgressViewHolder(final DownloadItemBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Both animations are created once per holder and reused on every bind, which lets
            // updateIcon compare them by reference.
            playIcon = AnimatedVectorDrawableCompat.create(itemView.getContext(),
                    R.drawable.avd_download_running);
            pauseIcon = AnimatedVectorDrawableCompat.create(itemView.getContext(),
                    R.drawable.avd_download_paused);
        }

        void bindProgress(final DownloadItem item, final DownloadsViewModel clickListener) {
            // A null action listener makes card taps on progress rows do nothing.
            super.bindDetails(item, null);
            binding.setListener(clickListener);
            binding.setModel(item);
            final Context context = this.itemView.getContext();
            final int pieceCount = item.pieces.size();
            final boolean paused = DownloadStatus.isPaused(item.info.statusCode);
            // Runs before the switch, so status 182 then replaces the animated icon on the action
            // button with ic_download_external, while currentIcon still holds the animation.
            updateIcon(paused);
            long downloadedBytes = 0;
            long totalSpeed = 0;
            int progress;
            int level;

            // With no pieces, downloadedBytes and totalSpeed stay 0. With a known total, 192 and
            // 197 then show 0 even when info.downloadedBytes is larger, and the describer gets a
            // speed of 0.
            if (pieceCount > 0) {
                downloadedBytes = item.info.downloadedBytes;
                for (DownloadPiece piece: (List<DownloadPiece>) item.pieces) {
                    totalSpeed += piece.speed;
                }
            }

            Timber.d("bind: downloadedBytes\t%s", (downloadedBytes));
            final String urlText = FileInfoDescriber.describe(context, item.info, totalSpeed);
            binding.urlText.setText(urlText);

            // Only 182 uses info.progress directly; 192 and 197 compute a percentage from bytes,
            // 193 is always indeterminate, and every other status hides the bar.
            switch (item.info.statusCode) {
                case 182:
                    binding.progressBar.setVisibility(View.VISIBLE);
                    // A total of 0 or less is taken as unknown, giving a moving bar instead of a
                    // fixed value.
                    if (item.info.totalBytes <= 0) {
                        binding.progressBar.setIndeterminate(true);
                    } else {
                        binding.progressBar.setIndeterminate(false);
                        binding.progressBar.setProgress(item.info.progress);
                    }
                    binding.actionButton.setImageDrawable(AppCompatResources.getDrawable(context,
                            R.drawable.ic_download_external));
                    break;

                case 192: {
                    binding.progressBar.setVisibility(View.VISIBLE);
                    if (item.info.totalBytes > 0) {
                        // The multiplication happens in long before the division, so 2,500 of
                        // 10,000 bytes gives 25 instead of 0.
                        level = (int) (downloadedBytes * 100 / item.info.totalBytes);
                        binding.progressBar.setIndeterminate(false);
                        binding.progressBar.setProgress(level);
                    } else {
                        binding.progressBar.setIndeterminate(true);
                    }
                    break;
                }

                case 193: {
                    binding.progressBar.setVisibility(View.VISIBLE);
                    binding.progressBar.setIndeterminate(true);
                    break;
                }

                case 197: {
                    binding.progressBar.setVisibility(View.VISIBLE);
                    // As in 192: an unknown or zero total shows an indeterminate bar.
                    if (item.info.totalBytes <= 0) {
                        binding.progressBar.setIndeterminate(true);
                        break;
                    }
                    progress = (int) (downloadedBytes * 100 / item.info.totalBytes);
                    binding.progressBar.setIndeterminate(false);
                    binding.progressBar.setProgress(progress);
                    break;
                }

                default: {
                    binding.progressBar.setVisibility(View.GONE);
                    break;
                }
            }
        }

        /**
         * The animation starts only on the first bind or when the icon switches between play and
         * pause, so rebinding with an unchanged state does not replay it.
         */
        void updateIcon(boolean paused) {
            final AnimatedVectorDrawableCompat old = currentIcon;

            currentIcon = paused ? pauseIcon : playIcon;
            binding.actionButton.setImageDrawable(currentIcon);

            if (currentIcon != old) {
                currentIcon.start();
            }
        }
    }

    /**
     * Row for finished downloads: shows the size, icon styling that depends on file type, an error
     * line when one is set, and a popup menu whose picks go to the action listener.
     */
    public static class FileViewHolder extends DownloadViewHolder{
        private BookmarkItemBaseBinding binding;

        FileViewHolder(final BookmarkItemBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private static boolean onMenuItemSelected(ItemActionListener actionListener,
                                                  DownloadItem item, MenuItem menuItem) {
            if (actionListener != null) {
                actionListener.onItemMenuAction(menuItem.getItemId(), item);
            }
            return true;
        }

        /**
         * Builds a new popup from download_item on each tap of the menu button; the item is the
         * one bound when the button's listener was set.
         */
        private static void showPopupMenu(ItemActionListener listener, DownloadItem item, View view) {
            final PopupMenu popupMenu = new PopupMenu(
                    view.getContext(), view);
            popupMenu.inflate(R.menu.download_item);
            popupMenu.setOnMenuItemClickListener(menuItem -> onMenuItemSelected(listener, item, menuItem));
            popupMenu.show();
        }

        /**
         * Runs on the UI thread. A completed download shows only the formatted dsize. Otherwise
         * the download_item_size template gets the downloaded-size string and dsize; the unknown
         * string replaces a null size, and it also replaces dsize when totalBytes is -1.
         */
        private void updateSizeText(DownloadItem item, Context context, Long dsize, String size) {
            // A holder bound to another item since the lookup started keeps that item's size.
            if (super.item != item) return;
            String sizeText;
            if (item.info.isCompleted()) {
                sizeText = Formatter.formatFileSize(context, dsize.longValue());
            } else {
                sizeText = String.format(context.getString(R.string.download_item_size),
                        size == null ? context.getString(R.string.unknown) : size,
                        item.info.totalBytes == -1
                                ? context.getString(R.string.unknown)
                                : Formatter.formatFileSize(context, dsize.longValue()));
            }
            sizeView.setText(sizeText);
        }

        private void loadSizeAsync(DownloadItem item, Context context, String size) {
            // Runs on a worker thread, and a null getFileSize result falls back to totalBytes. Any
            // exception is printed and the size text stays unchanged; that includes the cast
            // failing when the context is not an Activity.
            try {
                Long dsize = item.info.getFileSize();
                Timber.d("dsize: %s", dsize);
                if (dsize == null) {
                    dsize = item.info.totalBytes;
                }
                final Long dsize2 = dsize;
                ((Activity)context).runOnUiThread(() -> updateSizeText(item, context, dsize2, size));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        void bindDetails(final DownloadItem item, @Nullable final ItemActionListener actionListener) {
            super.bindDetails(item, actionListener);
            binding.setModel(item);

            final Context context = itemView.getContext();

            final MimeIcons.FileType iconType = MimeTypes.getFileType(item.info.mimeType);
            // Video and image files show the favicon, hide the divider and clear the menu tint;
            // other files make the favicon invisible but keep its space, and tint the button.
            if (iconType == MimeIcons.FileType.VIDEO || iconType == MimeIcons.FileType.IMAGE) {
                binding.favicon.setVisibility(View.VISIBLE);
                binding.divider.setVisibility(View.GONE);
                binding.menuButton.setImageTintList(null);
            } else {
                binding.favicon.setVisibility(View.INVISIBLE);
                binding.divider.setVisibility(View.VISIBLE);
                binding.menuButton.setImageTintList(AppCompatResources.getColorStateList(context,
                        R.color.download_menu_tint));
            }

            binding.menuButton.setOnClickListener(v -> showPopupMenu(actionListener, item, v));
            // The downloaded-size string is formatted here on the UI thread, so the worker only
            // has to look up dsize.
            final String size = NetworkUtils.formatSize(item.info.downloadedBytes);
            // A new thread starts on every bind. A result that arrives after the holder was
            // rebound is dropped by the reference check in updateSizeText, even when the new item
            // wraps the same download.
            new Thread(() -> loadSizeAsync(item, context, size)).start();

            // An error status without a message falls to the else branch and shows the normal URL
            // text.
            if (DownloadStatus.hasError(item.info.statusCode)
                    && null != item.info.statusMsg) {
                binding.urlText.setVisibility(View.GONE);
                binding.subtitleText.setVisibility(View.VISIBLE);
                binding.subtitleText.setText(
                        String.format(context.getString(R.string.download_item_error),
                                item.info.statusMsg));
            } else {
                binding.urlText.setVisibility(View.VISIBLE);
                binding.subtitleText.setVisibility(View.GONE);
            }
        }
    }
}
