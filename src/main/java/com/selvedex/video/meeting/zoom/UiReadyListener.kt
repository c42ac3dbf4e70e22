/*
 * Wraps this listener in a UiReadyMeetingListener gated on the given BaseView.
 */
package com.selvedex.video.meeting.zoom

import base.BaseView

fun MeetingListener.createUiReadyListener(uiReadyChecker: BaseView) = UiReadyMeetingListener(this, uiReadyChecker)
