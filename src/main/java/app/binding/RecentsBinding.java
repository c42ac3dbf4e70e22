/*
 * Binds the recents screen: bind finds the view pager under the given root and reuses the root,
 * cast to CoordinatorLayout, as both rootView and container.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.attofficeathand.android.R;

public final class RecentsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final CoordinatorLayout container;

  private RecentsBinding(@NonNull CoordinatorLayout rootView, @NonNull ViewPager pager,
      @NonNull CoordinatorLayout container) {
    this.rootView = rootView;
    this.pager = pager;
    this.container = container;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * No inflate method exists; the pager is the only required child, so any missing-view exception
   * from here names recentsViewPager.
   */
  @NonNull
  public static RecentsBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds its resource id.
    int id;
    missingId: {
      id = R.id.recentsViewPager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // container is the root itself and cannot be missing; the cast throws ClassCastException
      // only after the pager lookup succeeds.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      return new RecentsBinding((CoordinatorLayout) rootView, pager, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
