/*
 * Binds a small layout whose FrameLayout root holds one navigation icon image, built either by
 * inflate from a layout resource or by bind on an existing tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class MeetingUiModeNavIconsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView navIcon;

  private MeetingUiModeNavIconsBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView navIcon) {
    this.rootView = rootView;
    this.navIcon = navIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingUiModeNavIconsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the root is added to parent after inflation, so parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.meeting_ui_mode_navgation_icons_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingUiModeNavIconsBinding bind(@NonNull View rootView) {
    int id;
    // The single lookup must find navIcon beneath the root; if it returns null, the code below
    // throws with that ID's resource name.
    missingId: {
      id = R.id.navIcon;
      ImageView navIcon = ViewBindings.findChildViewById(rootView, R.id.navIcon);
      if (navIcon == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails on this cast, which is reached only after navIcon
      // was found.
      return new MeetingUiModeNavIconsBinding((FrameLayout) rootView, navIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
