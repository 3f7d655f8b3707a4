/*
 * Abstract data binding base holding a RecyclerView and a TextView named emptyView, both supplied
 * by a subclass constructor; it adds no binding logic of its own.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.solvobex.incognito.browser.customview.ContentAwareRecyclerView;

public abstract class ContentListBinding extends ViewDataBinding {
  public final ContentAwareRecyclerView recyclerView;
  public final TextView emptyView;

  protected ContentListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ContentAwareRecyclerView recyclerView, TextView emptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
  }

}
