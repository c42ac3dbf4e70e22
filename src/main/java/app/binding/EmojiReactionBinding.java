/*
 * Binds a LinearLayout root that holds a cancel container, an emoji picker, an icon and a label.
 * The binding comes either from an existing view through bind or from a freshly inflated layout
 * through inflate. Both paths end in bind, which checks the four children in a fixed order and
 * throws on the first one missing, so a returned binding has all four fields set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.foundation.emoji.picker.EmojiPickerView;
import com.selvedex.widgets.icon.FontIconTextView;

public final class EmojiReactionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cancelContainer;

  @NonNull
  public final EmojiPickerView emojiPicker;

  @NonNull
  public final FontIconTextView iconView;

  @NonNull
  public final TextView labelView;

  private EmojiReactionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cancelContainer,
      @NonNull EmojiPickerView emojiPicker, @NonNull FontIconTextView iconView,
      @NonNull TextView labelView) {
    this.rootView = rootView;
    this.cancelContainer = cancelContainer;
    this.emojiPicker = emojiPicker;
    this.iconView = iconView;
    this.labelView = labelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmojiReactionBinding bind(@NonNull View rootView) {
    // Leaving the block below means the view with the current id is missing.
    int id;
    missingId: {
      id = R.id.cancelContainer;
      LinearLayout cancelContainer = ViewBindings.findChildViewById(rootView, id);
      if (cancelContainer == null) {
        break missingId;
      }

      id = R.id.emojiPicker;
      EmojiPickerView emojiPicker = ViewBindings.findChildViewById(rootView, id);
      if (emojiPicker == null) {
        break missingId;
      }

      // The field names differ from the ids: iconView comes from R.id.imageView, and labelView,
      // below, comes from R.id.textView.
      id = R.id.imageView;
      FontIconTextView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups succeed, so a root of another type is
      // reported as a ClassCastException rather than as a missing id.
      return new EmojiReactionBinding((LinearLayout) rootView, cancelContainer, emojiPicker,
          iconView, labelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EmojiReactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent supply layout params, while
    // attachment is left to the check below. Passing attachToParent as true needs a non-null
    // parent, since addView is called on it.
    View root = inflater.inflate(R.layout.emoji_reaction_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
