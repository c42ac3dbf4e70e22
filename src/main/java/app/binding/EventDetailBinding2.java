/*
 * Holds typed references to the ten id-bearing views of an event detail screen whose root is a
 * NestedScrollView, among them delete controls, a description block, labels and two frame
 * containers. bind resolves each id in declaration order with findChildViewById and stops at the
 * first id that is not found, throwing a NullPointerException that names it. Only after all ten
 * succeed is the root cast and handed to the private constructor, which stores the references
 * unchanged. getRoot returns that scroll view for the caller to place on screen.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class EventDetailBinding2 implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout deleteLayout;

  @NonNull
  public final TextView deleteTextView;

  @NonNull
  public final ConstraintLayout descriptionLayout;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView descriptionTitleView;

  @NonNull
  public final TextView eventDetailTextView;

  @NonNull
  public final FrameLayout meetingInfoContainer;

  @NonNull
  public final TextView meetingOptionsTextView;

  @NonNull
  public final LinearLayout optionAndDetailLayout;

  @NonNull
  public final FrameLayout participantListLayout;

  /**
   * Being private, the constructor is reached only through bind, so every stored reference has
   * already passed the null checks there.
   */
  private EventDetailBinding2(@NonNull NestedScrollView rootView, @NonNull LinearLayout deleteLayout,
      @NonNull TextView deleteTextView, @NonNull ConstraintLayout descriptionLayout,
      @NonNull TextView descriptionTextView, @NonNull TextView descriptionTitleView,
      @NonNull TextView eventDetailTextView, @NonNull FrameLayout meetingInfoContainer,
      @NonNull TextView meetingOptionsTextView, @NonNull LinearLayout optionAndDetailLayout,
      @NonNull FrameLayout participantListLayout) {
    this.rootView = rootView;
    this.deleteLayout = deleteLayout;
    this.deleteTextView = deleteTextView;
    this.descriptionLayout = descriptionLayout;
    this.descriptionTextView = descriptionTextView;
    this.descriptionTitleView = descriptionTitleView;
    this.eventDetailTextView = eventDetailTextView;
    this.meetingInfoContainer = meetingInfoContainer;
    this.meetingOptionsTextView = meetingOptionsTextView;
    this.optionAndDetailLayout = optionAndDetailLayout;
    this.participantListLayout = participantListLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EventDetailBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below with id still
    // set to that lookup's resource id, for example R.id.deleteTextView if the second search
    // returns null.
    missingId: {
      id = R.id.deleteLayout;
      LinearLayout deleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteLayout == null) {
        break missingId;
      }

      id = R.id.deleteTextView;
      TextView deleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (deleteTextView == null) {
        break missingId;
      }

      // The result type comes from the local variable, so a view with this id that is of another
      // class fails here with ClassCastException rather than with the missing-view error.
      id = R.id.descriptionLayout;
      ConstraintLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.descriptionTitleView;
      TextView descriptionTitleView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTitleView == null) {
        break missingId;
      }

      id = R.id.eventDetailTextView;
      TextView eventDetailTextView = ViewBindings.findChildViewById(rootView, id);
      if (eventDetailTextView == null) {
        break missingId;
      }

      id = R.id.meetingInfoContainer;
      FrameLayout meetingInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoContainer == null) {
        break missingId;
      }

      id = R.id.meetingOptionsTextView;
      TextView meetingOptionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingOptionsTextView == null) {
        break missingId;
      }

      id = R.id.optionAndDetailLayout;
      LinearLayout optionAndDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionAndDetailLayout == null) {
        break missingId;
      }

      id = R.id.participantListLayout;
      FrameLayout participantListLayout = ViewBindings.findChildViewById(rootView, id);
      if (participantListLayout == null) {
        break missingId;
      }

      // The cast to NestedScrollView runs only after all ten children are found, so a wrong root
      // type surfaces here as a ClassCastException, not earlier.
      return new EventDetailBinding2((NestedScrollView) rootView, deleteLayout, deleteTextView,
          descriptionLayout, descriptionTextView, descriptionTitleView, eventDetailTextView,
          meetingInfoContainer, meetingOptionsTextView, optionAndDetailLayout, participantListLayout);
    }
    // id holds the resource id of the lookup that broke out, and getResourceName turns it into a
    // readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
