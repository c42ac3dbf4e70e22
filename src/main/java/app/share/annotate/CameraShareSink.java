/*
 * Hosts at most one camera preview inside a container. setContainer must be called first;
 * startCamera then builds a full-size preview for a device id, stops any earlier preview and makes
 * the new one the container's only child. The other methods forward rotation, toolbar and
 * lifecycle events to the current preview and do nothing when there is none.
 */
package app.share.annotate;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.component.sink.share.IShareViewActionSink;
import com.belrozo.videobox.share.view.ShareCameraContentView;

public final class CameraShareSink implements IShareViewActionSink {
    /**
     * A flag kept for callers; a successful startCamera clears it.
     */
    private boolean pending = false;
    @Nullable
    private ShareCameraContentView cameraView;
    @Nullable
    private FrameLayout container;
    @Nullable
    private Context context;

    public final void setPending(boolean b) {
        pending = b;
    }

    public final boolean isPending() {
        return pending;
    }

    public final void setContainer(FrameLayout frameLayout, @NonNull Context ctx) {
        container = frameLayout;
        context = ctx;
    }

    public final boolean startCamera(@NonNull String cameraDeviceId) {
        // Before setContainer has been called this returns false and leaves the pending flag
        // unchanged.
        if (context == null || container == null) {
            return false;
        }
        pending = false;
        ShareCameraContentView contentView = new ShareCameraContentView(context);
        // Both dimensions are MATCH_PARENT, so the preview fills the container.
        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(-1, -1);
        contentView.setLayoutParams(lparams);
        ShareCameraContentView cameraView = this.cameraView;
        if (cameraView != null) {
            cameraView.stop();
        }
        this.cameraView = contentView;
        contentView.setCameraId(cameraDeviceId);
        FrameLayout frameLayout = container;
        // Every other child of the container is removed, not only the earlier preview.
        frameLayout.removeAllViews();
        frameLayout.addView(this.cameraView);
        return true;
    }

    public final void onRotationChanged(int rotation) {
        if (cameraView == null) {
            return;
        }
        cameraView.onRotationChanged(rotation);
    }

    public final void onToolbarVisibilityChanged(boolean visible) {
        if (cameraView == null) {
            return;
        }
        cameraView.onToolbarVisibilityChanged(visible);
    }

    public final void pause() {
        if (cameraView == null) {
            return;
        }
        cameraView.pause();
    }

    public final void resume() {
        if (cameraView == null) {
            return;
        }
        cameraView.resume();
    }

    public final void start() {
        if (cameraView == null) {
            return;
        }
        cameraView.start();
    }

    public final void stop() {
        if (cameraView == null) {
            return;
        }
        cameraView.stop();
        // Dropping the reference makes later calls do nothing until the next startCamera.
        cameraView = null;
    }
}
