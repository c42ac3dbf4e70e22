/*
 * Binds a page whose ConstraintLayout root carries an app bar, a toolbar and its title text, and a
 * banner area. It also carries three MeetingActionView buttons, an action bar, a join-now list
 * container, an information frame and a ViewStub for profile settings. inflate builds the tree and
 * hands it to bind. bind resolves the eleven children one at a time in a fixed order and throws at
 * the first one absent, so no partly filled instance is ever created.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.component.premeeting.page.MeetingActionView;
import com.google.android.material.appbar.AppBarLayout;

public final class HomeMeetingsPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LinearLayout bannerContainer;

  /**
   * Resolved through homeMeetingAppbar, not the generic appbar ID, so a layout that uses another
   * ID for its app bar fails in bind.
   */
  @NonNull
  public final AppBarLayout appBar;

  /**
   * Resolved through homeMeetingToolbar, not the generic toolbar ID.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MeetingActionView joinMeetingButton;

  @NonNull
  public final LinearLayout joinNowListContainer;

  @NonNull
  public final LinearLayout meetingActionBar;

  @NonNull
  public final FrameLayout pmiInformationContainer;

  /**
   * Holds the ViewStub object; after ViewStub.inflate it leaves the hierarchy, so the inflated
   * view must be taken from inflate's return value.
   */
  @NonNull
  public final ViewStub profileSettingsStub;

  @NonNull
  public final MeetingActionView scheduleMeetingButton;

  @NonNull
  public final MeetingActionView startMeetingButton;

  @NonNull
  public final TextView toolbarTitle;


  /**
   * Private, so instances come only from bind, after every reference has been checked non-null.
   */
  private HomeMeetingsPageBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout bannerContainer, @NonNull AppBarLayout appBar,
      @NonNull Toolbar toolbar, @NonNull MeetingActionView joinMeetingButton,
      @NonNull LinearLayout joinNowListContainer, @NonNull LinearLayout meetingActionBar,
      @NonNull FrameLayout pmiInformationContainer, @NonNull ViewStub profileSettingsStub,
      @NonNull MeetingActionView scheduleMeetingButton,
      @NonNull MeetingActionView startMeetingButton, @NonNull TextView toolbarTitle) {
    this.root = root;
    this.bannerContainer = bannerContainer;
    this.appBar = appBar;
    this.toolbar = toolbar;
    this.joinMeetingButton = joinMeetingButton;
    this.joinNowListContainer = joinNowListContainer;
    this.meetingActionBar = meetingActionBar;
    this.pmiInformationContainer = pmiInformationContainer;
    this.profileSettingsStub = profileSettingsStub;
    this.scheduleMeetingButton = scheduleMeetingButton;
    this.startMeetingButton = startMeetingButton;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static HomeMeetingsPageBinding bind(@NonNull View view) {
    // Set before each lookup so that, after a break, it names the child that was not found.
    int id;
    missingId: {
      // The lookup order decides which ID is reported when several are absent. For example, with
      // both the banner and the title missing, the banner is found absent first and reported.
      id = R.id.banner_container;
      LinearLayout bannerContainer = ViewBindings.findChildViewById(view, R.id.banner_container);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.homeMeetingAppbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(view, R.id.homeMeetingAppbar);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.homeMeetingToolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(view, R.id.homeMeetingToolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The three MeetingActionView buttons are resolved separately by their own IDs; a missing
      // one stops binding even if the other two exist.
      id = R.id.joinMeetingButton;
      MeetingActionView joinMeetingButton = ViewBindings.findChildViewById(view, R.id.joinMeetingButton);
      if (joinMeetingButton == null) {
        break missingId;
      }

      id = R.id.joinNowListContainer;
      LinearLayout joinNowListContainer = ViewBindings.findChildViewById(view, R.id.joinNowListContainer);
      if (joinNowListContainer == null) {
        break missingId;
      }

      id = R.id.meetingActionBar;
      LinearLayout meetingActionBar = ViewBindings.findChildViewById(view, R.id.meetingActionBar);
      if (meetingActionBar == null) {
        break missingId;
      }

      id = R.id.pmiInformationContainer;
      FrameLayout pmiInformationContainer = ViewBindings.findChildViewById(view, R.id.pmiInformationContainer);
      if (pmiInformationContainer == null) {
        break missingId;
      }

      // A stub that has already been inflated is no longer in the tree, so binding a view after
      // that stub is inflated would fail here.
      id = R.id.profile_settings_stub;
      ViewStub profileSettingsStub = ViewBindings.findChildViewById(view, R.id.profile_settings_stub);
      if (profileSettingsStub == null) {
        break missingId;
      }

      id = R.id.scheduleMeetingButton;
      MeetingActionView scheduleMeetingButton = ViewBindings.findChildViewById(view, R.id.scheduleMeetingButton);
      if (scheduleMeetingButton == null) {
        break missingId;
      }

      id = R.id.startMeetingButton;
      MeetingActionView startMeetingButton = ViewBindings.findChildViewById(view, R.id.startMeetingButton);
      if (startMeetingButton == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(view, R.id.toolbar_title);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new HomeMeetingsPageBinding((ConstraintLayout) view, bannerContainer, appBar, toolbar,
          joinMeetingButton, joinNowListContainer, meetingActionBar, pmiInformationContainer,
          profileSettingsStub, scheduleMeetingButton, startMeetingButton, toolbarTitle);
    }
    // Reached only through a break; getResourceName gives the package:type/entry form of the
    // missing ID for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static HomeMeetingsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives root layout params suited to parent.
    View root = inflater.inflate(R.layout.home_meetings_page_fragment, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, as addView is called on it
      // directly.
      parent.addView(root);
    }
    // Binding happens after any add, so a missing ID throws with root already attached to parent.
    return bind(root);
  }
}
