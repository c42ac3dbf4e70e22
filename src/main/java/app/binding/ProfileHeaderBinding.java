/*
 * Binds a profile header whose root is an AppBarLayout holding a collapsing toolbar, an avatar, a
 * header container and a toolbar. bind takes an existing tree and treats the root as appBar. It
 * then checks the four children by ID in order and either returns a holder or throws naming the
 * first missing one.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.foundation.contacts.profile.ProfileToolbar;
import com.selvedex.foundation.contacts.widget.ProfileAvatarView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ProfileHeaderBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * Same object as rootView: bind passes the cast root for both, so appBar and getRoot are
   * interchangeable.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ProfileAvatarView profileAvatar;

  @NonNull
  public final FrameLayout profileHeaderContainer;

  @NonNull
  public final ProfileToolbar toolbar;

  private ProfileHeaderBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ProfileAvatarView profileAvatar,
      @NonNull FrameLayout profileHeaderContainer, @NonNull ProfileToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.profileAvatar = profileAvatar;
    this.profileHeaderContainer = profileHeaderContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // before any missing child could be reported.
      AppBarLayout appBar = (AppBarLayout) rootView;

      // The IDs here are snake_case, such as collapsing_toolbar_layout, while the fields use
      // camelCase names; these lookups are the only place the two are matched.
      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, R.id.collapsing_toolbar_layout);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.profile_avatar;
      ProfileAvatarView profileAvatar = ViewBindings.findChildViewById(rootView, R.id.profile_avatar);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.profile_header_container;
      FrameLayout profileHeaderContainer = ViewBindings.findChildViewById(rootView, R.id.profile_header_container);
      if (profileHeaderContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ProfileToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast a second time instead of reusing appBar; both casts yield the same
      // reference.
      return new ProfileHeaderBinding((AppBarLayout) rootView, appBar, collapsingToolbar,
          profileAvatar, profileHeaderContainer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
