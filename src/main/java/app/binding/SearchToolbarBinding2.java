/*
 * Wraps an AppBarLayout root holding a CleanableSearchView and a Toolbar as typed final fields.
 * bind takes a tree built elsewhere and exposes the root itself as appBar. It then finds the two
 * children by id, returning a binding or throwing a NullPointerException that names the first
 * missing id. Only bind creates instances, so all three public fields are non-null.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.search.CleanableSearchView;

public final class SearchToolbarBinding2 implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final com.google.android.material.appbar.AppBarLayout rootView;

  @androidx.annotation.NonNull
  public final com.google.android.material.appbar.AppBarLayout appBar;

  @androidx.annotation.NonNull
  public final CleanableSearchView cleanableSearchView;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  private SearchToolbarBinding2(@androidx.annotation.NonNull com.google.android.material.appbar.AppBarLayout rootView,
      @androidx.annotation.NonNull com.google.android.material.appbar.AppBarLayout appBar,
      @androidx.annotation.NonNull CleanableSearchView cleanableSearchView,
      @androidx.annotation.NonNull androidx.appcompat.widget.Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.cleanableSearchView = cleanableSearchView;
    this.toolbar = toolbar;
  }

  @Override
  @androidx.annotation.NonNull
  public com.google.android.material.appbar.AppBarLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static SearchToolbarBinding2 bind(@androidx.annotation.NonNull android.view.View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // appBar is the root itself, so appBar and getRoot() are the same object. A root of another
      // type fails here with ClassCastException before any id lookup.
      com.google.android.material.appbar.AppBarLayout appBar = (com.google.android.material.appbar.AppBarLayout) rootView;

      // The search view is checked before the toolbar, so when both are absent the message names
      // R.id.cleanableSearchView.
      id = R.id.cleanableSearchView;
      CleanableSearchView cleanableSearchView = ViewBindings.findChildViewById(rootView, id);
      if (cleanableSearchView == null) {
        break missingId;
      }

      // R.id.toolbar is resolved against descendants of the root; the first match under the root's
      // children is used.
      id = R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new SearchToolbarBinding2((com.google.android.material.appbar.AppBarLayout) rootView,
          appBar, cleanableSearchView, toolbar);
    }
    // Reached only through a break, with id set to the failed lookup; getResourceName renders it
    // as package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
