/*
 * Wraps an inflated age-check layout whose root is a ConstraintLayout, giving typed access to
 * three guidelines, a hint text and two buttons. The static bind method looks up each child by id
 * in a fixed order, stops at the first one not found and throws with that id's resource name. Only
 * when all six are present does it call the private constructor, which just stores them; getRoot
 * hands back the root passed to bind. There is no inflate helper here, so callers inflate the
 * layout themselves and pass its root to bind.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class AgeVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final Guideline firstGuideline;

  @NonNull
  public final Guideline secondGuideline;

  @NonNull
  public final Guideline thirdGuideline;

  @NonNull
  public final TextView hintTextView;

  @NonNull
  public final Button overSixteenButton;

  @NonNull
  public final Button underSixteenButton;

  /**
   * Receives views that bind has already found; the constructor does no lookup or check of its
   * own.
   */
  private AgeVerificationBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull Guideline firstGuideline, @NonNull Guideline secondGuideline,
      @NonNull Guideline thirdGuideline, @NonNull TextView hintTextView,
      @NonNull Button overSixteenButton, @NonNull Button underSixteenButton) {
    this.rootLayout = rootLayout;
    this.firstGuideline = firstGuideline;
    this.secondGuideline = secondGuideline;
    this.thirdGuideline = thirdGuideline;
    this.hintTextView = hintTextView;
    this.overSixteenButton = overSixteenButton;
    this.underSixteenButton = underSixteenButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AgeVerificationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view, which is then reported.
    int id;
    // Example: if guideline1 and guideline2 are found but guideline3 is not, id holds
    // R.id.guideline3 at the break and the message names that resource, while the later lookups
    // never run.
    missingId: {
      id = R.id.guideline1;
      Guideline firstGuideline = ViewBindings.findChildViewById(rootView, id);
      if (firstGuideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline secondGuideline = ViewBindings.findChildViewById(rootView, id);
      if (secondGuideline == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline thirdGuideline = ViewBindings.findChildViewById(rootView, id);
      if (thirdGuideline == null) {
        break missingId;
      }

      id = R.id.hintTextView;
      TextView hintTextView = ViewBindings.findChildViewById(rootView, id);
      if (hintTextView == null) {
        break missingId;
      }

      id = R.id.overSixteenButton;
      Button overSixteenButton = ViewBindings.findChildViewById(rootView, id);
      if (overSixteenButton == null) {
        break missingId;
      }

      id = R.id.underSixteenButton;
      Button underSixteenButton = ViewBindings.findChildViewById(rootView, id);
      if (underSixteenButton == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; any other root type raises
      // ClassCastException here even after every child was found.
      return new AgeVerificationBinding((ConstraintLayout) rootView, firstGuideline, secondGuideline,
          thirdGuideline, hintTextView, overSixteenButton, underSixteenButton);
    }
    // getResourceName returns the full "package:id/name" form, so the message pinpoints which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
