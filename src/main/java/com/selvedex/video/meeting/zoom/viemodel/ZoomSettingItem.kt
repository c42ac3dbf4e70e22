/*
 * Generic pair that tags a data value with a Zoom meeting setting type.
 */
package com.selvedex.video.meeting.zoom.viemodel

import com.selvedex.core.video.EZoomMeetingSettingType

data class ZoomSettingItem<T>(val type: EZoomMeetingSettingType?, val data: T)
