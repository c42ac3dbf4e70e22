/*
 * Lists three call kinds, VoIP, native and default, as plain constants.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.list

enum class CallType {
    TYPE_CALL_VOIP,
    TYPE_CALL_NATIVE,
    TYPE_CALL_DEFAULT
}
