/*
 * Binds a search filter layout rooted in a LinearLayout, exposing a frame container, the search
 * filter view and a plain View with the ID shadowView, each found by ID under the root when bind
 * is called.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.foundation.searchfilter.SearchFilterView;

public final class SearchFilterViewBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SearchFilterView searchView;

  /**
   * Typed as plain View, so bind accepts any view class under the shadowView ID without a
   * narrowing cast.
   */
  @NonNull
  public final View shadowView;

  private SearchFilterViewBinding2(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull SearchFilterView searchView,
      @NonNull View shadowView) {
    this.rootView = rootView;
    this.container = container;
    this.searchView = searchView;
    this.shadowView = shadowView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFilterViewBinding2 bind(@NonNull View rootView) {
    int id;
    // Lookups run container, searchView, shadowView; the first null stops binding, and its ID goes
    // into the exception message.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
      if (container == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchFilterView searchView = ViewBindings.findChildViewById(rootView, R.id.searchView);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.shadowView;
      View shadowView = ViewBindings.findChildViewById(rootView, R.id.shadowView);
      if (shadowView == null) {
        break missingId;
      }

      // The LinearLayout cast comes last, so a wrong root type is found only after all three
      // children exist.
      return new SearchFilterViewBinding2((LinearLayout) rootView, container, searchView,
          shadowView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
