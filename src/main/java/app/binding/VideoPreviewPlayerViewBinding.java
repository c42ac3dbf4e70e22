/*
 * Binds a video preview player layout whose ConstraintLayout root holds a controller view, a
 * SimpleDraweeView, a progress bar and a TextureView. inflate creates the tree from the layout
 * resource and hands it to bind. bind resolves four children by id and also exposes the root
 * itself as the layout field. Any missing child aborts bind with an exception naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvedex.foundation.gallery.player.VideoPlayerControllerView;

public final class VideoPreviewPlayerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VideoPlayerControllerView controllerView;

  @NonNull
  public final SimpleDraweeView draweeView;

  /**
   * Refers to the same object as rootView, so it can be used interchangeably with getRoot.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextureView videoTextureView;

  private VideoPreviewPlayerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull VideoPlayerControllerView controllerView, @NonNull SimpleDraweeView draweeView,
      @NonNull ConstraintLayout layout, @NonNull ProgressBar progressBar,
      @NonNull TextureView videoTextureView) {
    this.rootView = rootView;
    this.controllerView = controllerView;
    this.draweeView = draweeView;
    this.layout = layout;
    this.progressBar = progressBar;
    this.videoTextureView = videoTextureView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPreviewPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout parameters; it is added to parent only
    // when attachToParent is true, and parent must be non-null in that case.
    View root = inflater.inflate(R.layout.video_preview_player_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPreviewPlayerViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.controllerView;
      VideoPlayerControllerView controllerView = ViewBindings.findChildViewById(rootView, id);
      if (controllerView == null) {
        break missingId;
      }

      id = R.id.draweeView;
      SimpleDraweeView draweeView = ViewBindings.findChildViewById(rootView, id);
      if (draweeView == null) {
        break missingId;
      }

      // The root needs no lookup or null check, so id is left at the draweeView value here; every
      // later lookup reassigns id before it can break, so the reported name stays correct.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.videoTextureView;
      TextureView videoTextureView = ViewBindings.findChildViewById(rootView, id);
      if (videoTextureView == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout here and for layout above, so both fields hold the
      // same object.
      return new VideoPreviewPlayerViewBinding((ConstraintLayout) rootView, controllerView,
          draweeView, layout, progressBar, videoTextureView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
