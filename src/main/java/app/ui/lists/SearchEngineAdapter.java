/*
 * Shows a fixed list of search engines, each row holding a name and a logo inflated from
 * search_engine_item. On bind, each row's root gets a click handler that reports the engine and
 * its bound position to the OnItemClickListener set through setListener. Taps before a listener is
 * set are ignored. The list is taken once from the constructor and never replaced here.
 */
package app.ui.lists;

import app.settings.SearchEngine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvobex.incognito.browser.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SearchEngineAdapter extends RecyclerView.Adapter<SearchEngineAdapter.SearchEngineViewHolder> {

  /**
   * Holds the constructor's list by reference.
   */
  private final List searchEngines;
  /**
   * Null until setListener is called, and read on each click.
   */
  private OnItemClickListener listener;

  public SearchEngineAdapter(List searchEngineList) {
    Intrinsics.checkNotNullParameter(searchEngineList, "searchEngineList");
    this.searchEngines = searchEngineList;
  }

  public int getItemCount() {
    return this.searchEngines.size();
  }

  @NotNull
  public SearchEngineViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.search_engine_item, parent, false);
    Intrinsics.checkNotNull(view);
    return new SearchEngineViewHolder(view);
  }

  public void onBindViewHolder(@NotNull SearchEngineViewHolder holder, int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    // The position is passed along with the engine so the click can report it.
    holder.bind((SearchEngine) this.searchEngines.get(position), position);
  }

  public final void setListener(@NotNull OnItemClickListener onItemClickListener) {
    Intrinsics.checkNotNullParameter(onItemClickListener, "onItemClickListener");
    this.listener = onItemClickListener;
  }

  public interface OnItemClickListener {

    /**
     * position is the adapter position the row had when it was last bound.
     */
    void onItemClick(SearchEngine searchEngine, int position);
  }

  public final class SearchEngineViewHolder extends RecyclerView.ViewHolder {

    @NotNull
    private TextView titleView;
    @NotNull
    private ImageView iconView;

    public SearchEngineViewHolder(@NotNull View view) {
      super(view);
      View titleCandidate = view.findViewById(R.id.search_engine_title);
      Intrinsics.checkNotNullExpressionValue(titleCandidate, "findViewById(...)");
      this.titleView = (TextView) titleCandidate;
      // Both views are looked up once per holder rather than on every bind.
      View iconCandidate = view.findViewById(R.id.imgAppLogo);
      Intrinsics.checkNotNullExpressionValue(iconCandidate, "findViewById(...)");
      this.iconView = (ImageView) iconCandidate;
    }

    private static final void onItemClicked(SearchEngineAdapter adapter, SearchEngine searchEngine,
                                            int position, View it) {
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      Intrinsics.checkNotNullParameter(searchEngine, "$searchEngine");
      // The listener is read when the row is clicked, so one set after binding still gets taps;
      // while it is null nothing happens.
      OnItemClickListener listener = adapter.listener;
      if (listener != null) {
        listener.onItemClick(searchEngine, position);
      }
    }

    public final void bind(@NotNull SearchEngine searchEngine, int position) {
      Intrinsics.checkNotNullParameter(searchEngine, "searchEngine");
      this.titleView.setText(searchEngine.getName());
      ImageView icon = this.iconView;
      // getLogo is used as a drawable resource id and resolved against the icon's context.
      icon.setImageDrawable(ContextCompat.getDrawable(icon.getContext(), searchEngine.getLogo()));
      View root = this.itemView;
      SearchEngineAdapter adapter = SearchEngineAdapter.this;
      // The engine and position are captured at bind time, not read at tap time.
      root.setOnClickListener(view -> onItemClicked(adapter, searchEngine, position, view));
    }
  }
}
