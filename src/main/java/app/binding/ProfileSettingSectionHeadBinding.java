/*
 * Binds the home_profile_setting_section_head_item layout, whose root is itself a TextView with no
 * children to look up. inflate builds it detached, adds it to parent on request and calls bind.
 * bind checks the root for null and casts it.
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

import java.util.Objects;

public final class ProfileSettingSectionHeadBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ProfileSettingSectionHeadBinding(@NonNull TextView rootView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileSettingSectionHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_profile_setting_section_head_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSettingSectionHeadBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // The root is passed twice, so titleView and getRoot are the same TextView. A root of another
    // type throws ClassCastException here.
    return new ProfileSettingSectionHeadBinding((TextView) rootView, (TextView) rootView);
  }

  @NonNull
  public final TextView titleView;
}
