/*
 * Binds a meeting card's info block: title, host, start and end time labels, a join label, a
 * status view and a constraint barrier. Only bind is offered, so the caller must already hold an
 * inflated view tree. bind looks up the seven children in field order and throws naming the first
 * missing id; the root itself fills both rootView and container.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class MeetingCardInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a layout-only ConstraintLayout helper that positions sibling views by
   * constraints; it draws nothing itself.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView endTimeTextView;

  @NonNull
  public final TextView joinTextView;

  @NonNull
  public final TextView meetingHostTextView;

  /**
   * Typed as a plain View, so only generic View calls such as background or visibility changes
   * apply without a cast.
   */
  @NonNull
  public final View meetingStatusView;

  @NonNull
  public final TextView meetingTitleTextView;

  @NonNull
  public final TextView startTimeTextView;

  /**
   * Same object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final ConstraintLayout container;

  private MeetingCardInfoBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull TextView endTimeTextView, @NonNull TextView joinTextView,
      @NonNull TextView meetingHostTextView, @NonNull View meetingStatusView,
      @NonNull TextView meetingTitleTextView, @NonNull TextView startTimeTextView,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.endTimeTextView = endTimeTextView;
    this.joinTextView = joinTextView;
    this.meetingHostTextView = meetingHostTextView;
    this.meetingStatusView = meetingStatusView;
    this.meetingTitleTextView = meetingTitleTextView;
    this.startTimeTextView = startTimeTextView;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingCardInfoBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress; if the first six views are present and startTimeTextView
    // is missing, the block exits with id equal to R.id.startTimeTextView and the message names
    // it.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.endTimeTextView;
      TextView endTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (endTimeTextView == null) {
        break missingId;
      }

      id = R.id.joinTextView;
      TextView joinTextView = ViewBindings.findChildViewById(rootView, id);
      if (joinTextView == null) {
        break missingId;
      }

      id = R.id.meetingHostTextView;
      TextView meetingHostTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingHostTextView == null) {
        break missingId;
      }

      id = R.id.meetingStatusView;
      View meetingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (meetingStatusView == null) {
        break missingId;
      }

      id = R.id.meetingTitleTextView;
      TextView meetingTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingTitleTextView == null) {
        break missingId;
      }

      id = R.id.startTimeTextView;
      TextView startTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTextView == null) {
        break missingId;
      }

      // The root layout is also exposed as its own field.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Both root fields receive the same cast object; a root of another type has already failed
      // with ClassCastException at the container cast.
      return new MeetingCardInfoBinding((ConstraintLayout) rootView, barrier, endTimeTextView,
          joinTextView, meetingHostTextView, meetingStatusView, meetingTitleTextView,
          startTimeTextView, container);
    }
    // Reached only by breaking out of the block; getResourceName turns id into its readable
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
