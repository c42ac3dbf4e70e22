/*
 * Binds the meeting password screen: a leave button and an included password layout inside a
 * ConstraintLayout root. inflate builds the views from the layout resource and delegates to bind.
 * bind finds the leave button, reuses the root as container and wraps the include in a nested
 * PasswordLayoutBinding. A missing leave button or include is reported by id in a
 * NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class MeetingPasswordFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView leaveButton;

  @NonNull
  public final PasswordLayoutBinding meetingPasswordLayout;

  /**
   * Parameters put leaveButton before container, unlike the field order, so the call in bind has
   * to follow this order.
   */
  private MeetingPasswordFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView leaveButton, @NonNull ConstraintLayout container,
      @NonNull PasswordLayoutBinding meetingPasswordLayout) {
    this.rootView = rootView;
    this.container = container;
    this.leaveButton = leaveButton;
    this.meetingPasswordLayout = meetingPasswordLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout parameters. The view
    // is added afterwards only when asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.meeting_password_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingPasswordFragmentBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id at the first required view that is missing.
    int id;
    missingId: {
      id = R.id.leaveButton;
      TextView leaveButton = ViewBindings.findChildViewById(rootView, id);
      if (leaveButton == null) {
        break missingId;
      }

      // container is the root itself, so container and getRoot return the same view.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.meetingPasswordLayout;
      View meetingPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (meetingPasswordLayout == null) {
        break missingId;
      }
      // The found include root becomes the root of a nested binding, so its inner views are
      // reached through meetingPasswordLayout rather than looked up here.
      PasswordLayoutBinding binding_meetingPasswordLayout = PasswordLayoutBinding.bind(meetingPasswordLayout);

      return new MeetingPasswordFragmentBinding((ConstraintLayout) rootView, leaveButton, container,
          binding_meetingPasswordLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
