/*
 * Drives a virtual-background picker by loading background models from a background UI controller,
 * exposing the models, selection, download events, save state, preview track and camera flip state
 * as LiveData, and passing user actions back to the controllers. In init, the meeting id picks the
 * mode: with no id it builds a standalone local preview controller and uses that controller's
 * background controller, and with an id it uses the active meeting's background and local
 * participant controllers. Controller callbacks arrive through three anonymous delegate objects
 * that write the private MutableLiveData fields, and the public getters expose those fields
 * read-only. onCleared detaches the delegates and unloads the preview.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.banuba.vbg

import app.meeting.util.MeetingAnalytics
import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.state.CameraFlipState
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IFlipCameraCallback
import com.selvedex.core.rcv.IParticipantUiController
import com.selvedex.core.rcv.IVbgBackgroundDelegate
import com.selvedex.core.rcv.IVbgBackgroundUiController
import com.selvedex.core.rcv.IVbgLocalPreviewDelegate
import com.selvedex.core.rcv.IVbgLocalPreviewUiController
import com.selvedex.core.rcv.IVideoSource
import com.selvedex.core.rcv.IVideoStreamTrack
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.core.rcv.VbgBackgroundType
import com.selvedex.core.rcv.XVbgModel
import com.selvedex.pal.rcv.media.RcvVideoSource
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.FileSizeUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.extensions.getSelfVideoUnmuteBlocked
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Built directly or through ViewModelFactory; a null or blank meetingId selects preview mode, and
 * any other value selects in-meeting mode.
 */
class VbgViewModel
@JvmOverloads
constructor(meetingId: String? = null) : ViewModel() {
    // The four controllers are assigned once in init, and the first two are null in preview mode
    // while localPreviewUiController is null in meeting mode, so each use goes through a safe
    // call.
    private val activeMeetingUiController: IActiveMeetingUiController?
    private val participantUiController: IParticipantUiController?
    private val localPreviewUiController: IVbgLocalPreviewUiController?
    private val backgroundUiController: IVbgBackgroundUiController?
    private val modelsLiveData = MutableLiveData<List<XVbgModel>>()
    // Holds the model last reported as loaded, removed or applied; removeBackground compares its
    // index with the model being removed.
    private val selectedModelLiveData = MutableLiveData<XVbgModel?>()
    // Set to true when saveBackgroundFile starts and back to false in onSaved, so it reads true
    // while a save is pending.
    private val saveDoneLiveData = MutableLiveData<Boolean>()
    private val localVideoTrackLiveData = MutableLiveData<IVideoStreamTrack?>()
    private val cameraFlipStateLiveData = MutableLiveData<CameraFlipState>()
    // Seeded in preview mode from the video source, then updated on the first frame after each
    // flip.
    private val frontCameraLiveData = MutableLiveData<Boolean>()
    // Each of these four carries only the model from the latest event of its kind, and only
    // non-null models are posted.
    private val failedModelLiveData = MutableLiveData<XVbgModel?>()
    private val downloadingModelLiveData = MutableLiveData<XVbgModel?>()
    private val downloadedModelLiveData = MutableLiveData<XVbgModel?>()
    private val canceledModelLiveData = MutableLiveData<XVbgModel?>()
    // Set to true in onSaved, just before the saved model is applied; nothing in this class sets
    // it back to false.
    private val savingLiveData = MutableLiveData<Boolean>()
    private val failedModelsLiveData: LiveData<XVbgModel?> = failedModelLiveData
    private val downloadingModelsLiveData: LiveData<XVbgModel?> = downloadingModelLiveData
    private val downloadedModelsLiveData: LiveData<XVbgModel?> = downloadedModelLiveData
    private val canceledModelsLiveData: LiveData<XVbgModel?> = canceledModelLiveData

    /**
     * To indicate if VBG video is saving
     */
    private val savingStateLiveData: LiveData<Boolean> = savingLiveData
    // Registered by setDelegate in init and detached in onCleared; its callbacks assign value,
    // which LiveData allows only on the main thread.
    private val backgroundDelegate: IVbgBackgroundDelegate = object : IVbgBackgroundDelegate() {
        override fun onLoaded(models: ArrayList<XVbgModel>?, selectedModel: XVbgModel?) {
            updateModelsAndSelection(models, selectedModel)
        }

        override fun onRemoved(models: ArrayList<XVbgModel>?, selectedModel: XVbgModel?) {
            updateModelsAndSelection(models, selectedModel)
        }

        // Clears saveDone, publishes the new list, marks saving, then applies the model the
        // controller selected, which pauses the forward stream first if pauseForwardOnApply is
        // set.
        override fun onSaved(models: ArrayList<XVbgModel>?, selectedModel: XVbgModel?) {
            saveDoneLiveData.value = false
            modelsLiveData.value = models

            // Indicate if VBG video is saving
            savingLiveData.value = true
            applyBackground(selectedModel)
        }

        // Only the selection changes; the list stays as last published.
        override fun onApplied(selectedModel: XVbgModel?) {
            selectedModelLiveData.value = selectedModel
        }

        override fun onDownloading(xVbgModel: XVbgModel?) {
            xVbgModel?.let {
                downloadingModelLiveData.value = xVbgModel
                Logger2.info(TAG, "(VbgViewModel.kt:100) onDownloading Cloud video is downloading.")
            } ?: Logger2.error(TAG, "(VbgViewModel.kt:102) onDownloading xVbgModel is null.")
        }

        // Turns the pause flag on before applying, so this apply and every later one pause the
        // forward stream until setPauseForwardOnApply(false) is called. With a null model only the
        // pause step can take effect.
        override fun onDownloaded(xVbgModel: XVbgModel?) {
            /**
             * After downloaded, change the
             * background
             */
            setPauseForwardOnApply(true)
            applyBackground(xVbgModel)
            xVbgModel?.let {
                downloadedModelLiveData.value = xVbgModel
                Logger2.info(TAG, "(VbgViewModel.kt:111) onDownloaded Cloud video download successfully.")
            } ?: Logger2.error(TAG, "(VbgViewModel.kt:113) onDownloaded xVbgModel is null.")
        }

        override fun onDownloadFailed(xVbgModel: XVbgModel?) {
            xVbgModel?.let {
                failedModelLiveData.value = xVbgModel
                Logger2.error(TAG, "(VbgViewModel.kt:133) onDownloadFailed Cloud video download failed.")
            } ?: Logger2.error(TAG, "(VbgViewModel.kt:135) onDownloadFailed xVbgModel is null.")
        }

        override fun onDownloadCanceled(xVbgModel: XVbgModel?) {
            xVbgModel?.let {
                canceledModelLiveData.value = xVbgModel
                Logger2.info(TAG, "(VbgViewModel.kt:120) onDownloadCanceled Cancel download cloud video.")
            } ?: Logger2.error(TAG, "(VbgViewModel.kt:122) onDownloadCanceled xVbgModel is null.")
        }

        // Only logs; the list passed in is not published.
        override fun onPaused(models: java.util.ArrayList<XVbgModel>?) {
            Logger2.info(TAG, "(VbgViewModel.kt:127) onPaused Pause cloud video download.")
        }

        // Shared by onLoaded and onRemoved, which replace the list and the selection together.
        private fun updateModelsAndSelection(models: ArrayList<XVbgModel>?, selectedModel: XVbgModel?) {
            modelsLiveData.value = models
            selectedModelLiveData.value = selectedModel
        }
    }
    // Publishes the preview track once the preview controller has loaded; the video source
    // argument is not kept.
    private val localPreviewDelegate: IVbgLocalPreviewDelegate = object : IVbgLocalPreviewDelegate() {
        override fun onLoaded(videoSource: IVideoSource?, videoTrack: IVideoStreamTrack?) {
            localVideoTrackLiveData.value = videoTrack
        }
    }
    // Handed to flipCameraWithCallback by flipCamera; moves the flip state from FLIPPING to
    // FLIPPING_DONE or FLIPPING_ERROR.
    private val flipCameraCallback: IFlipCameraCallback = object : IFlipCameraCallback() {
        /**
         * Comes the first frame from Banuba
         * render.
         *
         * @param frontCamera Indicate the render is use front
         * camera or rear camera
         */
        override fun onFirstFrameAvailable(frontCamera: Boolean) {
            Logger2.info(TAG, "(VbgViewModel.kt:157) onFirstFrameAvailable Switch camera comes first frame, isFront = " + frontCameraLiveData)
            // Both this callback and onCameraSwitchDone set FLIPPING_DONE, so observers can see it
            // twice for one flip; only this callback updates the front-camera flag.
            cameraFlipStateLiveData.value = CameraFlipState.FLIPPING_DONE
            frontCameraLiveData.value = frontCamera
        }

        /**
         * Switch camera successfully.
         */
        override fun onCameraSwitchDone(isFrontCamera: Boolean) {
            cameraFlipStateLiveData.value = CameraFlipState.FLIPPING_DONE
        }

        /**
         * Switch camera error occurs.
         */
        override fun onCameraSwitchError(message: String?) {
            Logger2.warn(TAG, "(VbgViewModel.kt:152) onCameraSwitchError " + "message:" + message)
            cameraFlipStateLiveData.value = CameraFlipState.FLIPPING_ERROR
        }
    }
    val downloadingModel: LiveData<XVbgModel?> get() = downloadingModelsLiveData
    val frontCamera: LiveData<Boolean> get() = frontCameraLiveData
    val selectedModel: LiveData<XVbgModel?> get() = selectedModelLiveData
    val saveDone: LiveData<Boolean> get() = saveDoneLiveData
    val models: LiveData<List<XVbgModel>> get() = modelsLiveData
    val localVideoTrack: LiveData<IVideoStreamTrack?> get() = localVideoTrackLiveData
    val saving: LiveData<Boolean> get() = savingStateLiveData
    val cameraFlipState: LiveData<CameraFlipState> get() = cameraFlipStateLiveData
    val canceledModel: LiveData<XVbgModel?>
        get() = canceledModelsLiveData
    val failedModel: LiveData<XVbgModel?>
        get() = failedModelsLiveData
    val downloadedModel: LiveData<XVbgModel?>
        get() = downloadedModelsLiveData

    // Returns a VbgViewModel for whatever class is requested through an unchecked cast, so it
    // should only be asked for VbgViewModel.
    class ViewModelFactory(private val meetingId: String? = null) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return VbgViewModel(meetingId) as T
        }
    }

    // Read by applyBackground and set by onDownloaded and setPauseForwardOnApply.
    private var pauseForwardOnApply = false
    private fun isForwardStreamPaused(): Boolean {
        // In preview mode there is no participant controller, so this is false there.
        val isPaused = participantUiController != null && participantUiController.forwardStreamPaused()
        Logger2.debug(TAG, "(VbgViewModel.kt:279) isForwardStreamPaused isForwardSteamPaused=$isPaused")
        return isPaused
    }

    private fun pauseForwardStream() {
        Logger2.debug(TAG, "(VbgViewModel.kt:284) pauseForwardStream Pause forward stream for apply model")
        participantUiController?.pauseForwardStream()
    }

    // Gathers the CUSTOM and CUSTOM_VIDEO models from the current list and passes each thumbnail
    // path to VbgMediaHelper.preloadThumbnail; a null list does nothing.
    private fun clearCustomThumbnails() {
        val xVbgModels = modelsLiveData.value
        xVbgModels?.let {
            val customModels: MutableList<XVbgModel> = ArrayList()
            for (model in xVbgModels) {
                if (model.type === VbgBackgroundType.CUSTOM || model.type === VbgBackgroundType.CUSTOM_VIDEO) {
                    customModels.add(model)
                }
            }
            for (model in customModels) {
                VbgMediaHelper.preloadThumbnail(model.thumbnailPath)
            }
        }
    }

    // True only when a participant exists and getSelfVideoUnmuteBlocked() returns false; a missing
    // controller, a missing participant or a null result all give false.
    val isLocalVideoOff: Boolean
        get() = participantUiController?.participant?.let {
            it.getSelfVideoUnmuteBlocked() == false
        } ?: false

    // Switches away first if the removed model is selected, then asks the controller to delete the
    // file; the new list arrives later through onRemoved.
    fun removeBackground(vbgModel: XVbgModel) {
        clearCustomThumbnails()
        val selectedModel = vbgModel.index
        val index = selectedModelLiveData.value
        // Compares by index, so removing the model with index 3 while the selection's index is 3
        // triggers the fallback.
        if (index != null && selectedModel == index.getIndex()) {
            // Fall back to the "none" background when the removed one is selected
            applyBackground(modelsLiveData.value?.first { it.type === VbgBackgroundType.NONE })
        }
        backgroundUiController?.removeBackgroundFile(vbgModel)
    }

    // Runs in viewModelScope, so it is cancelled when the ViewModel is cleared; file work runs on
    // the BgThreadPoolExecutor dispatcher, while LiveData writes and the controller call stay on
    // the main thread.
    fun saveBackgroundFile(context: Context, uri: Uri) {
        viewModelScope.launch {
            saveDoneLiveData.value = true

            // Save the background file
            var backgroundPath = withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
                VbgMediaHelper.prepareBackgroundFile(context, uri)
            }

            // Check the file is valid or not
            if (backgroundPath.isNullOrBlank()) {
                Logger2.warn("VbgFragment", "(VbgViewModel.kt:245) invokeSuspend crop and compress failed!")
                return@launch
            }
            val isVideo = FileSizeUtils.isVideoFile(backgroundPath)
            // An image serves as its own thumbnail, while a video gets a separately extracted
            // thumbnail.
            val thumbnailPath = if (isVideo) {
                // Save the background thumbnail
                withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
                    VbgMediaHelper.extractVideoThumbnail(context, backgroundPath)
                }
            } else {
                backgroundPath
            }

            backgroundUiController?.saveBackgroundFile(backgroundPath, thumbnailPath)
            val type = if (isVideo) VIDEO_TYPE else IMAGE_TYPE
            MeetingAnalytics.trackVirtualBackgroundUpload(type)
        }
    }

    fun setPauseForwardOnApply(pauseForwardOnApply: Boolean) {
        this.pauseForwardOnApply = pauseForwardOnApply
    }

    // Returns null and does nothing in meeting mode, where there is no preview controller.
    fun startPreview(): Unit? = localPreviewUiController?.startCapture()

    fun stopPreview(): Unit? = localPreviewUiController?.stopCapture()

    // Detaches the delegates first, so no callback writes LiveData after clearing; only the
    // preview controller is unloaded.
    override fun onCleared() {
        backgroundUiController?.setDelegate(null)
        localPreviewUiController?.setDelegate(null)
        localPreviewUiController?.unload()
        super.onCleared()
    }

    fun applyBackground(xVbgModel: XVbgModel?) {
        // Skips the pause when the stream is already paused or the flag is off; the pause comes
        // before the null check on the model.
        if (!isForwardStreamPaused() && pauseForwardOnApply) {
            pauseForwardStream()
        }
        xVbgModel?.let { backgroundUiController?.applyBackground(it) }
    }

    // Wraps the one model in a list for the controller's batch call; the result comes back through
    // onDownloadCanceled.
    fun cancelDownload(vbgModel: XVbgModel) {
        backgroundUiController?.cancelDownloadBackgroundFiles(arrayListOf(vbgModel))
    }

    // Progress comes back through onDownloading, and success through onDownloaded, which applies
    // the model, or through onDownloadFailed.
    fun downloadBackground(vbgModel: XVbgModel) {
        // Download the background, changed after downloaded
        backgroundUiController?.downloadBackgroundFiles(arrayListOf(vbgModel))
    }

    fun flipCamera() {
        // Set before the call, so the UI shows a pending flip until flipCameraCallback reports
        // done or error.
        cameraFlipStateLiveData.value = CameraFlipState.FLIPPING
        localPreviewUiController?.flipCameraWithCallback(flipCameraCallback)
    }

    companion object {
        private const val TAG = "VbgViewModel"
        private const val MODEL_NULL_MESSAGE = "xVbgModel is null."
        private const val VIDEO_TYPE = "Video"
        private const val IMAGE_TYPE = "Image"
    }

    // Placed after all property initializers, so the delegate objects and LiveData fields already
    // exist when they are registered here; each branch assigns all four controller vals.
    init {
        if (meetingId.isNullOrBlank()) {
            // For VBG preview
            activeMeetingUiController = null
            participantUiController = null
            localPreviewUiController = RcvUiFactory.createVbgLocalPreviewUiController()
            // The non-null assertion lets the next line read videoSource through a smart cast.
            backgroundUiController = localPreviewUiController!!.vbgBackgroundUiController
            // A source that is not an RcvVideoSource, or a null source, gives true.
            frontCameraLiveData.value = (localPreviewUiController.videoSource as? RcvVideoSource)?.isUseFront ?: true
        } else {
            // For VBG in meeting
            activeMeetingUiController = RcvUiFactory.createActiveMeetingUiController(meetingId)
            participantUiController = activeMeetingUiController?.localParticipantUiController
            localPreviewUiController = null
            backgroundUiController = activeMeetingUiController?.vbgBackgroundUiController
        }
        // Delegates are registered before load, so the first onLoaded callbacks reach this
        // ViewModel.
        backgroundUiController?.setDelegate(backgroundDelegate)
        backgroundUiController?.load()
        localPreviewUiController?.setDelegate(localPreviewDelegate)
        localPreviewUiController?.load()
    }
}
