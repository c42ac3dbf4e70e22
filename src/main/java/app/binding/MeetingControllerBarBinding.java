/*
 * Gathers the ten child views of a meeting control bar under a ConstraintLayout root: audio and
 * video action buttons with their text labels, a center guideline, a connecting label, an
 * end-meeting button, a link-sharing image, and a title with its frame. There is no inflate method
 * here, so callers supply a view tree that already exists and call bind on it. bind resolves each
 * child by ID in declaration order and returns one immutable holder, or throws naming the first ID
 * that is absent.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.roomcontroller.controller.ControllerAVActionImageView;

public final class MeetingControllerBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ControllerAVActionImageView audioActionButton;

  @NonNull
  public final TextView audioActionTextView;

  /**
   * A Guideline draws nothing, yet bind still requires one, so removing it from the layout makes
   * bind throw.
   */
  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final TextView connectingTextView;

  @NonNull
  public final ImageButton endMeetingButton;

  @NonNull
  public final ImageView linkSharingImageView;

  @NonNull
  public final FrameLayout meetingTitleLayout;

  @NonNull
  public final TextView meetingTitleView;

  @NonNull
  public final ControllerAVActionImageView videoActionButton;

  @NonNull
  public final TextView videoActionTextView;

  /**
   * Arguments come in the same order in which bind resolves them, and rootView is the only one not
   * found by an ID lookup.
   */
  private MeetingControllerBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ControllerAVActionImageView audioActionButton,
      @NonNull TextView audioActionTextView, @NonNull Guideline centerGuideline,
      @NonNull TextView connectingTextView, @NonNull ImageButton endMeetingButton,
      @NonNull ImageView linkSharingImageView, @NonNull FrameLayout meetingTitleLayout,
      @NonNull TextView meetingTitleView,
      @NonNull ControllerAVActionImageView videoActionButton,
      @NonNull TextView videoActionTextView) {
    this.rootView = rootView;
    this.audioActionButton = audioActionButton;
    this.audioActionTextView = audioActionTextView;
    this.centerGuideline = centerGuideline;
    this.connectingTextView = connectingTextView;
    this.endMeetingButton = endMeetingButton;
    this.linkSharingImageView = linkSharingImageView;
    this.meetingTitleLayout = meetingTitleLayout;
    this.meetingTitleView = meetingTitleView;
    this.videoActionButton = videoActionButton;
    this.videoActionTextView = videoActionTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingControllerBarBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress; for example, if everything through
    // endMeetingButton is found but linkSharingImageView is not, id is R.id.linkSharingImageView
    // when the break leaves the block.
    missingId: {
      id = R.id.audioActionButton;
      ControllerAVActionImageView audioActionButton = ViewBindings.findChildViewById(rootView, R.id.audioActionButton);
      if (audioActionButton == null) {
        break missingId;
      }

      id = R.id.audioActionTextView;
      TextView audioActionTextView = ViewBindings.findChildViewById(rootView, R.id.audioActionTextView);
      if (audioActionTextView == null) {
        break missingId;
      }

      id = R.id.centerGuideline;
      // Guideline is a View subclass, so the generic lookup returns it like any other child.
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, R.id.centerGuideline);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.connectingTextView;
      TextView connectingTextView = ViewBindings.findChildViewById(rootView, R.id.connectingTextView);
      if (connectingTextView == null) {
        break missingId;
      }

      id = R.id.endMeetingButton;
      ImageButton endMeetingButton = ViewBindings.findChildViewById(rootView, R.id.endMeetingButton);
      if (endMeetingButton == null) {
        break missingId;
      }

      id = R.id.linkSharingImageView;
      ImageView linkSharingImageView = ViewBindings.findChildViewById(rootView, R.id.linkSharingImageView);
      if (linkSharingImageView == null) {
        break missingId;
      }

      id = R.id.meetingTitleLayout;
      // meetingTitleLayout and meetingTitleView are looked up separately by their own IDs, so both
      // must exist in the layout.
      FrameLayout meetingTitleLayout = ViewBindings.findChildViewById(rootView, R.id.meetingTitleLayout);
      if (meetingTitleLayout == null) {
        break missingId;
      }

      id = R.id.meetingTitleView;
      TextView meetingTitleView = ViewBindings.findChildViewById(rootView, R.id.meetingTitleView);
      if (meetingTitleView == null) {
        break missingId;
      }

      id = R.id.videoActionButton;
      ControllerAVActionImageView videoActionButton = ViewBindings.findChildViewById(rootView, R.id.videoActionButton);
      if (videoActionButton == null) {
        break missingId;
      }

      id = R.id.videoActionTextView;
      TextView videoActionTextView = ViewBindings.findChildViewById(rootView, R.id.videoActionTextView);
      if (videoActionTextView == null) {
        break missingId;
      }

      // All ten lookups have succeeded by this point, so every field passed in is non-null, as the
      // annotations declare.
      return new MeetingControllerBarBinding((ConstraintLayout) rootView, audioActionButton,
          audioActionTextView, centerGuideline, connectingTextView, endMeetingButton,
          linkSharingImageView, meetingTitleLayout, meetingTitleView, videoActionButton,
          videoActionTextView);
    }
    // A missing view is reported as NullPointerException, so callers that want to handle that case
    // must catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
