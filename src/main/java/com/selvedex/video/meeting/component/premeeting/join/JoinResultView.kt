/*
 * Reports join outcomes to the UI, including errors with code, message and password.
 */
package com.selvedex.video.meeting.component.premeeting.join

import base.BaseView

interface JoinResultView : BaseView {
    fun showCannotIxvaLor()
    fun showError(code: Int, message: String, password: String)
}
