/*
 * Drives a local camera preview into this unit's render info through the conference's
 * VideoSessionMgr. startPreview acts only from idle with a non-null camera ID. It makes that
 * camera the default device with its mirror setting, starts the preview, applies the camera's
 * current rotation, and marks the unit running on success. onRotationChanged rotates again only
 * while running. stopPreview stops the device, clears the renderer and sets the unit back to not
 * running.
 */
package com.belrozo.videobox.confapp.meeting.scene.preview;

import androidx.annotation.Nullable;

import com.belrozo.videobox.AppContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.meeting.scene.ICameraEventListener;
import com.belrozo.videobox.confapp.meeting.scene.ZmBaseRenderUnit;

import app.confutil.CameraUtils;

public class ZmVideoPreviewRenderingUnit extends ZmBaseRenderUnit implements ICameraEventListener {
    public ZmVideoPreviewRenderingUnit(int previewLevel, int width, int height) {
        super(false, previewLevel, width, height);
    }

    @Override
    public void onRotationChanged(int rotation) {
        if (!mRunning) {
            return;
        }
        VideoSessionMgr videoMgr = ConfMgr.getInstance().getVideoObj();
        if (videoMgr == null) {
            return;
        }
        // The display rotation is turned into an index by CameraUtils before it reaches the video
        // manager.
        videoMgr.rotateDevice(CameraUtils.rotationToIndex(rotation), mRenderInfo);
    }

    public void startPreview(@Nullable String cameraId) {
        if (!isInIdle()) {
            return;
        }
        if (cameraId == null) {
            return;
        }
        VideoSessionMgr videoMgr = ConfMgr.getInstance().getVideoObj();
        if (videoMgr == null) {
            return;
        }
        // The default device and mirror flag are set before the start attempt and stay set even if
        // the start below fails.
        videoMgr.nativeSetDefaultDevice(cameraId, CameraUtils.isMirrorEnabled(cameraId));

        // On failure no rotation is applied and mRunning keeps its previous value.
        if (videoMgr.nativeStartPreviewDevice(mRenderInfo, cameraId)) {
            videoMgr.rotateDevice(
                    CameraUtils.rotationToIndex(CameraUtils.getVideoRotation(AppContext.getInstance(), cameraId)), mRenderInfo);
            mRunning = true;
        }
    }

    public void stopPreview() {
        if (!isInRunning()) {
            return;
        }
        VideoSessionMgr videoMgr = ConfMgr.getInstance().getVideoObj();
        if (videoMgr == null) {
            return;
        }
        // The device is stopped before its renderer is cleared; if VideoSessionMgr is missing,
        // neither happens and mRunning stays true.
        videoMgr.nativeStopPreviewDevice(mRenderInfo);
        videoMgr.clearRenderer(mRenderInfo);
        mRunning = false;
    }
}
