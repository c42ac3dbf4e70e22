/*
 * Closed set of actions the participant more-menu can offer, each one a singleton object.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore

/**
 * 参会人更多菜单中的操作类型
 */
sealed class MoreMenuAction {
    object ProfileAction : MoreMenuAction()
    object PinAction : MoreMenuAction()
    object UnpinAction : MoreMenuAction()
    object ChatAction : MoreMenuAction()
}
