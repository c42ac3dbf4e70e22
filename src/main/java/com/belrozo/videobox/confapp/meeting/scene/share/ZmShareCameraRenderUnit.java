/*
 * Drives a camera share preview into this unit's render info through the conference's
 * VideoSessionMgr. startShareCameraPreview works only from idle with a non-null camera ID, and
 * unlike the plain preview it sets no default device. On a successful start it applies the
 * camera's current rotation and marks the unit running. Rotation changes apply only while running.
 * stopShareCameraPreview stops sharing, clears the renderer and sets the unit back to not running.
 */
package com.belrozo.videobox.confapp.meeting.scene.share;

import androidx.annotation.Nullable;

import com.belrozo.videobox.AppContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.meeting.scene.ICameraEventListener;
import com.belrozo.videobox.confapp.meeting.scene.ZmBaseRenderUnit;

import app.confutil.CameraUtils;

public class ZmShareCameraRenderUnit extends ZmBaseRenderUnit implements ICameraEventListener {
    public ZmShareCameraRenderUnit(int previewLevel, int width, int height) {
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
        // The rotation is mapped to an index by CameraUtils before it is passed on.
        videoMgr.rotateDevice(CameraUtils.rotationToIndex(rotation), mRenderInfo);
    }

    public void startShareCameraPreview(@Nullable String cameraId) {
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

        // On failure the rotation is skipped and mRunning keeps its previous value.
        if (videoMgr.startShareDevice(mRenderInfo, cameraId)) {
            videoMgr.rotateDevice(
                    CameraUtils.rotationToIndex(CameraUtils.getVideoRotation(AppContext.getInstance(), cameraId)), mRenderInfo);
            mRunning = true;
        }
    }

    public void stopShareCameraPreview() {
        if (!isInRunning()) {
            return;
        }
        VideoSessionMgr videoMgr = ConfMgr.getInstance().getVideoObj();
        if (videoMgr == null) {
            return;
        }
        // The share device stops before the renderer is cleared; if VideoSessionMgr is missing,
        // mRunning stays true.
        videoMgr.stopShareDevice(mRenderInfo);
        videoMgr.clearRenderer(mRenderInfo);
        mRunning = false;
    }

}
