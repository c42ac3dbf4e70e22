/*
 * Holds a phone number with its CallType and, being Serializable, can be written through Java
 * serialization.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow

import com.selvedex.video.meeting.component.premeeting.joinnow.list.CallType
import java.io.Serializable

data class JoinNowCallItemModel(
    val phoneNumber: String,
    val callType: CallType
) : Serializable
