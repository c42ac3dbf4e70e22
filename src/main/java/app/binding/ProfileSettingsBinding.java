/*
 * Binds the profile settings screen, a LinearLayout with a profile header view and a RecyclerView
 * of navigation items. inflate builds it from fragment_profile_settings and calls bind. bind
 * requires both children and throws a NullPointerException naming the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.foundation.home.myprofile.MyProfileView;

public final class ProfileSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView navItemList;

  @NonNull
  public final MyProfileView profileView;

  private ProfileSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView navItemList, @NonNull MyProfileView profileView) {
    this.rootView = rootView;
    this.navItemList = navItemList;
    this.profileView = profileView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent supply layout parameters. The explicit addView
    // runs only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSettingsBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id at the first required view that is missing.
    int id;
    missingId: {
      // These ids use the snake_case resource names nav_item_list and profile_view while the
      // fields use camelCase, and the error message shows the resource form.
      id = R.id.nav_item_list;
      RecyclerView navItemList = ViewBindings.findChildViewById(rootView, id);
      if (navItemList == null) {
        break missingId;
      }

      id = R.id.profile_view;
      MyProfileView profileView = ViewBindings.findChildViewById(rootView, id);
      if (profileView == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after both lookups succeed.
      return new ProfileSettingsBinding((LinearLayout) rootView, navItemList, profileView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
