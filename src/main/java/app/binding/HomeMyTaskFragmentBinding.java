/*
 * Binds the task home screen layout, rooted at a CoordinatorLayout, to typed fields for its app
 * bar, toolbar and title, banner container, empty view, list, speed-dial button and a ViewStub.
 * inflate creates the view tree from the home_my_task_fragment layout and hands it to bind. bind
 * looks up each child by id and either returns the binding or throws a NullPointerException naming
 * the first missing id. Fields are final and set once at bind time.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.uikit.view.EmptyView;
import com.selvedex.widgets.fabspeeddial.FabSpeedDial;
import com.google.android.material.appbar.AppBarLayout;

public final class HomeMyTaskFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout bannerContainer;

  @NonNull
  public final EmptyView emptyView;

  /**
   * The stub is held as found. Once inflated, a ViewStub is replaced in the hierarchy, so this
   * field keeps pointing at the stub itself and not at the views it produced.
   */
  @NonNull
  public final ViewStub profileSettingsStub;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FabSpeedDial taskPageFab;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private HomeMyTaskFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull LinearLayout bannerContainer,
      @NonNull EmptyView emptyView, @NonNull ViewStub profileSettingsStub,
      @NonNull RecyclerView recyclerView, @NonNull FabSpeedDial taskPageFab,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bannerContainer = bannerContainer;
    this.emptyView = emptyView;
    this.profileSettingsStub = profileSettingsStub;
    this.recyclerView = recyclerView;
    this.taskPageFab = taskPageFab;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMyTaskFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view, so the view is added below only when asked.
    View root = inflater.inflate(R.layout.home_my_task_fragment, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so when attachToParent is true the returned binding holds views
    // that are already attached.
    return bind(root);
  }

  @NonNull
  public static HomeMyTaskFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // Field and id names differ in case and underscores, for example appBar from R.id.appbar and
      // bannerContainer from R.id.banner_container, so each pairing is fixed only by these
      // lookups.
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.banner_container;
      LinearLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.profile_settings_stub;
      ViewStub profileSettingsStub = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingsStub == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.task_page_fab;
      FabSpeedDial taskPageFab = ViewBindings.findChildViewById(rootView, id);
      if (taskPageFab == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new HomeMyTaskFragmentBinding((CoordinatorLayout) rootView, appBar, bannerContainer,
          emptyView, profileSettingsStub, recyclerView, taskPageFab, toolbar, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
