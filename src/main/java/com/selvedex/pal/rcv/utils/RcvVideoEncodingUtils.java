/*
 * Answers encoder-capability questions. One method checks a WebRTC codec list and one scans the
 * device's MediaCodec list for the listed name prefixes. The rest read flags from the settings
 * provider, which is reached through the global pal bundle.
 */
package com.selvedex.pal.rcv.utils;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import com.selvedex.core.rcv.IVideoProcessConfiguration;
import com.selvedex.core.rcv.RcvPalInternal;
import com.selvedex.pal.rcv.RcvPalBundleImpl;
import com.selvedex.pal.rcv.RcvSettingsProvider;

import org.webrtc.VideoCodecInfo;

public final class RcvVideoEncodingUtils {
    private static final String TAG = "RCVVideoEncoding";

    // Codec name prefixes for which H264 hardware is treated as not supported
    private static final String KIRIN_920_PREFIX = "OMX.IMG.MSVDX.";
    private static final String KIRIN_910_PREFIX = "OMX.k3.";
    private static final String KIRIN_HiSi_PREFIX = "OMX.hisi.";
    private static final String MTK_PREFIX = "OMX.MTK.";

    /**
     * Builds a new settings provider on every call. The cast throws ClassCastException if the
     * global bundle is some other implementation.
     */
    private static IVideoProcessConfiguration getVideoProcessConfig() {
        return ((RcvPalBundleImpl) RcvPalInternal.getPalBundle()).createSettingsProvider().getVideoProcessConfig();
    }

    /**
     * Exact, case-sensitive match on the codec name; an empty array gives false.
     */
    public static boolean isCodecTypeSupported(VideoCodecInfo[] codecInfo, String type) {
        for (VideoCodecInfo codec : codecInfo) {
            if (codec.name.contentEquals(type)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isH264HardwareNotSupportedInCurrentWebRTC() {
        // Any codec with one of the listed prefixes marks H264 hardware as not supported
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        // REGULAR_CODECS holds decoders as well as encoders, so a matching decoder name alone is
        // enough to return true.
        for (MediaCodecInfo codecInfo : codecList.getCodecInfos()) {
            String codecName = codecInfo.getName();
            if (codecName.startsWith(KIRIN_920_PREFIX) || codecName.startsWith(KIRIN_910_PREFIX) ||
                codecName.startsWith(KIRIN_HiSi_PREFIX) || codecName.startsWith(MTK_PREFIX)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isH264SimulcastEnabled(Context context) {
        RcvSettingsProvider rcvSettingsProvider = (RcvSettingsProvider) ((RcvPalBundleImpl) RcvPalInternal.getPalBundle()).createSettingsProvider();
        // Both must hold: the device code name is absent from the list and the setting is on.
        return !RcvMediaConstant.SIMULCAST_BLACKLIST.contains(Build.DEVICE) &&
                rcvSettingsProvider.isH264SimulcastEnabled();
    }

    public static boolean isHalfFrameQ1Enable() {
        return getVideoProcessConfig().getHalfFrameQ1Enabled();
    }

    /**
     * Returns true when the config enables software encoding.
     */
    public static boolean isHwEncodingDisabled() {
        return getVideoProcessConfig().getSwEncodingEnabled();
    }
}
