/*
 * Combines WebRTC's software, hardware and platform software decoder factories into one
 * VideoDecoderFactory. createDecoder asks the software and hardware factories for a decoder, and
 * uses the platform software factory only when the plain software one has none. It then picks by
 * codec: VP8 gets the software decoder, and other codecs get a hardware decoder backed by a
 * software fallback when both exist. getSupportedCodecs reports the union of the codecs the
 * factories support.
 */
package com.selvedex.pal.rcv.media;

import androidx.annotation.Nullable;

import com.selvedex.core.rcv.VideoCodec;
import com.selvedex.pal.rcv.utils.RcvPalLog;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.webrtc.EglBase;
import org.webrtc.HardwareVideoDecoderFactory;
import org.webrtc.PlatformSoftwareVideoDecoderFactory;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoDecoder;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoDecoderFallback;

public class RcvVideoDecoderFactory implements VideoDecoderFactory {
    private final VideoDecoderFactory softwareVideoDecoderFactory;
    private final VideoDecoderFactory hardwareVideoDecoderFactory;
    /**
     * Null only when built through the package-private constructor, which is why every use checks
     * it first.
     */
    @Nullable
    private final VideoDecoderFactory platformSoftwareVideoDecoderFactory;
    private static final String TAG = "RcvVideoDecoderFactory";

    /**
     * The EGL context goes to the hardware and platform software factories; the plain software
     * factory takes none.
     */
    public RcvVideoDecoderFactory(@Nullable EglBase.Context eglContext) {
        this.softwareVideoDecoderFactory = new SoftwareVideoDecoderFactory();
        this.hardwareVideoDecoderFactory = new HardwareVideoDecoderFactory(eglContext);
        this.platformSoftwareVideoDecoderFactory = new PlatformSoftwareVideoDecoderFactory(eglContext);
    }

    @Override
    @Nullable
    public VideoDecoder createDecoder(VideoCodecInfo codecType) {
        VideoDecoder softwareDecoder = this.softwareVideoDecoderFactory.createDecoder(codecType);
        VideoDecoder hardwareDecoder = this.hardwareVideoDecoderFactory.createDecoder(codecType);
        // The platform software factory is asked only when the plain software factory returned
        // null for this codec.
        if (softwareDecoder == null && this.platformSoftwareVideoDecoderFactory != null) {
            softwareDecoder = this.platformSoftwareVideoDecoderFactory.createDecoder(codecType);
        }
        RcvPalLog.d(TAG, "codecType.name = " + codecType.name + ", VideoCodec.VP8.name() = " + VideoCodec.VP8.name());
        // Case-insensitive match on the enum constant's name, so "vp8" and "VP8" both take this
        // branch. The result is null if neither software factory can decode VP8, even when a
        // hardware decoder exists.
        if (codecType.name.equalsIgnoreCase(VideoCodec.VP8.name())) {
            RcvPalLog.d(TAG, "codecType.name == VideoCodec.VP8.name()");
            if (hardwareDecoder == null) {
                RcvPalLog.d(TAG, "VP8 hard decode is not supported");
            }
            RcvPalLog.d(TAG, "always return software decoder for VP8");
            return softwareDecoder;
        } else if (hardwareDecoder != null && softwareDecoder != null) {
            // VideoDecoderFallback takes the fallback first and the primary second, so hardware
            // decodes and software takes over if it fails.
            return new VideoDecoderFallback(softwareDecoder, hardwareDecoder);
        } else {
            // At most one decoder exists here; returns whichever is non-null, or null when no
            // factory can handle the codec.
            return hardwareDecoder == null ? softwareDecoder : hardwareDecoder;
        }
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        // LinkedHashSet drops codec infos that compare equal and keeps first-seen order: software
        // entries first, then new hardware ones, then new platform ones.
        LinkedHashSet<VideoCodecInfo> supportedCodecInfos = new LinkedHashSet<>();
        supportedCodecInfos.addAll(Arrays.asList(this.softwareVideoDecoderFactory.getSupportedCodecs()));
        supportedCodecInfos.addAll(Arrays.asList(this.hardwareVideoDecoderFactory.getSupportedCodecs()));
        if (this.platformSoftwareVideoDecoderFactory != null)
            supportedCodecInfos.addAll(Arrays.asList(this.platformSoftwareVideoDecoderFactory.getSupportedCodecs()));
        return supportedCodecInfos.toArray(new VideoCodecInfo[supportedCodecInfos.size()]);
    }

    /**
     * Injects the hardware factory and leaves out the platform software factory, so only two
     * factories are consulted.
     */
    RcvVideoDecoderFactory(VideoDecoderFactory hardwareVideoDecoderFactory) {
        this.softwareVideoDecoderFactory = new SoftwareVideoDecoderFactory();
        this.hardwareVideoDecoderFactory = hardwareVideoDecoderFactory;
        this.platformSoftwareVideoDecoderFactory = null;
    }
}
