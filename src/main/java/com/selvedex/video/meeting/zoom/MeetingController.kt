/*
 * Routes meeting requests (join, list, schedule, edit, start) through a login gate and passes each
 * outcome to one optional MeetingListener. Every public method wraps its work in
 * executeWhenSdkLoggedIn, which sets state and then runs the work. The lazily created handlers
 * receive this controller as their MeetingStateProvider and read that state. Joins go through
 * MeetingJoiner and then watch meeting status through ZoomMeetingManager until the meeting is
 * connecting. Results reach the UI only if setListener was called first; with no listener they are
 * dropped.
 */
package com.selvedex.video.meeting.zoom

import android.content.Context
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.common.action.MeetingOptions
import us.zoom.sdk.ZoomSDK as o1_2
import us.zoom.sdk.q0_2
import us.zoom.sdk.MeetingServiceListener as u0_2
import us.zoom.sdk.MeetingStatus as w0_2

class MeetingController(private val sdk: o1_2) : MeetingStateProvider {
    companion object {
        private const val TAG = "ZoomMeetingController"
    }

    /**
     * Nullable sink for every result; each callback uses ?., so results that arrive before
     * setListener, or after it is cleared with null, are discarded.
     */
    private var listener: MeetingListener? = null
    private var _state: ZoomLoginState = ZoomLoginState.GLIP_LOGOUT
    /**
     * Readable by handlers but set only inside executeWhenSdkLoggedIn, just before each gated
     * action runs; it stays GLIP_LOGOUT until the first gated call.
     */
    override var state: ZoomLoginState
        get() = _state
        private set(value) {
            _state = value
        }

    /**
     * Holds the status listener from the latest join so it can be unregistered once the meeting is
     * connecting; null when none is pending.
     */
    private var meetingStatusCallback: u0_2? = null

    private val sdkWrapper by lazy { MeetingJoiner() }
    private val starter by lazy { ZoomStartMeetingHandler(this) }
    private val joiner by lazy { ZoomScheduleMeetingHandler(this) }
    private val fetcher by lazy { MeetingListFetcher(this) }

    fun joinMeeting(
        context: Context,
        meetingId: String,
        userName: String,
        zak: String?,
        password: String?,
        options: MeetingOptions
    ) {
        // Passing true lets an RCV-only user skip the SDK login attempt, so the join runs with
        // SDK_LOGOUT state.
        executeWhenSdkLoggedIn(true) {
            val isSuccess = sdkWrapper.joinMeeting(context, meetingId, userName, zak, password, options)
            Logger2.log(TAG, "joinMeeting result = $isSuccess,state = $state")
            // The status listener is registered whatever isSuccess is, so the join result is
            // reported only when a connecting status arrives.
            registerMeetingStatusListener(isSuccess, meetingId)
        }
    }

    fun joinMeetingByUrl(meetingUrl: String, meetingId: String) {
        executeWhenSdkLoggedIn(true) {
            val isSuccess = sdkWrapper.joinMeetingByUrl(meetingUrl)
            Logger2.log(TAG, "joinMeeting by meetingUrl result= $isSuccess,state = $state")
            registerMeetingStatusListener(isSuccess, meetingId)
        }
    }

    fun joinMeetingById(meetingId: Long) {
        executeWhenSdkLoggedIn(false) {
            joiner.deleteMeeting(
                meetingId, object : MeetingStatusListener {
                    override fun onCancelled() {
                        listener?.onMeetingResolved(false, null)
                    }

                    override fun onStatusChanged(meeting: q0_2) {
                        listener?.onMeetingResolved(true, meeting)
                    }
                })
        }
    }

    fun editMeeting(meetingItem: q0_2) {
        executeWhenSdkLoggedIn(false) {
            joiner.editMeeting(meetingItem, object : MeetingActionListener {
                override fun onStart() {
                    listener?.onMeetingUpdated(false, meetingItem)
                }

                override fun onResult(meeting: q0_2) {
                    listener?.onMeetingUpdated(true, meeting)
                }
            })
        }
    }

    fun fetchMeetingList() {
        executeWhenSdkLoggedIn(false) {
            fetcher.fetchMeetingList(object : MeetingListCallback {
                override fun onMeetingsLoaded(meetings: List<q0_2>) {
                    listener?.onMeetingListResult(true, meetings)
                }

                override fun onMeetingsLoadFailed() {
                    listener?.onMeetingListResult(false, null)
                }
            })
        }
    }

    fun connectMeeting(meetingItem: q0_2) {
        executeWhenSdkLoggedIn(false) {
            joiner.scheduleMeeting(meetingItem, object : ScheduleCallback {
                override fun onScheduleFailed(code: Int) {
                    listener?.onMeetingScheduled(false, meetingItem, code)
                }

                override fun onScheduleSucceeded(meeting: q0_2) {
                    listener?.onMeetingScheduled(true, meeting)
                }
            })
        }
    }

    fun setListener(listener: MeetingListener?) {
        this.listener = listener
    }

    fun initialize(context: Context) {
        executeWhenSdkLoggedIn(false) {
            // onSuccess maps to onMeetingIdResult(false, "") and onError maps to (true,
            // meetingId); listeners read the flag with this mapping.
            starter.startInstantMeeting(context, object : InviteEmailCallback {
                override fun onSuccess() {
                    listener?.onMeetingIdResult(false, "")
                }

                override fun onError(meetingId: String) {
                    listener?.onMeetingIdResult(true, meetingId)
                }

            })
        }
    }

    fun startMeeting(
        context: Context,
        meetingId: String,
        userName: String,
        userId: String
    ) {
        executeWhenSdkLoggedIn(false) {
            starter.startMeeting(
                context, meetingId, userName, userId, object : InviteEmailCallback {
                    override fun onSuccess() {
                        // On success the requested meetingId is reported with false; on error the
                        // id supplied by the handler is reported with true.
                        listener?.onMeetingIdResult(false, meetingId)
                    }

                    override fun onError(meetingId: String) {
                        listener?.onMeetingIdResult(true, meetingId)
                    }
                }
            )
        }
    }

    // Reports the join result once the meeting starts connecting, then drops the status listener
    private fun registerMeetingStatusListener(isSuccess: Boolean, meetingId: String) {
        // isSuccess and meetingId are captured at registration, so the later report carries the
        // outcome of the join call, not of the status event.
        val statusListener = u0_2 { meetingStatus: w0_2?, errorCode: Int, internalErrorCode: Int ->
            Logger2.log(
                TAG,
                "result = $isSuccess, meetingId = $meetingId, meetingStatus = $meetingStatus"
            )
            // Any other status, failures included, is only logged, and the listener stays
            // registered.
            if (meetingStatus == w0_2.MEETING_STATUS_CONNECTING) {
                listener?.onJoinResult(isSuccess, meetingId)
                // Unregisters the listener stored in the field from ZoomMeetingManager and clears
                // the field.
                meetingStatusCallback?.also {
                    ZoomMeetingManager.removeMeetingListener(it)
                    meetingStatusCallback = null
                }
            }
        }
        ZoomMeetingManager.addMeetingListener(statusListener)
        meetingStatusCallback = statusListener
    }


    /**
     * Resolves the login state in a fixed order and runs callback in every branch, so the work
     * itself must check state. Not logged into the app gives GLIP_LOGOUT. sdk.z() returning true
     * gives SDK_LOGGED_IN. The DELETED_FROM_ZOOM permission, or an RCV-only user when
     * rcvOnlyAllowed is true, gives SDK_LOGOUT with no login attempt. Otherwise loginSdk decides.
     * Example: a logged-in RCV-only user with sdk.z() false gets SDK_LOGOUT for a join, but goes
     * on to loginSdk for fetchMeetingList.
     */
    private fun executeWhenSdkLoggedIn(
        rcvOnlyAllowed: Boolean,
        callback: () -> Unit
    ) {
        if (!CommonProfileInformation.isLoggedIn()) {
            state = ZoomLoginState.GLIP_LOGOUT
            callback()
            return
        }
        if (sdk.z()) {
            state = ZoomLoginState.SDK_LOGGED_IN
            callback()
            return
        }

        if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.DELETED_FROM_ZOOM) || (rcvOnlyAllowed && CommonProfileInformation.isRCVOnly())) {
            state = ZoomLoginState.SDK_LOGOUT
            callback()
            return
        }

        // state and callback are set from whichever of onSuccess or onFailure loginSdk invokes.
        ZoomMeetingManager.loginSdk(object : MeetingCallback {
            override fun onSuccess() {
                state = ZoomLoginState.SDK_LOGGED_IN
                callback()
            }

            override fun onFailure() {
                state = ZoomLoginState.SDK_LOGOUT
                callback()
            }
        })
    }

}
