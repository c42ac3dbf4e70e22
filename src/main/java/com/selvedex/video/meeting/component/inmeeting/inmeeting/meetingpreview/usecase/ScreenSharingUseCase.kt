/*
 * Mirrors a screen-sharing UI controller into LiveData: the screen share view model (kept only for
 * a valid remote share), the annotations view model, and annotation events packed as
 * SsAnnotationInfo. The annotations controller is read once from the screen-sharing controller.
 * init first pulls the current view models, then registers both delegates, and onDestroy detaches
 * them. View models are set with setValue, while annotation events use postValue. The nested
 * factory builds a new instance around a given controller.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.state.AnnotationsData
import com.selvedex.core.rcv.IAnnotationsDelegate
import com.selvedex.core.rcv.IAnnotationsUiController
import com.selvedex.core.rcv.IAnnotationsViewModel
import com.selvedex.core.rcv.IScreenSharingDelegate
import com.selvedex.core.rcv.IScreenSharingUiController
import com.selvedex.core.rcv.IScreenSharingViewModel
import com.selvedex.video.meeting.common.floating.UseCase
import com.selvedex.video.meeting.common.floating.UseCaseProvider
import meeting.state.SsAnnotationInfo

class ScreenSharingUseCase(private var screenSharingUiController: IScreenSharingUiController?) : UseCase {

    private val screenShareViewModelLiveData: MutableLiveData<IScreenSharingViewModel?> = MutableLiveData()
    val screenShareViewModel: LiveData<IScreenSharingViewModel?> = screenShareViewModelLiveData

    private val screenSharingDelegate = ScreenSharingDelegateImpl()
    /**
     * This is captured once at construction; when the controller is null, every annotations call
     * in this class does nothing.
     */
    private val annotationsUiController: IAnnotationsUiController? =
        screenSharingUiController?.annotations

    private val sharingStateLiveData: MutableLiveData<SsAnnotationInfo> = MutableLiveData()
    val sharingState: LiveData<SsAnnotationInfo> = sharingStateLiveData

    private val annotationsViewModelLiveData: MutableLiveData<IAnnotationsViewModel?> = MutableLiveData()
    val annotationsViewModel: LiveData<IAnnotationsViewModel?> = annotationsViewModelLiveData

    private val annotationsDelegate = AnnotationsDelegateImpl()

    init {
        // The current state is pulled before the delegates are attached, so observers get a value
        // even if no update callback ever fires.
        updateViewModels()
        screenSharingUiController?.setDelegate(screenSharingDelegate)
        annotationsUiController?.addDelegate(annotationsDelegate)
    }

    fun isRemoteScreenShareValid(): Boolean {
        // This returns false when there is no view model or no screenShare; otherwise it needs a
        // non-local, valid share.
        val screenShare = screenShareViewModelLiveData.value?.screenShare
        return if (null == screenShare) {
            false
        } else {
            !screenShare.isLocal && screenShare.isValid
        }
    }

    fun updateViewModels() {
        // If the controller or its view model is null, the screen share LiveData keeps whatever
        // value it held before.
        screenSharingUiController?.screenShareViewModel?.let { viewModel ->
            // Only render the remote participant screen share
            screenShareViewModelLiveData.value =
                if (null == viewModel.screenShare || viewModel.screenShare.isLocal || !viewModel.screenShare.isValid) {
                    null
                } else {
                    viewModel
                }
        }

        // This is assigned on every call, so it can become null when the annotations controller
        // has no view model.
        annotationsViewModelLiveData.value = annotationsUiController?.viewModel
    }

    override fun onDestroy() {
        // The screen-sharing controller takes a single delegate, which is cleared with null.
        // Annotations use add/remove of the specific instance.
        screenSharingUiController?.setDelegate(null)
        annotationsUiController?.removeDelegate(annotationsDelegate)
    }

    private fun postSharingState(
        shouldReload: Boolean = false,
        shouldUpdate: Boolean = false,
        annotationData: AnnotationsData? = null
    ) {
        // postValue can be called from any thread. Several posts made before the main thread runs
        // collapse into the last one, so a reload or update flag can be lost.
        sharingStateLiveData.postValue(
            SsAnnotationInfo(
                shouldReload = shouldReload,
                shouldUpdate = shouldUpdate,
                annotationData = annotationData
            )
        )
    }

    private inner class ScreenSharingDelegateImpl : IScreenSharingDelegate() {

        override fun onScreenSharingUpdate(screenShareViewModel: IScreenSharingViewModel?) {
            // The passed argument is ignored; the view models are re-read from the controller and
            // filtered.
            updateViewModels()
        }
    }

    private inner class AnnotationsDelegateImpl : IAnnotationsDelegate() {
        override fun onInvalidate(tag: Long, animationInterval: Float) {
            // Invalidation carries tag and interval data with both flags false.
            postSharingState(
                annotationData = AnnotationsData(tag = tag, animationInterval = animationInterval)
            )
        }

        override fun onReload() {
            postSharingState(shouldReload = true)
        }

        override fun onNewdata() {
            postSharingState(shouldUpdate = true)
        }

        override fun onChange() {
            // No-op
        }
    }

    /**
     * This holds the controller so each provideUseCase call builds a fresh ScreenSharingUseCase
     * bound to it.
     */
    class ScreenSharingUseCaseFactory(private val screenSharingUiController: IScreenSharingUiController?) :
        UseCaseProvider {
        override fun provideUseCase(): UseCase {
            return ScreenSharingUseCase(screenSharingUiController)
        }
    }
}
