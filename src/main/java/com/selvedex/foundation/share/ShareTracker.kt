/*
 * Each method builds one event, adds attributes computed from its arguments and passes it to
 * Analytics.track. Nothing is stored between calls, and event names and attribute keys are fixed
 * strings.
 */
package com.selvedex.foundation.share

import android.content.Context
import analytics.Analytics
import analytics.AnalyticsEvent
import com.selvedex.foundation.share.common.ExternalShareModel
import com.selvedex.foundation.share.preview.ShareTarget
import com.selvedex.uikit.utils.FileUtils

/**
 * This tracker is responsible to send analytic events to analytics controllers.
 */
object ShareTracker {
    private const val EVENT_SHARE_PATH_SELECTED = "Glip_Mobile_sharePathSelected"
    private const val KEY_SHARE_PATH = "share path"
    private const val KEY_ALERT = "alert"
    private const val EVENT_SHARE_FILE_COUNT = "Glip_Mobile_shareFileCount"
    private const val KEY_FILE_COUNT = "fileCount"

    @JvmStatic
    fun logFileSharedError(sendModelExternal: ExternalShareModel) {
        // Only the first content URI is reported, however many the model holds.
        Analytics.track(
            AnalyticsEvent("File Shared Error")
                .put("fileUri", sendModelExternal.getContentUri(0))
        )
    }

    @JvmStatic
    fun logThirdPartyShare(
        context: Context,
        sendModel: ExternalShareModel?,
        text: String?
    ) {
        // The flag is true only when text is non-empty and differs from the model's own text, so
        // unchanged prefilled text counts as no input. With a null model, any non-empty text
        // counts.
        val hasText = !text.isNullOrEmpty() && text != sendModel?.getText()
        val fileCount = sendModel?.getContentUriCount() ?: 0
        val uri = if (fileCount > 0) sendModel?.getContentUri(0) else null
        // For example, three files are reported as "group file" and one file by its URI's format.
        // With zero files, a null uri is passed to getFileFormat.
        val fileFormat = if (fileCount > 1) "group file" else FileUtils.getFileFormat(context, uri)

        Analytics.track(
            AnalyticsEvent("File Shared from 3rd Part Apps")
                .put("textInput", if (hasText) "Yes" else "No")
                .put("fileFormat", fileFormat)
                .put("fileNumber", fileCount)
        )
    }

    @JvmStatic
    fun logFileCount(count: Int) {
        Analytics.track(AnalyticsEvent(EVENT_SHARE_FILE_COUNT).put(KEY_FILE_COUNT, count))
    }

    @JvmStatic
    fun logSharePathSelected(target: ShareTarget?, alert: String) {
        // A null target or any target not listed here is logged as an empty share path.
        val sharePath = when (target) {
            ShareTarget.MESSAGE -> "Message"
            ShareTarget.SMS -> "Text message (SMS)"
            ShareTarget.FAX -> "Fax"
            else -> ""
        }
        Analytics.track(
            AnalyticsEvent(EVENT_SHARE_PATH_SELECTED)
                .put(KEY_SHARE_PATH, sharePath)
                .put(KEY_ALERT, alert)
        )
    }
}
