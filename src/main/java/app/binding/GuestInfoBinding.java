/*
 * Gives typed access to a RelativeLayout panel with a close FontIconButton and two TextViews,
 * resolved by ID in bind. Callers get a binding only when all three exist.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.button.FontIconButton;

public final class GuestInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontIconButton closeButton;

  @NonNull
  public final TextView guestContentView;

  @NonNull
  public final TextView guestNumberView;

  private GuestInfoBinding(@NonNull RelativeLayout rootView, @NonNull FontIconButton closeButton,
      @NonNull TextView guestContentView, @NonNull TextView guestNumberView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.guestContentView = guestContentView;
    this.guestNumberView = guestNumberView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestInfoBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in the order closeButton, guestContentView, guestNumberView, and id is
    // reassigned before each lookup, so a break leaves it on the first child not found and the
    // exception names that ID. For example, with closeButton present and guestContentView absent,
    // the message names guestContentView and guestNumberView is never looked up.
    missingId: {
      id = R.id.closeButton;
      FontIconButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.guestContentView;
      TextView guestContentView = ViewBindings.findChildViewById(rootView, id);
      if (guestContentView == null) {
        break missingId;
      }

      id = R.id.guestNumberView;
      TextView guestNumberView = ViewBindings.findChildViewById(rootView, id);
      if (guestNumberView == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with a ClassCastException.
      return new GuestInfoBinding((RelativeLayout) rootView, closeButton, guestContentView,
          guestNumberView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
