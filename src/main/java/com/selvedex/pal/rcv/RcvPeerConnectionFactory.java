/*
 * Builds the WebRTC PeerConnectionFactory for this platform layer and hands out wrapped audio
 * tracks, media streams, peer connections, screen, web-view and camera video sources, and video
 * tracks, all made from that one factory. The constructor picks field trials by whether the pal
 * bundle reports rooms mode, runs process-wide WebRTC initialization only for the first instance,
 * and makes sure a shared EGL base exists. It then assembles the factory from a simulcast-aware
 * encoder factory and, depending on the audio settings, a custom audio device module and audio
 * processing factory. An optional CameraPreviewSource lets camera source creation reuse a source
 * that already exists instead of opening a new capturer. dispose frees the encoder factory's
 * native simulcast context before the factory itself, so no create method should run after it.
 */
package com.selvedex.pal.rcv;

import android.content.Context;
import android.media.projection.MediaProjection;

import androidx.annotation.Nullable;

import com.selvedex.core.rcv.CaptureFrame;
import com.selvedex.core.rcv.IAudioDeviceController;
import com.selvedex.core.rcv.IAudioProcessConfiguration;
import com.selvedex.core.rcv.IAudioStreamTrack;
import com.selvedex.core.rcv.IMediaStream;
import com.selvedex.core.rcv.IPeerConnection;
import com.selvedex.core.rcv.IPeerConnectionDelegate;
import com.selvedex.core.rcv.IPeerConnectionFactory;
import com.selvedex.core.rcv.ISettingsProvider;
import com.selvedex.core.rcv.IVideoProcessConfiguration;
import com.selvedex.core.rcv.IVideoSource;
import com.selvedex.core.rcv.IVideoStreamTrack;
import com.selvedex.core.rcv.RcvPalInternal;
import com.selvedex.core.rcv.XPeerConnectionConfig;
import com.selvedex.pal.rcv.audio.RcvAudioDeviceModule;
import com.selvedex.pal.rcv.capture.RcvCamera2Enumerator;
import com.selvedex.pal.rcv.capture.RcvScreenCapturePermissionHolder;
import com.selvedex.pal.rcv.capture.RcvScreenCaptureResolutionProvider;
import com.selvedex.pal.rcv.capture.WebViewCapturerAndroid;
import com.selvedex.pal.rcv.media.CameraPreviewSource;
import com.selvedex.pal.rcv.media.RcvAudioProcessingFactory;
import com.selvedex.pal.rcv.media.RcvAudioStreamTrack;
import com.selvedex.pal.rcv.media.RcvCameraEventsHandler;
import com.selvedex.pal.rcv.media.RcvMediaStream;
import com.selvedex.pal.rcv.media.RcvVideoDecoderFactory;
import com.selvedex.pal.rcv.media.RcvVideoSource;
import com.selvedex.pal.rcv.media.RcvVideoStreamTrack;
import com.selvedex.pal.rcv.utils.EglBaseProvider;
import com.selvedex.pal.rcv.utils.RcvMediaConstantUtil;
import com.selvedex.pal.rcv.utils.RcvPalLog;
import com.selvedex.pal.rcv.utils.RcvVideoCaptureUtils;
import com.selvedex.pal.rcv.utils.RcvVideoEncodingUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoEncoder;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoEncoderSimulcastAdapter;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.voiceengine.WebRtcAudioManager;
import org.webrtc.voiceengine.WebRtcAudioUtils;

public final class RcvPeerConnectionFactory extends IPeerConnectionFactory {
    private static final String TAG = "RCVPeerFactory";
    /**
     * Map keys used by createVideoSourceInternal; a fresh camera source is stored under both keys,
     * a cached preview source only under this one.
     */
    private static final String NORMAL_VIDEO_SOURCE_LABLE = "source";
    private static final String PREVIEW_VIDEO_SOURCE_LABLE = "preview_source";

    /**
     * Static, so it counts constructions across all instances in the process; the value 1 means no
     * instance has been built yet, which is the only case where the constructor calls
     * PeerConnectionFactory.initialize.
     */
    private static int mTestCount = 1;
    /**
     * Group name the constructor compares against
     * fieldTrialsFindFullName("WebRTC-Audio-Red-For-Opus") to tell whether the audio red trial is
     * active.
     */
    private static final String AUDIO_RED_FIELDTRIAL_DISTANCE = "Enabled-4";
    /**
     * Each trial has the form "Name/Group/", so the constants can be concatenated into a single
     * field-trial string.
     */
    private static final String AUDIO_RED_FIELDTRIAL = "WebRTC-Audio-Red-For-Opus/" + AUDIO_RED_FIELDTRIAL_DISTANCE + "/";
    private static final String VIDEO_VP9_SVC_FIELDTRIAL = "WebRTC-SupportVP9SVC/EnabledByFlag_2SL3TL/";
    private static final String VIDEO_VP8_INTEL_HW_ENCODER_FIELDTRIAL = "WebRTC-IntelVP8/Enabled/";

    private static final String VIDEO_H264_HIGH_PROFILE_FIELDTRIAL = "WebRTC-H264HighProfile/Enabled/";

    /**
     * Last mute value actually applied to the audio device module; it stays false while no module
     * exists.
     */
    private boolean hasSetSpeakerMute = false;

    private final PeerConnectionFactory peerConnectionFactory;
    /**
     * Kept so dispose can free its native simulcast context; set to null after that.
     */
    private SimulcastVideoEncoderFactory internalVideoEncoderFactory;

    private Context mContext;
    /**
     * Assigned only when the low-latency audio path is not taken; otherwise it stays null.
     */
    private AudioDeviceModule mAudioDeviceModule;
    CameraPreviewSource cameraPreviewSource;

    /**
     * The main constructor runs first and builds the whole factory, so the preview source is
     * attached only after that.
     */
    public RcvPeerConnectionFactory(Context context, CameraPreviewSource cameraPreviewSource) {
        this(context);
        this.cameraPreviewSource = cameraPreviewSource;
    }

    @Override
    public IAudioStreamTrack createAudioTrack(String streamid) {
        RcvPalLog.d(TAG, "createAudioTrack " + streamid);
        // The loop below only logs the mandatory constraints; the same constraints object is then
        // used to create the source and is handed to the wrapper together with it.
        MediaConstraints audioConstraints = RcvMediaConstantUtil.createAudioMediaConstraints(mContext, false);
        for (MediaConstraints.KeyValuePair item : audioConstraints.mandatory) {
            RcvPalLog.d("AudioConstraints", "item " + item.getKey() + ", value " + item.getValue());
        }
        AudioSource audioSource = peerConnectionFactory.createAudioSource(audioConstraints);
        AudioTrack audioTrack = peerConnectionFactory.createAudioTrack(streamid, audioSource);
        return new RcvAudioStreamTrack(audioTrack, audioConstraints, audioSource);
    }

    @Override
    public IMediaStream createLocalStream(String arg0) {
        RcvPalLog.d(TAG, "createLocalStream " + arg0);
        MediaStream mediaStream = peerConnectionFactory.createLocalMediaStream(arg0);
        return new RcvMediaStream(mediaStream);
    }

    @Override
    public IPeerConnection createPeerConnection(IPeerConnectionDelegate observer, XPeerConnectionConfig config) {
        // Each call makes a new connection on the shared factory; the observer and config are
        // passed through unchanged.
        IPeerConnection peerConnection = new RcvPeerConnection(peerConnectionFactory, observer, config);
        return peerConnection;
    }

    @Override
    public IAudioDeviceController getAudioDeviceController() {
        return null;
    }

    /**
     * shareType selects the capturer: 2 is screen capture from the stored projection intent, 3 is
     * WebViewCapturerAndroid, 4 is a camera; any other value, or 2 with no stored intent, returns
     * null.
     */
    @Override
    public IVideoSource createSharingVideoSource(int shareType, CaptureFrame frame) {
        if (shareType == 2) {
            if(RcvScreenCapturePermissionHolder.getInstance().getScreenCaptureIntent() != null) {
                ScreenCapturerAndroid screenCaputrer = new ScreenCapturerAndroid(RcvScreenCapturePermissionHolder.getInstance().getScreenCaptureIntent(),
                        new MediaProjection.Callback() {
                            @Override
                            public void onStop() {
                            }
                        });
                // True only when H264 hardware is supported in this WebRTC build and hardware
                // encoding is not disabled; it is the only boolean passed to createVideoSource on
                // this path.
                boolean enableScreenHardEncoder = !RcvVideoEncodingUtils.isH264HardwareNotSupportedInCurrentWebRTC() &&
                        !RcvVideoEncodingUtils.isHwEncodingDisabled();
                VideoSource videoSource = peerConnectionFactory.createVideoSource(enableScreenHardEncoder);
                //TODO: here maybe need check null
                return new RcvVideoSource(mContext, videoSource, screenCaputrer,
                        new RcvScreenCaptureResolutionProvider(mContext), 30);
            }
        } else if(shareType == 3) {
            VideoCapturer webViewCapturer = new WebViewCapturerAndroid();
            // Here the boolean comes from the capturer's own isScreencast value.
            VideoSource videoSource = peerConnectionFactory.createVideoSource(webViewCapturer.isScreencast());
            return new RcvVideoSource(mContext, videoSource, webViewCapturer,
                    new RcvScreenCaptureResolutionProvider(mContext), 1);
        } else if(shareType == 4) {
            RcvCameraEventsHandler cameraEventsHandler = new RcvCameraEventsHandler();
            RcvCamera2Enumerator camera2Enumerator = new RcvCamera2Enumerator(mContext);
            // A null result means no camera capturer could be made, and the method returns null
            // instead of building a source.
            RcvVideoCaptureUtils.CameraCapturerResult result = RcvVideoCaptureUtils.
                    createCameraCapturer(mContext, frame, camera2Enumerator.isSupportCamera2Mode(),
                            true, cameraEventsHandler);
            if (result == null) {
                return null;
            }
            VideoCapturer videoCapturer = result.videoCapturer;
            VideoSource videoSource = peerConnectionFactory.createVideoSource(false);
            // This overload takes the capture info, the events handler and a final true, unlike
            // createVideoSourceInternal, which passes the Camera2 enumerator.
            return new RcvVideoSource(mContext, videoSource, videoCapturer,
                            result.captureInfo, cameraEventsHandler, true);
        }
        return null;
    }

    @Override
    public HashMap<String, IVideoSource> createVideoSource(CaptureFrame frame) {
        // A null camera id leaves the camera choice to RcvVideoCaptureUtils.createCameraCapturer.
        return createVideoSourceInternal(frame, null);
    }

    public HashMap<String, IVideoSource> createVideoSourceInternal(CaptureFrame frame, String cameraId) {
        HashMap<String, IVideoSource> hashMap = new HashMap<>();
        RcvPalLog.d(TAG, "createVideoSource " + frame);
        // A source already held by the preview wins: it is returned under the "source" key only,
        // no capturer is opened, and frame and cameraId are ignored.
        if (cameraPreviewSource != null) {
            IVideoSource cachedVideoSource = cameraPreviewSource.getVideoSource();
            if (cachedVideoSource != null) {
                RcvPalLog.d(TAG, "createVideoSource from cameraPreviewSource");
                hashMap.put(NORMAL_VIDEO_SOURCE_LABLE, cachedVideoSource);
                return hashMap;
            }
        }
        RcvCameraEventsHandler cameraEventsHandler = new RcvCameraEventsHandler();
        RcvCamera2Enumerator camera2Enumerator = new RcvCamera2Enumerator(mContext);
        final RcvSettingsProvider settingsProvider = new RcvSettingsProvider(mContext);

        RcvVideoCaptureUtils.CameraCapturerResult result = null;
        // Null id lets the utility choose a camera; otherwise createCameraCapturerWithCamera is
        // asked for that specific id.
        if (cameraId == null) {
            result = RcvVideoCaptureUtils.
                    createCameraCapturer(mContext, frame, camera2Enumerator.isSupportCamera2Mode(),
                            true, cameraEventsHandler);
        } else {
            result = RcvVideoCaptureUtils.
                    createCameraCapturerWithCamera(mContext, frame, camera2Enumerator.isSupportCamera2Mode(),
                            true, cameraId, cameraEventsHandler);
        }
        // Every failure below returns the map empty rather than null, so callers must check for
        // the keys.
        if (result == null) {
            return hashMap;
        }

        VideoCapturer videoCapturer = result.videoCapturer;
        if (videoCapturer == null) {
            return hashMap;
        }
        VideoSource videoSource = peerConnectionFactory.createVideoSource(false);
        if (videoSource == null) {
            return hashMap;
        }
        // One object is stored under both labels, so both entries share one capturer and one
        // WebRTC source.
        RcvVideoSource previewVideoSource = new RcvVideoSource(mContext, videoSource, videoCapturer, result.captureInfo, cameraEventsHandler, camera2Enumerator);
        hashMap.put(NORMAL_VIDEO_SOURCE_LABLE, previewVideoSource);
        hashMap.put(PREVIEW_VIDEO_SOURCE_LABLE, previewVideoSource);
        return hashMap;
    }

    @Override
    public HashMap<String, IVideoSource> createVideoSourceWithCamera(CaptureFrame frame, String cameraId) {
        return createVideoSourceInternal(frame, cameraId);
    }

    @Override
    public IVideoStreamTrack createVideoTrack(String arg0, IVideoSource videoSource) {
        RcvPalLog.d(TAG, "createVideoTrack " + arg0);
        // Only an RcvVideoSource exposes the underlying WebRTC VideoSource, so any other
        // IVideoSource gets null.
        if (videoSource instanceof RcvVideoSource) {
            VideoTrack videoTrack = peerConnectionFactory.createVideoTrack(arg0, ((RcvVideoSource)videoSource).getVideoSource());
            return new RcvVideoStreamTrack(videoTrack, (RcvVideoSource)videoSource);
        } else {
            return null;
        }
    }

    /**
     * The encoder factory's simulcast context is freed before the factory is disposed, and that
     * field is nulled so a repeated call skips it.
     */
    @Override
    public synchronized void dispose() {
        if (internalVideoEncoderFactory != null) {
            RcvPalLog.d(TAG, "internalVideoEncoderFactory.release()");
            internalVideoEncoderFactory.release();
            internalVideoEncoderFactory = null;
        }
        if (peerConnectionFactory != null) {
            RcvPalLog.d(TAG, "peerConnectionFactory.dispose() " + peerConnectionFactory);
            peerConnectionFactory.dispose();
        }
    }

    @Override
    public boolean isSpeakerMute() {
        // Returns the last value recorded by setSpeakerMute; the device is not queried.
        return this.hasSetSpeakerMute;
    }

    @Override
    public void resetMediaTrack() {
    }

    @Override
    public void startAecDump(String s, long l) {

    }

    @Override
    public void stopAecDump() {

    }

    public void setCameraPreviewSource(CameraPreviewSource cameraPreviewSource) {
        this.cameraPreviewSource = cameraPreviewSource;
    }

    @Override
    public void setSpeakerMute(boolean mute) {
        // A repeated value returns at once; with no audio device module (the low-latency path) the
        // request is dropped and the recorded state is unchanged, so after setSpeakerMute(true)
        // isSpeakerMute still returns false.
        if (this.hasSetSpeakerMute == mute) {
            return;
        }
        AudioDeviceModule module = this.mAudioDeviceModule;
        if (module != null) {
            module.setSpeakerMute(mute);
            this.hasSetSpeakerMute = mute;
        }
    }

    /**
     * Main constructor; the order matters because the encoder factory needs the EGL context and
     * the audio flags decide how the factory is built.
     */
    public RcvPeerConnectionFactory(Context context) {
        RcvPalLog.d(TAG, "------ RcvPeerConnectionFactory -------------------------------- " + mTestCount);
        mContext = context;
        // The cast requires the registered bundle to be RcvPalBundleImpl; any other type throws
        // ClassCastException here.
        RcvPalBundleImpl palBundle = (RcvPalBundleImpl) RcvPalInternal.getPalBundle();
        boolean isRooms = palBundle.isRooms();
        String fieldTrials = "";
        // Rooms mode leaves out the audio red trial, giving
        // "WebRTC-SupportVP9SVC/EnabledByFlag_2SL3TL/WebRTC-IntelVP8/Enabled/WebRTC-H264HighProfile/Enabled/",
        // while the other mode puts the red trial first.
        if (isRooms) {
            fieldTrials = VIDEO_VP9_SVC_FIELDTRIAL + VIDEO_VP8_INTEL_HW_ENCODER_FIELDTRIAL + VIDEO_H264_HIGH_PROFILE_FIELDTRIAL;
        } else {
            fieldTrials = AUDIO_RED_FIELDTRIAL + VIDEO_VP9_SVC_FIELDTRIAL + VIDEO_VP8_INTEL_HW_ENCODER_FIELDTRIAL + VIDEO_H264_HIGH_PROFILE_FIELDTRIAL;
        }
        // initialize is process-wide, so only the first instance passes the trials this way; later
        // instances rely on the checks below.
        if (mTestCount == 1) {
            PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context).setFieldTrials(fieldTrials).createInitializationOptions());
            RcvPalLog.d(TAG, "RcvPeerConnectionFactory init first fieldTrials " + fieldTrials);
        }
        //normal meeting enable audio red and rooms don't need
        if (!isRooms && !PeerConnectionFactory.fieldTrialsFindFullName("WebRTC-Audio-Red-For-Opus").equals(AUDIO_RED_FIELDTRIAL_DISTANCE)) {
            PeerConnectionFactory.initializeFieldTrials(fieldTrials);
            RcvPalLog.d(TAG, "RcvPeerConnectionFactory init fieldTrials " + fieldTrials);
        }
        //rooms enable vp8 intel hw encoder setting
        if (isRooms && !PeerConnectionFactory.fieldTrialsFindFullName("WebRTC-IntelVP8").equals("Enabled")) {
            PeerConnectionFactory.initializeFieldTrials(fieldTrials);
            RcvPalLog.d(TAG, "RcvPeerConnectionFactory init room fieldTrials " + fieldTrials);
        }
        mTestCount++;

        //初始化一个EGL环境
        if (EglBaseProvider.getEglBase() == null) {
            EglBaseProvider.setEglBase(EglBase.create());
        }

        ISettingsProvider settingsProvider = palBundle.createSettingsProvider();
        IAudioProcessConfiguration audioConfig = settingsProvider.getAudioProcessConfig();
        boolean simulcastEnabled = false;
        boolean halfFrameQ1Enabled = false;
        // In rooms mode simulcast comes from the H264 utility and halfFrameQ1Enabled stays false;
        // otherwise both come from the video settings.
        if (palBundle.isRooms()) {
            simulcastEnabled = RcvVideoEncodingUtils.isH264SimulcastEnabled(context);
        } else {
            IVideoProcessConfiguration videoConfig = settingsProvider.getVideoProcessConfig();
            RcvPalLog.d(TAG, "isSwEncodingEnable: " + videoConfig.getSwEncodingEnabled());
            RcvPalLog.d(TAG, "isSimulcastEnabled: " + videoConfig.getSimulcastEnabled());
            RcvPalLog.d(TAG, "isVbgEnabled: " + videoConfig.getVbgEnabled());
            RcvPalLog.d(TAG, "isHalfFrameQ1Enabled: " + videoConfig.getHalfFrameQ1Enabled());
            simulcastEnabled = videoConfig.getSimulcastEnabled();
            halfFrameQ1Enabled = videoConfig.getHalfFrameQ1Enabled();
        }

        boolean useLowLatencyDevice = audioConfig.getLowLatencyDevice();
        //是否开启krisp降噪功能
        boolean krispEnable = audioConfig.getKrispNsEnabled();

        // The third argument is halfFrameQ1Enabled, which the encoder factory stores as
        // vp8SimulcastEnabled, so VP8 simulcast needs both flags true.
        internalVideoEncoderFactory =
                new SimulcastVideoEncoderFactory(EglBaseProvider.getEglBaseContext(), simulcastEnabled, halfFrameQ1Enabled);

        // The low-latency path sets static WebRtcAudioManager flags and supplies no custom audio
        // device module; with krispEnable it also sets the default sample rate and adds
        // RcvAudioProcessingFactory.
        if (useLowLatencyDevice) {
            RcvPalLog.d("rcv", "Low latency device, use opensles");
            WebRtcAudioManager.setLowLatencyOutputSupport(true);
            WebRtcAudioManager.setLowLatencyInputSupport(true);
            WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(false);
            if (krispEnable) {
                RcvPalLog.d("rcv", "Set sample rate to 48000");
                WebRtcAudioUtils.setDefaultSampleRateHz(48000);
                peerConnectionFactory = PeerConnectionFactory.builder()
                        .setVideoEncoderFactory(internalVideoEncoderFactory)
                        .setVideoDecoderFactory(new RcvVideoDecoderFactory(null) )
                        .setAudioProcessingFactory(new RcvAudioProcessingFactory())
                        .createPeerConnectionFactory();
            } else {
                peerConnectionFactory = PeerConnectionFactory.builder()
                        .setVideoEncoderFactory(internalVideoEncoderFactory)
                        .setVideoDecoderFactory(new RcvVideoDecoderFactory(null) )
                        .createPeerConnectionFactory();
            }
        } else {
            // Otherwise a custom audio device module is built and passed to the builder, and
            // krispEnable only decides whether RcvAudioProcessingFactory is added as well.
            mAudioDeviceModule = RcvAudioDeviceModule.createRcvAudioDevice(mContext, null);
            if (krispEnable) {
                RcvPalLog.d("rcv", "krisp mode on");
                peerConnectionFactory = PeerConnectionFactory.builder()
                        .setVideoEncoderFactory(internalVideoEncoderFactory)
                        .setVideoDecoderFactory(new RcvVideoDecoderFactory(null))
                        .setAudioDeviceModule(mAudioDeviceModule)
                        .setAudioProcessingFactory(new RcvAudioProcessingFactory())
                        .createPeerConnectionFactory();
            } else {
                RcvPalLog.d("rcv", "krisp mode off");
                peerConnectionFactory = PeerConnectionFactory.builder()
                        .setVideoEncoderFactory(internalVideoEncoderFactory)
                        .setVideoDecoderFactory(new RcvVideoDecoderFactory(null))
                        .setAudioDeviceModule(mAudioDeviceModule)
                        .createPeerConnectionFactory();
            }
            // release is called after the builder has been given the module; the field still
            // refers to it and setSpeakerMute keeps calling it.
            mAudioDeviceModule.release();
        }

        RcvPalLog.d(TAG, "create peerConnectionFactory " + peerConnectionFactory);
    }

    /**
     * Wraps either a software or the default encoder factory and sends H264, and VP8 when both
     * flags are set, to a VideoEncoderSimulcastAdapter; every other codec goes straight to the
     * wrapped factory.
     */
    private static class SimulcastVideoEncoderFactory implements VideoEncoderFactory {
        private final static String CODEC_H264 = "H264";
        private final static String CODEC_VP8 = "VP8";
        private VideoEncoderFactory delegateFactory;
        private boolean h264SimulcastEnabled;
        private boolean vp8SimulcastEnabled;
        /**
         * Zero means no native context; one is created on the first simulcast encoder, shared by
         * every adapter after it, and freed by release.
         */
        private long simulcastContext = 0;

        SimulcastVideoEncoderFactory(EglBase.Context eglContext,
                                     boolean h264SimulcastEnabled,
                                     boolean vp8SimulcastEnabled) {
            // With hardware encoding disabled only software encoders are offered; otherwise
            // DefaultVideoEncoderFactory gets both booleans true, which in WebRTC turn on the
            // Intel VP8 and H264 high-profile options.
            if (RcvVideoEncodingUtils.isHwEncodingDisabled()) {
                RcvPalLog.d("rcv", "EncoderFactory ----  SoftwareVideoEncoderFactory");
                this.delegateFactory = new SoftwareVideoEncoderFactory();
            } else {
                RcvPalLog.d("rcv", "EncoderFactory ----  DefaultVideoEncoderFactory");
                this.delegateFactory = new DefaultVideoEncoderFactory(eglContext, true, true);
            }
            this.h264SimulcastEnabled = h264SimulcastEnabled;
            this.vp8SimulcastEnabled = vp8SimulcastEnabled;
        }

        /**
         * Makes the shared context at most once per lifetime of that context, then builds a new
         * adapter for the named codec on it with the given scaler and hardware flags.
         */
        private VideoEncoder createSimulcastEncoder(VideoCodecInfo info, boolean forceSwScaler, boolean forceHwEncoder) {
            if (0 == simulcastContext) {
                simulcastContext = VideoEncoderSimulcastAdapter.createContext(delegateFactory);
                RcvPalLog.d(TAG, "SimulcastAdapter.createContext " + simulcastContext
                        + " codec " + info.name
                        + " scale " + forceSwScaler
                        + " hardware " + forceHwEncoder);
            }

            VideoEncoderSimulcastAdapter simulcastAdapter = new VideoEncoderSimulcastAdapter(simulcastContext, info.name);
            simulcastAdapter.setForceI420Scale(forceSwScaler);
            simulcastAdapter.setHardwareAccelerate(forceHwEncoder);
            return simulcastAdapter;
        }

        private VideoCodecInfo[] addH264CodecInfo(VideoCodecInfo[] supportedCodecs) {
            // Adds one H264 entry only when the wrapped factory lists no H264 and hardware H264 is
            // unsupported or disabled; for example [VP8, VP9] with hardware disabled becomes [VP8,
            // VP9, H264], and a list that already has H264 comes back unchanged.
            if (!RcvVideoEncodingUtils.isCodecTypeSupported(supportedCodecs, CODEC_H264) &&
                    (RcvVideoEncodingUtils.isH264HardwareNotSupportedInCurrentWebRTC() || RcvVideoEncodingUtils.isHwEncodingDisabled())) {
                Map<String, String> baseline = new HashMap<>();
                baseline.put("profile-level-id", "42e01f");
                baseline.put("level-asymmetry-allowed", "1");
                baseline.put("packetization-mode", "1");
                // The input array is copied into a new list, so the wrapped factory's array is
                // left as it was.
                List<VideoCodecInfo> list = new ArrayList<>(Arrays.asList(supportedCodecs));
                list.add(new VideoCodecInfo(CODEC_H264, baseline, new ArrayList<>()));
                VideoCodecInfo[] supportedCodecs_Hw_h264 = new VideoCodecInfo[list.size()];
                supportedCodecs_Hw_h264 = list.toArray(supportedCodecs_Hw_h264);
                return supportedCodecs_Hw_h264;
            }
            return supportedCodecs;
        }

        // release simulcastcontext here
        public void release() {
            // Resetting to 0 makes a second release do nothing and lets a later
            // createSimulcastEncoder make a fresh context.
            if (0 != simulcastContext) {
                RcvPalLog.d(TAG, "SimulcastAdapter.releaseContext " + simulcastContext);
                VideoEncoderSimulcastAdapter.releaseContext(simulcastContext);
                simulcastContext = 0;
            }
        }

        @Override
        @Nullable
        public VideoEncoder createEncoder(VideoCodecInfo info) {
            // H264 with H264 simulcast on gets an adapter with forced I420 scaling and hardware
            // acceleration; VP8 needs both flags and gets neither; for example VP8 with only the
            // H264 flag set falls through to the wrapped factory.
            if (h264SimulcastEnabled && info.name.contentEquals(CODEC_H264)) {
                return createSimulcastEncoder(info, true, true);
            } else if (h264SimulcastEnabled && vp8SimulcastEnabled && info.name.contentEquals(CODEC_VP8)) {
                return createSimulcastEncoder(info, false, false);
            }
            return delegateFactory.createEncoder(info);
        }

        @Override
        public VideoCodecInfo[] getSupportedCodecs() {
            // The advertised list is the wrapped factory's codecs plus the extra H264 entry when
            // it is added, so negotiation can choose H264 even when the wrapped factory lists
            // none.
            VideoCodecInfo[] defaultVideoCodecs = delegateFactory.getSupportedCodecs();
            return addH264CodecInfo(defaultVideoCodecs);
        }
    }
}
