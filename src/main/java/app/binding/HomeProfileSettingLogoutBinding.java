/*
 * Binds a layout whose root is itself a single TextView, so the binding carries only that root and
 * bind does no child lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.attofficeathand.android.R;

public final class HomeProfileSettingLogoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private HomeProfileSettingLogoutBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeProfileSettingLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_profile_setting_item_logout, parent, false);
    // parent must be non-null when attachToParent is true, since the root is added to it by hand.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeProfileSettingLogoutBinding bind(@NonNull View rootView) {
    // Null is rejected with a NullPointerException carrying the message rootView before the cast;
    // any root that is not a TextView throws ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HomeProfileSettingLogoutBinding((TextView) rootView);
  }
}
