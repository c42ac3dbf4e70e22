/*
 * Pairs a media type with its optional upstream and downstream NQI details.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.nqi

import com.selvedex.core.rcv.MediaType
import com.selvedex.core.rcv.NqiDetails

data class NqiUpDownDetails(
    val mediaType: MediaType,
    val upDownDetails: NqiDetails?,
    val downDetails: NqiDetails?
)
