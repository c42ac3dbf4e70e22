/*
 * Binds a full-screen participant layout: an exit control, a camera flip button and the
 * participant view, all under a ConstraintLayout root. Callers either use inflate, which builds
 * the tree and hands it to bind, or pass an existing tree to bind directly; both paths end in the
 * same ID checks.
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
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.RcvFullScreenParticipantView;
import com.selvedex.widgets.icon.FontIconTextView;

public final class FullScreenParticipantFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontIconTextView exitView;

  @NonNull
  public final FontIconTextView flipCameraButton;

  @NonNull
  public final RcvFullScreenParticipantView fullScreenParticipantView;

  private FullScreenParticipantFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontIconTextView exitView, @NonNull FontIconTextView flipCameraButton,
      @NonNull RcvFullScreenParticipantView fullScreenParticipantView) {
    this.rootView = rootView;
    this.exitView = exitView;
    this.flipCameraButton = flipCameraButton;
    this.fullScreenParticipantView = fullScreenParticipantView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullScreenParticipantFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout parameters, and
    // the attach below is done by hand; with attachToParent true, parent must not be null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.full_screen_participant_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child still throws even though root may already
    // have been added to parent.
    return bind(root);
  }

  @NonNull
  public static FullScreenParticipantFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go exitView, flipCameraButton, fullScreenParticipantView; the first that returns
    // null decides which ID the exception names.
    missingId: {
      id = R.id.exitView;
      FontIconTextView exitView = ViewBindings.findChildViewById(rootView, R.id.exitView);
      if (exitView == null) {
        break missingId;
      }

      id = R.id.flipCameraButton;
      FontIconTextView flipCameraButton = ViewBindings.findChildViewById(rootView, R.id.flipCameraButton);
      if (flipCameraButton == null) {
        break missingId;
      }

      id = R.id.fullScreenParticipantView;
      RcvFullScreenParticipantView fullScreenParticipantView = ViewBindings.findChildViewById(rootView, R.id.fullScreenParticipantView);
      if (fullScreenParticipantView == null) {
        break missingId;
      }

      return new FullScreenParticipantFragmentBinding((ConstraintLayout) rootView, exitView,
          flipCameraButton, fullScreenParticipantView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
