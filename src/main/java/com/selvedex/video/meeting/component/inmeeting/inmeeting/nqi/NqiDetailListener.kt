/*
 * Callback contract whose single method signals that NQI details have changed.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.nqi

/**
 * NQI 详情更新时的回调接口
 */
interface NqiDetailListener {
    fun onUpdate()
}
