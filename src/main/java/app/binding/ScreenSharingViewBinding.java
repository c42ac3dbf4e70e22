/*
 * Gives typed access to the views of the screen_sharing_view layout, which is inflated straight
 * into a parent supplied by the caller instead of producing its own root. inflate therefore adds
 * the layout's views to the parent and binds the parent itself, so getRoot returns that parent.
 * bind resolves each required child by id and throws a NullPointerException naming the first one
 * that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.screensharing.RcvScreenSharingAnnotationView;
import com.selvedex.video.meeting.component.inmeeting.video.TextureVideoView;

import java.util.Objects;

public final class ScreenSharingViewBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever view was passed to bind; after inflate,
   * that is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView audioImg;

  @NonNull
  public final ProgressBar connectProgressBar;

  @NonNull
  public final LinearLayout infoLabelLayout;

  @NonNull
  public final ImageView nqiImg;

  @NonNull
  public final RcvScreenSharingAnnotationView rcvAnnotationView;

  @NonNull
  public final TextureVideoView rcvScreenSharingVideoView;

  @NonNull
  public final TextView screenName;

  private ScreenSharingViewBinding(@NonNull View rootView, @NonNull ImageView audioImg,
      @NonNull ProgressBar connectProgressBar, @NonNull LinearLayout infoLabelLayout,
      @NonNull ImageView nqiImg, @NonNull RcvScreenSharingAnnotationView rcvAnnotationView,
      @NonNull TextureVideoView rcvScreenSharingVideoView, @NonNull TextView screenName) {
    this.rootView = rootView;
    this.audioImg = audioImg;
    this.connectProgressBar = connectProgressBar;
    this.infoLabelLayout = infoLabelLayout;
    this.nqiImg = nqiImg;
    this.rcvAnnotationView = rcvAnnotationView;
    this.rcvScreenSharingVideoView = rcvScreenSharingVideoView;
    this.screenName = screenName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenSharingViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Unlike the other inflate methods, the parent is mandatory here: it receives the inflated
    // children and becomes the binding root. A null parent fails immediately with the message
    // parent.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null root attaches the inflated views to parent, so no
    // separate addView is needed.
    inflater.inflate(R.layout.screen_sharing_view, parent);
    // Binding the parent rather than a separate layout root means the lookups search the parent's
    // children, which now include the layout's views next to any children it already had.
    return bind(parent);
  }

  @NonNull
  public static ScreenSharingViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.audioImg;
      ImageView audioImg = ViewBindings.findChildViewById(rootView, id);
      if (audioImg == null) {
        break missingId;
      }

      id = R.id.connectProgressBar;
      ProgressBar connectProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (connectProgressBar == null) {
        break missingId;
      }

      id = R.id.infoLabelLayout;
      LinearLayout infoLabelLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLabelLayout == null) {
        break missingId;
      }

      id = R.id.nqiImg;
      ImageView nqiImg = ViewBindings.findChildViewById(rootView, id);
      if (nqiImg == null) {
        break missingId;
      }

      id = R.id.rcvAnnotationView;
      RcvScreenSharingAnnotationView rcvAnnotationView = ViewBindings.findChildViewById(rootView, id);
      if (rcvAnnotationView == null) {
        break missingId;
      }

      id = R.id.rcvScreenSharingVideoView;
      TextureVideoView rcvScreenSharingVideoView = ViewBindings.findChildViewById(rootView, id);
      if (rcvScreenSharingVideoView == null) {
        break missingId;
      }

      id = R.id.screenName;
      TextView screenName = ViewBindings.findChildViewById(rootView, id);
      if (screenName == null) {
        break missingId;
      }

      // No cast is needed because the root is stored as a plain View. bind therefore accepts any
      // view whose children carry all seven ids with matching widget types.
      return new ScreenSharingViewBinding(rootView, audioImg, connectProgressBar, infoLabelLayout,
          nqiImg, rcvAnnotationView, rcvScreenSharingVideoView, screenName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
