/*
 * View binding for a LinearLayout that holds a toolbar and an included main content layout. bind
 * first finds the included view and binds it as a MainContentBinding, then looks up the toolbar. A
 * failure inside the nested layout therefore surfaces from MainContentBinding.bind before the
 * toolbar is checked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarContainerBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final MainContentBinding contentBinding;

  public final Toolbar toolbar;

  private ToolbarContainerBinding(LinearLayout rootView,
      MainContentBinding contentBinding, Toolbar toolbar) {
    this.rootView = rootView;
    this.contentBinding = contentBinding;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ToolbarContainerBinding inflate(LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  public static ToolbarContainerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is added to the parent only after inflation, and parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(2131492930, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToolbarContainerBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131296438;
      View contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      // Throws on its own if a required view of the nested layout is missing, and that message
      // names the nested view's id rather than one from this layout.
      MainContentBinding contentBinding = MainContentBinding.bind(contentLayout);

      id = 2131296942;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ToolbarContainerBinding((LinearLayout) rootView, contentBinding, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
