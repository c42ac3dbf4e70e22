/*
 * Binds a scrollable join screen with two parallel groups of views. Each group has an id edit
 * field, a label, a join button and a more button. One group lives in its own ConstraintLayout,
 * and a shared switch and options label sit alongside. inflate builds the tree detached, attaches
 * it only on request, and delegates to bind. bind resolves twelve children in a fixed order and
 * returns a binding only when all are found. Otherwise it throws NullPointerException naming the
 * first id that failed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.common.views.MeetingIdEdit;
import com.selvedex.widgets.button.FontIconButton;
import com.selvedex.widgets.view.SwitchView;

public final class MeetingsJoinWithLoggedInFragmentBinding implements ViewBinding {
  /**
   * Typed as ScrollView because bind casts the root to that type; getRoot returns it unchanged.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Unlike the container fields of other bindings, this is a descendant resolved by id, not the
   * root itself.
   */
  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final SwitchView doNotConnectAudioSwitch;

  @NonNull
  public final MeetingIdEdit meetingIdEdit;

  @NonNull
  public final TextView meetingIdLabelText;

  @NonNull
  public final Button meetingJoinButton;

  @NonNull
  public final FontIconButton meetingMoreButton;

  @NonNull
  public final TextView meetingOptionsLabelText;

  @NonNull
  public final MeetingIdEdit personalMeetingIdEdit;

  @NonNull
  public final TextView personalMeetingIdLabelText;

  @NonNull
  public final ConstraintLayout personalMeetingIdLayout;

  @NonNull
  public final Button personalMeetingJoinButton;

  @NonNull
  public final FontIconButton personalMeetingMoreButton;

  /**
   * Stores the root and all twelve children unchanged; only bind calls it, after every lookup has
   * succeeded.
   */
  private MeetingsJoinWithLoggedInFragmentBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout contentContainer, @NonNull SwitchView doNotConnectAudioSwitch,
      @NonNull MeetingIdEdit meetingIdEdit, @NonNull TextView meetingIdLabelText,
      @NonNull Button meetingJoinButton, @NonNull FontIconButton meetingMoreButton,
      @NonNull TextView meetingOptionsLabelText, @NonNull MeetingIdEdit personalMeetingIdEdit,
      @NonNull TextView personalMeetingIdLabelText,
      @NonNull ConstraintLayout personalMeetingIdLayout, @NonNull Button personalMeetingJoinButton,
      @NonNull FontIconButton personalMeetingMoreButton) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.doNotConnectAudioSwitch = doNotConnectAudioSwitch;
    this.meetingIdEdit = meetingIdEdit;
    this.meetingIdLabelText = meetingIdLabelText;
    this.meetingJoinButton = meetingJoinButton;
    this.meetingMoreButton = meetingMoreButton;
    this.meetingOptionsLabelText = meetingOptionsLabelText;
    this.personalMeetingIdEdit = personalMeetingIdEdit;
    this.personalMeetingIdLabelText = personalMeetingIdLabelText;
    this.personalMeetingIdLayout = personalMeetingIdLayout;
    this.personalMeetingJoinButton = personalMeetingJoinButton;
    this.personalMeetingMoreButton = personalMeetingMoreButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingsJoinWithLoggedInFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching happens through addView below.
    View root = inflater.inflate(R.layout.meetings_join_with_logged_in_fragment, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingsJoinWithLoggedInFragmentBinding bind(@NonNull View rootView) {
    // The id of the last lookup names the missing view in the exception.
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first miss. For example, if
      // contentContainer and the switch exist but meetingIdEdit does not, the message names
      // meetingIdEdit and the remaining nine ids are never checked.
      id = R.id.contentContainer;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.doNotConnectAudioSwitch;
      SwitchView doNotConnectAudioSwitch = ViewBindings.findChildViewById(rootView, id);
      if (doNotConnectAudioSwitch == null) {
        break missingId;
      }

      id = R.id.meetingIdEdit;
      MeetingIdEdit meetingIdEdit = ViewBindings.findChildViewById(rootView, id);
      if (meetingIdEdit == null) {
        break missingId;
      }

      id = R.id.meetingIdLabelText;
      TextView meetingIdLabelText = ViewBindings.findChildViewById(rootView, id);
      if (meetingIdLabelText == null) {
        break missingId;
      }

      id = R.id.meetingJoinButton;
      // findChildViewById casts to the declared Button type; a view of another class under this id
      // throws ClassCastException rather than the missing-view error.
      Button meetingJoinButton = ViewBindings.findChildViewById(rootView, id);
      if (meetingJoinButton == null) {
        break missingId;
      }

      id = R.id.meetingMoreButton;
      FontIconButton meetingMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (meetingMoreButton == null) {
        break missingId;
      }

      id = R.id.meetingOptionsLabelText;
      TextView meetingOptionsLabelText = ViewBindings.findChildViewById(rootView, id);
      if (meetingOptionsLabelText == null) {
        break missingId;
      }

      // The personal group is resolved after the first group, so a failure in the first group is
      // reported even if personal views are also absent.
      id = R.id.personalMeetingIdEdit;
      MeetingIdEdit personalMeetingIdEdit = ViewBindings.findChildViewById(rootView, id);
      if (personalMeetingIdEdit == null) {
        break missingId;
      }

      id = R.id.personalMeetingIdLabelText;
      TextView personalMeetingIdLabelText = ViewBindings.findChildViewById(rootView, id);
      if (personalMeetingIdLabelText == null) {
        break missingId;
      }

      // findChildViewById searches all descendants of the root, so this layout is found even
      // though it sits nested among the other views.
      id = R.id.personalMeetingIdLayout;
      ConstraintLayout personalMeetingIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (personalMeetingIdLayout == null) {
        break missingId;
      }

      id = R.id.personalMeetingJoinButton;
      Button personalMeetingJoinButton = ViewBindings.findChildViewById(rootView, id);
      if (personalMeetingJoinButton == null) {
        break missingId;
      }

      // The last lookup; passing it means every field the constructor needs is non-null.
      id = R.id.personalMeetingMoreButton;
      FontIconButton personalMeetingMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (personalMeetingMoreButton == null) {
        break missingId;
      }

      // The root must be a ScrollView; any other type throws ClassCastException here, after all
      // twelve lookups succeeded.
      return new MeetingsJoinWithLoggedInFragmentBinding((ScrollView) rootView, contentContainer,
          doNotConnectAudioSwitch, meetingIdEdit, meetingIdLabelText, meetingJoinButton,
          meetingMoreButton, meetingOptionsLabelText, personalMeetingIdEdit,
          personalMeetingIdLabelText, personalMeetingIdLayout, personalMeetingJoinButton,
          personalMeetingMoreButton);
    }
    // id still holds the constant of the lookup that broke out, so the message names exactly that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
