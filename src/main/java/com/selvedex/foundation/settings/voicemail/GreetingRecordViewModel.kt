/*
 * Manages one greeting audio file at a fixed path in the app cache, uploads it through a recording
 * UI controller and publishes the outcome as LiveData. Each upload call sets PROGRESS, builds an
 * UploadFileModel on a background executor, then hands it to the controller. The controller
 * answers through the delegate, which turns its Boolean into SUCCESS or FAILED. onCleared cancels
 * the pending job, deletes the file and destroys the controller, so the file does not outlive this
 * ViewModel.
 */
package com.selvedex.foundation.settings.voicemail

import android.graphics.Point
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.ESendStatus
import com.selvedex.core.IVoicemailGreetingRecordingDelegate
import com.selvedex.core.UploadFileModel
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.attachment.MimeTypes
import com.selvedex.foundation.media.record.AudioFormat
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.FileUtils
import com.selvedex.uikit.utils.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class GreetingRecordViewModel : ViewModel() {

    private val uploadState: MutableLiveData<GreetingRecordState> = MutableLiveData()
    private var uploadJob: Job? = null

    /**
     * The callback uses LiveData.setValue, which must run on the main thread, so the controller
     * has to call it there.
     */
    private val recordingDelegate = object : IVoicemailGreetingRecordingDelegate() {
        override fun onUploadAndSaveSuccess(success: Boolean) {
            uploadState.value = if (success) {
                GreetingRecordState.SUCCESS
            } else {
                GreetingRecordState.FAILED
            }
        }
    }

    /**
     * The controller is created along with this ViewModel and is bound to the delegate above; it
     * is destroyed only in onCleared.
     */
    private val recordingUiController = ControllerFacade.createVoicemailGreetingRecordingUi(recordingDelegate)
    /**
     * The path is the same every time (prefix joined with the WAV format's extension), so each new
     * recording replaces the last one, and hasRecordedFile only checks whether that path exists.
     */
    private var filePath =
        File(BaseApplication.getAppContext().cacheDir, CUSTOM_GREETING_FILE_PREFIX + AudioFormat.WAV.extension).absolutePath

    companion object {
        private const val TAG = "GreetingRecordViewModel"
        private const val CUSTOM_GREETING_FILE_PREFIX = "custom_greeting"
    }

    fun getUploadState(): LiveData<GreetingRecordState> {
        return uploadState
    }

    fun hasRecordedFile(): Boolean {
        return getRecordedFile().exists()
    }

    fun getRecordedFile(): File {
        return File(filePath)
    }

    fun uploadCustomGreeting() {
        Logger2.info(TAG, "(GreetingRecordViewModel.kt:79) uploadCustomGreeting Enter")
        // With Dispatchers.Unconfined, PROGRESS is set at once on the caller's thread; after
        // withContext returns, the coroutine resumes on the background executor's thread, so the
        // controller call below runs there.
        uploadJob = CoroutineScope(Dispatchers.Unconfined).launch {
            uploadState.value = GreetingRecordState.PROGRESS

            val uploadModel = withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
                buildUploadFileModel()
            }
            recordingUiController.uploadCustomGreetingAndSaveRule(uploadModel)
        }
    }

    /**
     * This works like uploadCustomGreeting, but it sends the model to the controller's retry entry
     * point.
     */
    fun retryUploadCustomGreeting() {
        Logger2.info(TAG, "(GreetingRecordViewModel.kt:92) retryUploadCustomGreeting Enter")
        uploadJob = CoroutineScope(Dispatchers.Unconfined).launch {
            uploadState.value = GreetingRecordState.PROGRESS
            val uploadModel = withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
                buildUploadFileModel()
            }
            recordingUiController.retryUploadCustomGreetingAndSaveRule(uploadModel)
        }
    }

    fun deleteRecording() {
        // The Boolean result of delete is ignored, so a missing file is not an error.
        getRecordedFile().delete()
    }

    override fun onCleared() {
        // The job is cancelled before the file is deleted, so that a build still suspended in
        // withContext does not go on to hand the controller a path whose file is gone.
        uploadJob?.cancel()
        deleteRecording()
        recordingUiController.onDestroy()
    }

    /**
     * Each field comes from the cached file. For a path ending custom_greeting.wav, the name is
     * custom_greeting.wav, the extension is wav, and the MIME type is looked up from that
     * extension. The size is read from disk, and both Point coordinates stay at their default of
     * 0.
     */
    private suspend fun buildUploadFileModel(): UploadFileModel {
        Logger2.info(TAG, "(GreetingRecordViewModel.kt:48) buildUploadFileModel Enter")
        val file = File(filePath)
        val mimeType = MimeTypes.getMimeType(file.extension)
        val point = Point()
        return UploadFileModel(
            0,
            file.name,
            filePath,
            file.extension,
            mimeType,
            FileUtils.getFileSize(file),
            point.x,
            point.y,
            ESendStatus.NONE
        )
    }
}
