/*
 * Binds the layout R.layout.rcv_share_camera_preview_fragment, whose root is itself the
 * RcvShareCameraView. There are no child lookups, so bind only checks for null and casts.
 * cameraView and getRoot() are the same object.
 */
package app.binding;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.rcv.inmeeting.widget.RcvShareCameraView;

public final class RcvShareCameraPreviewBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final RcvShareCameraView rootView;

  @androidx.annotation.NonNull
  public final RcvShareCameraView cameraView;

  private RcvShareCameraPreviewBinding(@androidx.annotation.NonNull RcvShareCameraView rootView,
      @androidx.annotation.NonNull RcvShareCameraView cameraView) {
    this.rootView = rootView;
    this.cameraView = cameraView;
  }

  @Override
  @androidx.annotation.NonNull
  public RcvShareCameraView getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static RcvShareCameraPreviewBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // @NonNull is not enforced at runtime, so a null root is rejected here with a
    // NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // cameraView is the root itself; the cast throws ClassCastException if the root is not an
    // RcvShareCameraView.
    RcvShareCameraView cameraView = (RcvShareCameraView) rootView;

    return new RcvShareCameraPreviewBinding((RcvShareCameraView) rootView, cameraView);
  }

  @androidx.annotation.NonNull
  public static RcvShareCameraPreviewBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false returns the camera view root itself, which the cast in
    // bind depends on.
    android.view.View root = inflater.inflate(R.layout.rcv_share_camera_preview_fragment, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
