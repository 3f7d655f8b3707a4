/*
 * Base for bindings of a list panel layout. It holds the panel's six views and the
 * BookmarkViewModel variable, and leaves setTabModel and the rebind logic to subclasses such as
 * EmptyStateListBinding. The static bind methods produce the concrete binding for an already
 * inflated view through the data binding library's lookup by layout resource.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.download.BookmarkViewModel;

public abstract class ListPanelBinding extends ViewDataBinding {
  /**
   * Assigned by a subclass's setTabModel and read back in that subclass's executeBindings.
   */
  protected BookmarkViewModel mTabModel;
  public final ImageView iconView;
  public final RecyclerView recyclerView;
  public final TextView titleView;
  public final TextView subtitleView;
  public final TextView actionView;
  public final TextView footerView;

  protected ListPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, RecyclerView recyclerView, TextView titleView, TextView subtitleView,
      TextView actionView, TextView footerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.actionView = actionView;
    this.footerView = footerView;
  }

  public static ListPanelBinding bind(View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  public static ListPanelBinding bind(View view, Object bindingComponent) {
    // Delegates to ViewDataBinding's static bind with this panel's layout resource id, then casts
    // the result to this type.
    return (ListPanelBinding) bind(bindingComponent, view, 2131492903);
  }

  /**
   * Implementations store the model and schedule a rebind that refreshes the panel's visibilities.
   */
  public abstract void setTabModel(BookmarkViewModel tabModel);
}
