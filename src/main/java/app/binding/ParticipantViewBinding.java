/*
 * Binds a participant view and its background container that are inflated straight into a
 * caller-supplied parent. Because the layout's views join the parent instead of forming a root of
 * their own, inflate binds against the parent, and getRoot returns that parent as a plain View.
 * bind checks the participant view first and the background container second, failing with the
 * missing id's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.RcvParticipantView;

import java.util.Objects;

public final class ParticipantViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout backgroundContainer;

  @NonNull
  public final RcvParticipantView participantView;

  private ParticipantViewBinding(@NonNull View rootView,
      @NonNull FrameLayout backgroundContainer, @NonNull RcvParticipantView participantView) {
    this.rootView = rootView;
    this.backgroundContainer = backgroundContainer;
    this.participantView = participantView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ParticipantViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is mandatory because the layout is attached to it; the explicit check fails fast with
    // the message "parent".
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.rcv_full_screen_participant_view, parent);
    // Inflating with a non-null root and no attach flag adds the new views to that root, so the
    // children are found among parent's descendants and parent becomes the binding's root.
    return bind(parent);
  }

  @NonNull
  public static ParticipantViewBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds its resource id.
    int id;
    missingId: {
      id = R.id.rcvParticipantView;
      RcvParticipantView participantView = ViewBindings.findChildViewById(rootView, id);
      if (participantView == null) {
        break missingId;
      }

      id = R.id.vbgContainer;
      FrameLayout backgroundContainer = ViewBindings.findChildViewById(rootView, id);
      if (backgroundContainer == null) {
        break missingId;
      }

      return new ParticipantViewBinding(rootView, backgroundContainer, participantView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
