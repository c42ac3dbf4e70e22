/*
 * Binds a search toolbar whose root is an AppBarLayout holding a CleanableSearchView and a
 * Toolbar. bind casts the root once for the appBar field, then finds the two children by id. It
 * reports the first missing child with a NullPointerException that names it.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.search.CleanableSearchView;
import com.google.android.material.appbar.AppBarLayout;

public final class SearchToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CleanableSearchView cleanableSearchView;

  @NonNull
  public final Toolbar toolbar;

  private SearchToolbarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CleanableSearchView cleanableSearchView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.cleanableSearchView = cleanableSearchView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchToolbarBinding bind(@NonNull View rootView) {
    // The root is both getRoot's value and appBar. It is cast rather than looked up because
    // findChildViewById searches only below the root.
    AppBarLayout appBar = (AppBarLayout) rootView;

    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.cleanableSearchView;
      CleanableSearchView cleanableSearchView = ViewBindings.findChildViewById(rootView, id);
      if (cleanableSearchView == null) {
        break missingId;
      }

      // The toolbar is required even when the search view was found. If it is absent, bind still
      // aborts, with R.id.toolbar's name in the message.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new SearchToolbarBinding((AppBarLayout) rootView, appBar, cleanableSearchView,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
