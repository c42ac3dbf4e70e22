/*
 * Builds WebRTC's Java audio device module from the audio-process settings of the PAL bundle's
 * settings provider. Hardware echo cancellation and noise suppression are used when the matching
 * software feature is off. The exception is a mobile settings provider with an override flag set,
 * where both the enabled flag and the built-in flag must be true. Stereo, record source and
 * playback usage come from the same configuration, and record and track errors are only logged.
 * isUseBuildInProcess applies the echo-cancellation default rule on its own.
 */
package com.selvedex.pal.rcv.audio;

import android.content.Context;
import android.media.AudioAttributes;

import com.selvedex.core.rcv.EAudioNsLevel;
import com.selvedex.core.rcv.IAudioProcessConfiguration;
import com.selvedex.core.rcv.ISettingsProvider;
import com.selvedex.core.rcv.RcvPalInternal;
import com.selvedex.pal.rcv.RcvMobileSettingProvider;
import com.selvedex.pal.rcv.RcvPalBundleImpl;
import com.selvedex.pal.rcv.utils.RcvPalLog;

import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

public class RcvAudioDeviceModule {
    public static final String TAG = RcvAudioDeviceModule.class.getSimpleName();

    public static AudioDeviceModule createRcvAudioDevice(Context context,
                                                         JavaAudioDeviceModule.SamplesReadyCallback callback) {
        // Each callback logs the specific failure, then logs the message again through
        // reportError; none of them stops or retries the module.
        final JavaAudioDeviceModule.AudioRecordErrorCallback audioRecordErrorCallback = new JavaAudioDeviceModule.AudioRecordErrorCallback() {
            @Override
            public void onWebRtcAudioRecordInitError(String errorMessage) {
                RcvPalLog.e(TAG, "onWebRtcAudioRecordInitError: " + errorMessage);
                reportError(errorMessage);
            }

            @Override
            public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
                RcvPalLog.e(TAG, "onWebRtcAudioRecordStartError: " + errorCode + ". " + errorMessage);
                reportError(errorMessage);
            }

            @Override
            public void onWebRtcAudioRecordError(String errorMessage) {
                RcvPalLog.e(TAG, "onWebRtcAudioRecordError: " + errorMessage);
                reportError(errorMessage);
            }
        };

        final JavaAudioDeviceModule.AudioTrackErrorCallback audioTrackErrorCallback = new JavaAudioDeviceModule.AudioTrackErrorCallback() {
            @Override
            public void onWebRtcAudioTrackInitError(String errorMessage) {
                RcvPalLog.e(TAG, "onWebRtcAudioTrackInitError: " + errorMessage);
                reportError(errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
                RcvPalLog.e(TAG, "onWebRtcAudioTrackStartError: " + errorCode + ". " + errorMessage);
                reportError(errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackError(String errorMessage) {
                RcvPalLog.e(TAG, "onWebRtcAudioTrackError: " + errorMessage);
                reportError(errorMessage);
            }
        };

        ISettingsProvider provider = ((RcvPalBundleImpl) RcvPalInternal.getPalBundle()).createSettingsProvider();

        // Default rule: the hardware effect is used exactly when the matching software stage is
        // disabled, e.g. aecEnabled false gives useHardwareEC true.
        boolean useHardwareEC = !provider.getAudioProcessConfig().getAecEnabled();
        boolean useHardwareANS = !provider.getAudioProcessConfig().getNsEnabled();

        // Overrides are honoured only for the mobile provider type; for any other provider the
        // defaults above stand.
        if (provider instanceof RcvMobileSettingProvider) {
            IAudioProcessConfiguration config = provider.getAudioProcessConfig();

            if (config.getAecOverride()) {
                // With the override set, both flags are needed. Enabled true with builtin true
                // gives true, and enabled true with builtin false gives false, whereas the default
                // rule gives false in both cases.
                useHardwareEC = (config.getAecEnabled() && config.getAecBuiltin()) ? true : false;
            }

            if (config.getNsOverride()) {
                // Same two-flag rule as for echo cancellation, using the NS enabled and built-in
                // NS flags.
                useHardwareANS = (config.getNsEnabled() && config.getBuiltinNsEnabled()) ? true : false;
            }
        }

        int sampleRate = provider.getAudioProcessConfig().getSampleRate();
        EAudioNsLevel NsLevel = provider.getAudioProcessConfig().getNsLevel();
        boolean highPassFilter = provider.getAudioProcessConfig().getHighPassFilter();
        boolean useStereoInput = provider.getAudioProcessConfig().getStereoInput();
        boolean useStereoOutput = provider.getAudioProcessConfig().getStereoOutput();
        boolean krispNsEnable = provider.getAudioProcessConfig().getKrispNsEnabled();
        // inputSource becomes the AudioRecord source and playbackUsage the track's AudioAttributes
        // usage, where 0 means no attributes are set.
        int inputSource = provider.getAudioProcessConfig().getAsRecordMode();
        int playbackUsage = provider.getAudioProcessConfig().getAmPlaybackMode();

        RcvPalLog.d(TAG, "useHardwareAEC: " + useHardwareEC +
                ", useHardwareANS " + useHardwareANS +
                ", getSampleRate" + sampleRate +
                ", highPassFilter" + highPassFilter +
                ", NsLevel" + NsLevel +
                ", useStereoInput: " + useStereoInput +
                ", useStereoOutput: " + useStereoOutput +
                ", krispNsEnable: " + krispNsEnable +
                ", asRecordMode: " + inputSource +
                ", amPlaybackMode: " + playbackUsage
        );

        // The two builders differ only in the final setSampleRate call that the Krisp branch adds;
        // callbacks, effect flags, stereo, source and attributes are the same.
        AudioDeviceModule adm = null;
        if (krispNsEnable) {
            // With Krisp noise suppression the configured sample rate is overridden to 48 kHz.
            adm = JavaAudioDeviceModule.builder(context)
                    .setSamplesReadyCallback(callback)
                    .setUseHardwareAcousticEchoCanceler(useHardwareEC)
                    .setUseHardwareNoiseSuppressor(useHardwareANS)
                    .setAudioRecordErrorCallback(audioRecordErrorCallback)
                    .setAudioTrackErrorCallback(audioTrackErrorCallback)
                    .setSampleRate(provider.getAudioProcessConfig().getSampleRate())
                    .setUseStereoInput(useStereoInput)
                    .setUseStereoOutput(useStereoOutput)
                    .setAudioSource(inputSource)
                    .setAudioAttributes(playbackAttributes(playbackUsage))
                    .setSampleRate(48000)
                    .createAudioDeviceModule();
        } else {
            // Without Krisp the module runs at the configured sample rate as given.
            adm = JavaAudioDeviceModule.builder(context)
                    .setSamplesReadyCallback(callback)
                    .setUseHardwareAcousticEchoCanceler(useHardwareEC)
                    .setUseHardwareNoiseSuppressor(useHardwareANS)
                    .setAudioRecordErrorCallback(audioRecordErrorCallback)
                    .setAudioTrackErrorCallback(audioTrackErrorCallback)
                    .setSampleRate(provider.getAudioProcessConfig().getSampleRate())
                    .setUseStereoInput(useStereoInput)
                    .setUseStereoOutput(useStereoOutput)
                    .setAudioSource(inputSource)
                    .setAudioAttributes(playbackAttributes(playbackUsage))
                    .createAudioDeviceModule();
        }
        // A newly created module is returned on every call.
        return adm;
    }

    /**
     * Applies only the default AEC rule with no override check, so aecEnabled false gives true and
     * aecEnabled true gives false.
     */
    public static boolean isUseBuildInProcess(Context context) {
        ISettingsProvider provider = ((RcvPalBundleImpl) RcvPalInternal.getPalBundle()).createSettingsProvider();

        boolean useBuildInProcess = !provider.getAudioProcessConfig().getAecEnabled();
        RcvPalLog.e(TAG, "isUseBuildInProcess: " + useBuildInProcess);
        return useBuildInProcess;
    }

    /**
     * Shared sink for every record and track error; it only logs.
     */
    private static void reportError(String message) {
        RcvPalLog.e(TAG, "Peerconnection error: " + message);
    }

    /** The playback usage (AudioAttributes.USAGE_*) of the audio track; 0 keeps WebRTC's own. */
    private static AudioAttributes playbackAttributes(int usage) {
        // A non-zero usage, e.g. AudioAttributes.USAGE_VOICE_COMMUNICATION, yields attributes
        // holding only that usage.
        return usage == 0 ? null : new AudioAttributes.Builder().setUsage(usage).build();
    }
}
