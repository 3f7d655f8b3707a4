/*
 * View binding for a dialog layout with a ConstraintLayout root holding one button, two image
 * views and two text views. bind looks up each child by id in a fixed order and returns a binding
 * only when all five are found. The first missing view ends the search and raises a
 * NullPointerException naming that view's resource.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogButtonsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Button positiveButton;

  public final ImageView iconView;

  public final ImageView thumbView;

  public final TextView titleView;

  public final TextView subtitleView;

  private DialogButtonsBinding(
      ConstraintLayout rootView,
      Button positiveButton, ImageView iconView,
      ImageView thumbView, TextView titleView, TextView subtitleView) {
    this.rootView = rootView;
    this.positiveButton = positiveButton;
    this.iconView = iconView;
    this.thumbView = thumbView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogButtonsBinding bind(View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id still
    // holds the id that failed.
    missingId: {
      id = 2131296394;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = 2131296629;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131296634;
      ImageView thumbView = ViewBindings.findChildViewById(rootView, id);
      if (thumbView == null) {
        break missingId;
      }

      id = 2131297000;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131297001;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException even after all five children were found.
      return new DialogButtonsBinding((ConstraintLayout) rootView, positiveButton,
          iconView, thumbView, titleView, subtitleView);
    }
    // getResourceName turns the failing numeric id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
