/*
 * Shows a list of change-log entries, each row a single TextView inflated from item_change_log.
 * The holder styles the text by item kind: SectionHeader items are bold with vertical padding, and
 * all other items are plain and indented. The list is given once to the constructor and never
 * replaced here.
 */
package app.ui.lists;

import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.solvobex.incognito.browser.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChangeLogAdapter extends RecyclerView.Adapter<ChangeLogAdapter.ChangeLogViewHolder> {

  /**
   * Holds the caller's list by reference, with no copy made.
   */
  @NotNull
  private final List items;

  public ChangeLogAdapter(@NotNull List list) {
    Intrinsics.checkNotNullParameter(list, "list");
    this.items = list;
  }

  public int getItemCount() {
    return this.items.size();
  }

  @NotNull
  public ChangeLogViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    Log.i("ChangeLogAdapter", "onCreateViewHolder: ");
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_log, parent, false);
    Intrinsics.checkNotNull(view);
    return new ChangeLogViewHolder(view);
  }

  public void onBindViewHolder(@NotNull ChangeLogViewHolder holder, int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    Log.i("ChangeLogAdapter", "onBindViewHolder: ");
    // The cast assumes each element is a ChangeLogItem.
    holder.bind((ChangeLogItem) this.items.get(position));
  }

  public final class ChangeLogViewHolder extends RecyclerView.ViewHolder {
    @NotNull
    private TextView titleView;
    @NotNull
    private ConstraintLayout.LayoutParams layoutParams;

    public ChangeLogViewHolder(@NotNull View view) {
      super(view);
      // The title view is looked up once per holder, not on every bind.
      View found = view.findViewById(R.id.titleView);
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.titleView = (TextView) found;
      // One wrap_content/wrap_content params object per holder, reapplied on each bind.
      this.layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
    }

    public final void bind(@NotNull ChangeLogItem item) {
      Intrinsics.checkNotNullParameter(item, "item");
      this.titleView.setText(item.getTitle());
      // Typeface and padding are set in both branches because the same holder may be rebound from
      // a header to an entry, or the reverse. Padding values are in pixels.
      if (item instanceof SectionHeader) {
        // Headers get 20 px above and 10 px below to set sections apart.
        this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        this.titleView.setPadding(0, 20, 0, 10);
      } else {
        this.titleView.setTypeface(Typeface.DEFAULT);
        // Entries get a 10 px left indent and 2 px of top padding, with no bottom padding.
        this.titleView.setPadding(10, 2, 0, 0);
      }

      // On every bind, the view's layout params are replaced with this holder's single
      // wrap_content pair.
      this.titleView.setLayoutParams(this.layoutParams);
    }
  }
}
