/*
 * Binds the join-meeting layout, whose root is a ScrollView. Under it sit a ConstraintLayout
 * content container, the meeting id and display name inputs, two switches, a join and a history
 * button, a settings label, a tips text and a layout barrier. inflate builds the view tree from
 * the layout resource and passes its root to bind. bind looks up ten children by id and either
 * returns a binding holding them all or throws, naming the first one missing. bind can also be
 * called directly on a view tree inflated elsewhere.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.common.views.MeetingIdEdit;
import com.selvedex.widgets.button.FontIconButton;
import com.selvedex.widgets.text.RCEditText;
import com.selvedex.widgets.view.SwitchView;

public final class MeetingsJoinWithLogoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * A Barrier is a ConstraintLayout helper that positions other views but draws nothing; it is
   * still looked up and required like any other child.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RCEditText displayNameInput;

  @NonNull
  public final SwitchView doNotConnectAudioSwitch;

  @NonNull
  public final FontIconButton historyButton;

  @NonNull
  public final Button joinButton;

  @NonNull
  public final MeetingIdEdit meetingIdInput;

  @NonNull
  public final TextView settingsLabelText;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final SwitchView turnOffVideoSwitch;

  private MeetingsJoinWithLogoutBinding(@NonNull ScrollView rootView, @NonNull Barrier barrier,
      @NonNull ConstraintLayout contentLayout, @NonNull RCEditText displayNameInput,
      @NonNull SwitchView doNotConnectAudioSwitch, @NonNull FontIconButton historyButton,
      @NonNull Button joinButton, @NonNull MeetingIdEdit meetingIdInput,
      @NonNull TextView settingsLabelText, @NonNull TextView tipsText,
      @NonNull SwitchView turnOffVideoSwitch) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.contentLayout = contentLayout;
    this.displayNameInput = displayNameInput;
    this.doNotConnectAudioSwitch = doNotConnectAudioSwitch;
    this.historyButton = historyButton;
    this.joinButton = joinButton;
    this.meetingIdInput = meetingIdInput;
    this.settingsLabelText = settingsLabelText;
    this.tipsText = tipsText;
    this.turnOffVideoSwitch = turnOffVideoSwitch;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingsJoinWithLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the parent supply layout parameters
    // while still returning the layout's own root, which bind needs as the ScrollView.
    View root = inflater.inflate(R.layout.meetings_join_with_logout_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingsJoinWithLogoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Several ids differ from their fields: barrier1 is barrier, contentContainer is
      // contentLayout, displayNameEdit is displayNameInput, meetingIdEdit is meetingIdInput,
      // meetingSettingsLabelText is settingsLabelText and tips is tipsText.
      id = R.id.barrier1;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.displayNameEdit;
      RCEditText displayNameInput = ViewBindings.findChildViewById(rootView, id);
      if (displayNameInput == null) {
        break missingId;
      }

      id = R.id.doNotConnectAudioSwitch;
      SwitchView doNotConnectAudioSwitch = ViewBindings.findChildViewById(rootView, id);
      if (doNotConnectAudioSwitch == null) {
        break missingId;
      }

      id = R.id.historyButton;
      FontIconButton historyButton = ViewBindings.findChildViewById(rootView, id);
      if (historyButton == null) {
        break missingId;
      }

      id = R.id.joinButton;
      Button joinButton = ViewBindings.findChildViewById(rootView, id);
      if (joinButton == null) {
        break missingId;
      }

      id = R.id.meetingIdEdit;
      MeetingIdEdit meetingIdInput = ViewBindings.findChildViewById(rootView, id);
      if (meetingIdInput == null) {
        break missingId;
      }

      id = R.id.meetingSettingsLabelText;
      TextView settingsLabelText = ViewBindings.findChildViewById(rootView, id);
      if (settingsLabelText == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.turnOffVideoSwitch;
      SwitchView turnOffVideoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (turnOffVideoSwitch == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView; any other root type fails here with
      // ClassCastException, even after all children were found.
      return new MeetingsJoinWithLogoutBinding((ScrollView) rootView, barrier, contentLayout,
          displayNameInput, doNotConnectAudioSwitch, historyButton, joinButton, meetingIdInput,
          settingsLabelText, tipsText, turnOffVideoSwitch);
    }
    // id holds the last id tried, so the message names the first child in lookup order that was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
