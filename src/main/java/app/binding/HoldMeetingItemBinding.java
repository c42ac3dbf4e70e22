/*
 * Binds a list row that shows a meeting on hold, giving typed access to its name, attendee count,
 * time, hint text and un-hold button. inflate creates the row from its layout, optionally adds it
 * to a parent, and calls bind on the new root. bind resolves the children in order and throws with
 * the missing view's resource name if any is absent. The root ConstraintLayout is also exposed as
 * contentLayout, so both names refer to one view.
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
import com.selvedex.widgets.button.FontIconButton;

public final class HoldMeetingItemBinding implements ViewBinding {
  /**
   * Same object as contentLayout; getRoot returns it for the ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView attendeesCountTextView;

  /**
   * Taken from the root by a cast, not found by id, so it is never null once bind returns.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView holdMeetingNameTextView;

  @NonNull
  public final ConstraintLayout meetingInfoLayout;

  @NonNull
  public final TextView onHoldHintTextView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final FontIconButton unHoldButton;

  private HoldMeetingItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView attendeesCountTextView, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView holdMeetingNameTextView, @NonNull ConstraintLayout meetingInfoLayout,
      @NonNull TextView onHoldHintTextView, @NonNull TextView timeTextView,
      @NonNull FontIconButton unHoldButton) {
    this.rootView = rootView;
    this.attendeesCountTextView = attendeesCountTextView;
    this.contentLayout = contentLayout;
    this.holdMeetingNameTextView = holdMeetingNameTextView;
    this.meetingInfoLayout = meetingInfoLayout;
    this.onHoldHintTextView = onHoldHintTextView;
    this.timeTextView = timeTextView;
    this.unHoldButton = unHoldButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true, parent must be supplied; the view is first inflated unattached and
   * only then added, so bind still receives the row's own root.
   */
  @NonNull
  public static HoldMeetingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rcv_hold_meeting_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing child, or ClassCastException if the root
   * is not a ConstraintLayout.
   */
  @NonNull
  public static HoldMeetingItemBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.attendeesCountTextView;
      TextView attendeesCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (attendeesCountTextView == null) {
        break missingId;
      }

      // Placed between lookups, so a root of the wrong type fails here only after
      // attendeesCountTextView has been found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.holdMeetingNameTextView;
      TextView holdMeetingNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (holdMeetingNameTextView == null) {
        break missingId;
      }

      id = R.id.meetingInfoLayout;
      ConstraintLayout meetingInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoLayout == null) {
        break missingId;
      }

      id = R.id.onHoldHintTextView;
      TextView onHoldHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (onHoldHintTextView == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.unHoldButton;
      FontIconButton unHoldButton = ViewBindings.findChildViewById(rootView, id);
      if (unHoldButton == null) {
        break missingId;
      }

      // rootView and contentLayout receive the same instance.
      return new HoldMeetingItemBinding((ConstraintLayout) rootView, attendeesCountTextView,
          contentLayout, holdMeetingNameTextView, meetingInfoLayout, onHoldHintTextView,
          timeTextView, unHoldButton);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
