/*
 * View binding for a small layout with a button and a message text view under a ConstraintLayout
 * root, created either by inflating the layout or by binding a view that already exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SimpleButtonBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Button button;

  public final TextView messageView;

  private SimpleButtonBinding(ConstraintLayout rootView,
      Button button, TextView messageView) {
    this.rootView = rootView;
    this.button = button;
    this.messageView = messageView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SimpleButtonBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards keeps the returned root
    // the layout's own view rather than the parent; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(2131492905, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SimpleButtonBinding bind(View rootView) {
    int id;
    // Both views are required; the first one missing throws NullPointerException carrying its
    // resource name.
    missingId: {
      id = 2131296388;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131296963;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      return new SimpleButtonBinding((ConstraintLayout) rootView, button,
          messageView);
    }
    // id still holds whichever of the two lookups failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
