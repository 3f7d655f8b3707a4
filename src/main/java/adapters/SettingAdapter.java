/*
 * Shows SettingItem entries in a RecyclerView as rows with a title and a summary line, and reports
 * taps to one registered listener. onCreateViewHolder inflates item_setting and finds both text
 * views once per holder. onBindViewHolder passes the holder and position to bindItem, which
 * fetches the entry and calls bind. bind fills both texts and sets a click handler that forwards
 * the entry and its position to the listener the adapter holds when the tap happens.
 */
package adapters;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.settings.SettingItem;

import com.solvobex.incognito.browser.R;

import java.util.List;

public final class SettingAdapter extends RecyclerView.Adapter {
    /**
     * The list is kept by reference, not copied. Changes to it show only after the caller notifies
     * the adapter.
     */
    private final List settingItems;
    /**
     * Null until setOnSettingItemClickListener runs, so taps made before then do nothing.
     */
    private OnSettingItemClickListener settingClickListener;

    public SettingAdapter(List list) {
        Intrinsics.checkNotNullParameter(list, "settingItems");
        this.settingItems = list;
    }

    public final class SettingViewHolder extends RecyclerView.ViewHolder {
        private TextView subtitleView;
        private TextView titleView;

        public SettingViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            // The lookups happen once per holder, so bind never searches the view tree. The
            // item_setting layout must contain views with ids title and subtitle, or the not-null
            // checks throw.
            View title = view.findViewById(R.id.title);
            Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
            this.titleView = (TextView) title;
            View subtitle = view.findViewById(R.id.subtitle);
            Intrinsics.checkNotNullExpressionValue(subtitle, "findViewById(...)");
            this.subtitleView = (TextView) subtitle;
        }

        /**
         * Reads the listener at tap time, so one set after binding still receives clicks on rows
         * already on screen.
         */
        private static void handleClick(SettingAdapter settingAdapter, SettingItem settingItem, int i, View view) {
            Intrinsics.checkNotNullParameter(settingAdapter, "this$0");
            Intrinsics.checkNotNullParameter(settingItem, "$settingItem");
            OnSettingItemClickListener settingClickListener = settingAdapter.settingClickListener;
            if (settingClickListener != null) {
                settingClickListener.onSettingItemClick(settingItem, i);
            }
        }

        public final void bind(SettingItem settingItem, int i) {
            Intrinsics.checkNotNullParameter(settingItem, "settingItem");
            this.titleView.setText(settingItem.getTitle());
            // Both texts are set on every bind, so a reused holder never keeps the previous
            // entry's summary.
            this.subtitleView.setText(settingItem.getSummary());
            // The position i is captured at bind time and passed to the listener along with the
            // item.
            this.itemView.setOnClickListener(view -> handleClick(SettingAdapter.this, settingItem, i, view));
        }
    }

    public interface OnSettingItemClickListener {
        void onSettingItemClick(SettingItem settingItem, int i);
    }

    @Override
    public int getItemCount() {
        return this.settingItems.size();
    }

    public void bindItem(SettingViewHolder settingViewHolder, int i) {
        Intrinsics.checkNotNullParameter(settingViewHolder, "holder");
        settingViewHolder.bind((SettingItem) this.settingItems.get(i), i);
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_setting, viewGroup, false);
        Intrinsics.checkNotNull(view);
        return new SettingViewHolder(view);
    }

    public final void setOnSettingItemClickListener(OnSettingItemClickListener onSettingItemClickListener) {
        Intrinsics.checkNotNullParameter(onSettingItemClickListener, "onSettingItemClickListener");
        this.settingClickListener = onSettingItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds for holders made by onCreateViewHolder, which only creates
        // SettingViewHolder.
        bindItem((SettingViewHolder) viewHolder, i);
    }
}
