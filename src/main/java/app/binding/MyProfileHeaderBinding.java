/*
 * Binds a profile header made of an avatar, a close button, a presence icon, presence text and its
 * container, custom status views and a title button. inflate adds the layout's contents directly
 * into a required parent and then binds that parent. As a result, the root field is the parent,
 * typed only as View. bind can also be called on any view whose descendants carry the eight IDs.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.foundation.home.myprofile.CustomStatusView;
import com.selvedex.widgets.button.FontIconButton;
import com.selvedex.widgets.image.AvatarView;

import java.util.Objects;

public final class MyProfileHeaderBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final FontIconButton closeButton;

  @NonNull
  public final TextView customStatusTextView;

  @NonNull
  public final CustomStatusView customStatusView;

  @NonNull
  public final ImageView presenceIcon;

  @NonNull
  public final LinearLayout presenceStateContainer;

  @NonNull
  public final TextView presenceTextView;

  @NonNull
  public final Button titleView;


  private MyProfileHeaderBinding(@NonNull View root, @NonNull AvatarView avatarView,
      @NonNull FontIconButton closeButton, @NonNull TextView customStatusTextView,
      @NonNull CustomStatusView customStatusView, @NonNull ImageView presenceIcon,
      @NonNull LinearLayout presenceStateContainer, @NonNull TextView presenceTextView,
      @NonNull Button titleView) {
    this.root = root;
    this.avatarView = avatarView;
    this.closeButton = closeButton;
    this.customStatusTextView = customStatusTextView;
    this.customStatusView = customStatusView;
    this.presenceIcon = presenceIcon;
    this.presenceStateContainer = presenceStateContainer;
    this.presenceTextView = presenceTextView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static MyProfileHeaderBinding bind(@NonNull View view) {
    // Set before each of the eight lookups so that a break reports the ID of the child not found.
    int id;
    missingId: {
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(view, R.id.avatarView);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      FontIconButton closeButton = ViewBindings.findChildViewById(view, R.id.closeButton);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.custom_status_text_view;
      TextView customStatusTextView = ViewBindings.findChildViewById(view, R.id.custom_status_text_view);
      if (customStatusTextView == null) {
        break missingId;
      }

      id = R.id.custom_status_view;
      CustomStatusView customStatusView = ViewBindings.findChildViewById(view, R.id.custom_status_view);
      if (customStatusView == null) {
        break missingId;
      }

      id = R.id.presenceIcon;
      ImageView presenceIcon = ViewBindings.findChildViewById(view, R.id.presenceIcon);
      if (presenceIcon == null) {
        break missingId;
      }

      id = R.id.presenceStateContainer;
      LinearLayout presenceStateContainer = ViewBindings.findChildViewById(view, R.id.presenceStateContainer);
      if (presenceStateContainer == null) {
        break missingId;
      }

      id = R.id.presenceTextView;
      TextView presenceTextView = ViewBindings.findChildViewById(view, R.id.presenceTextView);
      if (presenceTextView == null) {
        break missingId;
      }

      id = R.id.titleView;
      Button titleView = ViewBindings.findChildViewById(view, R.id.titleView);
      if (titleView == null) {
        break missingId;
      }

      // view is passed without a cast, so there is no ClassCastException here; a non-ViewGroup
      // view has no children to find, and fails at the first lookup instead.
      return new MyProfileHeaderBinding(view, avatarView, closeButton, customStatusTextView,
          customStatusView, presenceIcon, presenceStateContainer, presenceTextView, titleView);
    }
    // If, for example, only titleView is absent, seven lookups succeed, the eighth breaks, and the
    // message names titleView.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MyProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws NullPointerException with the message parent before any inflation, so the non-null
    // contract holds at runtime.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated content to parent itself, so no addView call
    // follows.
    inflater.inflate(R.layout.myprofile_header_view, parent);
    // Binds parent rather than the inflated result, so lookups search everything under parent,
    // including children it held before this call.
    return bind(parent);
  }
}
