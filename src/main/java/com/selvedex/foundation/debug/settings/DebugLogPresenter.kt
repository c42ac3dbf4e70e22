/*
 * Backs the debug log screen: it zips the app's logs and then emails, shares or uploads them, and
 * it stores the logging switches and applies them right away. Each zip starts with showLoading and
 * ends in a callback that does nothing if the view is no longer ready. An upload passes this
 * presenter as its status delegate, so the UploadStatusDelegate overrides below get that upload's
 * progress, completion, error and cancellation. uploadTaskId links a started upload to
 * cancelUpload.
 */
package com.selvedex.foundation.debug.settings

import android.content.Context
import com.selvedex.common.branding.Brand
import com.selvedex.core.common.GlobalConfigUtils
import com.selvedex.core.common.IOutputWritter
import com.selvedex.foundation.settings.feedback.FeedbackAttachment
import com.selvedex.foundation.settings.feedback.LogFileUiController
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.FileUtils
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.Logger2
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import app.resources3.AppConfig
import app.debug.ui.DebugNavigator
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadService
import net.gotev.uploadservice.UploadStatusDelegate
import java.io.File

/**
 * Works only through DebugLogView, so the view needs no knowledge of zipping or uploading.
 */
class DebugLogPresenter(private val logView: DebugLogView) : UploadStatusDelegate {

    companion object {
        private const val TAG = "DebugLogPresenter"
    }

    private val logUploader = LogFileUiController()
    /**
     * Set when an upload starts and cleared only by cancelUpload; null means there is nothing to
     * cancel.
     */
    private var uploadTaskId: String? = null

    fun sendLogFile(context: Context) {
        logView.showLoading()
        // If the view is gone when the zip finishes, nothing is sent and the loading state is left
        // as it is.
        logUploader.zipLogsForDefaultIncident(context) { logFile ->
            if (logView.isUiReady()) {
                logView.hideLoading()
                logUploader.sendFeedbackEmail(context, "", logFile)
            }
        }
    }

    fun sendLogViaFileStack(context: Context) {
        logView.showLoading()
        logUploader.zipLogsForDefaultIncident(context) { logFile ->
            Logger2.info(TAG, "The compressed log ${logFile.name}")
            if (!logView.isUiReady()) {
                Logger2.warning(TAG, "The log view is not ready.")
                return@zipLogsForDefaultIncident
            }
            logView.hideLoading()
            logView.showUploadingFile(logFile.name)
            // Passing this as the delegate routes the upload's events to onProgress, onCompleted,
            // onError and onCancelled; the returned id is kept for cancelUpload.
            uploadTaskId = logUploader.uploadLogToFileStack(context, logFile, this)
        }
    }

    fun shareLog(context: Context) {
        logView.showLoading()
        logUploader.zipLogsForDefaultIncident(context) { logFile ->
            if (logView.isUiReady()) {
                logView.hideLoading()
                IntentUtils.shareFile(context, logFile)
            }
        }
    }

    fun getLogFiles(context: Context, rcOnly: Boolean): List<File> {
        val logDir = FileUtils.getLogDirectory(context)
        // rcOnly is passed unchanged to the controller, which decides which files in the log
        // directory are listed.
        return logUploader.listLogFiles(logDir, rcOnly)
    }

    fun shareLogToOthers(context: Context, logFileToSend: File) {
        // Zips only the chosen file, with no loading indicator and no view-ready check before the
        // share intent.
        logUploader.zipSingleLogFileAsync(context, logFileToSend) { logFile ->
            IntentUtils.shareFile(context, logFile)
        }
    }

    fun cancelUpload() {
        // Does nothing when no id is stored or the id is empty; after stopping, the id is cleared,
        // so a second call is a no-op.
        uploadTaskId?.let { taskId ->
            if (taskId.isNotEmpty()) {
                Logger2.info(TAG, "Cancel uploading log for $taskId")
                UploadService.stopUpload(taskId)
                uploadTaskId = null
            }
        }
    }

    fun isSensitiveLogEnabled(): Boolean {
        return AppSharedPreferences.instance.isAdvancedLoggingEnabled
    }

    fun setSensitiveLogEnabled(isEnabled: Boolean) {
        if (AppSharedPreferences.instance.isAdvancedLoggingEnabled != isEnabled) {
            AppSharedPreferences.instance.isAdvancedLoggingEnabled = isEnabled
        }
        // Always applies the stored value, even when unchanged, so the output writer is re-synced
        // on every call.
        IOutputWritter.shared().enableSensitiveLog(AppSharedPreferences.instance.isAdvancedLoggingEnabled)
    }

    fun isVerboseLogEnabled(): Boolean {
        return AppSharedPreferences.instance.isDebugLogEnabled
    }

    fun setVerboseLogEnabled(isEnabled: Boolean) {
        if (AppSharedPreferences.instance.isDebugLogEnabled != isEnabled) {
            AppSharedPreferences.instance.isDebugLogEnabled = isEnabled
        }
        // Unlike the sensitive switch, this applies the argument directly rather than reading the
        // preference back.
        DebugNavigator.setDebugLogLevel(isEnabled)
    }

    fun isSumologicEnabled(): Boolean {
        return AppSharedPreferences.instance.isUploadingLogEnabled
    }

    fun setSumologicEnabled(isEnabled: Boolean) {
        // Sumologic uploading is only allowed for the IxleVan brand
        val actualEnabled = isEnabled && AppConfig.brand == Brand.IXLEVAN
        if (AppSharedPreferences.instance.isUploadingLogEnabled != actualEnabled) {
            AppSharedPreferences.instance.isUploadingLogEnabled = actualEnabled
        }
        GlobalConfigUtils.enableSumologic(actualEnabled)
    }

    override fun onProgress(context: Context, uploadInfo: UploadInfo) {
        if (logView.isUiReady()) {
            logView.updateUploadProgress(uploadInfo)
        }
    }

    override fun onCompleted(context: Context, uploadInfo: UploadInfo?, serverResponse: ServerResponse?) {
        // Parsing and reporting run on a background thread; the progress view is hidden in every
        // branch, success or not.
        BgThreadPoolExecutor.instance.execute {
            if (!uploadInfo?.successfullyUploadedFiles.isNullOrEmpty() && serverResponse != null) {
                try {
                    val responseBody = serverResponse.bodyAsString
                    // The response body is read as JSON into a FeedbackAttachment; a malformed
                    // body is caught below and only logged.
                    val attachment = Gson().fromJson(responseBody, FeedbackAttachment::class.java)
                    // The success report goes out only when the server returned a non-empty url;
                    // the incident id comes from the returned filename.
                    if (!attachment.url.isNullOrEmpty()) {
                        logUploader.reportUploadSuccessToGlipTeam(
                            FileUtils.toIncidentId(attachment.filename),
                            attachment.url
                        )
                    }
                    Logger2.info(TAG, "Successfully uploaded file")
                } catch (e: JsonSyntaxException) {
                    Logger2.error(TAG, "Fail to parse server response", e)
                }
            } else {
                Logger2.warning(TAG, "No successfully uploaded file")
            }

            if (logView.isUiReady()) {
                logView.hideUploadProgress()
            }
        }
    }

    override fun onError(context: Context, uploadInfo: UploadInfo?, serverResponse: ServerResponse?, exception: Exception?) {
        Logger2.error(TAG, "Enter: exception = ", exception)
        if (logView.isUiReady()) {
            logView.hideUploadProgress()
        }
    }

    override fun onCancelled(context: Context, uploadInfo: UploadInfo?) {
        Logger2.debug(TAG, "Enter")
        // Deletes the local files the upload still held, both those left and those already sent,
        // so a cancelled upload leaves none behind.
        BgThreadPoolExecutor.instance.execute {
            try {
                uploadInfo?.filesLeft?.forEach { item ->
                    File(item).delete()
                }
                uploadInfo?.successfullyUploadedFiles?.forEach { item ->
                    File(item).delete()
                }
            } catch (e: Exception) {
                Logger2.error(TAG, "Delete canceled uploading logs failed", e)
            }
        }

        // Hides progress at once, without waiting for the background deletions to finish.
        if (logView.isUiReady()) {
            logView.hideUploadProgress()
        }
    }

}
