/*
 * Lists the callbacks FeedbackPresenter uses: showing a log identifier with an optional zip,
 * disclaimer text, the email composer, and disclaimer state, with a branding flag.
 */
package com.selvedex.foundation.settings.feedback

import java.io.File
import base.BaseView
import base.FragmentCallbacks

interface FeedbackView : BaseView, FragmentCallbacks {
    fun showLogZip(identifier: String, logFile: File?)
    fun getDisclaimerText(isUnifiedBranding: Boolean): String
    fun showEmailComposer(identifier: String, body: String, logFile: File?, isUnifiedBranding: Boolean)
    fun updateDisclaimerState(isUnifiedBranding: Boolean)
}
