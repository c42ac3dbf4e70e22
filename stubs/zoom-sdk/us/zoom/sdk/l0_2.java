// Stand-in for the Zoom SDK's us.zoom.sdk.l0_2 (us.zoom.meetingsdk:zoomsdk, not served): told of room pairing events (L) and results (S).
package us.zoom.sdk;

public interface l0_2 {
    void L(k0_2.a_2 event);

    void S(k0_2.b_2 error, long devicePairingResult);
}
