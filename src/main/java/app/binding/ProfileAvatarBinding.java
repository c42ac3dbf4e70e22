/*
 * Binds a profile avatar made of a SimpleDraweeView, a background ConstraintLayout, a blur image
 * and a placeholder image. Unlike the other bindings, its root is a plain View. inflate adds the
 * layout's contents directly into the given parent and then binds that parent, so the parent
 * becomes the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ProfileAvatarBinding implements ViewBinding {
  /**
   * Typed as View because the root is whatever was passed to bind. No cast is done, so any view
   * that contains the four ids is accepted.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final ConstraintLayout bgView;

  @NonNull
  public final ImageView blurView;

  @NonNull
  public final ImageView placeHolderView;

  private ProfileAvatarBinding(@NonNull View rootView, @NonNull SimpleDraweeView avatarView,
      @NonNull ConstraintLayout bgView, @NonNull ImageView blurView,
      @NonNull ImageView placeHolderView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.bgView = bgView;
    this.blurView = blurView;
    this.placeHolderView = placeHolderView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileAvatarBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.avatarView;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.bgView;
      ConstraintLayout bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.blurView;
      ImageView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.placeHolderView;
      ImageView placeHolderView = ViewBindings.findChildViewById(rootView, id);
      if (placeHolderView == null) {
        break missingId;
      }

      // rootView is passed through unchanged, so after inflate this is the caller's parent and not
      // a view created from the layout.
      return new ProfileAvatarBinding(rootView, avatarView, bgView, blurView, placeHolderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ProfileAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked up front, because with a null parent the inflated views would belong to no container
    // and there would be nothing for bind to search. The message names the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. Its return value is ignored
    // because the children are looked up through parent instead.
    inflater.inflate(R.layout.profile_avatar_view, parent);
    return bind(parent);
  }
}
