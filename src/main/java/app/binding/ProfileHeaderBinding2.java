/*
 * Binds R.layout.profile_header_view, a contact header whose root is a ConstraintLayout. inflate
 * produces the view tree, optionally attaches it, and calls bind. bind resolves the children in a
 * fixed order, wraps one included layout in CallActionsBinding, and throws naming the first id it
 * cannot find. The root is exposed twice, through getRoot and through container, and both refer to
 * the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.foundation.contacts.profile.header.ProfileTitleTextView;
import com.selvedex.foundation.contacts.widget.PresenceView;

/**
 * ViewBinding implementation for R.layout.profile_header_view.
 */
public final class ProfileHeaderBinding2 implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * Holds a nested binding, not a View. Its views are reached through CallActionsBinding, and its
   * root view carries the id contact_profile_title_action_view.
   */
  @NonNull public final CallActionsBinding contactProfileTitleAction;

  @NonNull public final TextView customStatus;

  /**
   * A Guideline draws nothing and only positions other ConstraintLayout children, yet bind still
   * requires it, so removing it from the layout makes bind throw.
   */
  @NonNull public final Guideline guideline;

  @NonNull public final TextView jobTitleView;

  @NonNull public final PresenceView presenceView;

  @NonNull public final LinearLayout profileAction;

  @NonNull public final ConstraintLayout container;

  @NonNull public final ProfileTitleTextView profileTitleView;

  @NonNull public final LinearLayout subTitleView;

  private ProfileHeaderBinding2(@NonNull ConstraintLayout rootView,
      @NonNull CallActionsBinding contactProfileTitleAction,
      @NonNull TextView customStatus, @NonNull Guideline guideline,
      @NonNull TextView jobTitleView, @NonNull PresenceView presenceView,
      @NonNull LinearLayout profileAction, @NonNull ConstraintLayout container,
      @NonNull ProfileTitleTextView profileTitleView, @NonNull LinearLayout subTitleView) {
    this.rootView = rootView;
    this.contactProfileTitleAction = contactProfileTitleAction;
    this.customStatus = customStatus;
    this.guideline = guideline;
    this.jobTitleView = jobTitleView;
    this.presenceView = presenceView;
    this.profileAction = profileAction;
    this.container = container;
    this.profileTitleView = profileTitleView;
    this.subTitleView = subTitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileHeaderBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's own root rather than parent, while parent still
    // supplies layout parameters; attaching is done separately below.
    View root = inflater.inflate(R.layout.profile_header_view, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileHeaderBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.contact_profile_title_action_view;
      View contactProfileTitleActionView = ViewBindings.findChildViewById(rootView, id);
      if (contactProfileTitleActionView == null) {
        break missingId;
      }
      // CallActionsBinding.bind runs on the included view before customStatus and the later ids
      // are checked.
      CallActionsBinding binding_contactProfileTitleAction = CallActionsBinding.bind(contactProfileTitleActionView);

      id = R.id.customStatus;
      TextView customStatus = ViewBindings.findChildViewById(rootView, id);
      if (customStatus == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.jobTitleView;
      TextView jobTitleView = ViewBindings.findChildViewById(rootView, id);
      if (jobTitleView == null) {
        break missingId;
      }

      id = R.id.presenceView;
      PresenceView presenceView = ViewBindings.findChildViewById(rootView, id);
      if (presenceView == null) {
        break missingId;
      }

      id = R.id.profileAction;
      LinearLayout profileAction = ViewBindings.findChildViewById(rootView, id);
      if (profileAction == null) {
        break missingId;
      }

      // The root serves as container without a lookup, since the child search does not match
      // rootView itself. Its cast runs after profileAction is found and before profileTitleView is
      // looked up.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.profileTitleView;
      ProfileTitleTextView profileTitleView = ViewBindings.findChildViewById(rootView, id);
      if (profileTitleView == null) {
        break missingId;
      }

      id = R.id.subTitleView;
      LinearLayout subTitleView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleView == null) {
        break missingId;
      }

      return new ProfileHeaderBinding2((ConstraintLayout) rootView,
          binding_contactProfileTitleAction, customStatus, guideline, jobTitleView, presenceView,
          profileAction, container, profileTitleView, subTitleView);
    }
    // Example: if every view but subTitleView exists, id was last set to R.id.subTitleView, so the
    // message reads "Missing required view with ID: " followed by a resource name ending in
    // id/subTitleView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
