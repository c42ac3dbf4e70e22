/*
 * Handles the feedback screen's log attachment and email requests and passes the results to
 * FeedbackView. Under the DISPLAY_DISCLAIMER upload-log auth type, logs are zipped and the view
 * gets the zip's digest and the file. Otherwise it gets a short UUID and no file. Every showLogZip
 * call first checks that the view is ready.
 */
package com.selvedex.foundation.settings.feedback

import android.content.Context
import com.selvedex.core.common.EUploadLogAuthType
import com.selvedex.core.common.RcAccountUtils
import com.selvedex.settings.base.PhoneSettingsHelper
import java.io.File
import util.FileDigest

class FeedbackPresenter(private val view: FeedbackView) {
    private val logUploader = LogPresenter()

    fun requestLogUpload(context: Context) {
        if (RcAccountUtils.getUploadLogAuthType() == EUploadLogAuthType.DISPLAY_DISCLAIMER) {
            // The zip reaches onLogZipReady through this callback, not as a return value.
            logUploader.compressLogs(context) { logZipFile -> onLogZipReady(logZipFile) }
        } else if (view.isUiReady()) {
            view.showLogZip(
                PhoneSettingsHelper.generateShortUuid(),
                null
            )
        }
    }

    private fun onLogZipReady(logZipFile: File) {
        // Readiness is checked again when the zip arrives.
        if (view.isUiReady()) {
            view.showLogZip(
                FileDigest.digest(logZipFile),
                logZipFile
            )
        }
    }

    fun getDefaultSubject(): String {
        return view.getDisclaimerText(logUploader.isCustomBranding())
    }

    fun sendFeedbackEmail(subject: String, body: String, logFile: File?) {
        view.showEmailComposer(subject, body, logFile, logUploader.isCustomBranding())
    }

    fun getLogDirectory(context: Context): String = logUploader.generateLogFile(context)

    fun refreshSettings() {
        view.updateDisclaimerState(logUploader.isCustomBranding())
    }
}
