/*
 * Binds the camera-sharing view. inflate builds rcv_share_camera_view, and bind finds three
 * FontIconButtons, a TextureVideoView and a MeetingTipCard below a ConstraintLayout root. The root
 * is stored twice, as rootView and as contentLayout, so getRoot() and contentLayout refer to one
 * object. The fields are set only when every lookup succeeds; otherwise bind throws with the name
 * of the missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.widget.MeetingTipCard;
import com.selvedex.video.meeting.component.inmeeting.video.TextureVideoView;
import com.selvedex.widgets.button.FontIconButton;

public final class RcvShareCameraViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontIconButton backButton;

  @NonNull
  public final FontIconButton flipCameraButton;

  @NonNull
  public final FontIconButton pauseButton;

  /**
   * TextureVideoView and MeetingTipCard come from other packages; bind only checks that the found
   * views are instances of them.
   */
  @NonNull
  public final TextureVideoView rcvView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MeetingTipCard shareTipCard;

  private RcvShareCameraViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontIconButton backButton, @NonNull FontIconButton flipCameraButton,
      @NonNull FontIconButton pauseButton, @NonNull TextureVideoView rcvView,
      @NonNull ConstraintLayout contentLayout, @NonNull MeetingTipCard shareTipCard) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.flipCameraButton = flipCameraButton;
    this.pauseButton = pauseButton;
    this.rcvView = rcvView;
    this.contentLayout = contentLayout;
    this.shareTipCard = shareTipCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcvShareCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only lends layout params. It is added below only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.rcv_share_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcvShareCameraViewBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.backButton;
      FontIconButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.flipCameraButton;
      FontIconButton flipCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (flipCameraButton == null) {
        break missingId;
      }

      id = R.id.pauseButton;
      FontIconButton pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.rcvView;
      TextureVideoView rcvView = ViewBindings.findChildViewById(rootView, id);
      if (rcvView == null) {
        break missingId;
      }

      // contentLayout is the root itself, not a child: findChildViewById searches only below
      // rootView, so it could never find the root by ID. This cast runs before the tip card
      // lookup, so a wrong root type throws ClassCastException even when shareTipCard is also
      // missing.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.shareTipCard;
      MeetingTipCard shareTipCard = ViewBindings.findChildViewById(rootView, id);
      if (shareTipCard == null) {
        break missingId;
      }

      return new RcvShareCameraViewBinding(contentLayout, backButton, flipCameraButton,
          pauseButton, rcvView, contentLayout, shareTipCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
