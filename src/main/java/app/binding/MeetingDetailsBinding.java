/*
 * Binds the meeting details screen, whose CoordinatorLayout root holds an up button, a nested
 * CoordinatorLayout, title and detail texts, an info ConstraintLayout, a progress bar and a list.
 * It also holds a status area with title, description, wrapper and warning icon. There is no
 * inflate method, so callers must already hold a view tree from this layout and pass its root to
 * bind. bind looks up eleven children in a fixed order and casts the root partway through. It
 * either returns all of them or throws naming the first missing id. The root is exposed through
 * getRoot and again as contentLayout.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.icon.FontIconTextView;

public final class MeetingDetailsBinding implements ViewBinding {
  @NonNull private final CoordinatorLayout rootView;

  @NonNull public final ImageButton actionUpButton;

  /**
   * A child CoordinatorLayout found by id below the root, so it is never the same object as
   * contentLayout.
   */
  @NonNull public final CoordinatorLayout meetingDetailsLayout;

  @NonNull public final TextView meetingDetailsText;

  @NonNull public final ConstraintLayout meetingInfoLayout;

  @NonNull public final TextView meetingTitleText;

  @NonNull public final ProgressBar progressBar;

  @NonNull public final RecyclerView recyclerView;

  /**
   * Same object as rootView; bind passes the one cast root into both constructor slots.
   */
  @NonNull public final CoordinatorLayout contentLayout;

  @NonNull public final TextView statusDescriptionText;

  @NonNull public final TextView statusTitleText;

  @NonNull public final FrameLayout statusWrapper;

  @NonNull public final FontIconTextView warningIcon;

  private MeetingDetailsBinding(
      @NonNull CoordinatorLayout rootView,
      @NonNull ImageButton actionUpButton,
      @NonNull CoordinatorLayout meetingDetailsLayout,
      @NonNull TextView meetingDetailsText,
      @NonNull ConstraintLayout meetingInfoLayout,
      @NonNull TextView meetingTitleText,
      @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView,
      @NonNull CoordinatorLayout contentLayout,
      @NonNull TextView statusDescriptionText,
      @NonNull TextView statusTitleText,
      @NonNull FrameLayout statusWrapper,
      @NonNull FontIconTextView warningIcon) {
    this.rootView = rootView;
    this.actionUpButton = actionUpButton;
    this.meetingDetailsLayout = meetingDetailsLayout;
    this.meetingDetailsText = meetingDetailsText;
    this.meetingInfoLayout = meetingInfoLayout;
    this.meetingTitleText = meetingTitleText;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.contentLayout = contentLayout;
    this.statusDescriptionText = statusDescriptionText;
    this.statusTitleText = statusTitleText;
    this.statusWrapper = statusWrapper;
    this.warningIcon = warningIcon;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    missingId: {
      // Several ids differ from their field names, for example actionUpBtn fills actionUpButton
      // and recycler_view fills recyclerView. Error messages use the id names, not the field
      // names.
      id = R.id.actionUpBtn;
      // findChildViewById is generic, so the declared type is enforced by the implicit cast on
      // assignment. An id bound to a view of another type throws ClassCastException here rather
      // than the missing-view error.
      ImageButton actionUpButton = ViewBindings.findChildViewById(rootView, R.id.actionUpBtn);
      if (actionUpButton == null) {
        break missingId;
      }

      id = R.id.meetingDetailsLayout;
      CoordinatorLayout meetingDetailsLayout =
          ViewBindings.findChildViewById(rootView, R.id.meetingDetailsLayout);
      if (meetingDetailsLayout == null) {
        break missingId;
      }

      id = R.id.meetingDetailsTextView;
      TextView meetingDetailsText =
          ViewBindings.findChildViewById(rootView, R.id.meetingDetailsTextView);
      if (meetingDetailsText == null) {
        break missingId;
      }

      id = R.id.meetingInfoLayout;
      ConstraintLayout meetingInfoLayout =
          ViewBindings.findChildViewById(rootView, R.id.meetingInfoLayout);
      if (meetingInfoLayout == null) {
        break missingId;
      }

      id = R.id.meetingTitleTextView;
      TextView meetingTitleText =
          ViewBindings.findChildViewById(rootView, R.id.meetingTitleTextView);
      if (meetingTitleText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast sits after the first seven lookups. A missing child among those seven is reported
      // first; a root of another type only fails, with ClassCastException, once all seven are
      // found.
      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

      id = R.id.statusDescriptionTextView;
      TextView statusDescriptionText =
          ViewBindings.findChildViewById(rootView, R.id.statusDescriptionTextView);
      if (statusDescriptionText == null) {
        break missingId;
      }

      id = R.id.statusTitleTextView;
      TextView statusTitleText =
          ViewBindings.findChildViewById(rootView, R.id.statusTitleTextView);
      if (statusTitleText == null) {
        break missingId;
      }

      id = R.id.statusWrapper;
      FrameLayout statusWrapper = ViewBindings.findChildViewById(rootView, R.id.statusWrapper);
      if (statusWrapper == null) {
        break missingId;
      }

      id = R.id.warningIcon;
      FontIconTextView warningIcon = ViewBindings.findChildViewById(rootView, R.id.warningIcon);
      if (warningIcon == null) {
        break missingId;
      }

      // Argument order follows the constructor; contentLayout is passed first as the root and
      // again in the contentLayout slot.
      return new MeetingDetailsBinding(
          contentLayout,
          actionUpButton,
          meetingDetailsLayout,
          meetingDetailsText,
          meetingInfoLayout,
          meetingTitleText,
          progressBar,
          recyclerView,
          contentLayout,
          statusDescriptionText,
          statusTitleText,
          statusWrapper,
          warningIcon);
    }
    // For example, with every child present except warningIcon, id holds R.id.warningIcon and the
    // message ends with id/warningIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
