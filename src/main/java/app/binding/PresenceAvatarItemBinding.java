/*
 * Binds an item layout whose root LinearLayout holds a presence avatar, a font icon view and a
 * text view. Only bind is provided, so the root must already be inflated. bind resolves
 * avatarView, checkedView and mainText in that order and throws a NullPointerException naming the
 * first missing id. It casts the root only after all three are found.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.common.presence.PresenceAvatarView;
import com.selvedex.widgets.icon.FontIconTextView;

public final class PresenceAvatarItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PresenceAvatarView avatarView;

  @NonNull
  public final FontIconTextView checkedView;

  @NonNull
  public final TextView mainText;

  /**
   * Private: bind is the only way in, and it has already verified that every argument is non-null.
   */
  private PresenceAvatarItemBinding(@NonNull LinearLayout rootView,
      @NonNull PresenceAvatarView avatarView, @NonNull FontIconTextView checkedView,
      @NonNull TextView mainText) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.checkedView = checkedView;
    this.mainText = mainText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresenceAvatarItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.avatarView;
      PresenceAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.checkedView;
      FontIconTextView checkedView = ViewBindings.findChildViewById(rootView, id);
      if (checkedView == null) {
        break missingId;
      }

      id = R.id.mainText;
      TextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      return new PresenceAvatarItemBinding((LinearLayout) rootView, avatarView, checkedView,
          mainText);
    }
    // id still holds the id whose lookup returned null. getResourceName turns it into a readable
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
