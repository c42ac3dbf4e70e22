/*
 * Binds a tabbed app bar whose AppBarLayout root is also exposed as appBarLayout, holding a
 * TabLayout and an AppCompat Toolbar. bind casts the root first, then resolves tabs and toolbar in
 * that order.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class TabbedToolbarBinding2 implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolbar;

  private TabbedToolbarBinding2(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull TabLayout tabs, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.tabs = tabs;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabbedToolbarBinding2 bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // A root that is not an AppBarLayout fails here with ClassCastException before any child is
      // checked.
      AppBarLayout appBarLayout = (AppBarLayout) rootView;

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // Reached only when tabs resolved. If toolbar is missing, id now holds R.id.toolbar and the
      // message ends in id/toolbar.
      id = R.id.toolbar;
      // The assignment casts the found view to the AppCompat Toolbar, so a view with this id of
      // another class throws ClassCastException here.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new TabbedToolbarBinding2((AppBarLayout) rootView, appBarLayout, tabs, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
