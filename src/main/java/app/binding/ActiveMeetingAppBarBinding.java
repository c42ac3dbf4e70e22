/*
 * Wraps an app bar layout whose root view is itself the AppBarLayout, and exposes the room image,
 * room title and meeting toolbar found below it. bind is the only way to build an instance. It
 * casts the root first, then looks up the three children in a fixed order and stops at the first
 * one that is absent.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.widget.ActiveMeetingToolbar;
import com.google.android.material.appbar.AppBarLayout;

public final class ActiveMeetingAppBarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView roomImageView;

  @NonNull
  public final TextView roomTitleView;

  @NonNull
  public final ActiveMeetingToolbar toolbar;

  private ActiveMeetingAppBarBinding(@NonNull AppBarLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView roomImageView,
      @NonNull TextView roomTitleView, @NonNull ActiveMeetingToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.roomImageView = roomImageView;
    this.roomTitleView = roomTitleView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiveMeetingAppBarBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // The root doubles as appBarLayout, so both fields hold the same object. A root of another
      // type fails here with ClassCastException before any lookup runs.
      AppBarLayout appBarLayout = (AppBarLayout) rootView;

      id = R.id.roomImageView;
      ImageView roomImageView = ViewBindings.findChildViewById(rootView, id);
      if (roomImageView == null) {
        break missingId;
      }

      id = R.id.roomTitleView;
      TextView roomTitleView = ViewBindings.findChildViewById(rootView, id);
      if (roomTitleView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ActiveMeetingToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActiveMeetingAppBarBinding((AppBarLayout) rootView, appBarLayout, roomImageView,
          roomTitleView, toolbar);
    }
    // Only the first missing view is reported. If roomTitleView is absent, id still holds
    // R.id.roomTitleView and the message ends in id/roomTitleView, even when toolbar is also
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
