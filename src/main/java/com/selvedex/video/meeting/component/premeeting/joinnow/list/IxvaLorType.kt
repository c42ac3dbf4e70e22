/*
 * Lists three dial-in kinds, VoIP, native and default, as plain constants.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.list

enum class IxvaLorType {
    TYPE_DIAL_IN_VOIP,
    TYPE_DIAL_IN_NATIVE,
    TYPE_DIAL_IN_DEFAULT
}
