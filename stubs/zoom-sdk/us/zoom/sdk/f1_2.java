// Stand-in for the Zoom SDK's us.zoom.sdk.f1_2 (us.zoom.meetingsdk:zoomsdk, not served): told when a meeting is deleted (p8), scheduled (z9), edited (I3) or the list is in (ig).
package us.zoom.sdk;

import java.util.List;

public interface f1_2 {
    void p8(int result);

    void z9(int result, long meetingUniqueId);

    void I3(int result, long meetingUniqueId);

    void ig(int result, List<Long> meetingUniqueIds);

    void onGetInviteEmailContent(int result, long meetingUniqueId, String content);
}
