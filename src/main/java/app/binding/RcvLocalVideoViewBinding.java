/*
 * Binds the local video layout, whose content is inflated straight into a caller-supplied parent
 * so that the parent itself serves as the binding root. inflate requires a non-null parent,
 * inflates into it and binds the parent. bind then looks up a loading layer, two
 * FontIconTextViews, a raise-hand view, an ImageView and a TextureVideoView by id, in that order.
 * It throws naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.component.inmeeting.video.TextureVideoView;
import com.selvedex.video.meeting.rcv.inmeeting.widget.RcvRaiseHandView;
import com.selvedex.widgets.icon.FontIconTextView;

import java.util.Objects;

public final class RcvLocalVideoViewBinding implements ViewBinding {
  /**
   * Typed as a plain View because it holds whatever view bind received, which after inflate is the
   * caller's parent.
   */
  @NonNull private final View rootView;

  @NonNull public final FrameLayout loadingLayer;

  @NonNull public final FontIconTextView localFlipCameraView;

  @NonNull public final FontIconTextView previewResizeView;

  @NonNull public final RcvRaiseHandView raiseHandView;

  @NonNull public final ImageView switchIcon;

  @NonNull public final TextureVideoView videoView;

  private RcvLocalVideoViewBinding(
      @NonNull View rootView,
      @NonNull FrameLayout loadingLayer,
      @NonNull FontIconTextView localFlipCameraView,
      @NonNull FontIconTextView previewResizeView,
      @NonNull RcvRaiseHandView raiseHandView,
      @NonNull ImageView switchIcon,
      @NonNull TextureVideoView videoView) {
    this.rootView = rootView;
    this.loadingLayer = loadingLayer;
    this.localFlipCameraView = localFlipCameraView;
    this.previewResizeView = previewResizeView;
    this.raiseHandView = raiseHandView;
    this.switchIcon = switchIcon;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RcvLocalVideoViewBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Parent is required because the layout's views are added into it and it becomes the root;
    // there is no attachToParent choice.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent. Its return value is ignored
    // because binding starts from parent.
    inflater.inflate(R.layout.rcv_local_video_view_layout, parent);
    // Binding from parent means getRoot later returns the caller's own ViewGroup.
    return bind(parent);
  }

  @NonNull
  public static RcvLocalVideoViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    missingId: {
      id = R.id.loadingLayer;
      FrameLayout loadingLayer = ViewBindings.findChildViewById(rootView, R.id.loadingLayer);
      if (loadingLayer == null) {
        break missingId;
      }

      id = R.id.localFlipCameraView;
      FontIconTextView localFlipCameraView =
          ViewBindings.findChildViewById(rootView, R.id.localFlipCameraView);
      if (localFlipCameraView == null) {
        break missingId;
      }

      id = R.id.previewResizeView;
      FontIconTextView previewResizeView =
          ViewBindings.findChildViewById(rootView, R.id.previewResizeView);
      if (previewResizeView == null) {
        break missingId;
      }

      id = R.id.raiseHandView;
      RcvRaiseHandView raiseHandView = ViewBindings.findChildViewById(rootView, R.id.raiseHandView);
      if (raiseHandView == null) {
        break missingId;
      }

      id = R.id.switchIcon;
      ImageView switchIcon = ViewBindings.findChildViewById(rootView, R.id.switchIcon);
      if (switchIcon == null) {
        break missingId;
      }

      id = R.id.videoView;
      TextureVideoView videoView = ViewBindings.findChildViewById(rootView, R.id.videoView);
      if (videoView == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View type is accepted; only the six children are
      // checked.
      return new RcvLocalVideoViewBinding(
          rootView,
          loadingLayer,
          localFlipCameraView,
          previewResizeView,
          raiseHandView,
          switchIcon,
          videoView);
    }
    // For example, if the video view is absent, id still holds R.id.videoView and the message ends
    // with id/videoView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
