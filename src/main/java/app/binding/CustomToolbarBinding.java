/*
 * Wraps an AppBarLayout root together with the title TextView and the Toolbar under it. bind
 * checks the title first and then the toolbar, so when both are absent the error names the title's
 * id. An instance is returned only when both views were found.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.google.android.material.appbar.AppBarLayout;

public final class CustomToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * Alias of rootView: after bind, both hold the same AppBarLayout.
   */
  @NonNull
  public final AppBarLayout container;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Toolbar toolbar;

  private CustomToolbarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout container,
      @NonNull TextView titleView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.titleView = titleView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToolbarBinding bind(@NonNull View rootView) {
    // Leaving the block below means the view with the current id is missing.
    int id;
    missingId: {
      AppBarLayout container = (AppBarLayout) rootView;
      id = R.id.custom_toolbar_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new CustomToolbarBinding((AppBarLayout) rootView, container, titleView, toolbar);
    }
    // id still holds the last value assigned before the break, and getResourceName turns it into a
    // resource name for the message. For example, a missing toolbar yields a name of the form
    // package:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
