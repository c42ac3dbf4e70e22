/*
 * Binds a list-item layout with a ConstraintLayout root holding an avatar, name and email labels,
 * an invite button, a progress bar and an invited label. No inflate method is offered, so the
 * caller inflates the layout itself and passes the root to bind. bind resolves each child in
 * declaration order and stops at the first that is missing, throwing NullPointerException with
 * that id's resource name. A returned binding therefore has every field non-null.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.image.AvatarView;

public final class InviteItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final TextView emailTextView;

  /**
   * Assigned from the root itself, so it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView inviteButton;

  @NonNull
  public final ProgressBar inviteProgressBar;

  @NonNull
  public final TextView invitedTextView;

  @NonNull
  public final TextView nameTextView;

  private InviteItemBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarView avatarView,
      @NonNull TextView emailTextView, @NonNull ConstraintLayout container,
      @NonNull TextView inviteButton, @NonNull ProgressBar inviteProgressBar,
      @NonNull TextView invitedTextView, @NonNull TextView nameTextView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.emailTextView = emailTextView;
    this.container = container;
    this.inviteButton = inviteButton;
    this.inviteProgressBar = inviteProgressBar;
    this.invitedTextView = invitedTextView;
    this.nameTextView = nameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteItemBinding bind(@NonNull View rootView) {
    // The id of the last lookup names the missing view in the exception.
    int id;
    missingId: {
      // Lookups run in this order and the first failure wins: if the avatar is present but
      // email_text_view is absent, the message names email_text_view and no later id is checked.
      id = R.id.avatar_view;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.email_text_view;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only after the avatar and email lookups have succeeded.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.invite_button;
      TextView inviteButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteButton == null) {
        break missingId;
      }

      // findChildViewById casts to the declared type; a view of another class under this id throws
      // ClassCastException instead of the missing-view error.
      id = R.id.invite_progress_bar;
      ProgressBar inviteProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (inviteProgressBar == null) {
        break missingId;
      }

      id = R.id.invited_text_view;
      TextView invitedTextView = ViewBindings.findChildViewById(rootView, id);
      if (invitedTextView == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null, which is what makes the @NonNull
      // fields hold.
      return new InviteItemBinding((ConstraintLayout) rootView, avatarView, emailTextView,
          container, inviteButton, inviteProgressBar, invitedTextView, nameTextView);
    }
    // id still holds the constant from the lookup that broke out, so the name matches that
    // failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
