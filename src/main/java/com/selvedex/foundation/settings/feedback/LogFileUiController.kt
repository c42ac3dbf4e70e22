/*
 * Builds a zip of the app's log files in the cache directory and hands it to a callback, which can
 * upload it, attach it to an email or report it to a webhook. Each zip entry point first flushes
 * the shared output writer and starts FeedbackFileUploader on BgThreadPoolExecutor only from the
 * flush callback, so buffered log output is on disk before collection begins. The advanced-logging
 * preference is read fresh on each request and decides which folders and file names are passed in.
 * After an upload, reportUploadSuccessToGlipTeam posts a card to a webhook, and sendFeedbackEmail
 * builds its subject and body through the nested FeedbackBodyBuilder.
 */
package com.selvedex.foundation.settings.feedback

import android.content.Context
import android.os.Build
import com.attofficeathand.android.BuildConfig
import com.attofficeathand.android.R
import com.selvedex.common.branding.BrandConstant
import com.selvedex.common.branding.DynamicAppConfig
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EUploadLogAuthType
import com.selvedex.core.common.ICurrentEnvConfiguration
import com.selvedex.core.common.IOutputWritter
import com.selvedex.core.common.IOutputWriterFlushCallback
import com.selvedex.core.common.RcAccountUtils
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.settings.base.PhoneSettingsHelper
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.Logger2
import com.ixlevan.pal.core.NetworkMethod
import com.ixlevan.pal.core.XNetworkRequest
import com.ixlevan.pal.impl.http.XOkHttpClient
import net.gotev.uploadservice.MultipartUploadRequest
import net.gotev.uploadservice.UploadStatusDelegate
import app.ui.helpers.CallerIdFormatter
import java.io.File

/**
 * Holds no state besides the lazily fetched writer, so each public method can be called on any
 * instance.
 */
class LogFileUiController {
    companion object {
        private const val LOG_TAG = "LogFileUiController"

        /**
         * Target of the multipart POST in uploadLogToFileStack; the file goes in the form field
         * "fileUpload".
         */
        private const val FILESTACK_UPLOAD_URL = "https://www.filestackapi.com/api/store/S3?key=YOUR_FILESTACK_API_KEY"

        /**
         * 60 * 1000 = 60,000 ms, used as the timeout of each webhook request.
         */
        private const val REQUEST_TIMEOUT_MS = 60 * 1000L
        /**
         * Combined with one of the webhook paths below when postFeedbackToWebhook builds the
         * XNetworkRequest.
         */
        private const val HOOKS_BASE_URL = "https://hooks.example"
        /**
         * Passed as a format argument into every feedback_*_format string, so the separator stays
         * the same on each body line.
         */
        private const val COLON = ":"
        /**
         * Appended to the incident id or log file name to name the zip in cacheDir, and to the
         * incident in the webhook title.
         */
        const val ZIP_EXTENSION = ".zip"

        /**
         * Default hook for reportUploadSuccessToGlipTeam; callers can pass FEEDBACK_WEBHOOK_PATH
         * or ERROR_WEBHOOK_PATH instead.
         */
        const val DEFAULT_WEBHOOK_PATH = "/webhook/YOUR_DEFAULT_WEBHOOK_ID"
        const val FEEDBACK_WEBHOOK_PATH = "/webhook/YOUR_FEEDBACK_WEBHOOK_ID"
        const val ERROR_WEBHOOK_PATH = "/webhook/YOUR_ERROR_WEBHOOK_ID"
    }

    /**
     * Resolved on the first flush, so the shared writer is not fetched until a zip is requested.
     */
    private val outputWriter: IOutputWritter by lazy { IOutputWritter.shared() }

    /**
     * Rebuilt on each access and passed only for whole-log zips; zipSingleFile passes null in its
     * place.
     */
    private val excludedZipFolders: List<String>
        get() = listOf(
            "DownloadFolder",
            "UploadFolder",
            "com.crittercism",
            "rdres",
            "banuba",
            "effects",
            "vbg",
            "KrispFiles"
        )

    /**
     * Returns list of file names to exclude
     * or null if no files should be excluded (when advanced logging mode is on)
     */
    private val excludedZipFiles: List<String>?
        get() {
            if (AppSharedPreferences.instance.isAdvancedLoggingEnabled) {
                return null
            }

            // Read on each access, so toggling advanced logging changes what the next zip leaves
            // out.
            return listOf("glip.db")
        }

    /**
     * Advanced mode adds filesDir, shared_prefs and databases without checking that they exist,
     * while standard mode adds filesDir/log only if it exists. Either way a "logs" folder beside
     * the external files dir is added if present, so the result can be empty.
     */
    private fun collectLogFolders(context: Context): List<File> {
        val logFolders = mutableListOf<File>()

        if (AppSharedPreferences.instance.isAdvancedLoggingEnabled) {
            val appInfo = context.applicationInfo
            val dataDir = appInfo.dataDir

            val filesDir = context.filesDir
            // filesDir also contains the log subfolder, so advanced mode covers everything
            // standard mode would collect from internal storage.
            logFolders.add(filesDir)

            val prefsDir = File(dataDir, "shared_prefs")
            logFolders.add(prefsDir)

            val databasesDir = File(dataDir, "databases")
            logFolders.add(databasesDir)
        } else {
            val logDir = File(context.filesDir, "log")
            if (logDir.exists()) {
                logFolders.add(logDir)
            }
        }

        // getExternalFilesDir returns null when shared storage is unavailable, and then the
        // external step is skipped.
        val externalFiles = context.getExternalFilesDir(null)
        if (externalFiles != null) {
            val parent = externalFiles.parent
            val logsDir = File(parent, "logs")
            if (logsDir.exists()) {
                logFolders.add(logsDir)
            }
        }

        return logFolders
    }

    /**
     * Adapts the writer's callback object to a lambda; the lambda runs on whatever thread the
     * writer reports completion from.
     */
    private fun flushOutputWriter(callback: () -> Unit) {
        outputWriter.flush(object : IOutputWriterFlushCallback() {
            override fun onFlushDone() {
                callback.invoke()
            }
        })
    }

    fun zipLogsForDefaultIncident(
        context: Context,
        onZipFileListener: FeedbackFileUploader.FileUploadCallback
    ): String {
        // A new short id is generated on each call and becomes both the zip name and the return
        // value.
        return zipLogsForIncidentId(context, PhoneSettingsHelper.generateShortUuid(), onZipFileListener)
    }

    fun zipLogsForIncidentId(
        context: Context,
        incidentID: String,
        onZipFileListener: FeedbackFileUploader.FileUploadCallback
    ): String {
        // Zipping waits for the flush, so this returns the id before the zip exists; callers must
        // use the listener, not the id, to know when the file is ready.
        flushOutputWriter {
            createLogZip(context, incidentID, onZipFileListener)
        }
        return incidentID
    }

    private fun createLogZip(
        context: Context,
        incidentId: String,
        listener: FeedbackFileUploader.FileUploadCallback
    ): String {
        val zipFileName = incidentId + ZIP_EXTENSION
        // For incidentId "ab12" this gives <cacheDir>/ab12.zip; reusing an id targets the same
        // path.
        val outputFile = File(context.cacheDir.toString() + File.separator + zipFileName)
        FeedbackFileUploader(outputFile, excludedZipFolders, excludedZipFiles, listener)
            .uploadFiles(BgThreadPoolExecutor.instance, *collectLogFolders(context).toTypedArray())
        return incidentId
    }

    fun zipSingleLogFileAsync(
        context: Context,
        logFileToSend: File,
        onZipFileListener: FeedbackFileUploader.FileUploadCallback
    ) {
        flushOutputWriter {
            zipSingleFile(context, logFileToSend, onZipFileListener)
        }
    }

    private fun zipSingleFile(
        context: Context,
        logFileToSend: File,
        listener: FeedbackFileUploader.FileUploadCallback
    ) {
        val zipFileName = logFileToSend.name + ZIP_EXTENSION
        val outputFile = File(context.cacheDir.toString() + File.separator + zipFileName)
        // Null exclusion lists, because only the one given file is passed in.
        FeedbackFileUploader(outputFile, null, null, listener)
            .uploadFiles(BgThreadPoolExecutor.instance, logFileToSend)
    }

    /** @return incidentId */
    fun zipAndUploadLogs(context: Context, incidentID: String, delegate: UploadStatusDelegate?): String {
        // Chains flush, zip and upload; the delegate only sees upload events, and the id returns
        // before any of them finish.
        return zipLogsForIncidentId(context, incidentID) { zipFile ->
            uploadLogToFileStack(context, zipFile, delegate)
        }
    }

    /** @return incidentId */
    fun zipAndUploadDefaultLogs(context: Context, delegate: UploadStatusDelegate?): String {
        return zipLogsForDefaultIncident(context) { zipFile ->
            uploadLogToFileStack(context, zipFile, delegate)
        }
    }

    fun listLogFiles( logPath: File, sort: Boolean): List<File> {
        // Keeps regular files ending in ".log" plus any entry ending in ".log.zip"; listFiles
        // returns null when logPath is not a readable directory, giving an empty list.
        val files = logPath.listFiles()?.filter {
            (it.isFile && (it.name.endsWith(".log"))) || it.name.endsWith(".log.zip")
        }?.toMutableList() ?: mutableListOf()

        if (sort) {
            // File's natural order compares paths, so "a.log" sorts before "b.log.zip".
            files.sort()
        }

        return files
    }

    fun reportUploadSuccessToGlipTeam(
        incidentId: String,
        fileStackUrl: String,
        hook: String = DEFAULT_WEBHOOK_PATH
    ) {
        Logger2.d(LOG_TAG, "(LogFileUiController.kt:270) reportUploadSuccessToGlipTeam " + "FileStackUrl: $fileStackUrl")
        val email = CommonProfileInformation.getUserEmail()
        // With incidentId "ab12" the title is "<email> report incident: ab12.zip", naming the zip
        // the upload was built from.
        val subjectTitle = "$email report incident: $incidentId$ZIP_EXTENSION"
        val fileStackUrlComment = "Download debug data at FileStack: $fileStackUrl"
        postFeedbackToWebhook(incidentId, subjectTitle, fileStackUrlComment, hook)
    }

    /**
     * Posts a message card to a team webhook
     *
     * @param incidentId  This is the incident Id for report
     * @param title       This is the title of message card
     * @param description This is the description of message card
     */
    private fun postFeedbackToWebhook(
        incidentId: String,
        title: String,
        description: String,
        webhookPath: String
    ) {
        val requestParams = HashMap<String, String>()
        requestParams["Content-Type"] = "application/x-www-form-urlencoded"

        // A fixed icon and activity label; only title and body vary, inserted as given.
        val jsonBody = """{ "icon": "https://cdn3.iconfinder.com/data/icons/basic-filled/80/76_BO_info-128.png",
                 "activity": "Incident Feedback",
                 "title": "$title",
                 "body": "$description"}
                 """.trimIndent()

        // Derived from the incident id, so reports for the same incident carry the same request
        // id.
        val id = incidentId.hashCode().toLong()
        val req = XNetworkRequest(
            id,
            HOOKS_BASE_URL,
            webhookPath,
            REQUEST_TIMEOUT_MS,
            true,
            NetworkMethod.POST,
            requestParams,
            jsonBody,
            "",
            true
        )

        // The request runs off the caller's thread; only the status is logged, and nothing is
        // returned or retried.
        BgThreadPoolExecutor.instance.execute {
            val client = XOkHttpClient.getInstance()
            val response = client.execute(req)
            Logger2.d(LOG_TAG, "(LogFileUiController.kt:306) reportDataToGlipTeam\$lambda-4 " + "Result: ${response.status}")
        }
    }

    /**
     * Both subject and body are built in privacy mode, so the user's name, email and phone number
     * stay out of the email; file may be null.
     */
    fun sendFeedbackEmail(context: Context, incidentID: String, file: File?) {
        val recipient: Array<String>
        // Production sends to the recipient from dynamic app config, and other environments to the
        // lab address string resource.
        if (ICurrentEnvConfiguration.sharedInstance().envConfig().isProductionEnv) {
            val receiver = DynamicAppConfig.getStringConfig(BrandConstant.MEETING_FEEDBACK_RECIPIENT)
            recipient = arrayOf(receiver)
        } else {
            recipient = arrayOf(context.getString(R.string.lab_feedback_email))
        }

        val feedbackBodyBuilder = FeedbackBodyBuilder(context, incidentID)
        val subject: String = feedbackBodyBuilder.buildSubject(isPrivacyMode = true)
        var body: String = feedbackBodyBuilder.buildBody(isPrivacyMode = true)

        // Only the DISPLAY_DISCLAIMER auth type adds the disclaimer, formatted with the
        // terms-of-service and privacy-notice names, on a new line after the body.
        if (RcAccountUtils.getUploadLogAuthType() == EUploadLogAuthType.DISPLAY_DISCLAIMER) {
            val text = context.getString(R.string.send_log_disclaimer_in_email)
            val disclaimer = String.format(
                text,
                context.getString(R.string.add_disclaimer_terms_of_service),
                context.getString(R.string.add_disclaimer_privacy_notice)
            )
            body += "\n" + disclaimer
        }

        IntentUtils.sendEmail(context, recipient, subject, body, file)
    }

    /**
     * Returns the id from startUpload, or null when the file or its path is null or starting
     * throws; both failures reach delegate.onError with null upload info. The request retries up
     * to 3 times, deletes the file after success and runs in forced-background mode with no
     * notification.
     */
    fun uploadLogToFileStack(context: Context, file: File?, delegate: UploadStatusDelegate?): String? {
        var uploadId: String? = null
        try {
            val filePath = file?.path
            if (filePath == null) {
                delegate?.onError(context, null, null, IllegalArgumentException("file path is null"))
                return null
            }

            Logger2.d(LOG_TAG, "(LogFileUiController.kt:103) uploadLogToFileStack " + "LogFile: $file")
            uploadId = MultipartUploadRequest(context, FILESTACK_UPLOAD_URL)
                .setUtf8Charset()
                .setAutoDeleteFilesAfterSuccessfulUpload(true)
                .setMaxRetries(3)
                .setUsesFixedLengthStreamingMode(false)
                .addFileToUpload(filePath, "fileUpload")
                .setDelegate(delegate)
                .setIsForceBackground(true)
                .setNotificationConfig(null)
                .startUpload()
        } catch (ex: Exception) {
            Logger2.e(LOG_TAG, "(LogFileUiController.kt:115) uploadLogToFileStack " + "Error in start upload log", ex)
            delegate?.onError(context, null, null, ex)
        }
        return uploadId
    }

    private class FeedbackBodyBuilder(
        private val appContext: Context,
        private val incidentId: String
    ) {
        /**
         * Read once at construction, so buildSubject keeps using that value even if the preference
         * changes mid-build.
         */
        private val advancedLoggingEnabled = AppSharedPreferences.instance.isAdvancedLoggingEnabled

        private fun buildPrivacySubject(): String {
            val strCallerId = CallerIdFormatter.formatDefaultCallerId(appContext)

            // An empty caller id gives an empty prefix rather than a formatted string with no
            // number.
            return if (strCallerId.isNotEmpty()) {
                appContext.getString(R.string.caller_phone_number_comma, strCallerId)
            } else {
                ""
            }
        }

        /**
         * Format args, in order: app name, version name, email (empty in privacy mode), device
         * model and OS release.
         */
        fun buildSubject(isPrivacyMode: Boolean): String {
            val privacySubject: String = buildPrivacySubject()

            val fullAppName = appContext.getString(R.string.full_app_name)
            val piiEmail = if (isPrivacyMode) "" else CommonProfileInformation.getUserEmail()
            val subject = appContext.getString(
                R.string.log_feedback,
                fullAppName,
                BuildConfig.VERSION_NAME,
                piiEmail,
                Build.MODEL,
                Build.VERSION.RELEASE
            )

            // The caller id prefix is only added with advanced logging outside privacy mode
            return if (advancedLoggingEnabled && !isPrivacyMode) privacySubject + subject else subject
        }

        fun buildBody(isPrivacyMode: Boolean): String {
            val body = StringBuilder()
            // appendLine breaks the line after the incident id, account id and description; the
            // other pieces are appended with no separator added here.
            body.appendLine(formattedIncidentId)

            // Name, email and phone are the personal fields, so privacy mode leaves out exactly
            // these three.
            if (!isPrivacyMode) {
                body.append(formattedFullName)
                body.append(formattedEmailAddress)
                body.append(formattedPhoneNumber)
            }

            body.append(formattedAppVersion)
            body.append(formattedDeviceModel)
            body.appendLine(formattedRcAccountId)
            body.appendLine(formattedDescription)

            return body.toString()
        }

        private val formattedIncidentId: String
            get() = appContext.getString(R.string.feedback_incident_id_format, COLON, incidentId)

        private val formattedEmailAddress: String
            get() {
                val brand = appContext.getString(R.string.dynamic_brand_name)
                val userEmail = CommonProfileInformation.getUserEmail()
                return appContext.getString(R.string.feedback_email_address_format, brand, COLON, userEmail)
            }

        private val formattedPhoneNumber: String
            get() {
                val brand = appContext.getString(R.string.dynamic_brand_name)
                val defaultCallerId = CallerIdFormatter.formatDefaultCallerId(appContext)
                return appContext.getString(R.string.feedback_phone_number_format, brand, COLON, defaultCallerId)
            }

        private val formattedFullName: String
            get() {
                val userDisplayName = CommonProfileInformation.getUserDisplayName()
                return appContext.getString(R.string.feedback_full_name_format, COLON, userDisplayName)
            }

        private val formattedAppVersion: String
            get() = appContext.getString(R.string.feedback_app_version_format, COLON, BuildConfig.VERSION_NAME)

        private val formattedDeviceModel: String
            get() = appContext.getString(R.string.feedback_device_model_format, COLON, Build.MODEL, Build.VERSION.RELEASE)

        private val formattedRcAccountId: String
            get() {
                val rcAccountId = CommonProfileInformation.getRcAccountId()
                // An account id of 0 is treated as absent and yields an empty value instead of
                // "0".
                val userRcId = if (rcAccountId != 0L) rcAccountId.toString() else ""
                return appContext.getString(R.string.feedback_rc_account_id_format, COLON, userRcId)
            }

        private val formattedDescription: String
            get() = appContext.getString(R.string.feedback_description_format, COLON)
    }
}
