/*
 * Binds the group profile header: a ConstraintLayout root with a guideline, an action
 * LinearLayout, a ProfileTitleTextView, and an included view that is wrapped in its own
 * MeetingIconsBinding. inflate builds the tree and then calls bind. bind looks up each child by id
 * in a fixed order and stops at the first that is absent, throwing with that id's resource name.
 * The nested binding is built during the same pass, so the header binding is returned only after
 * MeetingIconsBinding.bind has returned for the included view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.foundation.contacts.profile.header.ProfileTitleTextView;

public final class GroupProfileHeaderBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * Holds a nested binding rather than a raw view; the included view itself is not kept as a
   * separate field.
   */
  @NonNull public final MeetingIconsBinding groupProfileTitleActionView;

  @NonNull public final Guideline guideline;

  @NonNull public final LinearLayout profileAction;

  @NonNull public final ProfileTitleTextView profileTitleView;

  private GroupProfileHeaderBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull MeetingIconsBinding groupProfileTitleActionView,
      @NonNull Guideline guideline,
      @NonNull LinearLayout profileAction,
      @NonNull ProfileTitleTextView profileTitleView) {
    this.rootView = rootView;
    this.groupProfileTitleActionView = groupProfileTitleActionView;
    this.guideline = guideline;
    this.profileAction = profileAction;
    this.profileTitleView = profileTitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** Inflates group_profile_header_view and binds it. */
  @NonNull
  public static GroupProfileHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.group_profile_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Use it if group_profile_header_view has already been added into a existing view hierarchy.
   * Otherwise, please use {@link GroupProfileHeaderBinding#inflate(LayoutInflater, ViewGroup,
   * boolean)}.
   */
  @NonNull
  public static GroupProfileHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    missingId: {
      id = R.id.group_profile_title_action_view;
      // Typed as a plain View because it is only passed on to MeetingIconsBinding.bind and is not
      // stored.
      View groupProfileTitleActionView =
          ViewBindings.findChildViewById(rootView, R.id.group_profile_title_action_view);
      if (groupProfileTitleActionView == null) {
        break missingId;
      }
      // Any exception thrown by this nested bind leaves the method at once, before guideline and
      // the later children are looked up.
      MeetingIconsBinding binding_groupProfileTitleActionView =
          MeetingIconsBinding.bind(groupProfileTitleActionView);

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.profileAction;
      LinearLayout profileAction = ViewBindings.findChildViewById(rootView, R.id.profileAction);
      if (profileAction == null) {
        break missingId;
      }

      id = R.id.profileTitleView;
      ProfileTitleTextView profileTitleView =
          ViewBindings.findChildViewById(rootView, R.id.profileTitleView);
      if (profileTitleView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all four lookups succeed, so a wrong
      // root type surfaces as ClassCastException.
      return new GroupProfileHeaderBinding(
          (ConstraintLayout) rootView,
          binding_groupProfileTitleActionView,
          guideline,
          profileAction,
          profileTitleView);
    }
    // For example, a header lacking the guideline stops at that check, and the message ends with
    // id/guideline.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
