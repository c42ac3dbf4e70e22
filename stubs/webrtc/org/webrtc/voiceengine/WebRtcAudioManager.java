// Stand-in for the app's own WebRTC build's voiceengine.WebRtcAudioManager (the served class lacks the low-latency setters and the record state): keeps the settings; no audio device, so recording never starts.
package org.webrtc.voiceengine;

public class WebRtcAudioManager {
    private static boolean blacklistDeviceForOpenSLESUsage;
    private static boolean lowLatencyOutputSupport;
    private static boolean lowLatencyInputSupport;
    private static boolean useStereoOutput;
    private static boolean useStereoInput;
    private static boolean audioRecordActivated;
    private static int audioRecordErrorCode;

    public static synchronized void setBlacklistDeviceForOpenSLESUsage(boolean enable) {
        blacklistDeviceForOpenSLESUsage = enable;
    }

    public static synchronized void setLowLatencyOutputSupport(boolean enable) {
        lowLatencyOutputSupport = enable;
    }

    public static synchronized void setLowLatencyInputSupport(boolean enable) {
        lowLatencyInputSupport = enable;
    }

    public static synchronized void setStereoOutput(boolean enable) {
        useStereoOutput = enable;
    }

    public static synchronized void setStereoInput(boolean enable) {
        useStereoInput = enable;
    }

    public static synchronized boolean isAudioRecordActivated() {
        return audioRecordActivated;
    }

    public static synchronized int getAudioRecordErrorCode() {
        return audioRecordErrorCode;
    }
}
