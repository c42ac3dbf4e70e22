/*
 * Binds a layout whose ConstraintLayout root holds a hint text, a CardView held as inviteButton,
 * and an invite text. bind finds each by id and returns a filled binding, or throws with the name
 * of the first id missing.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class InviteViaLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final CardView inviteButton;

  @NonNull
  public final TextView inviteText;

  private InviteViaLinkBinding(@NonNull ConstraintLayout rootView, @NonNull TextView hintText,
      @NonNull CardView inviteButton, @NonNull TextView inviteText) {
    this.rootView = rootView;
    this.hintText = hintText;
    this.inviteButton = inviteButton;
    this.inviteText = inviteText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteViaLinkBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Field names drop the id wording: hintText is hint_no_contact_text_view, inviteButton is
      // invite_via_link_button and inviteText is invite_via_link_text.
      id = R.id.hint_no_contact_text_view;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.invite_via_link_button;
      CardView inviteButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteButton == null) {
        break missingId;
      }

      id = R.id.invite_via_link_text;
      TextView inviteText = ViewBindings.findChildViewById(rootView, id);
      if (inviteText == null) {
        break missingId;
      }

      // Only reached when all three views were found; the root must be a ConstraintLayout or the
      // cast throws.
      return new InviteViaLinkBinding((ConstraintLayout) rootView, hintText, inviteButton,
          inviteText);
    }
    // id still holds the value set just before the failing lookup, so the message names that
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
