/*
 * Wraps a WebRTC PeerConnection behind the IPeerConnection abstraction. It builds the RTC
 * configuration from the configured ICE servers, creates the connection, turns each WebRTC
 * callback into delegate and observer calls, and keeps wrapper lists of local and remote streams.
 * Created and applied SDP passes through codec-preference rewriting, and a session id is captured
 * from a created offer or answer while none is held yet. For connection types 0 and 1, a control
 * data channel is pinged every second and silence is reported as a timeout. Named data channels
 * are opened or closed per call session, and video sender encodings are tuned for active layers,
 * bitrate and frame rate.
 */
package com.selvedex.pal.rcv;

import android.media.MediaPlayer;

import com.selvedex.core.rcv.IAvAudioPlayer;
import com.selvedex.core.rcv.ICreateSdpAsyncResult;
import com.selvedex.core.rcv.IMediaStream;
import com.selvedex.core.rcv.IPeerConnection;
import com.selvedex.core.rcv.IPeerConnectionDelegate;
import com.selvedex.core.rcv.IPeerConnectionObserver;
import com.selvedex.core.rcv.ISetSdpAsyncResult;
import com.selvedex.core.rcv.OfferAnswerConstraints;
import com.selvedex.core.rcv.PeerConnectionIceState;
import com.selvedex.core.rcv.PeerConnectionSdp;
import com.selvedex.core.rcv.PeerConnectionSignalState;
import com.selvedex.core.rcv.RcvPalInternal;
import com.selvedex.core.rcv.VideoCodec;
import com.selvedex.core.rcv.XIceCandidate;
import com.selvedex.core.rcv.XIceServer;
import com.selvedex.core.rcv.XPeerConnectionConfig;
import com.selvedex.pal.rcv.media.RcvMediaStream;
import com.selvedex.pal.rcv.utils.RcvMediaConstantUtil;
import com.selvedex.pal.rcv.utils.RcvPalLog;
import com.selvedex.pal.rcv.utils.RcvPeerConectionUtils;
import com.selvedex.pal.rcv.utils.RcvSDPUtils;
import com.selvedex.pal.rcv.utils.RcvVideoEncodingUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.webrtc.CandidatePairChangeEvent;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpParameters;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.SessionDescription;
import org.webrtc.VideoTrack;

public final class RcvPeerConnection extends IPeerConnection {
  private static final String TAG = "RcvPeerConnection";

  private final XPeerConnectionConfig peerConnectionConfig;
  private final IPeerConnectionDelegate peerConnectionDelegate;
  /**
   * Random UUID made once per instance and returned by getLabel, so each connection has its own
   * label.
   */
  private final String mIdentifier;
  /**
   * Wrappers in the order added; detached from the connection and cleared in close.
   */
  private final List<IMediaStream> mLocalStreams = new ArrayList<>();
  /**
   * Filled by onAddStream and searched by label in onRemoveStream, so labels are what identify a
   * remote stream here.
   */
  private final List<IMediaStream> mRemoteStreams = new ArrayList<>();

  /**
   * Copied from the WebRTC connection at construction and reset to 0 in close, so callers of
   * getNativeConnection see 0 once the connection is gone.
   */
  private long nativePeerConnection = 0;
  private PeerConnection peerConnection;
  /**
   * May be unset, which is why every callback checks it for null before use.
   */
  private IPeerConnectionObserver peerConnectionObserver;
  /**
   * Set by addLocalStream when the stream is marked as sharing; updateMaxSpatialLayer compares
   * sender track ids with its video tracks to tell the sharing sender apart.
   */
  private MediaStream sharingStream;
  /**
   * Created only for connection types 0 and 1, so it is null for other types and close checks it.
   */
  private DataChannelTimeoutObserver mDataChannelObserver;
  /**
   * Which of the two players is used depends on isRooms at call time, in both playSound and
   * stopPlaySound.
   */
  private IAvAudioPlayer audioPlayer;
  private MediaPlayer chimesPlayer;
  /**
   * Codec moved to the front when offers and remote descriptions are rewritten; nothing in this
   * class reassigns it.
   */
  private VideoCodec mVideoCodec = VideoCodec.H264;

  /**
   * Keyed by channel name; setDataChannels adds and removes entries, and sendData looks them up
   * here.
   */
  private Map<String, CommonDataChannel> commonDataChannelMap = new HashMap<>();

  /**
   * Empty until the first created offer or answer yields a session id; volatile so a value written
   * in an SDP callback is seen by getRtcSession on other threads.
   */
  private volatile String mSessionId = "";
  /**
   * Number of simulcast encodings left active by updateMaxSpatialLayer; encodings with index below
   * this value stay on.
   */
  private volatile int mMaxSpLayer = 3;
  private static final int mDefaultFps = 24;

  private int mLastDataChannelRecv = -1;

  /**
   * Ping period in milliseconds for the control channel timer.
   */
  private static final long DATA_CHANNEL_SEND_PERIOD = 1000;
  private static final String DATA_CHANNEL_DATA = "PING_RCV_MOBILE";

  public RcvPeerConnection(
      PeerConnectionFactory peerConnectionFactory,
      IPeerConnectionDelegate peerConnectionDelegate,
      XPeerConnectionConfig peerConnectionConfig) {

    this.peerConnectionDelegate = peerConnectionDelegate;
    this.peerConnectionConfig = peerConnectionConfig;

    this.mIdentifier = UUID.randomUUID().toString();

    MediaConstraints mediaConstraints = new MediaConstraints();

    // The inner observer receives every WebRTC event for this connection and forwards it to the
    // delegate and observer.
    this.peerConnection = peerConnectionFactory.createPeerConnection(
        createRTCConfiguration(peerConnectionConfig.getIceServers(), peerConnectionConfig.getType()),
        mediaConstraints, new RcvPeerConnectionObserver());

    nativePeerConnection = peerConnection.getNativePeerConnection();

    // control data channel only for connection types 0 and 1
    if (peerConnectionConfig.getType() == 0 || peerConnectionConfig.getType() ==1) {
      // Creating the channel at construction, before any offer, lets an offer made afterwards
      // include a data section; the timeout observer starts pinging at once.
      this.mDataChannelObserver = new DataChannelTimeoutObserver(
              peerConnection.createDataChannel("controlChannel", new DataChannel.Init()), this);
    }
  }

  /**
   * Each URL of each configured server becomes its own IceServer entry with that server's username
   * and credential, so a server listing two URLs yields two entries. callType only chooses the
   * gathering policy.
   */
  private PeerConnection.RTCConfiguration createRTCConfiguration(List<XIceServer> xIceServerList, int callType) {

    List<PeerConnection.IceServer> iceServerList = new ArrayList<>(xIceServerList.size());
    for (XIceServer xIceServer : xIceServerList) {
      for (String url : xIceServer.getUrls()) {

        PeerConnection.IceServer iceServer = PeerConnection.IceServer.builder(url)
            .setUsername(xIceServer.getUsername())
            .setPassword(xIceServer.getCredential())
            .createIceServer();

        iceServerList.add(iceServer);
      }
    }

    // With no configured servers, a single default public STUN server is used so at least
    // server-reflexive candidates can be gathered.
    if (iceServerList.isEmpty()) {
      PeerConnection.IceServer iceServer = PeerConnection.IceServer
          .builder("stun:stun.l.google.com:19302")
          .createIceServer();
      iceServerList.add(iceServer);
    }

    PeerConnection.RTCConfiguration config = new PeerConnection.RTCConfiguration(iceServerList);
    // ALL permits host, reflexive and relay candidates; rtcp mux is required; a pool of 2 lets
    // candidates be gathered before the first offer.
    config.iceTransportsType = PeerConnection.IceTransportsType.ALL;
    config.bundlePolicy = PeerConnection.BundlePolicy.BALANCED;
    config.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
    config.iceCandidatePoolSize = 2;
    // Type 1 gathers once, so gathering can reach COMPLETE and trigger onIceCompleted; other types
    // keep gathering and report candidates from later network changes through onIceCandidate.
    if (callType != 1) {
      config.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
    } else {
      config.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_ONCE;
    }

    return config;
  }

  @Override
  public long getNativeConnection() {

    return nativePeerConnection;
  }

  @Override
  public String getLabel() {

    return mIdentifier;
  }

  @Override
  public IPeerConnectionObserver getObserver() {

    return peerConnectionObserver;
  }

  @Override
  public void setObserver(IPeerConnectionObserver peerConnectionObserver) {

    this.peerConnectionObserver = peerConnectionObserver;
  }

  @Override
  public ArrayList<IMediaStream> remoteStreams() {

    // Returns the internal list itself, not a copy, so later callbacks and callers see and affect
    // the same contents.
    return (ArrayList<IMediaStream>) mRemoteStreams;
  }

  @Override
  public ArrayList<IMediaStream> localStreams() {

    return (ArrayList<IMediaStream>) mLocalStreams;
  }

  @Override
  public XPeerConnectionConfig getConfig() {

    return this.peerConnectionConfig;
  }

  @Override
  public PeerConnectionIceState getIceState() {

    return RcvPeerConectionUtils.convertIceState(peerConnection.iceConnectionState());
  }

  @Override
  public 	PeerConnectionSignalState getSignalState() {

    PeerConnection.SignalingState signalingState = peerConnection.signalingState();
    return RcvPeerConectionUtils.convertSignalState(signalingState);
  }

  @Override
  public String getLocalDescription() {

    // Returns an empty string only when the connection has already been closed and nulled.
    return peerConnection != null ? peerConnection.getLocalDescription().description : "";
  }

  @Override
  public String getRemoteDescription() {

    return peerConnection != null ? peerConnection.getRemoteDescription().description : "";
  }

  // RcvPeerConnectionObserver
  private class RcvPeerConnectionObserver implements PeerConnection.Observer {

    @Override
    public void onSignalingChange(PeerConnection.SignalingState newState) {

      RcvPalLog.d(TAG, "onSignalingChange -> " + newState);

      // The delegate is always told of the change, and the optional observer only when set; both
      // get the converted state.
      peerConnectionDelegate.onSignalingChange(
          RcvPeerConnection.this, RcvPeerConectionUtils.convertSignalState(newState));

      if (peerConnectionObserver != null) {
        peerConnectionObserver.onChangeSignalingState(RcvPeerConectionUtils.convertSignalState(newState));
      }
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {

      RcvPalLog.d(TAG, "onIceConnectionChange -> " + newState);

      peerConnectionDelegate.onIceChange(
          RcvPeerConnection.this, RcvPeerConectionUtils.convertIceState(newState));

      if (peerConnectionObserver != null) {
        peerConnectionObserver.onChangeIceConnectionState(RcvPeerConectionUtils.convertIceState(newState));
      }
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {

      RcvPalLog.d(TAG, "onIceConnectionReceivingChange -> " + receiving);
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {

      // Only COMPLETE reaches the delegate, while the observer, when set, hears about every
      // gathering state.
      if (newState == PeerConnection.IceGatheringState.COMPLETE) {
        peerConnectionDelegate.onIceCompleted(RcvPeerConnection.this);
      }

      if (peerConnectionObserver != null) {
        peerConnectionObserver.onChangeIceGatheringState(RcvPeerConectionUtils.convertGatheringState(newState));
      }
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {

      // Each locally gathered candidate is forwarded for signaling; XIceCandidate takes (mid, sdp,
      // index), unlike the IceCandidate constructor order used in addIce.
      peerConnectionDelegate.onIceReady(RcvPeerConnection.this, new XIceCandidate(
          iceCandidate.sdpMid,
          iceCandidate.sdp,
          iceCandidate.sdpMLineIndex));
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {

      RcvPalLog.d(TAG, "onIceCandidatesRemoved");
    }

    @Override
    public void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {

      if (peerConnectionObserver != null) {
        // Only the local candidate's SDP line of the new pair is passed on.
        peerConnectionObserver.onSelectedCandidatePairChanged(event.local.sdp);
      }
    }

    @Override
    public void onAddStream(MediaStream stream) {

      // A stream with more than one audio or more than one video track is rejected with an error
      // log; one audio plus one video is accepted, while two video tracks are rejected.
      if (stream.audioTracks.size() > 1 || stream.videoTracks.size() > 1) {
        RcvPalLog.e(TAG, "onAddStream error");
        return;
      }

      // only streams carrying a single audio or video track are tracked
      if (stream.audioTracks.size() == 1 || stream.videoTracks.size() == 1) {
        RcvMediaStream rcvMediaStream = new RcvMediaStream(stream);

        mRemoteStreams.add(rcvMediaStream);
        peerConnectionDelegate.onAddStream(RcvPeerConnection.this, rcvMediaStream);
      }

    }

    /**
     * Finds the wrapper whose label equals the WebRTC stream id; unknown ids do nothing. The
     * delegate is notified before close, so it can still use the stream.
     */
    @Override
    public void onRemoveStream(MediaStream stream) {

      String streamLabel = stream.getId();
      IMediaStream targetStream = null;
      for (IMediaStream rcvMediaStream : mRemoteStreams) {
        if (rcvMediaStream.getLabel().equals(streamLabel)) {
          targetStream = rcvMediaStream;
          break;
        }
      }

      if (null != targetStream) {
        mRemoteStreams.remove(targetStream);
        peerConnectionDelegate.onRemoveStream(RcvPeerConnection.this, targetStream);
        targetStream.close();
      }
    }

    /**
     * Channels opened by the remote side get no observer; only channels this class creates are
     * watched.
     */
    @Override
    public void onDataChannel(DataChannel dataChannel) {

    }

    @Override
    public void onRenegotiationNeeded() {

      RcvPalLog.d(TAG, "onRenegotiationNeeded");
      peerConnectionDelegate.onRenegotiationNeeded(RcvPeerConnection.this);
    }

    @Override
    public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
      RcvPalLog.d(TAG, "onAddTrack");
    }
  }

  @Override
  public String getRtcSession() {
    // Stays empty until an offer or answer has been created.
    return mSessionId;
  }

  @Override
  public void addLocalStream(IMediaStream mediaStream, boolean isSharingStream) {

    // The stream is recorded and the delegate told even when it is not an RcvMediaStream or has no
    // WebRTC stream; only then is nothing added to the connection.
    mLocalStreams.add(mediaStream);

    RcvPalLog.d(TAG, "addLocalStream " + mediaStream);

    if (mediaStream instanceof RcvMediaStream) {
      RcvMediaStream rcvMediaStream = (RcvMediaStream) mediaStream;
      if (isSharingStream) {
        // Remembered before the stream is added so later layer and bitrate updates can classify
        // its sender as sharing.
        sharingStream = rcvMediaStream.getMediaStream();
      }
      if (rcvMediaStream.getMediaStream() != null) {
        peerConnection.addStream(rcvMediaStream.getMediaStream());
      }
    }

    peerConnectionDelegate.onAddLocalStream(RcvPeerConnection.this, mediaStream);
  }

  @Override
  public void removeLocalStream(IMediaStream mediaStream) {
    mLocalStreams.remove(mediaStream);

    if (mediaStream instanceof RcvMediaStream) {
      RcvMediaStream rcvMediaStream = (RcvMediaStream) mediaStream;
      // Compares the WebRTC stream objects by identity, so only the exact stream marked as sharing
      // clears the field.
      if (sharingStream != null && rcvMediaStream.getMediaStream() == sharingStream) {
        RcvPalLog.d(TAG, "sharing stream removed");
        sharingStream = null;
      }
      peerConnection.removeStream(rcvMediaStream.getMediaStream());
    }

    peerConnectionDelegate.onRemoveLocalStream(RcvPeerConnection.this, mediaStream);
  }

  /**
   * Order matters: the observer hears onTerminated while the connection is still alive, and the
   * ping timer is cancelled before dispose so no ping runs on a disposed channel. Afterwards the
   * field is null; methods that dereference it without a check must not be called.
   */
  @Override
  public void close() {

    RcvPalLog.d("rcv_memory", "RcvPeerConnection close()");

    if (peerConnectionObserver != null) {
      peerConnectionObserver.onTerminated(this);
    }
    RcvPalLog.d(TAG, "RcvPeerConnection close()");
    if (mDataChannelObserver != null) {
      mDataChannelObserver.cancelTimer();
    }
    RcvPalLog.d(TAG, "mLocalStreams.clear();");
    // Entries that are not RcvMediaStream are dropped from the list without being detached from
    // the connection.
    for (IMediaStream mediaStream : mLocalStreams) {
      if (mediaStream != null && mediaStream instanceof RcvMediaStream) {
        MediaStream s = ((RcvMediaStream) mediaStream).getMediaStream();
        peerConnection.removeStream(s);
      }
    }
    mLocalStreams.clear();
    RcvPalLog.d("rcv_memory", "mRemoteStreams.clear();");
    for (IMediaStream mediaStream : mRemoteStreams) {
      if (mediaStream != null && mediaStream instanceof RcvMediaStream) {
        // Unlike onRemoveStream, here each stream is closed before the delegate is told.
        mediaStream.close();
        peerConnectionDelegate.onRemoveStream(RcvPeerConnection.this, mediaStream);
      }
    }
    mRemoteStreams.clear();

    nativePeerConnection = 0;
    RcvPalLog.d(TAG, "peerConnection.dispose();");
    peerConnection.dispose();

    RcvPalLog.d(TAG, "stopPlaySound();");
    stopPlaySound();
    RcvPalLog.d(TAG, "peerConnection = null");
    peerConnection = null;
    RcvPalLog.d(TAG, "RcvPeerConnection close end ---- ");
  }

  @Override
  public void addIce(XIceCandidate xIceCandidate) {

    // IceCandidate takes (mid, line index, sdp), so the argument order differs from XIceCandidate.
    IceCandidate iceCandidate = new IceCandidate(
        xIceCandidate.getSdpMid(),
        xIceCandidate.getSdpMLineIndex(),
        xIceCandidate.getSdp());
    peerConnection.addIceCandidate(iceCandidate);
  }

  @Override
  public void completeIce() {

    RcvPalLog.d(TAG, "completeIce");
  }

  @Override
  public void createOffer(OfferAnswerConstraints constraints, ICreateSdpAsyncResult asyncResult) {

    // Constraints are converted to WebRTC form; the result goes through CreateOfferObserver, which
    // records the session id and rewrites the codec order.
    peerConnection.createOffer(new CreateOfferObserver(asyncResult),
        RcvMediaConstantUtil.createRTCMediaConstraintsFrom(constraints));
  }

  @Override
  public void createAnswer(OfferAnswerConstraints constraints, ICreateSdpAsyncResult asyncResult) {

    peerConnection.createAnswer(new CreateAnswerObserver(asyncResult),
        RcvMediaConstantUtil.createRTCMediaConstraintsFrom(constraints));
  }

  @Override
  public void setRemoteDescription(PeerConnectionSdp sdp, ISetSdpAsyncResult asyncResult) {
    // The remote SDP is rewritten to put mVideoCodec first.
    String sdpStr = sdp.getSdp();
    sdpStr = RcvSDPUtils.preferCodec(sdpStr, mVideoCodec.name(), false);

    // fall back to VP8 when H264 hardware encoding is unavailable or disabled
    if (RcvVideoEncodingUtils.isH264HardwareNotSupportedInCurrentWebRTC()
            || RcvVideoEncodingUtils.isHwEncodingDisabled()) {
      // The fallback rewrites the original SDP again with VP8 first, replacing the H264 result
      // above rather than stacking on it.
      sdpStr = RcvSDPUtils.preferCodec(sdp.getSdp(), VideoCodec.VP8.name(), false);
    }

    RcvPalLog.d(TAG, "------ setRemoteDescription ------ " + sdpStr);

    // The type string is upper-cased to match the enum, so "answer" becomes ANSWER; a name that is
    // not an enum constant makes valueOf throw IllegalArgumentException.
    SessionDescription.Type type = SessionDescription.Type.valueOf(sdp.getType().toUpperCase());

    // A failure is reported both to asyncResult through the superclass and to the observer as a
    // negotiation error.
    RcvSetSdpObserver observer = new RcvSetSdpObserver(asyncResult) {
      @Override
      public void onSetFailure(String error) {
        super.onSetFailure(error);
        if (peerConnectionObserver != null) {
          peerConnectionObserver.onNegotianError(RcvPeerConnection.this);
        }
      }
    };

    peerConnection.setRemoteDescription(observer, new SessionDescription(type, sdpStr));
  }

  @Override
  public void setLocalDescription(PeerConnectionSdp sdp, ISetSdpAsyncResult asyncResult) {

    // Unlike the remote path, the local SDP is applied as given; offers were already rewritten
    // when created.
    String sdpStr = sdp.getSdp();

    RcvPalLog.d(TAG, "------ setLocalDescription ------ " + sdpStr);

    SessionDescription.Type type = SessionDescription.Type.valueOf(sdp.getType().toUpperCase());

    // A failure here is reported to the observer as an SDP generation error rather than a
    // negotiation error.
    RcvSetSdpObserver observer = new RcvSetSdpObserver(asyncResult) {
      @Override
      public void onSetFailure(String error) {
        super.onSetFailure(error);
        if (peerConnectionObserver != null) {
          peerConnectionObserver.onSdpGenerationError(RcvPeerConnection.this);
        }
      }

      @Override
      public void onSetSuccess() {
        super.onSetSuccess();
      }
    };

    peerConnection.setLocalDescription(observer, new SessionDescription(type, sdpStr));
  }

  @Override
  public void beginGetStats() {

  }

  @Override
  public void playSound(String url, boolean loop) {

    // Any sound already playing in the current mode is stopped first, so only one plays at a time.
    stopPlaySound();

    int useRcvPalBusinessApi = ((RcvPalBundleImpl)RcvPalInternal.getPalBundle()).isRooms()?1:0;

    // In rooms mode the AV audio player plays at full volume and the loop flag is not used.
    if(useRcvPalBusinessApi == 1) {
      audioPlayer = ((RcvPalBundleImpl)RcvPalInternal.getPalBundle()).createAvAudioPlayer();
      audioPlayer.play(url, 1.0f);
    } else {
      try {

        // Outside rooms mode the MediaPlayer loads the URL and prepares synchronously, blocking
        // until ready; an IOException is only printed, and chimesPlayer stays set for
        // stopPlaySound.
        chimesPlayer = new MediaPlayer();
        chimesPlayer.setDataSource(url);
        chimesPlayer.setLooping(loop);
        chimesPlayer.prepare();
        chimesPlayer.start();

      } catch (IOException e) {

        e.printStackTrace();
      }
    }
  }

  @Override
  public void stopPlaySound() {

    // The mode is read again here, so only the player belonging to the current mode is stopped.
    int useRcvPalBusinessApi = ((RcvPalBundleImpl)RcvPalInternal.getPalBundle()).isRooms()?1:0;

    if(useRcvPalBusinessApi == 1) {
      if (audioPlayer != null)
        audioPlayer.stop();
    } else {
      // The MediaPlayer is released and nulled, so each playSound creates a fresh one; audioPlayer
      // is only stopped and keeps its reference.
      if (chimesPlayer != null) {
        chimesPlayer.stop();
        chimesPlayer.release();
        chimesPlayer = null;
      }
    }
  }

  /**
   * Halves the rate only for layer 0 of a multi-layer sender when the half-frame flag is on; with
   * three encodings that gives 12, 24 and 24 fps, otherwise 24 for every layer.
   */
  private int getFrameRateByLayer(boolean isMultiLayer, int id) {
    boolean isEnableHalfLayerQ1 = RcvVideoEncodingUtils.isHalfFrameQ1Enable();
    if (isMultiLayer && isEnableHalfLayerQ1 && id == 0) {
      return mDefaultFps / 2;
    }
    return mDefaultFps;
  }

  @Override
  public void setMaxSpatialLayer(int maxSpatialLayer) {
    RcvPalLog.d(TAG, "setMaxSpatialLayer => ");
    // Skips the sender update when the value is unchanged; otherwise stores it and applies it
    // right away.
    if (mMaxSpLayer == maxSpatialLayer) {
      return;
    }
    mMaxSpLayer = maxSpatialLayer;
    updateMaxSpatialLayer();
  }

  @Override
  public void updateMaxSpatialLayer() {
    RcvPalLog.d(TAG, "updateMaxSpatialLayer => ");
    // Applies only to connection type 0 and only while the connection is open.
    if (peerConnectionConfig.getType() != 0) {
      return;
    }
    if (peerConnection == null) {
      return;
    }
    boolean isRooms = ((RcvPalBundleImpl) RcvPalInternal.getPalBundle()).isRooms();
    int maxLayers = mMaxSpLayer;
    for (RtpSender sender : peerConnection.getSenders()) {
      boolean isSharingSender = false;
      MediaStreamTrack track = sender.track();
      // Audio senders are skipped; every other sender, including one with no track, is treated as
      // video.
      if (track != null && "audio".equals(track.kind())) {
        continue;
      }
      if (sharingStream != null && !sharingStream.videoTracks.isEmpty()) {
        RcvPalLog.d(TAG, "sharing stream is not empty");
        for (VideoTrack vt : sharingStream.videoTracks) {
          if (vt.id().equals(track.id())) {
            RcvPalLog.d(TAG, "set isSharingSender true");
            isSharingSender = true;
            break;
          }
        }
      }

      RtpParameters parameters = sender.getParameters();
      List<RtpParameters.Encoding> encodings = parameters.encodings;
      boolean isMultiLayer = encodings.size() > 1;
      for (int i = 0; i < encodings.size(); i++) {
        RtpParameters.Encoding encoding = encodings.get(i);
        // Encodings with index below maxLayers stay on; with maxLayers 2 and three encodings, 0
        // and 1 are active and 2 is off.
        encoding.active = i < maxLayers;

        // Bitrate is set here only for single-encoding senders: rooms pins both min and max to 1.3
        // Mbps, otherwise sharing gets 1.3 Mbps and main video 500 kbps.
        if (1 == encodings.size()) {
          RcvPalLog.d(
              TAG,
              "set max bitrate for "
                  + (isSharingSender ? "sharing stream" : "main video stream"));
          if (isRooms) {
            encoding.maxBitrateBps = bitrateLimits[0];
            encoding.minBitrateBps = bitrateLimits[0];
          } else {
            encoding.maxBitrateBps = bitrateLimits[isSharingSender ? 0 : 1];
          }
        }

        // Sharing and rooms senders keep 24 fps; others get the per-layer rate.
        encoding.maxFramerate = mDefaultFps;
        if (!isSharingSender && !isRooms) {
          encoding.maxFramerate = getFrameRateByLayer(isMultiLayer, i);
        }
      }
      // Edits to the parameters object take effect only once passed back through setParameters.
      sender.setParameters(parameters);
    }
  }

  /**
   * Bitrates in bits per second from highest to lowest, 1,300,000, 500,000 and 150,000; index 0
   * goes to the top encoding.
   */
  private static int[] bitrateLimits = {
    (int) 1300 * 1000,
    (int) 500 * 1000,
    (int) 150 * 1000
  };

  /**
   * Skipped for type 1 and after close. Limits are assigned from the last encoding backwards: with
   * three encodings, index 2 gets 1.3 Mbps, 1 gets 500 kbps and 0 gets 150 kbps; with two, index 1
   * gets 1.3 Mbps and 0 gets 500 kbps. Each sender may have at most three encodings, one per
   * limit.
   */
  @Override
  public void updateMaxBitrate() {
    RcvPalLog.d(TAG, "updateMaxBitrate => ");
    if (peerConnectionConfig.getType() == 1) {
      return;
    }
    if (peerConnection == null) {
      return;
    }
    for (RtpSender sender : peerConnection.getSenders()) {
      MediaStreamTrack track = sender.track();
      if (track != null && "audio".equals(track.kind())) {
        continue;
      }

      RtpParameters parameters = sender.getParameters();
      List<RtpParameters.Encoding> encodings = parameters.encodings;
      int size = encodings.size();
      for (int i = 0; i < size; i++) {
        RtpParameters.Encoding encoding = encodings.get(size - 1 - i);
        encoding.maxBitrateBps = bitrateLimits[i];
      }
      sender.setParameters(parameters);
    }
  }

  /**
   * Called from checkTimeout on the ping timer thread, so the delegate is notified off that
   * thread's caller context.
   */
  public void triggerDataChannelTimeout() {

    if(peerConnectionDelegate != null) {
      peerConnectionDelegate.onDatachannelTimeout(RcvPeerConnection.this);
    }
  }

  /**
   * The session tag lets setDataChannels close only channels belonging to the session that opened
   * them.
   */
  private CommonDataChannel openDataChannel(String channelName, int callSession) {
    RcvPalLog.d(TAG, "CommonDataChannel openDataChannel " + channelName);

    CommonDataChannel commonDataChannel = new CommonDataChannel();
    commonDataChannel.tag = callSession;
    commonDataChannel.dataChannel = peerConnection.createDataChannel(channelName, new DataChannel.Init());
    commonDataChannel.dataChannel.registerObserver(new CommonDataChannelObserver(commonDataChannel));

    return commonDataChannel;
  }

  private class CommonDataChannel {
    public int tag;
    public DataChannel dataChannel;

    /**
     * The payload is encoded with the platform default charset and sent as a binary message.
     */
    public void send(String payload) {
      RcvPalLog.d(TAG, "CommonDataChannel send " + payload);
      ByteBuffer buffer = ByteBuffer.allocate(payload.getBytes().length);
      buffer.put(payload.getBytes());
      DataChannel.Buffer dataChannelBuffer = new DataChannel.Buffer(buffer, true);

      // put leaves the position at the end; rewinding makes the whole payload readable, otherwise
      // an empty message would go out.
      dataChannelBuffer.data.rewind();
      if (!dataChannel.send(dataChannelBuffer)) {
        RcvPalLog.d(TAG, String.format("Data channel %d: data has not been sent", dataChannel.hashCode()));
      } else {
        RcvPalLog.d(TAG, String.format("Data channel %d: data has been sent", dataChannel.hashCode()));
      }
    }
  }

  //CommonDataChannelObserver
  private class CommonDataChannelObserver implements DataChannel.Observer {

    private CommonDataChannel channel;

    /**
     * Holds the channel wrapper so callbacks can report its label and session tag.
     */
    public CommonDataChannelObserver(CommonDataChannel channel) {
      super();

      this.channel = channel;
    }

    @Override
    public void onBufferedAmountChange(long l) {

    }

    @Override
    public void onStateChange() {

      RcvPalLog.d(TAG, "Annotation/CC onStateChange " + channel.dataChannel.state());
      // The delegate gets true only for OPEN; CONNECTING, CLOSING and CLOSED all report false.
      boolean open = channel.dataChannel.state() == DataChannel.State.OPEN;
      peerConnectionDelegate.onChangeDatachannelState(
              RcvPeerConnection.this,
              channel.dataChannel.label(),
              open);

      // On CLOSED the observer is removed and the native channel disposed; the map entry, if any,
      // is not removed here.
      if (channel.dataChannel.state() == DataChannel.State.CLOSED) {
        channel.dataChannel.unregisterObserver();
        channel.dataChannel.dispose();
      }
    }

    @Override
    public void onMessage(DataChannel.Buffer buffer) {

      // Copies only the bytes between position and limit, so a message of n remaining bytes gives
      // an n-byte array.
      ByteBuffer data = buffer.data;
      int remaining = data.remaining();
      byte[] target = new byte[remaining];
      data.get(target, 0, remaining);

      peerConnectionDelegate.onRecvData(RcvPeerConnection.this, channel.dataChannel.label(), channel.tag, target);
    }

  }

  @Override
  public void setDataChannels(HashSet<String> channelSet, int callSession) {
    RcvPalLog.d(TAG, "CommonChannel setDataChannels " + channelSet + ", tag = " + callSession);
    // Starts with every open name as a close candidate; names present in channelSet are removed
    // from it, and any not yet open are opened with this session's tag.
    Set<String> needClosedSet = new HashSet<>();
    needClosedSet.addAll(commonDataChannelMap.keySet());

    for (String channelName : channelSet) {
      if (needClosedSet.contains(channelName)) {
        needClosedSet.remove(channelName);
      }

      if (commonDataChannelMap.containsKey(channelName)) {
        continue;
      }

      commonDataChannelMap.put(channelName, openDataChannel(channelName, callSession));
    }

    // close dataChannel
    for (String channelName : needClosedSet) {
      // Only channels tagged with this session are closed, so another session's channels survive.
      // For example, with a (tag 1) and b (tag 2) open and a call with {c} and session 1, c opens,
      // a closes and b stays.
      if (commonDataChannelMap.get(channelName).tag == callSession) {
        commonDataChannelMap.get(channelName).dataChannel.close();
        commonDataChannelMap.remove(channelName);
      }
    }
  }

  @Override
  public void sendData(String channelName, String payload) {
    // Names that are not open are ignored without a log.
    if (commonDataChannelMap.containsKey(channelName)) {
      RcvPalLog.d(TAG, "annotation/cc channel sendData " + channelName + ", payload = " + payload);
      commonDataChannelMap.get(channelName).send(payload);
    }
  }

  /**
   * Watches the control channel for liveness: a timer thread pings every second from the start,
   * OPEN and any incoming message refresh lastMessageTime, and more than 12000 ms of silence after
   * that is reported through the owner.
   */
  private class DataChannelTimeoutObserver implements DataChannel.Observer {

    private final int timeoutMs = 12000;
    private Timer timer = new Timer();
    /**
     * -1 means neither OPEN nor a message has been seen yet, and checkTimeout never fires while it
     * holds.
     */
    private long lastMessageTime = -1;
    private RcvPeerConnection owner = null;
    private DataChannel dataChannel;

    DataChannelTimeoutObserver(DataChannel mDataChannel, RcvPeerConnection owner) {
      RcvPalLog.d(TAG, String.format("Data channel %d: register observer %s", mDataChannel.hashCode(), mDataChannel.label()));

      this.dataChannel = mDataChannel;
      this.owner = owner;
      mDataChannel.registerObserver(this);
      // Delay 0 and period DATA_CHANNEL_SEND_PERIOD: the first tick runs at once and then every
      // second.
      timer.schedule(new DataChannelPingTask(mDataChannel, this), 0, DATA_CHANNEL_SEND_PERIOD);
    }

    private void cancelTimer() {
      RcvPalLog.d(TAG, "Data channel cancel timer" + timer);
      if (timer != null) {
        timer.cancel();
        timer = null;
      }
    }

    /**
     * Runs on CLOSED; it stops the timer and frees the channel, then nulls it so later state
     * changes return early.
     */
    private void release() {
      if (dataChannel == null) {
        RcvPalLog.d(TAG, String.format("Data channel no need unregister observer"));
        return;
      }

      RcvPalLog.d(TAG, String.format("Data channel %d: unregister observer", dataChannel.hashCode()));
      dataChannel.unregisterObserver();
      cancelTimer();
      dataChannel.close();
      dataChannel.dispose();
      dataChannel = null;
    }

    /**
     * Example: last message at time t, check at t plus 12001 ms; the timeout fires,
     * lastMessageTime is reset to now so the next report comes at least 12 s later, and true makes
     * the ping task skip its send for that tick.
     */
    public boolean checkTimeout() {
      boolean ret = false;
      long curTime = System.currentTimeMillis();
      if (-1 == lastMessageTime)
        return ret;

      if (curTime - lastMessageTime > timeoutMs) {
        lastMessageTime = System.currentTimeMillis();
        if(owner!= null) {
          owner.triggerDataChannelTimeout();
        }

        ret = true;
      }

      return ret;
    }

    @Override
    public void onBufferedAmountChange(long l) {
    }

    @Override
    public synchronized void onStateChange() {
      if (dataChannel == null) {
        return;
      }
      RcvPalLog.d(TAG, String.format("Data channel %d: changed state to %s", dataChannel.hashCode(), dataChannel.state().name()));
      if (DataChannel.State.CLOSED == dataChannel.state()) {
        release();
      } else if (DataChannel.State.OPEN == dataChannel.state()) {
        lastMessageTime = System.currentTimeMillis();
      }
    }

    @Override
    public void onMessage(DataChannel.Buffer buffer) {
      lastMessageTime = System.currentTimeMillis();
    }
  }

  /**
   * Runs on the timer thread and sends only while the channel is OPEN; before each send it asks
   * the observer whether the timeout has passed.
   */
  private class DataChannelPingTask extends TimerTask {

    private DataChannel dataChannel;
    private DataChannelTimeoutObserver observer;
    private DataChannel.Buffer buffer;

    DataChannelPingTask(DataChannel dataChannel, DataChannelTimeoutObserver observer) {

      this.dataChannel = dataChannel;
      this.observer = observer;
    }

    @Override
    public void run() {
      if (DataChannel.State.OPEN == dataChannel.state()) {
        if (observer.checkTimeout())
          return;

        // The buffer is built once and reused; the local ByteBuffer shadows the field, which is
        // set through this.buffer.
        if (buffer == null) {
          ByteBuffer buffer = ByteBuffer.allocate(DATA_CHANNEL_DATA.getBytes().length);
          buffer.put(DATA_CHANNEL_DATA.getBytes());
          this.buffer = new DataChannel.Buffer(buffer, true);
        }

        // Rewinding before every send makes the full payload readable again on each tick.
        buffer.data.rewind();
        if (!dataChannel.send(buffer)) {
          RcvPalLog.d(TAG, String.format("Data channel %d: data has not been sent", dataChannel.hashCode()));
        } else {
          RcvPalLog.d(TAG, String.format("Data channel %d: data has been sent", dataChannel.hashCode()));
        }
      }
    }
  }

  //CreateOfferObserver
  private class CreateOfferObserver extends RcvCreateSdpObserver {

    CreateOfferObserver(ICreateSdpAsyncResult asyncResult) {

      super(asyncResult);
    }

    /**
     * Records the session id while none is held, then moves mVideoCodec to the front of the offer
     * before handing it to the superclass, so the caller gets the rewritten SDP.
     */
    @Override
    public void onCreateSuccess(SessionDescription origSdp) {

      String localSessionDescription = origSdp.description;

      if (mSessionId.isEmpty()) {
        mSessionId = RcvPeerConectionUtils.extractSessionId(localSessionDescription);
      }

      localSessionDescription = RcvSDPUtils.preferCodec(localSessionDescription,
          mVideoCodec.name(), false);

      SessionDescription offerSdp = new SessionDescription(
          origSdp.type, localSessionDescription);

      super.onCreateSuccess(offerSdp);
    }

    @Override
    public void onSetFailure(String error) {
      // Besides the superclass handling, a failure is reported to the observer as a negotiation
      // error.
      super.onSetFailure(error);
      if (peerConnectionObserver != null) {
        peerConnectionObserver.onNegotianError(RcvPeerConnection.this);
      }
    }
  }

  // CreateAnswerObserver
  private class CreateAnswerObserver extends RcvCreateSdpObserver {

    public CreateAnswerObserver(ICreateSdpAsyncResult asyncResult) {

      super(asyncResult);
    }

    /**
     * Answers are passed on unchanged; only the session id is captured, and only while none is
     * held yet.
     */
    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {

      if (mSessionId.isEmpty()) {
        mSessionId = RcvPeerConectionUtils.extractSessionId(sessionDescription.description);
      }

      super.onCreateSuccess(sessionDescription);
    }

    @Override
    public void onSetFailure(String error) {
      // Failures are reported to the observer as a negotiation error, as for offers.
      super.onSetFailure(error);
      if (peerConnectionObserver != null) {
        peerConnectionObserver.onNegotianError(RcvPeerConnection.this);
      }
    }
  }
}
