/*
 * Gives typed access to the views of an extension list item whose root is a LinearLayout: an arrow
 * button, a presence avatar, a check icon and four text views. bind resolves the seven children in
 * a fixed order and throws with the resource name of the first missing id. On success the private
 * constructor stores them and getRoot returns the root. There is no inflate helper, so the layout
 * must be inflated elsewhere and its root passed in.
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
import com.selvedex.widgets.button.FontIconButton;
import com.selvedex.widgets.icon.FontIconTextView;

public final class ExtensionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final FontIconButton arrowButton;

  @NonNull
  public final PresenceAvatarView avatarView;

  @NonNull
  public final FontIconTextView checkedView;

  @NonNull
  public final TextView extensionText;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView unregisterView;

  /**
   * Fields are assigned once and never changed, so a binding stays tied to the view tree given to
   * bind.
   */
  private ExtensionItemBinding(@NonNull LinearLayout rootLayout,
      @NonNull FontIconButton arrowButton, @NonNull PresenceAvatarView avatarView,
      @NonNull FontIconTextView checkedView, @NonNull TextView extensionText,
      @NonNull TextView mainText, @NonNull TextView summaryText, @NonNull TextView unregisterView) {
    this.rootLayout = rootLayout;
    this.arrowButton = arrowButton;
    this.avatarView = avatarView;
    this.checkedView = checkedView;
    this.extensionText = extensionText;
    this.mainText = mainText;
    this.summaryText = summaryText;
    this.unregisterView = unregisterView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Each lookup searches rootView's descendants through ViewBindings.findChildViewById; a found
   * view of a different type than the declared local fails with ClassCastException at assignment
   * instead of being reported as missing.
   */
  @NonNull
  public static ExtensionItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view, which is then reported.
    int id;
    // Only the first absent view is reported: with avatarView and summaryText both missing, the
    // exception names avatarView, because the break happens before summaryText is looked up.
    missingId: {
      id = R.id.arrow;
      FontIconButton arrowButton = ViewBindings.findChildViewById(rootView, id);
      if (arrowButton == null) {
        break missingId;
      }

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

      id = R.id.extensionText;
      TextView extensionText = ViewBindings.findChildViewById(rootView, id);
      if (extensionText == null) {
        break missingId;
      }

      id = R.id.mainText;
      TextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      id = R.id.summaryText;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.unregisterView;
      TextView unregisterView = ViewBindings.findChildViewById(rootView, id);
      if (unregisterView == null) {
        break missingId;
      }

      // Requires rootView to be a LinearLayout, matching the getRoot return type.
      return new ExtensionItemBinding((LinearLayout) rootView, arrowButton, avatarView, checkedView,
          extensionText, mainText, summaryText, unregisterView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
