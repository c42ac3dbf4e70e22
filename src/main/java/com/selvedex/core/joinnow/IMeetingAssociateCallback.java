/*
 * Callback that receives a boolean result, an event id and a group id.
 */
package com.selvedex.core.joinnow;

public interface IMeetingAssociateCallback {
    void onMeetingAssociateCallback(boolean result, String eventId, long groupId);
}
