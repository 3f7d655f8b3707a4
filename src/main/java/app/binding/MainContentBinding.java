/*
 * View binding for the main content layout. bind checks that a floating action button, a fragment
 * container, an overlay RelativeLayout, a LinearLayout and three text views exist under the root,
 * then wraps them together with the root. The root serves twice, as rootView and as contentLayout,
 * and extra getters expose several of the same views under second names. ToolbarContainerBinding
 * calls bind on a child view of its own layout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class MainContentBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FloatingActionButton fab;

  public final ConstraintLayout contentLayout;

  public final FragmentContainerView fragmentContainer;

  public final RelativeLayout overlayLayout;

  public final LinearLayout bottomBar;

  public final TextView titleView;

  public final TextView subtitleView;

  public final TextView countView;

  private MainContentBinding(ConstraintLayout rootView,
      FloatingActionButton fab, ConstraintLayout contentLayout,
      FragmentContainerView fragmentContainer, RelativeLayout overlayLayout,
      LinearLayout bottomBar, TextView titleView, TextView subtitleView,
      TextView countView) {
    this.rootView = rootView;
    this.fab = fab;
    this.contentLayout = contentLayout;
    this.fragmentContainer = fragmentContainer;
    this.overlayLayout = overlayLayout;
    this.bottomBar = bottomBar;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.countView = countView;
  }

  // The names DownloadMainActivity uses for these views
  public FloatingActionButton getAddDownloadButton() { return fab; }
  /**
   * Each alias returns the very same field, so a view reached through either name is one object.
   */
  public RelativeLayout getErrorLayout() { return overlayLayout; }
  public TextView getErrorMessage() { return titleView; }
  public TextView getDismissErrorButton() { return subtitleView; }
  public TextView getRetryButton() { return countView; }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MainContentBinding bind(View rootView) {
    int id;
    // Lookups run in a fixed order, and the first null jumps out with id still holding the id that
    // failed.
    missingId: {
      id = 2131296331;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      // The root itself is the content layout, so it needs no lookup and cannot be reported
      // missing; a root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131296485;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = 2131296656;
      RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = 2131296660;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = 2131296964;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131296965;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131296971;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      return new MainContentBinding((ConstraintLayout) rootView, fab, contentLayout,
          fragmentContainer, overlayLayout, bottomBar, titleView, subtitleView, countView);
    }
    // id names the first lookup that failed. For example, a missing bottom bar is reported even
    // though the fab, the container and the overlay were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
