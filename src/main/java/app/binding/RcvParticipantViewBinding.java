/*
 * Binds the participant tile layout, which is inflated directly into a parent the caller supplies;
 * that parent then serves as the binding's root. inflate attaches the layout's views to parent and
 * calls bind on parent. bind looks up fifteen children in a fixed order: two guidelines, several
 * text views, icon views, the indicator, avatar, raise-hand and video views, a constraint Group
 * and a background view. Each lookup must succeed, and the first one that returns null ends the
 * search and becomes a NullPointerException naming its id. Because the root is parent itself, a
 * view with a matching id that is already under parent can be returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.RcvParticipantAvatarView;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.RcvParticipantIndicatorView;
import com.selvedex.video.meeting.component.inmeeting.video.TextureVideoView;
import com.selvedex.video.meeting.rcv.inmeeting.widget.RcvRaiseHandView;
import com.selvedex.widgets.icon.FontIconTextView;

import java.util.Objects;

public final class RcvParticipantViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Guidelines are ConstraintLayout helper views that draw nothing, but the binding exposes them
   * like any other child.
   */
  @NonNull
  public final Guideline avatarEndGuideline;

  @NonNull
  public final Guideline avatarStartGuideline;

  @NonNull
  public final TextView debugTextView;

  @NonNull
  public final TextView displayNameTextView;

  @NonNull
  public final FontIconTextView flipCameraView;

  @NonNull
  public final RcvParticipantIndicatorView indicatorView;

  @NonNull
  public final FontIconTextView onHoldIconIndicatorView;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references. Which views those
   * are is set in the layout, not here.
   */
  @NonNull
  public final Group onHoldIndicatorGroup;

  @NonNull
  public final TextView onHoldTextIndicatorView;

  @NonNull
  public final RcvParticipantAvatarView participantAvatarView;

  @NonNull
  public final RcvRaiseHandView raiseHandView;

  /**
   * rcvView is typed as TextureVideoView, so a view with this id of another class fails the
   * assignment with ClassCastException.
   */
  @NonNull
  public final TextureVideoView rcvView;

  @NonNull
  public final TextView reconnectingTextView;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final View videoContainerBg;

  /**
   * Private. bind is the only caller and passes a non-null reference for every parameter, in the
   * same order as the fields.
   */
  private RcvParticipantViewBinding(@NonNull View rootView,
      @NonNull Guideline avatarEndGuideline, @NonNull Guideline avatarStartGuideline,
      @NonNull TextView debugTextView, @NonNull TextView displayNameTextView,
      @NonNull FontIconTextView flipCameraView, @NonNull RcvParticipantIndicatorView indicatorView,
      @NonNull FontIconTextView onHoldIconIndicatorView, @NonNull Group onHoldIndicatorGroup,
      @NonNull TextView onHoldTextIndicatorView,
      @NonNull RcvParticipantAvatarView participantAvatarView, @NonNull RcvRaiseHandView raiseHandView,
      @NonNull TextureVideoView rcvView, @NonNull TextView reconnectingTextView,
      @NonNull TextView statusTextView, @NonNull View videoContainerBg) {
    this.rootView = rootView;
    this.avatarEndGuideline = avatarEndGuideline;
    this.avatarStartGuideline = avatarStartGuideline;
    this.debugTextView = debugTextView;
    this.displayNameTextView = displayNameTextView;
    this.flipCameraView = flipCameraView;
    this.indicatorView = indicatorView;
    this.onHoldIconIndicatorView = onHoldIconIndicatorView;
    this.onHoldIndicatorGroup = onHoldIndicatorGroup;
    this.onHoldTextIndicatorView = onHoldTextIndicatorView;
    this.participantAvatarView = participantAvatarView;
    this.raiseHandView = raiseHandView;
    this.rcvView = rcvView;
    this.reconnectingTextView = reconnectingTextView;
    this.statusTextView = statusTextView;
    this.videoContainerBg = videoContainerBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RcvParticipantViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws here with the message parent, before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // This two-argument inflate attaches the layout to parent, so its views become children of
    // parent and parent is what bind receives.
    inflater.inflate(R.layout.rcv_participant_view, parent);
    return bind(parent);
  }

  @NonNull
  public static RcvParticipantViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The fifteen lookups run in declaration order, from avatar_end_guideline to videoContainerBg,
    // and the first null result breaks out with id still set. Example: if raiseHandView is
    // missing, the first ten lookups succeed and id becomes R.id.raiseHandView. rcvView and the
    // views after it are never searched, and the exception names raiseHandView.
    missingId: {
      // Resource ids here use underscores while the fields use camel case, so an exception names
      // the id as written, avatar_end_guideline.
      id = R.id.avatar_end_guideline;
      Guideline avatarEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (avatarEndGuideline == null) {
        break missingId;
      }

      id = R.id.avatar_start_guideline;
      Guideline avatarStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (avatarStartGuideline == null) {
        break missingId;
      }

      id = R.id.debugTextView;
      TextView debugTextView = ViewBindings.findChildViewById(rootView, id);
      if (debugTextView == null) {
        break missingId;
      }

      id = R.id.displayNameTextView;
      TextView displayNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (displayNameTextView == null) {
        break missingId;
      }

      id = R.id.flipCameraView;
      FontIconTextView flipCameraView = ViewBindings.findChildViewById(rootView, id);
      if (flipCameraView == null) {
        break missingId;
      }

      id = R.id.indicatorView;
      RcvParticipantIndicatorView indicatorView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.onHoldIconIndicatorView;
      FontIconTextView onHoldIconIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (onHoldIconIndicatorView == null) {
        break missingId;
      }

      id = R.id.onHoldIndicatorGroup;
      Group onHoldIndicatorGroup = ViewBindings.findChildViewById(rootView, id);
      if (onHoldIndicatorGroup == null) {
        break missingId;
      }

      id = R.id.onHoldTextIndicatorView;
      TextView onHoldTextIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (onHoldTextIndicatorView == null) {
        break missingId;
      }

      id = R.id.participantAvatarView;
      RcvParticipantAvatarView participantAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (participantAvatarView == null) {
        break missingId;
      }

      id = R.id.raiseHandView;
      RcvRaiseHandView raiseHandView = ViewBindings.findChildViewById(rootView, id);
      if (raiseHandView == null) {
        break missingId;
      }

      id = R.id.rcvView;
      TextureVideoView rcvView = ViewBindings.findChildViewById(rootView, id);
      if (rcvView == null) {
        break missingId;
      }

      id = R.id.reconnectingTextView;
      TextView reconnectingTextView = ViewBindings.findChildViewById(rootView, id);
      if (reconnectingTextView == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.videoContainerBg;
      View videoContainerBg = ViewBindings.findChildViewById(rootView, id);
      if (videoContainerBg == null) {
        break missingId;
      }

      // The root passes through uncast, as the View given to bind.
      return new RcvParticipantViewBinding(rootView, avatarEndGuideline, avatarStartGuideline,
          debugTextView, displayNameTextView, flipCameraView, indicatorView,
          onHoldIconIndicatorView, onHoldIndicatorGroup, onHoldTextIndicatorView,
          participantAvatarView, raiseHandView, rcvView, reconnectingTextView, statusTextView,
          videoContainerBg);
    }
    // getResourceName returns the package:type/entry name. For a missing raise-hand view, the
    // message is Missing required view with ID: followed by a name ending in id/raiseHandView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
