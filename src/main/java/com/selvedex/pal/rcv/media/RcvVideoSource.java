/*
 * Wraps a WebRTC VideoCapturer and VideoSource as an IVideoSource for camera or screen capture.
 * Each constructor records capture size and frame rate, and may install a VideoProcessor that
 * routes every captured frame through a custom processor (virtual background or camera sharing).
 * It then initializes the capturer on its own SurfaceTextureHelper thread. startCapture and
 * startCaptureForPreview share one started flag that stopCapture resets. close stops and disposes
 * everything, after which capture calls return early. Camera switching works either by device name
 * or by front/back side.
 */
package com.selvedex.pal.rcv.media;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.selvedex.core.rcv.CaptureFrame;
import com.selvedex.core.rcv.ELocalPreviewType;
import com.selvedex.core.rcv.IFlipCameraCallback;
import com.selvedex.core.rcv.IResolutionChangedListener;
import com.selvedex.core.rcv.IVideoSource;
import com.selvedex.core.rcv.IVideoSourceEventListener;
import com.selvedex.core.rcv.RcvPalInternal;
import com.selvedex.pal.rcv.RcvIVbgController;
import com.selvedex.pal.rcv.RcvPalBundleImpl;
import com.selvedex.pal.rcv.RcvSettingsProvider;
import com.selvedex.pal.rcv.capture.RcvCamera2Enumerator;
import com.selvedex.pal.rcv.capture.RcvScreenCaptureResolutionProvider;
import com.selvedex.pal.rcv.utils.EglBaseProvider;
import com.selvedex.pal.rcv.utils.RcvPalLog;
import com.selvedex.pal.rcv.utils.RcvVideoCaptureUtils;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoProcessor;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;

public final class RcvVideoSource extends IVideoSource {

  private VideoSource videoSource;
  private VideoCapturer videoCapturer;
  /**
   * Starts true and changes only when a front/back switch reports success.
   */
  private boolean isUseFront = true;

  private SurfaceTextureHelper surfaceTextureHelper;
  private IVideoFrameProcessor mCustomProcessor = null;
  private RcvCameraEventsHandler mRcvCameraEventsHandler;
  /**
   * Last camera name requested, recorded even when that device is not found.
   */
  private String cameraName;
  /**
   * width, height and frameRate are what startCapture and startCaptureForPreview pass to the
   * capturer.
   */
  private int width;
  private int height;
  private int frameRate;
  private RcvCamera2Enumerator mEnumerator = null;

  /**
   * Shared guard so that a second start call, from either start method, does not restart the
   * capturer.
   */
  private boolean isStartCapture = false;
  private boolean mCameraShairngPaused = false;
  private boolean mIsCameraSharingVideoSource = false;
  private IResolutionChangedListener resolutionChangedListener;
  private IVideoSourceEventListener videoSourceEventListener;
  private static final String TAG = "RcvVideoSource";

  /**
   * videoSource must be set before setVideoProcessor, which installs the processor on it. The
   * processor must exist before initCapturer so that onCaptureCreate reaches it.
   */
  public RcvVideoSource(Context context, VideoSource videoSource,
                        VideoCapturer capturer, RcvVideoCaptureUtils.CaptureInfo captureInfo,
                        RcvCameraEventsHandler handler, RcvCamera2Enumerator enumerator) {
    this.videoSource = videoSource;
    setVideoProcessor();
    this.videoCapturer = capturer;
    this.mRcvCameraEventsHandler = handler;
    this.width = captureInfo.captureSize.getWidth();
    this.height = captureInfo.captureSize.getHeight();
    this.frameRate = captureInfo.fps;
    this.mEnumerator = enumerator;
    this.cameraName = captureInfo.deviceName;
    initCapturer(context);
  }

  /**
   * The camera-sharing flag is set before setCameraVideoProcessor, which does nothing while the
   * flag is false. This constructor sets neither cameraName nor mEnumerator.
   */
  public RcvVideoSource(Context context, VideoSource videoSource,
                        VideoCapturer capturer, RcvVideoCaptureUtils.CaptureInfo captureInfo,
                        RcvCameraEventsHandler handler, boolean isCameraSharingVideoSource) {
    this.videoSource = videoSource;
    this.videoCapturer = capturer;
    this.mRcvCameraEventsHandler = handler;
    this.width = captureInfo.captureSize.getWidth();
    this.height = captureInfo.captureSize.getHeight();
    this.frameRate = captureInfo.fps;
    this.mIsCameraSharingVideoSource = isCameraSharingVideoSource;
    setCameraVideoProcessor();
    initCapturer(context);
  }

  @Deprecated
  public RcvVideoSource(Context context,
        VideoSource videoSource, VideoCapturer capturer, CaptureFrame captureFrame,
        RcvCameraEventsHandler handler) {
    this.videoSource = videoSource;
    setVideoProcessor();
    this.videoCapturer = capturer;
    this.mRcvCameraEventsHandler = handler;

    // Maps a preset to a fixed size at 30 fps: PRESET960X540 gives 960x540, and any preset not
    // listed falls back to 640x480.
    switch (captureFrame) {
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
      default:
        width = 640;
        height = 480;
        break;
    }
    this.frameRate = 30;
    initCapturer(context);
  }

  public RcvVideoSource(Context context, VideoSource videoSource, VideoCapturer capturer, RcvScreenCaptureResolutionProvider captureResolutionProvider,
                        int frameRate) {
    this.videoSource = videoSource;
    this.videoCapturer = capturer;
    this.width = captureResolutionProvider.getWidth();
    this.height = captureResolutionProvider.getHeight();
    this.frameRate = frameRate;
    this.resolutionProvider = captureResolutionProvider;
    // The lambda reads resolutionChangedListener when the resolution changes, not when this
    // constructor runs, so a listener set later still gets the calls, with this source as the
    // sender.
    captureResolutionProvider.setResolutionChangedListener((int width, int height) -> {
      IResolutionChangedListener listener = this.resolutionChangedListener;
      if (listener != null) {
        listener.onResolutionChanged(this, width, height);
      }
    });
    initCapturer(context);
    RcvPalLog.d("rcv_memory", "RcvVideoSource width = " + width + ", height = " + height);
  }

  private void initCapturer(Context context) {
    // Capture runs on a thread named "CaptureThread" that shares the provider's EGL context.
    // Frames go to the VideoSource's capturer observer, which passes them through any installed
    // VideoProcessor.
    surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", EglBaseProvider.getEglBaseContext());
    videoCapturer.initialize(surfaceTextureHelper, context, videoSource.getCapturerObserver());
    if (mCustomProcessor != null) {
      mCustomProcessor.onCaptureCreate(context, surfaceTextureHelper.getHandler(), width, height);
    }
  }

  /**
   * Scans every enumerated name with exact, case-sensitive equality and returns true if any name
   * matches.
   */
  private Boolean isDeviceExist(String inputDevice) {
    Boolean ret = false;
    // Get the device os camera list.
    String[] deviceNames = mEnumerator.getDeviceNames();
    RcvPalLog.d(TAG, "enum device start");
    // Compare input deviceName and camera list.
    for (int i = 0; i < deviceNames.length; i++) {
      if (deviceNames[i].equals(inputDevice)) {
        RcvPalLog.d(TAG, "enum device:" + deviceNames[i]);
        ret = true;
      }
    }
    RcvPalLog.d(TAG, "enum device end");
    return ret;
  }

  @Override
  public void setLocalPreviewType(ELocalPreviewType type) {

  }

  @Override
  public void setResolutionChangedListener(IResolutionChangedListener listener) {
    this.resolutionChangedListener = listener;
  }

  @Override
  public void setVideoSourceEventListener(IVideoSourceEventListener listener) {
    this.videoSourceEventListener = listener;
  }

  /**
   * cameraName is updated before the existence check, so a later request for the same missing name
   * counts as unchanged and is skipped. Only a CameraVideoCapturer is switched; other capturers
   * just record the name. The switch result is only logged.
   */
  private void switchCameraInternal(final String newCameraName) {
    cameraName = newCameraName;
    if (isDeviceExist(newCameraName)) {
      if (videoCapturer instanceof CameraVideoCapturer) {
        CameraVideoCapturer mHandler = (CameraVideoCapturer) videoCapturer;
        mHandler.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
          @Override
          public void onCameraSwitchDone(boolean b) {
            RcvPalLog.d(TAG, " onCameraSwitchDone " + b + ", name= " + newCameraName);
          }

          @Override
          public void onCameraSwitchError(String s) {
            RcvPalLog.e(TAG, " onCameraSwitchError " +  s);
          }
        }, newCameraName);
      }
    } else {
      RcvPalLog.i(TAG, "camera " + newCameraName + " not exist");
    }
  }

  @Override
  public boolean switchCamera(String deviceName) {
    if ((cameraName != null) && (cameraName.equals(deviceName))) {
      /* camera not changed, don't need to switch */
    } else {
      switchCameraInternal(deviceName);
    }
    return true;
  }

  private RcvScreenCaptureResolutionProvider resolutionProvider;

  @Override
  public boolean startCapture(String deviceName) {
      if (videoCapturer == null) {
          RcvPalLog.e(TAG, "video source closed");
          return false;
      }

      if ( isStartCapture ) {
          RcvPalLog.e("RCVPeerFactory", "already start capture");
          return true;
      }

      RcvPalLog.i("RCVPeerFactory", "videoSource startCapture " + this + ", cameraName=" + deviceName + ", old cameraName=" + cameraName);
      if (deviceName != null) {
          // When the name differs from the current one, only a switch is requested here and the
          // capturer's startCapture is not called. Either way, the started flag is set and
          // listeners are told capture started.
          if ((cameraName == null) || (!cameraName.equals(deviceName))) {
              switchCameraInternal(deviceName);
          } else {
              RcvPalLog.i(TAG, "cameraDevice not changed, don't need to switch");
              videoCapturer.startCapture(width, height, frameRate);
          }
      } else {
          RcvPalLog.i(TAG, "cameraDevice not changed, don't need to switch");
          videoCapturer.startCapture(width, height, frameRate);
      }
      if (videoSourceEventListener != null) {
        videoSourceEventListener.onCaptureStarted();
      }

      isStartCapture = true;
      return true;
  }

  /**
   * Forwarding is never reported as paused; the pause and resume calls below do nothing.
   */
  public boolean forwardStreamPaused() {
      return false;
  }

  @Override
  public boolean isCenterStageSupported() {
      return false;
  }

  @Override
  public void resumeForwardStream() {

  }

  @Override
  public void pauseForwardStream() {

  }

  @Override
  public void startCaptureForPreview() {
      // Uses the same started flag as startCapture, so whichever start runs first blocks the other
      // until stopCapture.
      if ( isStartCapture ) {
          RcvPalLog.e("RCVPeerFactory", "already start capture for preview");
          return;
      }

      Log.i("RCVPeerFactory", "videoSource startCaptureForPreview " + this);
      videoCapturer.startCapture(width, height, frameRate);
      if (videoSourceEventListener != null) {
        videoSourceEventListener.onCaptureStarted();
      }
      isStartCapture = true;
  }

  @Override
  public void stopCapture() {
      if (videoCapturer == null) {
          RcvPalLog.e(TAG, "video source closed");
          return;
      }

      RcvPalLog.i("RCVPeerFactory", "stopCapture");
      // If stopCapture is interrupted, the started flag stays true and no stop event is sent, so a
      // later start call is still treated as already started.
      try {
          videoCapturer.stopCapture();
          isStartCapture = false;

          if (videoSourceEventListener != null) {
            videoSourceEventListener.onCaptureStopped();
          }
      } catch (InterruptedException e) {
          RcvPalLog.e(TAG, "stopCapture: " + e);
      }
  }

  @Override
  public void changeCaptureResolution(int width, int height) {
    // Keeps the current frame rate. The stored width and height are left as they were, so
    // getSourceWidth and getSourceHeight and a later start use the original size.
    videoCapturer.changeCaptureFormat(width, height, frameRate);
  }

  public boolean isUseFront() {
    return isUseFront;
  }

  public VideoSource getVideoSource() {
    return videoSource;
  }

  public VideoCapturer getVideoCapturer() {
    return videoCapturer;
  }

  /**
   * Releases resources in order: resolution provider, then capturer (stopped before it is
   * disposed), video source, the capture thread helper, and finally the processor's destroy hook.
   * The capturer and source fields are nulled so later calls find them closed.
   */
  @Override
  public void close() {
    RcvPalLog.d("RCVPeerFactory", "RcvVideoSource.close() " + this);

    if ( this.resolutionProvider != null ) {
      this.resolutionProvider.release();
      this.resolutionProvider = null;
    }

    if (videoCapturer != null) {

      stopCapture();
      videoCapturer.dispose();
      videoCapturer = null;
    }
    if (videoSource != null) {
      videoSource.dispose();
      videoSource = null;
    }
    if (surfaceTextureHelper != null) {
      surfaceTextureHelper.dispose();
      surfaceTextureHelper = null;
    }
    if (mCustomProcessor != null) {
      mCustomProcessor.onCaptureDestroy();
    }

    // The source is unregistered from the virtual background controller only while that setting is
    // on.
    RcvSettingsProvider settingsProvider = (RcvSettingsProvider)((RcvPalBundleImpl) RcvPalInternal.getPalBundle()).createSettingsProvider();
    if (settingsProvider.isVirtualBackgroundOn()) {
      RcvIVbgController.getInstance().removeVideoSource(this);
    }
  }

  @Override
  public void flipCamera() {
    // Toggles the current side without a completion callback.
    switchCamera(!isUseFront, null);
  }

  @Override
  public long getSourceWidth() {
    return width;
  }

  @Override
  public long getSourceHeight() {
    return height;
  }

  @Override
  public void pauseCameraSharing() {
      // Does something only when the custom processor is the camera-sharing processor; any other
      // processor, or none, is logged and ignored.
      if (! (mCustomProcessor instanceof RcvCameraSharingProcessor)) {
          RcvPalLog.e(TAG, "pauseCameraSharing but mCustomProcessor is RcvCameraSharingProcessor");
          return;
      }
      RcvCameraSharingProcessor rcvCameraSharingProcessor = (RcvCameraSharingProcessor) mCustomProcessor;
      rcvCameraSharingProcessor.pauseCameraSharing();
  }

  @Override
  public void resumeCameraSharing() {
      if (! (mCustomProcessor instanceof RcvCameraSharingProcessor)) {
          RcvPalLog.e(TAG, "resumeCameraSharing but mCustomProcessor is RcvCameraSharingProcessor");
          return;
      }
      RcvCameraSharingProcessor rcvCameraSharingProcessor = (RcvCameraSharingProcessor) mCustomProcessor;
      rcvCameraSharingProcessor.resumeCameraSharing();
  }

  public IVideoFrameProcessor getCustomProcessor() {
    return mCustomProcessor;
  }

  /**
   * Does nothing if already on the requested side. The callback is handed to the events handler
   * before the switch starts, so it is in place when the handler hears the switch finished.
   */
  public void switchCamera(final boolean isFront, final IFlipCameraCallback cb) {
    if (isUseFront == isFront) return;

    if (mRcvCameraEventsHandler != null) {
      mRcvCameraEventsHandler.setFlipCameraCallback(cb);
    }

    if (videoCapturer instanceof CameraVideoCapturer) {
      CameraVideoCapturer mHandler = (CameraVideoCapturer) videoCapturer;
      // Calls switchCamera without a name, so the capturer moves to its next camera. isUseFront is
      // set from the requested side, not from the callback's argument, and only on success, so
      // calls made before a switch completes each start another switch.
      mHandler.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
        @Override
        public void onCameraSwitchDone(boolean b) {
          RcvPalLog.d(TAG, " onCameraSwitchDone " + b + ", isFront " + isFront);
          isUseFront = isFront;

          if (mCustomProcessor != null) {
            mCustomProcessor.switchCamera(isUseFront);
          }

          if (mRcvCameraEventsHandler != null) {
            mRcvCameraEventsHandler.onCameraSwitchDone(isUseFront);
            mRcvCameraEventsHandler.onFirstFrameAvailable();
          }
        }

        @Override
        public void onCameraSwitchError(String s) {
          RcvPalLog.e(TAG, " onCameraSwitchError " + s);
          if (mRcvCameraEventsHandler != null) {
            mRcvCameraEventsHandler.onCameraSwitchError(s);
          }
        }
      });
    }
  }

  public void setCameraVideoProcessor() {
      // Installs a processor that forwards every capturer event to the camera-sharing processor.
      // mCustomProcessor is assigned before videoSource.setVideoProcessor because the VideoSource
      // passes its sink to the processor right away, and that call reads mCustomProcessor.
      if (mIsCameraSharingVideoSource) {
          VideoProcessor videoProcessor = new VideoProcessor() {
              @Override
              public void onCapturerStarted(boolean success) {
                  mCustomProcessor.onCaptureStarted(success);
              }

              @Override
              public void onCapturerStopped() {
                  mCustomProcessor.onCaptureStopped();
              }

              @Override
              public void onFrameCaptured(VideoFrame frame) {
                  // Exceptions from the custom processor are logged here so a failing frame does
                  // not escape into the capture thread.
                  try {
                      mCustomProcessor.pushVideoFrame(frame);
                  } catch (Exception e) {
                      RcvPalLog.e("RCVPeerFactory", "onFrameCaptured:" +e.getMessage(), e);
                  }
              }

              @Override
              public void setSink(VideoSink videoSink) {
                  mCustomProcessor.setSink(videoSink);
              }
          };
          mCustomProcessor = new RcvCameraSharingProcessor();
          videoSource.setVideoProcessor(videoProcessor);
      }
  }

  public void setVideoProcessor() {
    // Uses the in-meeting virtual background setting while in a meeting and the general setting
    // otherwise.
    RcvSettingsProvider settingsProvider = (RcvSettingsProvider)((RcvPalBundleImpl) RcvPalInternal.getPalBundle()).createSettingsProvider();
    boolean isRealStartVbgForVideo = settingsProvider.isInMeeting() ? settingsProvider.isVirtualBackgroundOnInMeeting() : settingsProvider.isVirtualBackgroundOn();
    // Installed only when virtual background is wanted and this is not a camera-sharing source;
    // otherwise no processor is set and frames pass straight through. The source is registered
    // with the virtual background controller first.
    if (isRealStartVbgForVideo && (! mIsCameraSharingVideoSource)) {
      RcvPalLog.d(TAG, "setVideoProcessor");
      RcvIVbgController.getInstance().setVideoSource(this);
      VideoProcessor videoProcessor = new VideoProcessor() {
        @Override
        public void onCapturerStarted(boolean success) {
          mCustomProcessor.onCaptureStarted(success);
        }
        @Override
        public void onCapturerStopped(){
          mCustomProcessor.onCaptureStopped();
        }
        @Override
        public void onFrameCaptured(VideoFrame frame){
          try {
            mCustomProcessor.pushVideoFrame(frame);
          }catch(Exception e){
            RcvPalLog.e("RCVPeerFactory", "onFrameCaptured:" +e.getMessage(), e);
          }
        }
        @Override
        public void setSink(@Nullable VideoSink videoSink){
          mCustomProcessor.setSink(videoSink);
        }
      };
      // Assigned before the processor is installed, for the same reason as in
      // setCameraVideoProcessor: the VideoSource passes its sink to the processor right away.
      mCustomProcessor = new RcvBanubaProcessor();
      videoSource.setVideoProcessor(videoProcessor);
    }
  }
}
