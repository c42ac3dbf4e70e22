/*
 * Loads voicemail greeting data through a greeting UI controller, downloads the default and custom
 * greeting files that exist only remotely, and publishes a load state together with the greeting
 * for the selected type. loadGreeting sets PROGRESS and asks the controller to load. A successful
 * load reaches finishLoad, which either succeeds at once or starts downloads. Each successful
 * download callback checks again and completes once nothing is left to fetch. greetingModel
 * changes only while the state is SUCCESS.
 */
package com.selvedex.foundation.settings.voicemail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.EVoicemailGreetingType
import com.selvedex.core.IVoicemailGreetingDelegate
import com.selvedex.core.IXGreetingModel
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.Logger2

class GreetingViewModel : ViewModel() {

    private val loadState: MutableLiveData<LoadState> = MutableLiveData()
    private val greetingModel: MutableLiveData<IXGreetingModel> = MutableLiveData()

    /**
     * Set to true only after the controller has reported a successful load; retry reads it to
     * decide whether to repeat the load or only the downloads.
     */
    private var loadRequested: Boolean = false
    /**
     * DEFAULT selects the default greeting, and every other type selects the custom greeting.
     */
    private var greetingType: EVoicemailGreetingType = EVoicemailGreetingType.DEFAULT

    private val greetingDelegate = object : IVoicemailGreetingDelegate() {

        override fun onDataUpdate() {
            // Updates are ignored until loading has finished, so observers never get a model while
            // downloads are still pending.
            if (loadState.value == LoadState.SUCCESS) {
                greetingModel.value = resolveSelectedGreeting()
            }
        }

        override fun onFileDownloadSuccess(success: Boolean, type: EVoicemailGreetingType) {
            val extendInfo = "success = $success， type = $type"
            Logger2.info(TAG, "(GreetingPreviewViewModel.kt:30) onFileDownloadSuccess $extendInfo")
            // With both files pending, the first success leaves the other file's localUrl empty
            // and nothing changes; the second success then gives SUCCESS. One failure sets FAILED
            // even if the other download is still running.
            if (success) {
                completeIfNoDownloads()
            } else {
                loadState.value = LoadState.FAILED
            }
        }

        // A failed load leaves loadRequested false, so retry starts again from loadGreeting.
        override fun onLoadSuccess(success: Boolean) {
            Logger2.info(TAG, "(GreetingPreviewViewModel.kt:39) onLoadSuccess $success")
            if (success) {
                finishLoad()
            } else {
                loadState.value = LoadState.FAILED
            }
        }
    }

    private val uiController = ControllerFacade.createVoicemailGreetingUi(greetingDelegate)

    companion object {
        private const val TAG = "GreetingViewModel"
    }

    fun loadGreeting() {
        Logger2.info(TAG, "(GreetingPreviewViewModel.kt:51) loadData enter")
        loadState.value = LoadState.PROGRESS
        uiController.loadData()
    }

    /**
     * Example: if the load succeeded but a download failed, loadRequested is true and only the
     * missing files are requested again.
     */
    fun retry() {
        Logger2.info(TAG, "(GreetingPreviewViewModel.kt:57) retry enter")
        if (!loadRequested) {
            loadGreeting()
        } else {
            downloadGreetingsIfNeeded()
        }
    }

    fun getLoadState(): LiveData<LoadState> {
        return loadState
    }

    fun getGreetingModel(): LiveData<IXGreetingModel> {
        return greetingModel
    }

    /**
     * The type is stored even before loading ends; resolveSelectedGreeting reads it once the state
     * reaches SUCCESS.
     */
    fun setGreetingType(type: EVoicemailGreetingType) {
        greetingType = type
        if (loadState.value == LoadState.SUCCESS) {
            greetingModel.value = resolveSelectedGreeting()
        }
    }

    override fun onCleared() {
        uiController.onDestroy()
    }

    /**
     * loadRequested is set before any download starts, so a later download failure can be retried
     * without reloading.
     */
    private fun finishLoad() {
        loadRequested = true
        if (!hasDefaultGreetingToDownload() && !hasCustomGreetingToDownload()) {
            loadState.value = LoadState.SUCCESS
            greetingModel.value = resolveSelectedGreeting()
        } else {
            downloadGreetingsIfNeeded()
        }
    }

    /**
     * The two checks are independent, so both downloads may be in flight together, and each one
     * reports through onFileDownloadSuccess.
     */
    private fun downloadGreetingsIfNeeded() {
        val isDefaultNeedDownload = hasDefaultGreetingToDownload()
        val isCustomNeedDownload = hasCustomGreetingToDownload()
        val extendInfo = "Start download greeting, isDefault: $isDefaultNeedDownload, isCustom: $isCustomNeedDownload"
        Logger2.info(TAG, "(GreetingPreviewViewModel.kt:108) downloadIfNeed $extendInfo")
        if (isDefaultNeedDownload) {
            loadState.value = LoadState.PROGRESS
            uiController.downloadFile(uiController.greetingViewModel.defaultGreetingModel)
        }
        if (isCustomNeedDownload) {
            loadState.value = LoadState.PROGRESS
            uiController.downloadFile(uiController.greetingViewModel.customGreetingModel)
        }
    }

    /**
     * The result can be null when the controller has no model for that type, and greetingModel
     * then receives null.
     */
    private fun resolveSelectedGreeting(): IXGreetingModel? {
        return if (greetingType == EVoicemailGreetingType.DEFAULT) {
            uiController.greetingViewModel.defaultGreetingModel
        } else {
            uiController.greetingViewModel.customGreetingModel
        }
    }

    // A greeting needs downloading when it has a remote URL but no local copy yet.
    private fun hasDefaultGreetingToDownload(): Boolean {
        val defaultGreetingModel = uiController.greetingViewModel.defaultGreetingModel
        return defaultGreetingModel != null &&
            defaultGreetingModel.contentUrl.isNotEmpty() &&
            defaultGreetingModel.localUrl.isEmpty()
    }

    /**
     * The custom greeting follows the same rule as the default one.
     */
    private fun hasCustomGreetingToDownload(): Boolean {
        val customGreetingModel = uiController.greetingViewModel.customGreetingModel
        return customGreetingModel != null &&
            customGreetingModel.contentUrl.isNotEmpty() &&
            customGreetingModel.localUrl.isEmpty()
    }

    /**
     * This uses the same completion condition as finishLoad, but it leaves loadRequested untouched
     * because it runs only after a load.
     */
    private fun completeIfNoDownloads() {
        if (!hasDefaultGreetingToDownload() && !hasCustomGreetingToDownload()) {
            loadState.value = LoadState.SUCCESS
            greetingModel.value = resolveSelectedGreeting()
        }
    }
}
