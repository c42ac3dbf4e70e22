/*
 * Produces feedback log incident ids and reacts to the upload status of log files. getLogFilePath
 * is the entry point: custom branding goes through prepareLogFile only when feedback starts, and
 * other brands go through createLogFile. Both branches switch on the account's upload-log auth
 * type. The presenter passes itself to the helper as the UploadStatusDelegate, so onCompleted
 * later parses the server reply on a background thread and reports the attachment url under an
 * incident id derived from the uploaded file name.
 */
package com.selvedex.foundation.settings.feedback

import android.content.Context
import app.resources3.AppConfig
import com.selvedex.common.branding.Brand
import com.selvedex.core.common.EUploadLogAuthType
import com.selvedex.core.common.RcAccountUtils
import com.selvedex.settings.base.PhoneSettingsHelper
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.FileUtils
import com.selvedex.uikit.utils.Logger2
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadStatusDelegate
import java.io.File

class LogPresenter : UploadStatusDelegate {

    /**
     * Created on first use and shared by every path, including the companion functions, which
     * reach it through the presenter they are given.
     */
    private val helper by lazy { LogFileUiController() }

    private fun prepareLogFile(context: Context): String {
        // With DISPLAY_DISCLAIMER the helper's returned string is the result, and the email starts
        // from the zip callback with the file attached; otherwise a fresh short id is made and the
        // email starts at once with no attachment.
        return if (RcAccountUtils.getUploadLogAuthType() == EUploadLogAuthType.DISPLAY_DISCLAIMER) {
            helper.zipLogsForDefaultIncident(context) { file ->
                uploadLogFile(this, context, file)
            }
        } else {
            val incidentID = PhoneSettingsHelper.generateShortUuid()
            helper.sendFeedbackEmail(context, incidentID, null)
            incidentID
        }
    }

    private fun createLogFile(context: Context, startFeedback: Boolean): String {
        // The generated id survives only when the auth type isn't DISPLAY_DISCLAIMER; otherwise
        // the helper's returned id replaces it, and that id is what both the email and the caller
        // get.
        var incidentID = PhoneSettingsHelper.generateShortUuid()
        if (RcAccountUtils.getUploadLogAuthType() == EUploadLogAuthType.DISPLAY_DISCLAIMER) {
            incidentID = helper.zipAndUploadDefaultLogs(context.applicationContext, this)
        }
        if (startFeedback) {
            helper.sendFeedbackEmail(context, incidentID, null)
        }
        return incidentID
    }

    fun compressLogs(context: Context, onZipFileListener: FeedbackFileUploader.FileUploadCallback) {
        helper.zipLogsForDefaultIncident(context, onZipFileListener)
    }

    fun isCustomBranding(): Boolean {
        // Any brand other than IXLEVAN counts as custom.
        return AppConfig.brand != Brand.IXLEVAN
    }

    /**
     * Get the incident id of the log file. Returns null for custom branding when feedback is not started.
     *
     * @param context context
     * @param startFeedback flag indicates if start feedback directly
     * @return the incident id
     */
    fun getLogFilePath(context: Context, startFeedback: Boolean): String? {
        return if (isCustomBranding()) {
            if (startFeedback) {
                prepareLogFile(context)
            } else {
                null
            }
        } else {
            // Other brands get an id even when startFeedback is false, so this branch never yields
            // null.
            createLogFile(context, startFeedback)
        }
    }

    /**
     * Unlike createLogFile, this skips the auth type check and starts no email.
     */
    fun generateLogFile(context: Context): String {
        return helper.zipAndUploadDefaultLogs(context.applicationContext, this)
    }

    /**
     * Generate the log file for the given incident.
     *
     * @param context context
     * @param incidentID incident id
     */
    fun generateLogFileForIncident(context: Context, incidentID: String): String {
        return helper.zipAndUploadLogs(context.applicationContext, incidentID, this)
    }

    /**
     * Progress is ignored and cancellation and errors are only logged, so onCompleted alone leads
     * to a report.
     */
    override fun onCancelled(context: Context, uploadInfo: UploadInfo?) {
        Logger2.debug(TAG, "Enter")
    }

    override fun onCompleted(context: Context, uploadInfo: UploadInfo?, serverResponse: ServerResponse?) {
        // Parsing and reporting run on the shared background pool rather than on the thread that
        // delivered the callback.
        BgThreadPoolExecutor.instance.execute {
            handleUploadResult(uploadInfo, serverResponse, this)
        }
    }

    override fun onError(context: Context, uploadInfo: UploadInfo?, serverResponse: ServerResponse?, exception: Exception?) {
        Logger2.error(TAG, "onError", exception)
    }

    override fun onProgress(context: Context, uploadInfo: UploadInfo) {
    }

    companion object {
        private const val TAG = "LogPresenter"

        private fun uploadLogFile(presenter: LogPresenter, context: Context, file: File) {
            // The file name minus its extension is the incident id, so logs zipped to abc123.zip
            // are mailed under abc123.
            presenter.helper.sendFeedbackEmail(context, file.nameWithoutExtension, file)
        }

        private fun handleUploadResult(uploadInfo: UploadInfo?, serverResponse: ServerResponse?, presenter: LogPresenter) {
            // A null uploadInfo makes the safe call null, which isNullOrEmpty treats as empty, so
            // it lands in the warning branch just like an empty list.
            if (!uploadInfo?.successfullyUploadedFiles.isNullOrEmpty() && serverResponse != null) {
                try {
                    val attachmentResult: FeedbackAttachment = Gson().fromJson(
                        serverResponse.bodyAsString,
                        FeedbackAttachment::class.java
                    )
                    // A null or empty url skips the report but success is still logged.
                    attachmentResult.url?.let {
                        if (it.isNotEmpty()) {
                            val incidentID = FileUtils.toIncidentId(attachmentResult.filename)
                            presenter.helper.reportUploadSuccessToGlipTeam(incidentID, it)
                        }
                    }
                    Logger2.info(TAG, "Successfully uploaded file")
                } catch (exception: JsonSyntaxException) {
                    Logger2.error(TAG, "Fail to parse server response", exception)
                }
            } else {
                Logger2.warn(TAG, "No successfully uploaded file")
            }
        }
    }
}
