package com.selvedex.pal.rcv.utils;

import com.selvedex.core.rcv.PeerConnectionIceGatheringState;
import com.selvedex.core.rcv.PeerConnectionIceState;
import com.selvedex.core.rcv.PeerConnectionSignalState;

import org.webrtc.PeerConnection;

/**
 * Maps WebRTC peer connection states to the core's enums, and reads the session id of an SDP.
 */
public final class RcvPeerConectionUtils {
    private RcvPeerConectionUtils() {
    }

    public static PeerConnectionIceState convertIceState(PeerConnection.IceConnectionState state) {
        return PeerConnectionIceState.valueOf(state.name());
    }

    public static PeerConnectionSignalState convertSignalState(PeerConnection.SignalingState state) {
        return PeerConnectionSignalState.valueOf(state.name());
    }

    public static PeerConnectionIceGatheringState convertGatheringState(PeerConnection.IceGatheringState state) {
        return PeerConnectionIceGatheringState.valueOf(state.name());
    }

    /** The sess-id of the "o=" line (o=username sess-id sess-version ...), or "" when there is none. */
    public static String extractSessionId(String sdp) {
        if (sdp != null) {
            for (String line : sdp.split("\r?\n")) {
                if (line.startsWith("o=")) {
                    String[] fields = line.substring(2).split(" ");
                    return fields.length > 1 ? fields[1] : "";
                }
            }
        }
        return "";
    }
}
