/*
 * Keeps at most one peer connection factory and one camera preview source, creating each on first
 * request and reusing it after that. Creating a preview source first obtains the factory, then
 * registers the new source back on it. close releases the source and drops both, so the next
 * request builds fresh ones.
 */
package com.selvedex.pal.rcv;

import android.content.Context;

import com.selvedex.core.rcv.IPeerConnectionFactory;
import com.selvedex.core.rcv.IVideoPreviewSource;
import com.selvedex.core.rcv.IVideoSource;
import com.selvedex.pal.rcv.media.CameraPreviewSource;
import com.selvedex.pal.rcv.utils.RcvPalLog;

public class MediaManager {
    private static String TAG = MediaManager.class.getSimpleName();

    private CameraPreviewSource cameraPreviewSource;
    private RcvPeerConnectionFactory factory;

    public void close() {
        RcvPalLog.d(TAG, "close()");
        if (cameraPreviewSource != null) {
            RcvPalLog.d(TAG, "cameraPreviewSource close()");
            cameraPreviewSource.close();
        }
        cameraPreviewSource = null;
        factory = null;
    }

    public IVideoPreviewSource createCameraPreviewSource(Context context) {
        if (cameraPreviewSource != null) {
            return cameraPreviewSource;
        }
        RcvPalLog.d(TAG, "createCameraPreviewSource");
        try {
            // Evaluating the argument creates factory if needed, which is why factory is non-null
            // on the next line. If the constructor throws NullPointerException, the source stays
            // null and null is returned.
            cameraPreviewSource = new CameraPreviewSource(context, getPeerConnectionFactory(context), null);
            factory.setCameraPreviewSource(cameraPreviewSource);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return cameraPreviewSource;
    }

    public IVideoPreviewSource createCameraPreviewSourceWithCamera(Context context, String cameraId) {
        // An existing source is returned as is, so a different cameraId has no effect until close
        // runs.
        if (cameraPreviewSource != null) {
            return cameraPreviewSource;
        }
        RcvPalLog.d(TAG, "createCameraPreviewSourceWithCamera:" + cameraId);
        try {
            cameraPreviewSource = new CameraPreviewSource(context, getPeerConnectionFactory(context), cameraId);
            factory.setCameraPreviewSource(cameraPreviewSource);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return cameraPreviewSource;
    }

    public IPeerConnectionFactory getPeerConnectionFactory(Context context) {
        if (factory == null) {
            factory = new RcvPeerConnectionFactory(context, null);
        }
        return factory;
    }

    public IVideoSource getVideoSource() {
        if (cameraPreviewSource != null) {
            return cameraPreviewSource.getVideoSource();
        }
        return null;
    }
}
