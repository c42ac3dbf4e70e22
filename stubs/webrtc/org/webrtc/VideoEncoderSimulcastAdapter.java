// Stand-in for WebRTC's VideoEncoderSimulcastAdapter, which stream-webrtc-android lacks: encodes one stream with the factory's encoder for the codec.
package org.webrtc;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class VideoEncoderSimulcastAdapter implements VideoEncoder {
    private static final Map<Long, VideoEncoderFactory> CONTEXTS = new HashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);
    private final VideoEncoder encoder;

    public static synchronized long createContext(VideoEncoderFactory factory) {
        long handle = NEXT.getAndIncrement();
        CONTEXTS.put(handle, factory);
        return handle;
    }

    public static synchronized void releaseContext(long context) {
        CONTEXTS.remove(context);
    }

    public VideoEncoderSimulcastAdapter(long context, String codecName) {
        VideoEncoderFactory factory;
        synchronized (VideoEncoderSimulcastAdapter.class) {
            factory = CONTEXTS.get(context);
        }
        VideoEncoder found = null;
        if (factory != null) {
            for (VideoCodecInfo info : factory.getSupportedCodecs()) {
                if (info.name.equalsIgnoreCase(codecName)) {
                    found = factory.createEncoder(info);
                    break;
                }
            }
        }
        if (found == null) throw new IllegalArgumentException("No encoder for " + codecName);
        encoder = found;
    }

    public void setForceI420Scale(boolean force) {
    }

    public void setHardwareAccelerate(boolean hardware) {
    }

    @Override public VideoCodecStatus initEncode(Settings settings, Callback callback) { return encoder.initEncode(settings, callback); }
    @Override public VideoCodecStatus release() { return encoder.release(); }
    @Override public VideoCodecStatus encode(VideoFrame frame, EncodeInfo info) { return encoder.encode(frame, info); }
    @Override public VideoCodecStatus setRateAllocation(BitrateAllocation allocation, int framerate) { return encoder.setRateAllocation(allocation, framerate); }
    @Override public ScalingSettings getScalingSettings() { return encoder.getScalingSettings(); }
    @Override public String getImplementationName() { return "SimulcastAdapter(" + encoder.getImplementationName() + ")"; }
}
