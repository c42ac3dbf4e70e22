/*
 * Wraps the root LinearLayout of the emergency_address_manage_footer_item layout. No child views
 * are bound, so bind does no lookups and only checks and casts the root. inflate inflates the tree
 * detached, adds it to parent when asked and delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.attofficeathand.android.R;

import java.util.Objects;

public final class EmergencyAddressFooterBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EmergencyAddressFooterBinding2(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencyAddressFooterBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.emergency_address_manage_footer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmergencyAddressFooterBinding2 bind(@NonNull View rootView) {
    // A null argument throws NullPointerException with the message rootView. Otherwise, a root
    // that is not a LinearLayout throws ClassCastException in the cast below.
    Objects.requireNonNull(rootView, "rootView");

    return new EmergencyAddressFooterBinding2((LinearLayout) rootView);
  }
}
