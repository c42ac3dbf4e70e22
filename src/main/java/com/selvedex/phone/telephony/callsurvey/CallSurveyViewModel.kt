/*
 * Sends a call-quality survey result and, separately, requests a log file tied to an incident.
 * Feedback goes through a controller created once per ViewModel, and the send callback is wrapped
 * together with a fixed flag. That callback only logs whether the send succeeded. The controller
 * is destroyed in onCleared, so any send after clearing reaches a destroyed controller.
 */
package com.selvedex.phone.telephony.callsurvey

import android.content.Context
import android.util.Base64
import androidx.lifecycle.ViewModel
import com.selvedex.core.ICallQualityFeedbackSendCallback
import com.selvedex.core.ICallQualitySurveyUiController
import com.selvedex.core.XCallQualityFeedback
import com.selvedex.core.XCallQualityInfo
import com.selvedex.foundation.app.platform.WeakGuard
import com.selvedex.foundation.app.platform.wrapCallQualityFeedbackSend
import com.selvedex.foundation.settings.feedback.LogPresenter
import com.selvedex.uikit.utils.Logger

class CallSurveyViewModel : ViewModel() {
    companion object {
        private const val TAG = "CallSurveyViewModel"
    }

    /**
     * Created once and passed alongside the callback to wrapCallQualityFeedbackSend on every send.
     */
    private val analytics = WeakGuard.fixedFlag(true)
    /**
     * Built on the first sendLog call with a non-null incident ID, not when the ViewModel is
     * created.
     */
    private val feedbackSettings: LogPresenter by lazy {
        LogPresenter()
    }

    private val surveyUiController: ICallQualitySurveyUiController = ICallQualitySurveyUiController.create()
    private val sendCallback = object : ICallQualityFeedbackSendCallback() {
        override fun onComplete(success: Boolean) {
            Logger.d(TAG, "complete = $success")
        }
    }

    fun sendFeedback(xCallQualityInfo: XCallQualityInfo, xCallQualityFeedback: XCallQualityFeedback) {
        Logger.d(TAG, "xCallQualityInfo = $xCallQualityInfo, xCallQualityFeedback = $xCallQualityFeedback")
        surveyUiController.sendFeedback(
            xCallQualityInfo,
            xCallQualityFeedback,
            wrapCallQualityFeedbackSend(sendCallback, analytics)
        )
    }

    /**
     * A null incidentID does nothing. Otherwise the ID is encoded as UTF-8, then as URL-safe
     * Base64 without line breaks, so the name passed on contains no '+', '/' or newline
     * characters.
     */
    fun sendLog(context: Context, incidentID: String?) {
        incidentID?.let {
            val base64IncidentID = Base64.encodeToString(incidentID.toByteArray(Charsets.UTF_8), Base64.URL_SAFE or Base64.NO_WRAP)
            Logger.d(TAG, "incidentID = $base64IncidentID")
            feedbackSettings.generateLogFileForIncident(context, base64IncidentID)
        }
    }

    override fun onCleared() {
        surveyUiController.onDestroy()
    }
}
