/*
 * Binds an avatar layout holding a RatioFontIconButton (pstnAvatarView) and an AvatarView
 * (videoAvatarView). inflate places the layout's views directly inside the given parent and binds
 * that parent, so getRoot returns the container passed in. bind requires both views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.button.RatioFontIconButton;
import com.selvedex.widgets.image.AvatarView;

public final class RcvParticipantAvatarViewBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final RatioFontIconButton pstnAvatarView;

  @NonNull
  public final AvatarView videoAvatarView;

  private RcvParticipantAvatarViewBinding(@NonNull View root,
      @NonNull RatioFontIconButton pstnAvatarView, @NonNull AvatarView videoAvatarView) {
    this.root = root;
    this.pstnAvatarView = pstnAvatarView;
    this.videoAvatarView = videoAvatarView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static RcvParticipantAvatarViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent cannot be optional here because the layout is inflated straight into it and then used
    // as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent. Its return value is ignored because
    // bind works from parent.
    inflater.inflate(R.layout.rcv_participant_avatar_view, parent);
    return bind(parent);
  }

  @NonNull
  public static RcvParticipantAvatarViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.pstnAvatarView;
      RatioFontIconButton pstnAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (pstnAvatarView == null) {
        break missingId;
      }

      id = R.id.videoAvatarView;
      AvatarView videoAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (videoAvatarView == null) {
        break missingId;
      }

      // rootView is stored as a plain View with no cast, so any container type is accepted.
      return new RcvParticipantAvatarViewBinding(rootView, pstnAvatarView, videoAvatarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
