/*
 * Exposes the local screen-share video track, and whether its source uses the front camera, as
 * LiveData read from the UI controller's active-sharing view model. The factory builds a new
 * presenter with its stored controller on each provideUseCase call. onDestroy clears the
 * controller's delegate.
 */
package video.meeting.sharing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvedex.core.rcv.IActiveSharingUiController
import com.selvedex.core.rcv.IVideoStreamTrack
import com.selvedex.pal.rcv.media.RcvVideoSource
import com.selvedex.video.meeting.common.floating.UseCase
import com.selvedex.video.meeting.common.floating.UseCaseProvider

class ActiveSharingPresenter(private var uiController: IActiveSharingUiController?) : UseCase {

    private val localTrackData = MutableLiveData<IVideoStreamTrack?>()
    val localTrackLiveData: LiveData<IVideoStreamTrack?> = localTrackData

    private val frontCameraData = MutableLiveData<Boolean>()
    val frontCameraLiveData: LiveData<Boolean> = frontCameraData

    /**
     * Values are filled only during construction, and only when local screen sharing is active;
     * otherwise both LiveData stay unset.
     */
    init {
        refreshLocalState()
    }

    override fun onDestroy() {
        uiController?.setDelegate(null)
    }

    fun isLocalScreenSharing(): Boolean {
        uiController?.let {
            it.activeSharingViewModel.screenShare?.let { screenShare ->
                if (screenShare.isLocal
                    && screenShare.isLocal
                    && it.activeSharingViewModel.intention.type == 4
                ) {
                    return true
                }
            }
        }

        return false
    }

    private fun refreshLocalState() {
        if (!isLocalScreenSharing()) {
            return
        }

        // This assigns through value, so the presenter must be built on the main thread.
        localTrackData.value = uiController?.activeSharingViewModel?.localSharingVideoTrack
        // The front-camera flag is set only when a track exists, and it falls back to false when
        // the source is null or not an RcvVideoSource.
        if (localTrackData.value != null) {
            frontCameraData.value = (uiController?.activeSharingViewModel?.localSharingSource as? RcvVideoSource)?.isUseFront
                ?: false
        }
    }

    class ActiveSharingPresenterFactory(private val uiController: IActiveSharingUiController?) :
        UseCaseProvider {

        override fun provideUseCase(): UseCase {
            return ActiveSharingPresenter(uiController)
        }

    }
}
