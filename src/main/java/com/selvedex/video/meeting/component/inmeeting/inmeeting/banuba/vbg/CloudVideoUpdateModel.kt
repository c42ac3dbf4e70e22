/*
 * Pairs a background model with its load status and a progress value that defaults to 0.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.banuba.vbg

import com.selvedex.core.rcv.XVbgModel

data class VbgUpdateModel(
    val model: XVbgModel,
    val status: VbgStatus,
    val progress: Int = 0
)
