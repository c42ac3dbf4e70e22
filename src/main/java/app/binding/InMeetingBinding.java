/*
 * Inflates and binds the in-meeting screen, whose ConstraintLayout root includes two nested
 * layouts exposed as their own bindings. inflate() builds the view tree and hands it to bind().
 * bind() finds each included root by id and wraps it with the matching binding's bind(). If either
 * included root is absent, the block is left early and a NullPointerException names its id.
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

public final class InMeetingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MeetingControllerBarBinding inMeetingMain;

  @NonNull
  public final SpeakerVolumeBinding inMeetingVolume;

  private InMeetingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MeetingControllerBarBinding inMeetingMain,
      @NonNull SpeakerVolumeBinding inMeetingVolume) {
    this.rootView = rootView;
    this.inMeetingMain = inMeetingMain;
    this.inMeetingVolume = inMeetingVolume;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from parent
    // without attaching. Attaching then happens below only on request, and a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.in_meeting_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InMeetingBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.inMeetingMainLayout;
      View inMeetingMain = ViewBindings.findChildViewById(rootView, id);
      if (inMeetingMain == null) {
        break missingId;
      }
      // The first nested binding is built before the second id is looked up, so it is created even
      // when the volume layout turns out to be missing.
      MeetingControllerBarBinding binding_inMeetingMain = MeetingControllerBarBinding.bind(inMeetingMain);

      id = R.id.inMeetingVolumeLayout;
      View inMeetingVolume = ViewBindings.findChildViewById(rootView, id);
      if (inMeetingVolume == null) {
        break missingId;
      }
      SpeakerVolumeBinding binding_inMeetingVolume = SpeakerVolumeBinding.bind(inMeetingVolume);

      // The fields hold the nested bindings, not the raw views; each nested binding's root is the
      // view found above.
      return new InMeetingBinding((ConstraintLayout) rootView, binding_inMeetingMain, binding_inMeetingVolume);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
