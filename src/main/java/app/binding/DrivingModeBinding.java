/*
 * Holds the views of the driving-mode screen. inflate builds the layout without attaching it,
 * optionally adds it to the parent, and then calls bind. bind looks up eight child views in a
 * fixed order and aborts at the first absent one with a NullPointerException naming that id. The
 * container field is not a separate child but the root itself cast to ConstraintLayout, so
 * container and getRoot() refer to the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class DrivingModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView audioButton;

  @NonNull
  public final TextView drivingModeText;

  @NonNull
  public final ImageView endButton;

  @NonNull
  public final TextView micMuteStatus;

  @NonNull
  public final ImageView nqiImage;

  @NonNull
  public final TextView participants;

  /**
   * Alias of the root view, not a child found by id, so it can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView swipeExitText;

  @NonNull
  public final TextView videoStopped;

  private DrivingModeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView audioButton,
      @NonNull TextView drivingModeText, @NonNull ImageView endButton,
      @NonNull TextView micMuteStatus, @NonNull ImageView nqiImage, @NonNull TextView participants,
      @NonNull ConstraintLayout container, @NonNull TextView swipeExitText,
      @NonNull TextView videoStopped) {
    this.rootView = rootView;
    this.audioButton = audioButton;
    this.drivingModeText = drivingModeText;
    this.endButton = endButton;
    this.micMuteStatus = micMuteStatus;
    this.nqiImage = nqiImage;
    this.participants = participants;
    this.container = container;
    this.swipeExitText = swipeExitText;
    this.videoStopped = videoStopped;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, since the add step calls addView on it
   * directly.
   */
  @NonNull
  public static DrivingModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent supply layout params for the root
    // while leaving attachment to the explicit addView below; the returned view is the layout's
    // own root, not the parent.
    View root = inflater.inflate(R.layout.driving_mode_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is audioButton, drivingModeTextview, endButton, micMuteStatus, nqiImageView,
   * participants, swipeExitTextview, video_stopped; if several are absent, the exception names the
   * earliest in this order.
   */
  @NonNull
  public static DrivingModeBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds its resource id.
    int id;
    missingId: {
      id = R.id.audioButton;
      ImageView audioButton = ViewBindings.findChildViewById(rootView, id);
      if (audioButton == null) {
        break missingId;
      }

      id = R.id.drivingModeTextview;
      TextView drivingModeText = ViewBindings.findChildViewById(rootView, id);
      if (drivingModeText == null) {
        break missingId;
      }

      id = R.id.endButton;
      ImageView endButton = ViewBindings.findChildViewById(rootView, id);
      if (endButton == null) {
        break missingId;
      }

      id = R.id.micMuteStatus;
      TextView micMuteStatus = ViewBindings.findChildViewById(rootView, id);
      if (micMuteStatus == null) {
        break missingId;
      }

      id = R.id.nqiImageView;
      ImageView nqiImage = ViewBindings.findChildViewById(rootView, id);
      if (nqiImage == null) {
        break missingId;
      }

      id = R.id.participants;
      TextView participants = ViewBindings.findChildViewById(rootView, id);
      if (participants == null) {
        break missingId;
      }

      // The cast sits mid-sequence, so a root that is not a ConstraintLayout throws
      // ClassCastException here once the first six lookups have passed, before the last two are
      // checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.swipeExitTextview;
      TextView swipeExitText = ViewBindings.findChildViewById(rootView, id);
      if (swipeExitText == null) {
        break missingId;
      }

      id = R.id.video_stopped;
      TextView videoStopped = ViewBindings.findChildViewById(rootView, id);
      if (videoStopped == null) {
        break missingId;
      }

      return new DrivingModeBinding((ConstraintLayout) rootView, audioButton, drivingModeText,
          endButton, micMuteStatus, nqiImage, participants, container, swipeExitText,
          videoStopped);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
