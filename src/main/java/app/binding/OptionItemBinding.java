/*
 * Binds an option row with a LinearLayout root holding a caption, a description, an image icon and
 * a font icon for the checked state. bind looks the four views up in a fixed order and returns
 * them together, or throws naming the first id that is absent.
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

public final class OptionItemBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull
  public final TextView caption;

  @NonNull
  public final FontIconTextView checkedIcon;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  private OptionItemBinding(@NonNull LinearLayout rootView, @NonNull TextView caption,
      @NonNull FontIconTextView checkedIcon, @NonNull TextView description,
      @NonNull ImageView icon) {
    this.rootView = rootView;
    this.caption = caption;
    this.checkedIcon = checkedIcon;
    this.description = description;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides the error. If both checked_view and icon_view are missing, the
    // exception names checked_view, because its check comes first and breaks out of the block.
    missingId: {
      TextView caption = ViewBindings.findChildViewById(rootView, R.id.caption_text_view);
      if (caption == null) {
        id = R.id.caption_text_view;
        break missingId;
      }

      FontIconTextView checkedIcon = ViewBindings.findChildViewById(rootView, R.id.checked_view);
      if (checkedIcon == null) {
        id = R.id.checked_view;
        break missingId;
      }

      TextView description = ViewBindings.findChildViewById(rootView, R.id.description_text_view);
      if (description == null) {
        id = R.id.description_text_view;
        break missingId;
      }

      ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon_view);
      if (icon == null) {
        id = R.id.icon_view;
        break missingId;
      }

      // The root cast happens only after all four views are found, so a missing child is reported
      // before a wrong root type.
      return new OptionItemBinding((LinearLayout) rootView, caption, checkedIcon, description,
          icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
