/*
 * Binds a fragment layout with a RelativeLayout root and one required header text view, either by
 * inflating that layout or by wrapping a view that is already inflated.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class AttendeeListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView participantHeaderTextView;

  private AttendeeListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView participantHeaderTextView) {
    this.rootView = rootView;
    this.participantHeaderTextView = participantHeaderTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendeeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so parent only supplies layout parameters. Attaching is
    // done by hand below, which means parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.attendee_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing header view throws only once root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static AttendeeListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.participantHeaderTextView;
      TextView participantHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (participantHeaderTextView == null) {
        break missingId;
      }

      // The root cast comes after the header lookup, so a root that is not a RelativeLayout but
      // holds the header fails here with ClassCastException.
      return new AttendeeListBinding((RelativeLayout) rootView, participantHeaderTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
