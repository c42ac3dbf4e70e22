/*
 * Binds a layout that is inflated straight into a parent the caller supplies. The parent itself
 * serves as the binding's root, and the participant view is searched beneath it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.RcvActiveSpeakerParticipantView;

import java.util.Objects;

public final class PinningViewBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is whatever parent was passed to inflate or bind, not a view
   * from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RcvActiveSpeakerParticipantView rcvParticipantView;

  private PinningViewBinding(@NonNull View rootView,
      @NonNull RcvActiveSpeakerParticipantView rcvParticipantView) {
    this.rootView = rootView;
    this.rcvParticipantView = rcvParticipantView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PinningViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout is attached to it and it becomes the lookup root. A
    // null parent fails here with the message parent.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.pinning_view, parent);
    // bind receives parent rather than the inflate result, so lookups cover every child now under
    // parent.
    return bind(parent);
  }

  @NonNull
  public static PinningViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.rcvParticipantView;
      RcvActiveSpeakerParticipantView rcvParticipantView = ViewBindings.findChildViewById(rootView, id);
      if (rcvParticipantView == null) {
        break missingId;
      }

      // No cast here: the root is kept as the plain View given to bind.
      return new PinningViewBinding(rootView, rcvParticipantView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
