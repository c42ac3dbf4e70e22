// Stand-in for the Zoom SDK's us.zoom.sdk.a1_2 (us.zoom.meetingsdk:zoomsdk, not served): an SDK call's result.
package us.zoom.sdk;

public enum a1_2 {
    SDKERR_SUCCESS, SDKERR_WRONG_USEAGE, SDKERR_INVALID_PARAMETER, SDKERR_SERVICE_FAILED
}
