/*
 * Texture-view container that hosts a ZmShareCameraRenderUnit and manages its start and stop.
 * startRunning defers its work until the renderer reports it is initialized. Then, if the surface
 * is ready, it resumes the texture view and renderer, starts the camera share preview and sets
 * status to Running. stopRunning stops the share first, then pauses the texture view and renderer,
 * and sets status back to Initialized. Rotation events are passed on to the unit.
 */
package com.belrozo.videobox.confapp.meeting.scene.share;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.meeting.scene.ICameraEventListener;
import com.belrozo.videobox.confapp.meeting.scene.RenderStatus;
import com.belrozo.videobox.confapp.meeting.scene.ZmBaseRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.ZmBaseTextureViewContainer;

import us.zoom.androidlib.util.ZMLog;

public class ZmShareCameraView extends ZmBaseTextureViewContainer implements ICameraEventListener {
    private static String TAG = ZmShareCameraView.class.getName();

    public ZmShareCameraView(@NonNull Context context) {
        super(context);
    }

    public ZmShareCameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmShareCameraView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ZmBaseRenderUnit createRenderUnit(int previewLevel, int width, int height) {
        // An existing unit is returned as is, so the width, height and level passed in are ignored
        // once a unit exists.
        if (mRenderingUnit != null) {
            return mRenderingUnit;
        }
        return new ZmShareCameraRenderUnit(previewLevel, width, height);
    }

    @Override
    public void onRotationChanged(int rotation) {
        // Only a ZmShareCameraRenderUnit gets rotation events; any other unit type ignores them.
        if (mRenderingUnit instanceof ZmShareCameraRenderUnit) {
            ((ZmShareCameraRenderUnit) mRenderingUnit).onRotationChanged(rotation);
        }
    }

    public void startRunning(@Nullable final String cameraId) {
        ZMLog.info(TAG, "startPreview");
        if (!canStartRun()) {
            return;
        }
        if (mVideoRenderer != null) {
            // All dependencies are checked again inside the callback, because it runs when the
            // renderer is initialized. If the surface is not ready then, nothing resumes and the
            // status does not change.
            mVideoRenderer.runOnRendererInited(new Runnable() {
                @Override
                public void run() {
                    if (mVideoRenderer != null && mVideoRenderer.isSurfaceReady() && mRenderingUnit != null && mTextureView != null) {
                        mTextureView.resumeRendering();
                        mVideoRenderer.resumeRenderer();
                        if (mRenderingUnit instanceof ZmShareCameraRenderUnit) {
                            ((ZmShareCameraRenderUnit) mRenderingUnit).startShareCameraPreview(cameraId);
                        }
                        // Status becomes Running even when the unit's start returned early, for
                        // example for a null camera ID, because startShareCameraPreview reports no
                        // result.
                        setStatus(RenderStatus.Running);
                    }
                }
            });
        }
    }

    @Override
    public void stopRunning() {
        ZMLog.info(TAG, "stopPreview");
        if (!canStopRun()) {
            return;
        }
        // The share preview is stopped before rendering is paused, the reverse of the order in
        // startRunning.
        if (mRenderingUnit instanceof ZmShareCameraRenderUnit) {
            ((ZmShareCameraRenderUnit) mRenderingUnit).stopShareCameraPreview();
        }
        mTextureView.pauseRendering();
        mVideoRenderer.pauseRenderer();
        setStatus(RenderStatus.Initialized);
    }

}
