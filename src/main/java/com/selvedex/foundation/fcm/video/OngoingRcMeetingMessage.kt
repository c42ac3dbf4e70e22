/*
 * Empty marker type; OngoingRcMeetingNotificationHandler notifies only for instances of it.
 */
package com.selvedex.foundation.fcm.video

class OngoingRcMeetingMessage
