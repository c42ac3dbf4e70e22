/*
 * Binds the event detail screen, whose root is a NestedScrollView, to twelve typed child views.
 * Callers pass an already inflated view to bind. bind looks up each child in a fixed order and
 * either returns a binding that holds all of them or throws a NullPointerException naming the
 * first id it could not find. The fields are final and are set once in the private constructor, so
 * a binding keeps the views that were present when bind ran.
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

public final class EventDetailBinding implements ViewBinding {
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

  /**
   * meetingInfoContainer and participantListLayout are held as FrameLayouts; this class only keeps
   * the references and adds no children to them.
   */
  @NonNull
  public final FrameLayout meetingInfoContainer;

  @NonNull
  public final TextView meetingOptionsTextView;

  @NonNull
  public final LinearLayout optionAndDetailLayout;

  @NonNull
  public final LinearLayout pairLayout;

  @NonNull
  public final TextView pairTextView;

  @NonNull
  public final FrameLayout participantListLayout;

  /**
   * Private, so instances come only from bind, which passes a found, non-null view for every
   * argument.
   */
  private EventDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout deleteLayout, @NonNull TextView deleteTextView,
      @NonNull ConstraintLayout descriptionLayout, @NonNull TextView descriptionTextView,
      @NonNull TextView descriptionTitleView, @NonNull TextView eventDetailTextView,
      @NonNull FrameLayout meetingInfoContainer, @NonNull TextView meetingOptionsTextView,
      @NonNull LinearLayout optionAndDetailLayout, @NonNull LinearLayout pairLayout,
      @NonNull TextView pairTextView, @NonNull FrameLayout participantListLayout) {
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
    this.pairLayout = pairLayout;
    this.pairTextView = pairTextView;
    this.participantListLayout = participantListLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EventDetailBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The twelve lookups run in the listed order. The first one that returns null breaks out with
    // id still set to its id, so later views are never searched. Example: if deleteLayout and
    // deleteTextView are found but descriptionLayout is not, id equals R.id.descriptionLayout and
    // the exception message ends with id/descriptionLayout.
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

      id = R.id.descriptionLayout;
      // The typed lookup expects a ConstraintLayout here. A view with this id of another type
      // fails the assignment with ClassCastException rather than giving null.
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

      id = R.id.pairLayout;
      LinearLayout pairLayout = ViewBindings.findChildViewById(rootView, id);
      if (pairLayout == null) {
        break missingId;
      }

      id = R.id.pairTextView;
      TextView pairTextView = ViewBindings.findChildViewById(rootView, id);
      if (pairTextView == null) {
        break missingId;
      }

      id = R.id.participantListLayout;
      FrameLayout participantListLayout = ViewBindings.findChildViewById(rootView, id);
      if (participantListLayout == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView only after every child is found. A wrong root type
      // therefore shows up as a ClassCastException, not as a missing-id error.
      return new EventDetailBinding((NestedScrollView) rootView, deleteLayout, deleteTextView,
          descriptionLayout, descriptionTextView, descriptionTitleView, eventDetailTextView,
          meetingInfoContainer, meetingOptionsTextView, optionAndDetailLayout, pairLayout,
          pairTextView, participantListLayout);
    }
    // Reached only by a break. getResourceName gives the package:type/entry name of the missing
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
