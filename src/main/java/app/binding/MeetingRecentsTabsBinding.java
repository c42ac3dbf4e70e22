/*
 * Binds an app bar holding a toolbar and a recents tab strip. Only bind is offered, so the caller
 * inflates or obtains the AppBarLayout root and passes it in. bind takes the root as appBarLayout,
 * finds the two children, and throws with the missing child's resource name if either is absent.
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

public final class MeetingRecentsTabsBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * The same instance as rootView, taken by casting the root.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TabLayout meetingRecentsTabs;

  @NonNull
  public final Toolbar toolbar;

  private MeetingRecentsTabsBinding(@NonNull AppBarLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TabLayout meetingRecentsTabs,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.meetingRecentsTabs = meetingRecentsTabs;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  /**
   * Throws ClassCastException before any lookup if rootView is not an AppBarLayout.
   */
  @NonNull
  public static MeetingRecentsTabsBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      AppBarLayout appBarLayout = (AppBarLayout) rootView;

      // Looked up before the toolbar, so if both are missing the error names meetingRecentsTabs.
      id = R.id.meetingRecentsTabs;
      TabLayout meetingRecentsTabs = ViewBindings.findChildViewById(rootView, id);
      if (meetingRecentsTabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new MeetingRecentsTabsBinding((AppBarLayout) rootView, appBarLayout, meetingRecentsTabs,
          toolbar);
    }
    // Reports the resource name of whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
