/*
 * Shows a list of SettingCategory entries in a RecyclerView, one title row per entry, and reports
 * taps to a single registered listener. onCreateViewHolder inflates item_category and wraps it in
 * a CategoryViewHolder. onBindViewHolder passes the holder and position to bindItem, which looks
 * up the entry and calls bind. bind sets the title and installs a click handler that forwards the
 * entry and its position to whatever listener the adapter holds when the tap happens.
 */
package adapters;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.settings.SettingCategory;

import com.solvobex.incognito.browser.R;

import java.util.List;

public final class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * The list is kept by reference, not copied. getItemCount and bindItem read it directly, so a
     * change to it shows only after the caller notifies the adapter.
     */
    private final List settingCategories;
    /**
     * Null until setOnItemClickListener runs, so taps made before then do nothing.
     */
    private OnCategoryClickListener categoryClickListener;

    public CategoryAdapter(List list) {
        Intrinsics.checkNotNullParameter(list, "settingCategories");
        this.settingCategories = list;
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public CategoryViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            // The title view is looked up once per holder, so bind only sets text. The
            // item_category layout must contain textView_category, or the not-null check throws.
            View title = view.findViewById(R.id.textView_category);
            Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
            this.titleView = (TextView) title;
        }

        /**
         * Reads the listener field at tap time, not at bind time, so a listener set after binding
         * still gets clicks on rows already on screen.
         */
        private static void handleClick(CategoryAdapter categoryAdapter, SettingCategory settingCategory, int i, View view) {
            Intrinsics.checkNotNullParameter(categoryAdapter, "this$0");
            Intrinsics.checkNotNullParameter(settingCategory, "$settingCategory");
            OnCategoryClickListener categoryClickListener = categoryAdapter.categoryClickListener;
            if (categoryClickListener != null) {
                categoryClickListener.onItemClick(settingCategory, i);
            }
        }

        public final void bind(SettingCategory settingCategory, int i) {
            Intrinsics.checkNotNullParameter(settingCategory, "settingCategory");
            this.titleView.setText(settingCategory.getName());
            // The position i is captured when the row is bound, so the listener gets the index
            // this row had at its last bind.
            this.itemView.setOnClickListener(view -> handleClick(CategoryAdapter.this, settingCategory, i, view));
        }
    }

    public interface OnCategoryClickListener {
        void onItemClick(SettingCategory settingCategory, int i);
    }

    @Override
    public int getItemCount() {
        return this.settingCategories.size();
    }

    public void bindItem(CategoryViewHolder categoryViewHolder, int i) {
        Intrinsics.checkNotNullParameter(categoryViewHolder, "holder");
        categoryViewHolder.bind((SettingCategory) this.settingCategories.get(i), i);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category, viewGroup, false);
        Intrinsics.checkNotNull(view);
        return new CategoryViewHolder(view);
    }

    public final void setOnItemClickListener(OnCategoryClickListener onCategoryClickListener) {
        Intrinsics.checkNotNullParameter(onCategoryClickListener, "onItemClickListener");
        this.categoryClickListener = onCategoryClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds for holders made by onCreateViewHolder, which only creates
        // CategoryViewHolder.
        bindItem((CategoryViewHolder) viewHolder, i);
    }
}
