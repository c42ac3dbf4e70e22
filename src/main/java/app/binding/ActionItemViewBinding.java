/*
 * Holds typed references to the views of an action item row. bind searches a given root for a name
 * text view, an icon image and an information icon view, and stores them together with the root,
 * cast to LinearLayout. Callers use the public fields after bind succeeds, and none of them can be
 * null once built.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.icon.FontIconTextView;

public final class ActionItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actionNameTextView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final FontIconTextView informationView;

  private ActionItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actionNameTextView, @NonNull ImageView iconView,
      @NonNull FontIconTextView informationView) {
    this.rootView = rootView;
    this.actionNameTextView = actionNameTextView;
    this.iconView = iconView;
    this.informationView = informationView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionItemViewBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Each step sets id before it searches, so after a break id still names the view that failed.
    // The code after the block turns that id into a resource name for the error message.
    missingId: {
      id = R.id.action_name_text_view;
      TextView actionNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (actionNameTextView == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.information_view;
      FontIconTextView informationView = ViewBindings.findChildViewById(rootView, id);
      if (informationView == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all three children were found, so a root of another
      // type throws ClassCastException here.
      return new ActionItemViewBinding((LinearLayout) rootView, actionNameTextView, iconView,
          informationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
