/*
 * Binds an AppBarLayout root to a subtitle TextView, a title TextView and a Toolbar below it. bind
 * checks them in that order and returns a binding only when all three exist. Otherwise it throws a
 * NullPointerException carrying the resource name of the first id not found.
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

public final class SubTitleToolbarBinding implements ViewBinding {
  /**
   * Unlike the other fields, the root is private and has no public alias here, so it can be
   * reached only through getRoot.
   */
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final TextView subTitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  private SubTitleToolbarBinding(@NonNull AppBarLayout rootView, @NonNull TextView subTitleText,
      @NonNull TextView titleText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.subTitleText = subTitleText;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubTitleToolbarBinding bind(@NonNull View rootView) {
    // Leaving the block below means the view with the current id is missing.
    int id;
    missingId: {
      id = R.id.subTitleTextView;
      TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only once all three lookups succeed, so a root that is not an
      // AppBarLayout fails here with ClassCastException.
      return new SubTitleToolbarBinding((AppBarLayout) rootView, subTitleText, titleText, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
