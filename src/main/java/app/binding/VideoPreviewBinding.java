/*
 * Binds a gallery video preview fragment layout: a FrameLayout root with one required video player
 * container view. inflate creates it from the layout, and bind looks up the player and throws with
 * the id name if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.foundation.gallery.player.VideoPlayerContainerView;

public final class VideoPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VideoPlayerContainerView mediaPreviewView;

  private VideoPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull VideoPlayerContainerView mediaPreviewView) {
    this.rootView = rootView;
    this.mediaPreviewView = mediaPreviewView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only provides layout parameters. With attachToParent true the
    // root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.gallery_video_preview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPreviewBinding bind(@NonNull View rootView) {
    int id = R.id.mediaPreviewView;
    VideoPlayerContainerView mediaPreviewView = ViewBindings.findChildViewById(rootView, id);
    if (mediaPreviewView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root cast follows the lookup, so a root that is not a FrameLayout but still holds the
    // player fails here with ClassCastException.
    return new VideoPreviewBinding((FrameLayout) rootView, mediaPreviewView);
  }
}
