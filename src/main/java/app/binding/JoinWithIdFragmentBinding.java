/*
 * Binds the join-by-id screen: a ConstraintLayout root holding two parallel sets of a
 * MeetingIdEdit, a label TextView and a join Button. One set is for a meeting id and one for a
 * personal meeting id. inflate builds the tree and passes it to bind. bind casts the root first,
 * then looks up the six children in order, throwing with the first missing one's id. The root is
 * exposed twice, through getRoot and through container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.common.views.MeetingIdEdit;

public final class JoinWithIdFragmentBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind passes the one cast root into both constructor slots.
   */
  @NonNull public final ConstraintLayout container;

  @NonNull public final MeetingIdEdit meetingIdEdit;

  @NonNull public final TextView meetingIdLabelText;

  @NonNull public final Button meetingJoinButton;

  @NonNull public final MeetingIdEdit personalMeetingIdEdit;

  @NonNull public final TextView personalMeetingIdLabelText;

  @NonNull public final Button personalMeetingJoinButton;

  private JoinWithIdFragmentBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container,
      @NonNull MeetingIdEdit meetingIdEdit,
      @NonNull TextView meetingIdLabelText,
      @NonNull Button meetingJoinButton,
      @NonNull MeetingIdEdit personalMeetingIdEdit,
      @NonNull TextView personalMeetingIdLabelText,
      @NonNull Button personalMeetingJoinButton) {
    this.rootView = rootView;
    this.container = container;
    this.meetingIdEdit = meetingIdEdit;
    this.meetingIdLabelText = meetingIdLabelText;
    this.meetingJoinButton = meetingJoinButton;
    this.personalMeetingIdEdit = personalMeetingIdEdit;
    this.personalMeetingIdLabelText = personalMeetingIdLabelText;
    this.personalMeetingJoinButton = personalMeetingJoinButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JoinWithIdFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies the root's layout params. The root is added to parent only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.join_with_id_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JoinWithIdFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type fails with ClassCastException before any
      // child is checked and without the missing-view message.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.meetingIdEdit;
      MeetingIdEdit meetingIdEdit = ViewBindings.findChildViewById(rootView, R.id.meetingIdEdit);
      if (meetingIdEdit == null) {
        break missingId;
      }

      id = R.id.meetingIdLabelText;
      TextView meetingIdLabelText =
          ViewBindings.findChildViewById(rootView, R.id.meetingIdLabelText);
      if (meetingIdLabelText == null) {
        break missingId;
      }

      id = R.id.meetingJoinButton;
      Button meetingJoinButton = ViewBindings.findChildViewById(rootView, R.id.meetingJoinButton);
      if (meetingJoinButton == null) {
        break missingId;
      }

      // The personal set is checked only after all three views of the first set are found. If both
      // sets are incomplete, the error names a view of the first set.
      id = R.id.personalMeetingIdEdit;
      MeetingIdEdit personalMeetingIdEdit =
          ViewBindings.findChildViewById(rootView, R.id.personalMeetingIdEdit);
      if (personalMeetingIdEdit == null) {
        break missingId;
      }

      id = R.id.personalMeetingIdLabelText;
      TextView personalMeetingIdLabelText =
          ViewBindings.findChildViewById(rootView, R.id.personalMeetingIdLabelText);
      if (personalMeetingIdLabelText == null) {
        break missingId;
      }

      id = R.id.personalMeetingJoinButton;
      Button personalMeetingJoinButton =
          ViewBindings.findChildViewById(rootView, R.id.personalMeetingJoinButton);
      if (personalMeetingJoinButton == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; container fills both the rootView and
      // the container slot.
      return new JoinWithIdFragmentBinding(
          container,
          container,
          meetingIdEdit,
          meetingIdLabelText,
          meetingJoinButton,
          personalMeetingIdEdit,
          personalMeetingIdLabelText,
          personalMeetingJoinButton);
    }
    // For example, if only personalMeetingJoinButton is missing, id holds
    // R.id.personalMeetingJoinButton and the message ends with id/personalMeetingJoinButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
