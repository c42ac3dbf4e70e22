/*
 * Binds the pre_meeting_fragment layout: a center guideline plus two pairs of an image view and a
 * text view. inflate builds the tree detached, adds it to parent when asked and calls bind. bind
 * looks up five children in a fixed order and throws a NullPointerException naming the first
 * missing id. It then exposes the root ConstraintLayout both through getRoot and as contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class PreMeetingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as the root, not a child lookup. bind sets it after all five children
   * are found.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final ImageView joinWithIdImageView;

  @NonNull
  public final TextView joinWithIdTextView;

  @NonNull
  public final ImageView meetNowImageView;

  @NonNull
  public final TextView meetNowTextView;

  /**
   * contentLayout is the last parameter even though it is declared as the first public field.
   */
  private PreMeetingBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline centerGuideline,
      @NonNull ImageView joinWithIdImageView, @NonNull TextView joinWithIdTextView,
      @NonNull ImageView meetNowImageView, @NonNull TextView meetNowTextView,
      @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.centerGuideline = centerGuideline;
    this.joinWithIdImageView = joinWithIdImageView;
    this.joinWithIdTextView = joinWithIdTextView;
    this.meetNowImageView = meetNowImageView;
    this.meetNowTextView = meetNowTextView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pre_meeting_fragment, parent, false);
    // A true attachToParent with a null parent throws at addView, because inflation itself never
    // attaches the view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreMeetingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order decides which id is reported. If centerGuideline and meetNowTextView are both
      // absent, id stops at centerGuideline and the message names that one.
      id = R.id.centerGuideline;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.joinWithIdImageView;
      ImageView joinWithIdImageView = ViewBindings.findChildViewById(rootView, id);
      if (joinWithIdImageView == null) {
        break missingId;
      }

      id = R.id.joinWithIdTextView;
      TextView joinWithIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (joinWithIdTextView == null) {
        break missingId;
      }

      id = R.id.meetNowImageView;
      ImageView meetNowImageView = ViewBindings.findChildViewById(rootView, id);
      if (meetNowImageView == null) {
        break missingId;
      }

      id = R.id.meetNowTextView;
      TextView meetNowTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetNowTextView == null) {
        break missingId;
      }

      // The cast comes after every lookup. A root that is not a ConstraintLayout fails with
      // ClassCastException only once all five children have been found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new PreMeetingBinding((ConstraintLayout) rootView, centerGuideline, joinWithIdImageView,
          joinWithIdTextView, meetNowImageView, meetNowTextView, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
