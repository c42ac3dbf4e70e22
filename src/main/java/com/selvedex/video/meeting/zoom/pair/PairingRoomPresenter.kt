/*
 * Drives a pairing request from the fragment and reports the outcome through PairingRoomView.
 * pairRoom launches on a Main-dispatcher scope, gets the logged-in meeting controller, attaches a
 * PairingMeetingListener and calls fetchMeetingList. When the list result succeeds, the listener
 * passes the UI-guarded zoomDelegate to b and calls a with the meeting ID and pair code, and the
 * final result arrives in ZoomPairingDelegate.S. hideLoading3 is called at the start, and each
 * showPairSuccess or showPairFailure call is followed by showLoading3.
 */
package com.selvedex.video.meeting.zoom.pair

import com.selvedex.core.common.MeetingCommonUtils
import com.selvedex.video.meeting.zoom.MeetingListener
import com.selvedex.video.meeting.zoom.ZoomMeetingManager
import com.selvedex.video.meeting.zoom.createUiReadyListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import us.zoom.sdk.k0_2
import us.zoom.sdk.q0_2

class PairingRoomPresenter(private val pairingRoomView: PairingRoomView) {
    /**
     * Created on the first pairRoom call; its coroutines run on the main thread, where the view
     * calls are made.
     */
    private val coroutineScope by lazy { CoroutineScope(Dispatchers.Main) }
    private var meetingListener: MeetingListener? = null
    /**
     * One delegate per presenter, created lazily and wrapped anew in a UiReadyDelegate on each
     * successful list result.
     */
    private val zoomDelegate by lazy { ZoomPairingDelegate(this) }

    fun extractMeetingId(link: String): String {
        return MeetingCommonUtils.getMeetingIdFromLink(link)
    }

    fun isRcMeetingLink(link: String): Boolean {
        return MeetingCommonUtils.isRcMeetingLink(link)
    }

    fun isRcvLink(link: String): Boolean {
        return MeetingCommonUtils.isRcvLink(link)
    }

    private class PairingMeetingListener(
        private val presenter: PairingRoomPresenter,
        private val meetingId: Long,
        private val pairCode: String,
    ) : MeetingListener {
        override fun onMeetingListResult(success: Boolean, meetings: List<q0_2>?) {
            if (success) {
                ZoomMeetingManager.getMeetingControls()?.apply {
                    b(presenter.zoomDelegate.createUiSafeDelegate(presenter.pairingRoomView))
                    // A false result from a is reported as PairingRoomSystem_Meeting_Not_Exist.
                    if (!a(meetingId, pairCode)) {
                        presenter.pairingRoomView.showPairFailure(k0_2.b_2.PairingRoomSystem_Meeting_Not_Exist)
                        presenter.pairingRoomView.showLoading3()
                    }
                }
            } else {
                // A failed meeting list fetch is reported as PairingRoomSystem_Unknown.
                presenter.pairingRoomView.showPairFailure(k0_2.b_2.PairingRoomSystem_Unknown)
                presenter.pairingRoomView.showLoading3()
            }
        }
    }

    fun pairRoom(meetingId: Long, pairCode: String) {
        pairingRoomView.hideLoading3()
        coroutineScope.launch {
            ZoomMeetingManager.requestLoggedInMeetingController()?.apply {
                // The listener, wrapped by createUiReadyListener with the view, is passed to
                // setListener, and a reference is kept in meetingListener.
                PairingMeetingListener(this@PairingRoomPresenter, meetingId, pairCode)?.run {
                    setListener(createUiReadyListener(pairingRoomView))
                    meetingListener = this
                }
                fetchMeetingList()
            } ?: {
                pairingRoomView.showPairFailure(k0_2.b_2.PairingRoomSystem_Unknown)
                pairingRoomView.showLoading3()
            }()
        }
    }

    private class ZoomPairingDelegate(private val presenter: PairingRoomPresenter) : PairingRoomDelegate {

        override fun S(error: k0_2.b_2?, devicePairingResult: Long) {
            when {
                // Anything other than PairingRoomSystem_Success is a failure, and a null error is
                // reported as PairingRoomSystem_Unknown.
                error == k0_2.b_2.PairingRoomSystem_Success -> {
                    presenter.pairingRoomView.showPairSuccess()
                }
                else -> {
                    presenter.pairingRoomView.showPairFailure(error ?: k0_2.b_2.PairingRoomSystem_Unknown)
                }
            }
            presenter.pairingRoomView.showLoading3()
        }
    }
}
