/*
 * Binds a video tile that shows a shared screen and a participant video. It also holds an avatar,
 * a name label, status images, a progress bar, a raise-hand view, a resize control and a
 * reconnecting mask. Unlike the other bindings, inflate adds the layout's views straight into the
 * caller's parent and binds that parent. The binding's root is therefore the parent itself. bind
 * resolves thirteen children in a fixed order and throws NullPointerException naming the first id
 * it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.component.inmeeting.video.TextureVideoView;
import com.selvedex.video.meeting.rcv.inmeeting.widget.RcvRaiseHandView;
import com.selvedex.widgets.button.RatioFontIconButton;
import com.selvedex.widgets.icon.FontIconTextView;
import com.selvedex.widgets.image.AvatarView;

import java.util.Objects;

public final class ScreenSharingPreviewBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever view bind was given; after inflate it is the parent
   * that received the layout's children.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView audioImg;

  /**
   * Declared as plain View, so any view class under this id satisfies the lookup.
   */
  @NonNull
  public final View avatarBackground;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final ProgressBar connectProgressBar;

  @NonNull
  public final RatioFontIconButton ixvaLorAvatarView;

  @NonNull
  public final LinearLayout infoIndicatorsLayout;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ImageView nqiImg;

  @NonNull
  public final TextureVideoView participantVideoView;

  @NonNull
  public final FontIconTextView previewResizeView;

  @NonNull
  public final RcvRaiseHandView raiseHandView;

  @NonNull
  public final FrameLayout reconnectingTextMask;

  @NonNull
  public final TextureVideoView screenSharingVideoView;

  /**
   * Stores the root and all thirteen children unchanged; only bind calls it, after every lookup
   * has succeeded.
   */
  private ScreenSharingPreviewBinding(@NonNull View rootView, @NonNull ImageView audioImg,
      @NonNull View avatarBackground, @NonNull AvatarView avatarView,
      @NonNull ProgressBar connectProgressBar, @NonNull RatioFontIconButton ixvaLorAvatarView,
      @NonNull LinearLayout infoIndicatorsLayout, @NonNull TextView nameTextView,
      @NonNull ImageView nqiImg, @NonNull TextureVideoView participantVideoView,
      @NonNull FontIconTextView previewResizeView, @NonNull RcvRaiseHandView raiseHandView,
      @NonNull FrameLayout reconnectingTextMask,
      @NonNull TextureVideoView screenSharingVideoView) {
    this.rootView = rootView;
    this.audioImg = audioImg;
    this.avatarBackground = avatarBackground;
    this.avatarView = avatarView;
    this.connectProgressBar = connectProgressBar;
    this.ixvaLorAvatarView = ixvaLorAvatarView;
    this.infoIndicatorsLayout = infoIndicatorsLayout;
    this.nameTextView = nameTextView;
    this.nqiImg = nqiImg;
    this.participantVideoView = participantVideoView;
    this.previewResizeView = previewResizeView;
    this.raiseHandView = raiseHandView;
    this.reconnectingTextMask = reconnectingTextMask;
    this.screenSharingVideoView = screenSharingVideoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * No attachToParent flag: the layout always goes into parent, so parent is required.
   */
  @NonNull
  public static ScreenSharingPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException whose message is "parent", before anything is
    // inflated.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, LayoutInflater adds the inflated views to parent,
    // so the new views become parent's descendants.
    inflater.inflate(R.layout.screen_sharing_preview_layout, parent);
    // Binds the parent rather than the inflated view, since the lookups must search the parent
    // that now holds the children.
    return bind(parent);
  }

  @NonNull
  public static ScreenSharingPreviewBinding bind(@NonNull View rootView) {
    // The id of the last lookup names the missing view in the exception.
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first miss. For example, if audioImg is
      // found but avatarBackground is not, the message names avatarBackground and no later id is
      // checked.
      id = R.id.audioImg;
      ImageView audioImg = ViewBindings.findChildViewById(rootView, id);
      if (audioImg == null) {
        break missingId;
      }

      id = R.id.avatarBackground;
      View avatarBackground = ViewBindings.findChildViewById(rootView, id);
      if (avatarBackground == null) {
        break missingId;
      }

      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.connectProgressBar;
      ProgressBar connectProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (connectProgressBar == null) {
        break missingId;
      }

      id = R.id.ixvaLorAvatarView;
      // findChildViewById casts to the declared type; a view of another class under this id throws
      // ClassCastException rather than the missing-view error.
      RatioFontIconButton ixvaLorAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (ixvaLorAvatarView == null) {
        break missingId;
      }

      id = R.id.infoIndicatorsLayout;
      LinearLayout infoIndicatorsLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoIndicatorsLayout == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.nqiImg;
      ImageView nqiImg = ViewBindings.findChildViewById(rootView, id);
      if (nqiImg == null) {
        break missingId;
      }

      // This and screenSharingVideoView share a type but use distinct ids, so each field gets its
      // own view.
      id = R.id.participantVideoView;
      TextureVideoView participantVideoView = ViewBindings.findChildViewById(rootView, id);
      if (participantVideoView == null) {
        break missingId;
      }

      id = R.id.previewResizeView;
      FontIconTextView previewResizeView = ViewBindings.findChildViewById(rootView, id);
      if (previewResizeView == null) {
        break missingId;
      }

      id = R.id.raiseHandView;
      RcvRaiseHandView raiseHandView = ViewBindings.findChildViewById(rootView, id);
      if (raiseHandView == null) {
        break missingId;
      }

      id = R.id.reconnectingTextMask;
      FrameLayout reconnectingTextMask = ViewBindings.findChildViewById(rootView, id);
      if (reconnectingTextMask == null) {
        break missingId;
      }

      // The last lookup; passing it means every constructor argument is non-null.
      id = R.id.screenSharingVideoView;
      TextureVideoView screenSharingVideoView = ViewBindings.findChildViewById(rootView, id);
      if (screenSharingVideoView == null) {
        break missingId;
      }

      // No cast is applied, so any View is accepted as root. A root that is not a ViewGroup has no
      // descendants to search, and audioImg is then reported as missing.
      return new ScreenSharingPreviewBinding(rootView, audioImg, avatarBackground, avatarView,
          connectProgressBar, ixvaLorAvatarView, infoIndicatorsLayout, nameTextView, nqiImg,
          participantVideoView, previewResizeView, raiseHandView, reconnectingTextMask,
          screenSharingVideoView);
    }
    // id still holds the constant of the failed lookup, so getResourceName produces that view's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
