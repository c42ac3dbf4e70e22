/*
 * Describes one layout-menu entry. The icon and the checked and visible flags are mutable, so
 * owners update entries in place.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu.switchlayout

import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.VideoLayoutMode

data class SwitchLayoutPopupMenuItem(
    val mode: VideoLayoutMode,
    var iconResId: Int,
    val titleResId: Int,
    var isChecked: Boolean = false,
    var isVisible: Boolean = true
)
