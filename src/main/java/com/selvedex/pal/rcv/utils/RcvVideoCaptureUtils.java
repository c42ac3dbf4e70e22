/*
 * Picks a camera and a capture format through a WebRTC camera enumerator, then builds a capturer
 * for that camera. The CaptureFrame-based entry points both funnel into
 * createCameraCapturerInternal. It chooses the Camera2 or Camera1 enumerator and asks
 * getCaptureInformation or getCaptureInformationWithCamera for a CaptureInfo. It then wraps the
 * new capturer and that info in a CameraCapturerResult. Format choice takes its target size from
 * toSize and skips formats larger than 1280x720. The deprecated overload skips format choice and
 * only picks a device.
 */
package com.selvedex.pal.rcv.utils;

import android.content.Context;
import android.util.Size;

import androidx.annotation.Nullable;

import com.selvedex.core.rcv.CaptureFrame;
import com.selvedex.pal.rcv.capture.RcvCamera2Enumerator;

import java.util.List;

import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerationAndroid;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.VideoCapturer;

public final class RcvVideoCaptureUtils {
    private static final String TAG = "RcvVideoCaptureUtils";

    /**
     * Lets the enumerator pick the device: the first front-facing one, else the first one listed.
     */
    public static @Nullable CameraCapturerResult createCameraCapturer(
            Context context, CaptureFrame captureFrame, boolean useCamera2, boolean useSurfaceTexture,
            CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return createCameraCapturerInternal(context, captureFrame, useCamera2, useSurfaceTexture, null, eventsHandler);
    }

    /**
     * Returns null when no device or no format is found, before any capturer is created.
     * useSurfaceTexture only reaches the Camera1 enumerator; the Camera2 path does not use it.
     */
    private static @Nullable CameraCapturerResult createCameraCapturerInternal(
            Context context, CaptureFrame captureFrame, boolean useCamera2, boolean useSurfaceTexture, String cameraName,
            CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        CameraEnumerator enumerator;
        if (useCamera2) {
            enumerator = new RcvCamera2Enumerator(context);
        } else {
            enumerator = new Camera1Enumerator(useSurfaceTexture);
        }

        CaptureInfo captureInfo;
        // A null cameraName means automatic device choice; any other value is looked up by exact
        // name.
        if (cameraName == null) {
            captureInfo = getCaptureInformation(enumerator, captureFrame);
        } else {
            captureInfo = getCaptureInformationWithCamera(enumerator, captureFrame, cameraName);
        }

        if (captureInfo == null) {
            return null;
        }

        CameraVideoCapturer videoCapturer = enumerator.createCapturer(captureInfo.deviceName, eventsHandler);
        // The reported camera name is the device actually chosen, which can differ from the
        // requested name when the lookup fell back to the first device.
        return new CameraCapturerResult(videoCapturer, captureInfo, captureInfo.deviceName);
    }

    public static @Nullable CameraCapturerResult createCameraCapturerWithCamera(
            Context context, CaptureFrame captureFrame, boolean useCamera2, boolean useSurfaceTexture,
            String cameraName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return createCameraCapturerInternal(context, captureFrame, useCamera2, useSurfaceTexture, cameraName, eventsHandler);
    }

    /**
     * Returns null if the enumerator lists no devices or the chosen device lists no formats. A
     * null captureFrame makes toSize throw, since a Java switch on an enum cannot take null.
     */
    public static CaptureInfo getCaptureInformation(CameraEnumerator enumerator, CaptureFrame captureFrame) {
        // Gets a list of device names
        String[] deviceNames = enumerator.getDeviceNames();
        if (deviceNames.length == 0) {
            RcvPalLog.e(TAG, "Can not get any valid camera device");
            return null;
        }

        // 在没有特殊要求时，优先使用FrontFacing的摄像头
        String deviceName = deviceNames[0];
        // The first front-facing name in list order wins; with none, deviceNames[0] stays.
        for (String name : deviceNames) {
            if (enumerator.isFrontFacing(name)) {
                deviceName = name;
                break;
            }
        }

        // Gets device supports formats
        int matchValue = Integer.MAX_VALUE;
        Size capIdealSize = toSize(captureFrame);
        List<CameraEnumerationAndroid.CaptureFormat> formats = enumerator.getSupportedFormats(deviceName);
        if (formats.isEmpty()) {
            RcvPalLog.e(TAG, "Camera supports no format, invalid device");
            return null;
        }

        // From formats determine the format
        CameraEnumerationAndroid.CaptureFormat bestFormat = formats.get(0);
        for (CameraEnumerationAndroid.CaptureFormat format : formats) {
            RcvPalLog.e(TAG, "captureFormat " + format);

            // Only formats up to 1280x720 are considered
            if (format.width > 1280 || format.height > 720) {
                continue;
            }

            // Distance is the sum of the width and height differences, and strict less-than keeps
            // the earlier format on a tie. Example with target 640x480: 1280x720 scores 880,
            // 640x360 scores 120 and 320x240 scores 560, so 640x360 wins.
            int value = Math.abs(capIdealSize.getWidth() - format.width)
                    + Math.abs(capIdealSize.getHeight() - format.height);
            if (value < matchValue) {
                matchValue = value;
                bestFormat = format;
            }
        }

        // From formats determine the fps
        int targetFps = 24;
        // A range containing 24 gives 24 in the first branch. Otherwise the value is max(24,
        // framerate.max), which is at least 24, and the next line caps it at 24. Traced both ways,
        // bestFps always ends as 24.
        int fpsValue = bestFormat.framerate.min <= targetFps && bestFormat.framerate.max > targetFps ?
                targetFps : Math.max(targetFps, bestFormat.framerate.max);
        int bestFps = fpsValue <= targetFps ? fpsValue : targetFps;

        CaptureInfo captureInfo = new CaptureInfo();
        captureInfo.deviceName = deviceName;
        captureInfo.captureSize = new Size(bestFormat.width, bestFormat.height);
        captureInfo.fps = bestFps;
        RcvPalLog.e(TAG, "captureInfo " + captureInfo.toString());
        return captureInfo;
    }

    /**
     * Same selection as getCaptureInformation except for the device: an exact, case-sensitive
     * match on cameraName, else deviceNames[0] with no front-facing preference.
     */
    public static CaptureInfo getCaptureInformationWithCamera(CameraEnumerator enumerator, CaptureFrame captureFrame, String cameraName) {
        // Gets a list of device names
        String[] deviceNames = enumerator.getDeviceNames();
        if (deviceNames.length == 0) {
            RcvPalLog.e(TAG, "Can not get any valid camera device");
            return null;
        }

        String deviceName = null;
        for (String name : deviceNames) {
            if (name.equals(cameraName)) {
                deviceName = name;
                break;
            }
        }
        // An unmatched name falls back silently; callers see the real choice in
        // CaptureInfo.deviceName.
        if (deviceName == null) {
            deviceName = deviceNames[0];
        }

        // Gets device supports formats
        int matchValue = Integer.MAX_VALUE;
        Size capIdealSize = toSize(captureFrame);
        List<CameraEnumerationAndroid.CaptureFormat> formats = enumerator.getSupportedFormats(deviceName);
        if (formats.isEmpty()) {
            RcvPalLog.e(TAG, "Camera supports no format, invalid device");
            return null;
        }

        // From formats determine the format
        CameraEnumerationAndroid.CaptureFormat bestFormat = formats.get(0);
        for (CameraEnumerationAndroid.CaptureFormat format : formats) {
            RcvPalLog.e(TAG, "captureFormat " + format);

            // Only formats up to 1280x720 are considered
            if (format.width > 1280 || format.height > 720) {
                continue;
            }

            int value = Math.abs(capIdealSize.getWidth() - format.width)
                    + Math.abs(capIdealSize.getHeight() - format.height);
            if (value < matchValue) {
                matchValue = value;
                bestFormat = format;
            }
        }

        // From formats determine the fps
        int targetFps = 24;
        int fpsValue = bestFormat.framerate.min <= targetFps && bestFormat.framerate.max > targetFps ?
                targetFps : Math.max(targetFps, bestFormat.framerate.max);
        int bestFps = fpsValue <= targetFps ? fpsValue : targetFps;

        CaptureInfo captureInfo = new CaptureInfo();
        captureInfo.deviceName = deviceName;
        captureInfo.captureSize = new Size(bestFormat.width, bestFormat.height);
        captureInfo.fps = bestFps;
        RcvPalLog.e(TAG, "captureInfo " + captureInfo.toString());
        return captureInfo;
    }

    /**
     * Maps each listed preset to its pixel size; any other preset falls to the default branch and
     * becomes 640x480.
     */
    public static Size toSize(CaptureFrame captureFrame) {
        int width;
        int height;
        switch (captureFrame) {

            default:
                width = 640;
                height = 480;
                break;

            case PRESET352X288:
                width = 352;
                height = 288;
                break;

            case PRESET960X540:
                width = 960;
                height = 540;
                break;

            case PRESET1280X720:
                width = 1280;
                height = 720;
                break;
        }
        return new Size(width, height);
    }

    /**
     * Returns the bare capturer with no CaptureInfo, so size and fps are left to the caller.
     * captureToTexture only affects the Camera1 path.
     */
    @Deprecated
    public static @Nullable VideoCapturer createCameraCapturer(Context context, boolean useCamera2, boolean captureToTexture,
                                                               CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        CameraEnumerator enumerator;
        if (useCamera2) {
            enumerator = new RcvCamera2Enumerator(context);
        } else {
            enumerator = new Camera1Enumerator(captureToTexture);
        }

        return createCameraCapturer(enumerator, eventsHandler);
    }

    /**
     * Returns null when the enumerator lists no devices; no format or fps is chosen here.
     */
    private static @Nullable VideoCapturer createCameraCapturer(CameraEnumerator enumerator,
                                                                CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        // Gets a list of device names
        String[] deviceNames = enumerator.getDeviceNames();
        if (deviceNames.length == 0) {
            RcvPalLog.e(TAG, "Can not get any valid camera device");
            return null;
        }

        // Prefer a front facing camera, else the first one
        String deviceId = deviceNames[0];
        for (String name : deviceNames) {
            if (enumerator.isFrontFacing(name)) {
                deviceId = name;
                break;
            }
        }

        return enumerator.createCapturer(deviceId, eventsHandler);
    }

    /**
     * Result of format selection: the chosen device, a size within the 1280x720 cap unless no
     * format fit, and the fps.
     */
    public static class CaptureInfo {
        public String deviceName;
        public Size captureSize;
        public int fps;

        @Override
        public String toString() {
            return "CaptureInfo{" +
                    "deviceName='" + deviceName + '\'' +
                    ", captureSize=" + captureSize +
                    ", fps=" + fps +
                    '}';
        }
    }

    /**
     * Bundles the capturer with the CaptureInfo it was created for; cameraName repeats
     * captureInfo.deviceName.
     */
    public static class CameraCapturerResult {
        public VideoCapturer videoCapturer;
        public CaptureInfo captureInfo;
        public String cameraName;

        public CameraCapturerResult(VideoCapturer videoCapturer, CaptureInfo captureInfo, String cameraName) {
            this.videoCapturer = videoCapturer;
            this.captureInfo = captureInfo;
            this.cameraName = cameraName;
        }
    }
}
