/*
 * Binds a take-control screen under a ConstraintLayout root: a banner frame and its text, a
 * fragment container and a take-control view. bind checks the children by ID in order and also
 * exposes the root again as contentLayout; the first absent ID stops the binding and is named in
 * the thrown exception.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.roomcontroller.controller.RoomTakeControlView;

public final class RoomTakeControlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bannerLayout;

  @NonNull
  public final TextView bannerView;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Not a child: bind assigns the root itself here, so contentLayout and getRoot refer to the same
   * layout.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RoomTakeControlView remoteControlLeaderView;

  private RoomTakeControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bannerLayout, @NonNull TextView bannerView,
      @NonNull FrameLayout fragmentContainer, @NonNull ConstraintLayout contentLayout,
      @NonNull RoomTakeControlView remoteControlLeaderView) {
    this.rootView = rootView;
    this.bannerLayout = bannerLayout;
    this.bannerView = bannerView;
    this.fragmentContainer = fragmentContainer;
    this.contentLayout = contentLayout;
    this.remoteControlLeaderView = remoteControlLeaderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomTakeControlBinding bind(@NonNull View rootView) {
    int id;
    // For example, with bannerView missing, id equals R.id.bannerView at the break, and
    // bannerLayout, though found, is discarded.
    missingId: {
      id = R.id.bannerLayout;
      FrameLayout bannerLayout = ViewBindings.findChildViewById(rootView, R.id.bannerLayout);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.bannerView;
      TextView bannerView = ViewBindings.findChildViewById(rootView, R.id.bannerView);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragmentContainer);
      if (fragmentContainer == null) {
        break missingId;
      }

      // No lookup or null check is needed because the root is already in hand; the cast throws
      // ClassCastException if it is another type, before remoteControlLeaderView is checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.remoteControlLeaderView;
      RoomTakeControlView remoteControlLeaderView = ViewBindings.findChildViewById(rootView, R.id.remoteControlLeaderView);
      if (remoteControlLeaderView == null) {
        break missingId;
      }

      // contentLayout is passed next to the cast root, so two arguments hold one object.
      return new RoomTakeControlBinding((ConstraintLayout) rootView, bannerLayout, bannerView,
          fragmentContainer, contentLayout, remoteControlLeaderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
