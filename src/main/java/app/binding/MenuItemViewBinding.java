/*
 * Binds a menu item made of a large icon, a label and a small icon. inflate requires a non-null
 * parent, inflates the item's views directly into it and binds that parent as the root. getRoot
 * therefore returns the caller's own container. bind checks icon, label and smallIcon in that
 * order and throws a NullPointerException naming the first one not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

import java.util.Objects;

public final class MenuItemViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView smallIcon;

  private MenuItemViewBinding(@NonNull View rootView, @NonNull ImageView icon, @NonNull TextView label,
      @NonNull ImageView smallIcon) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
    this.smallIcon = smallIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException whose message is parent, before inflation touches a
    // null container.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(com.attofficeathand.android.R.layout.rcv_menu_item_view, parent);
    return bind(parent);
  }

  @NonNull
  public static MenuItemViewBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = com.attofficeathand.android.R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = com.attofficeathand.android.R.id.smallIcon;
      ImageView smallIcon = ViewBindings.findChildViewById(rootView, id);
      if (smallIcon == null) {
        break missingId;
      }

      // No cast is needed because the root is kept as a plain View, so any container type works as
      // the root.
      return new MenuItemViewBinding(rootView, icon, label, smallIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
