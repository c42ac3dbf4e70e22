/*
 * Declares the operations a peer connection offers: adding ICE candidates and local streams,
 * creating and applying session descriptions, sending data on named channels, playing sounds, and
 * reading configuration, state, labels and stream lists. The class holds no state and every member
 * is abstract, so a subclass supplies all behaviour.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class IPeerConnection {
    public abstract void addIce(XIceCandidate xIceCandidate);

    public abstract void addLocalStream(IMediaStream mediaStream, boolean isSharingStream);

    public abstract void beginGetStats();

    public abstract void close();

    public abstract void completeIce();

    /**
     * Offer and answer creation return void, so the created description has to reach the caller
     * through the asyncResult argument rather than a return value.
     */
    public abstract void createAnswer(OfferAnswerConstraints constraints, ICreateSdpAsyncResult asyncResult);

    public abstract void createOffer(OfferAnswerConstraints constraints, ICreateSdpAsyncResult asyncResult);

    public abstract XPeerConnectionConfig getConfig();

    public abstract PeerConnectionIceState getIceState();

    public abstract String getLabel();

    public abstract String getLocalDescription();

    public abstract long getNativeConnection();

    public abstract IPeerConnectionObserver getObserver();

    public abstract String getRemoteDescription();

    public abstract String getRtcSession();

    public abstract PeerConnectionSignalState getSignalState();

    public abstract ArrayList<IMediaStream> localStreams();

    public abstract void playSound(String url, boolean loop);

    public abstract ArrayList<IMediaStream> remoteStreams();

    public abstract void removeLocalStream(IMediaStream mediaStream);

    public abstract void sendData(String channelName, String payload);

    /**
     * Channel names arrive as a HashSet, so duplicate names have already collapsed into one entry
     * before an implementation sees them.
     */
    public abstract void setDataChannels(HashSet<String> channelSet, int callSession);

    /**
     * Setting the local or remote description also returns void and reports its outcome through
     * the ISetSdpAsyncResult argument.
     */
    public abstract void setLocalDescription(PeerConnectionSdp sdp, ISetSdpAsyncResult asyncResult);

    public abstract void setMaxSpatialLayer(int maxSpatialLayer);

    public abstract void setObserver(IPeerConnectionObserver peerConnectionObserver);

    public abstract void setRemoteDescription(PeerConnectionSdp sdp, ISetSdpAsyncResult asyncResult);

    public abstract void stopPlaySound();

    public abstract void updateMaxBitrate();

    public abstract void updateMaxSpatialLayer();
}
