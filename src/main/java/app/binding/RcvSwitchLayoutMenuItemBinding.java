/*
 * Binds one menu entry made of an icon and a title under a LinearLayout root, which is exposed a
 * second time as container. inflate builds the entry and bind finds the two children by id,
 * throwing with the name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class RcvSwitchLayoutMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconView;

  /**
   * Holds the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView titleTextView;

  private RcvSwitchLayoutMenuItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView,
                                         @NonNull LinearLayout container, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.container = container;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcvSwitchLayoutMenuItemBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
    // parent must be non-null if attachToParent is true, since the root is added to it by hand.
    View root = inflater.inflate(R.layout.rcv_switch_layout_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcvSwitchLayoutMenuItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // This cast sits between the two lookups, so a root that is not a LinearLayout throws
      // ClassCastException before titleTextView is checked; with the icon missing, the break comes
      // first and the error names iconView instead.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new RcvSwitchLayoutMenuItemBinding((LinearLayout) rootView, iconView, container,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
