/*
 * Binds the home page layout, a CoordinatorLayout holding an EmptyView and an included toolbar.
 * inflate creates the layout and optionally attaches it before calling bind. bind finds the empty
 * view first, then the toolbar's root view, and wraps that view in a nested
 * PhoneTabsToolbarBinding exposed as appBar.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.uikit.view.EmptyView;

public final class HomePhoenixPageBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootLayout;

  /**
   * Holds the binding built from the included toolbar view, not the view itself.
   */
  @NonNull
  public final PhoneTabsToolbarBinding appBar;

  @NonNull
  public final EmptyView emptyView;

  private HomePhoenixPageBinding(@NonNull CoordinatorLayout rootLayout,
      @NonNull PhoneTabsToolbarBinding appBar, @NonNull EmptyView emptyView) {
    this.rootLayout = rootLayout;
    this.appBar = appBar;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static HomePhoenixPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_phoenix_page_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePhoenixPageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view, which is then reported.
    int id;
    missingId: {
      id = R.id.emptyView;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The toolbar's root is located by its own id in the outer layout; if it is absent, the
      // message names home_phone_page_app_bar_view.
      id = R.id.home_phone_page_app_bar_view;
      View appBarView = ViewBindings.findChildViewById(rootView, id);
      if (appBarView == null) {
        break missingId;
      }
      // This call runs after the last missing-id check, so anything it throws propagates unchanged
      // instead of being reported by the code below.
      PhoneTabsToolbarBinding appBar = PhoneTabsToolbarBinding.bind(appBarView);

      return new HomePhoenixPageBinding((CoordinatorLayout) rootView, appBar, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
