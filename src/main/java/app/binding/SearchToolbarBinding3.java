/*
 * Binds an app bar containing a toolbar and a search view, for callers that already hold the
 * AppBarLayout root. bind casts the root to serve as appBarLayout, then finds the search view and
 * toolbar in that order. If either is missing, it throws with that view's resource name.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.search.MaterialSearchView;
import com.google.android.material.appbar.AppBarLayout;

public final class SearchToolbarBinding3 implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialSearchView searchView;

  @NonNull
  public final Toolbar toolbar;

  private SearchToolbarBinding3(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull MaterialSearchView searchView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchToolbarBinding3 bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // No lookup is needed for appBarLayout; it is the root itself, and the cast throws
      // ClassCastException for other root types.
      AppBarLayout appBarLayout = (AppBarLayout) rootView;

      // The layout id uses an underscore name, unlike the field, so a lookup by field name would
      // not match.
      id = R.id.search_view;
      MaterialSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView and appBarLayout are the same instance.
      return new SearchToolbarBinding3((AppBarLayout) rootView, appBarLayout, searchView, toolbar);
    }
    // id still holds the lookup that failed, giving either search_view or toolbar in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
