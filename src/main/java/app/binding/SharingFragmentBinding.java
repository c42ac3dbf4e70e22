/*
 * Binds the screen-sharing layout, a ConstraintLayout root containing seventeen required children:
 * text views, image views, nested ConstraintLayouts, two constraint Groups, a ScrollView and a
 * start button. inflate creates the layout from sharing_fragment, optionally adds it to parent and
 * passes the root to bind. bind looks up each child in a fixed order, throws with the resource
 * name of the first one missing, and otherwise hands all of them to the private constructor.
 * getRoot then returns the root given to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class SharingFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Typed as TextView, so the view with id cancelButton must be a TextView or a subclass; a Button
   * qualifies, since Button extends TextView.
   */
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView enterIdHintTextView;

  /**
   * A nested layout inside the root; the root itself is held separately in rootLayout.
   */
  @NonNull
  public final ConstraintLayout meetingIdLayout;

  @NonNull
  public final TextView meetingIdTextView;

  @NonNull
  public final TextView meetingLinkTextView;

  @NonNull
  public final TextView screenNameTextView;

  @NonNull
  public final TextView screenShareHintTextView;

  @NonNull
  public final ImageView shareImageView;

  /**
   * Group is a ConstraintLayout helper whose visibility is applied to all the views it references,
   * so toggling it shows or hides that set together.
   */
  @NonNull
  public final Group shareScreenGroup;

  @NonNull
  public final Group shareScreenHintGroup;

  @NonNull
  public final ConstraintLayout shareScreenHintLayout;

  @NonNull
  public final ImageView shareScreenImageView;

  @NonNull
  public final ConstraintLayout shareScreenLayout;

  @NonNull
  public final TextView sharingHintTextView;

  @NonNull
  public final ScrollView sharingScrollView;

  /**
   * Looked up under the id startMeetingBtn, which is the name a missing-view message would show.
   */
  @NonNull
  public final Button startMeetingButton;

  /**
   * Parameter order must match the argument order in bind; most parameters share the type
   * TextView, so a swapped pair would still compile but wire fields to the wrong views.
   */
  private SharingFragmentBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView cancelButton, @NonNull TextView descriptionTextView,
      @NonNull TextView enterIdHintTextView, @NonNull ConstraintLayout meetingIdLayout,
      @NonNull TextView meetingIdTextView, @NonNull TextView meetingLinkTextView,
      @NonNull TextView screenNameTextView, @NonNull TextView screenShareHintTextView,
      @NonNull ImageView shareImageView, @NonNull Group shareScreenGroup,
      @NonNull Group shareScreenHintGroup, @NonNull ConstraintLayout shareScreenHintLayout,
      @NonNull ImageView shareScreenImageView, @NonNull ConstraintLayout shareScreenLayout,
      @NonNull TextView sharingHintTextView, @NonNull ScrollView sharingScrollView,
      @NonNull Button startMeetingButton) {
    this.rootLayout = rootLayout;
    this.cancelButton = cancelButton;
    this.descriptionTextView = descriptionTextView;
    this.enterIdHintTextView = enterIdHintTextView;
    this.meetingIdLayout = meetingIdLayout;
    this.meetingIdTextView = meetingIdTextView;
    this.meetingLinkTextView = meetingLinkTextView;
    this.screenNameTextView = screenNameTextView;
    this.screenShareHintTextView = screenShareHintTextView;
    this.shareImageView = shareImageView;
    this.shareScreenGroup = shareScreenGroup;
    this.shareScreenHintGroup = shareScreenHintGroup;
    this.shareScreenHintLayout = shareScreenHintLayout;
    this.shareScreenImageView = shareScreenImageView;
    this.shareScreenLayout = shareScreenLayout;
    this.sharingHintTextView = sharingHintTextView;
    this.sharingScrollView = sharingScrollView;
    this.startMeetingButton = startMeetingButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SharingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than parent; addView then does the
    // attaching, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sharing_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SharingFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view, which is then reported.
    int id;
    // Lookups run in the order written; if shareScreenGroup is absent, id is R.id.shareScreenGroup
    // at the break and every lookup from shareScreenHintGroup onward is skipped.
    missingId: {
      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.enterIdHintTextView;
      TextView enterIdHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (enterIdHintTextView == null) {
        break missingId;
      }

      id = R.id.meetingIdLayout;
      ConstraintLayout meetingIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (meetingIdLayout == null) {
        break missingId;
      }

      id = R.id.meetingIdTextView;
      TextView meetingIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingIdTextView == null) {
        break missingId;
      }

      id = R.id.meetingLinkTextView;
      TextView meetingLinkTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingLinkTextView == null) {
        break missingId;
      }

      id = R.id.screenNameTextView;
      TextView screenNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (screenNameTextView == null) {
        break missingId;
      }

      id = R.id.screenShareHintTextView;
      TextView screenShareHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (screenShareHintTextView == null) {
        break missingId;
      }

      id = R.id.shareImageView;
      ImageView shareImageView = ViewBindings.findChildViewById(rootView, id);
      if (shareImageView == null) {
        break missingId;
      }

      id = R.id.shareScreenGroup;
      // Groups are Views in the hierarchy, so they are found by the same descendant search as the
      // visible widgets, and a missing one fails bind just as a missing widget would.
      Group shareScreenGroup = ViewBindings.findChildViewById(rootView, id);
      if (shareScreenGroup == null) {
        break missingId;
      }

      id = R.id.shareScreenHintGroup;
      Group shareScreenHintGroup = ViewBindings.findChildViewById(rootView, id);
      if (shareScreenHintGroup == null) {
        break missingId;
      }

      id = R.id.shareScreenHintLayout;
      ConstraintLayout shareScreenHintLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareScreenHintLayout == null) {
        break missingId;
      }

      id = R.id.shareScreenImageView;
      ImageView shareScreenImageView = ViewBindings.findChildViewById(rootView, id);
      if (shareScreenImageView == null) {
        break missingId;
      }

      id = R.id.shareScreenLayout;
      // A second nested ConstraintLayout besides meetingIdLayout and shareScreenHintLayout; each
      // is a separate view with its own id.
      ConstraintLayout shareScreenLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareScreenLayout == null) {
        break missingId;
      }

      id = R.id.sharingHintTextView;
      TextView sharingHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (sharingHintTextView == null) {
        break missingId;
      }

      id = R.id.sharingScrollView;
      ScrollView sharingScrollView = ViewBindings.findChildViewById(rootView, id);
      if (sharingScrollView == null) {
        break missingId;
      }

      id = R.id.startMeetingBtn;
      Button startMeetingButton = ViewBindings.findChildViewById(rootView, id);
      if (startMeetingButton == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; a different root type throws
      // ClassCastException here after all seventeen lookups succeeded.
      return new SharingFragmentBinding((ConstraintLayout) rootView, cancelButton,
          descriptionTextView, enterIdHintTextView, meetingIdLayout, meetingIdTextView,
          meetingLinkTextView, screenNameTextView, screenShareHintTextView, shareImageView,
          shareScreenGroup, shareScreenHintGroup, shareScreenHintLayout, shareScreenImageView,
          shareScreenLayout, sharingHintTextView, sharingScrollView, startMeetingButton);
    }
    // getResourceName returns the "package:id/name" form for the id left by the break, so the
    // message names the exact missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
