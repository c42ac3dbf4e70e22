/*
 * Starts or joins an embedded meeting or webinar from an Activity, handing the actual work to
 * RcMeetingEmbeddedPresenter. Every public entry point first goes through checkBluetoothPermission
 * and then runs its body as a callback. The callback runs at once below Android 12, and otherwise
 * only after the Bluetooth permission is granted. Before a presenter call, checkShowProgressDialog
 * shows a loading indicator when the user is a guest or the Zoom SDK is not yet initialized.
 * hideLoading is called when the presenter reports an error or a sign-in requirement.
 */
package com.selvedex.video.meeting.common.action

import android.app.Activity
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.meeting.util.MeetingUtil
import com.attofficeathand.android.R
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.foundation.app.ActivityTracker
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.Logger
import com.selvedex.video.meeting.zoom.ZoomMeetingManager

open class RcMeetingEmbeddedAction(
    private val activity: Activity,
    private val joinMeetingId: String,
    private val meetingPassword: String?,
    private val hostPasscode: String?,
    private val webinarUrl: String? = null
) : ActivityMeetingActions(activity), AlertMeetingActions {

    /**
     * The presenter gets this object as its callback target, plus the activity's lifecycle.
     */
    private val presenter = RcMeetingEmbeddedPresenter(this, (activity as ComponentActivity?)?.lifecycle)

    constructor(activity: Activity, joinMeetingId: String) : this(activity, joinMeetingId, null, null)

    constructor(activity: Activity, joinMeetingId: String, webinarUrl: String?) :
        this(activity, joinMeetingId, null, null, webinarUrl)

    override fun supportsNativeJoin(): Boolean {
        return true
    }

    /**
     * Besides hiding loading, shows a dialog saying the meeting is internal only. Its positive
     * button opens sign-in and its negative button just closes it.
     */
    override fun dismissAlert() {
        hideLoading()
        AlertDialog.Builder(activity)
            .setTitle(R.string.internal_meeting_only)
            .setMessage(R.string.internal_meeting_only_message)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.sign_in) { _, _ ->
                MeetingUtil.openSignIn(activity, false)
            }
            .show()
    }

    override fun showMeetingError() {
        hideLoading()
    }

    /**
     * The id argument is not used for joining. The join always uses the constructor's
     * joinMeetingId with the profile display name.
     */
    override fun onJoinMeeting(id: Long, options: MeetingOptions) {
        checkBluetoothPermission {
            val name = CommonProfileInformation.getUserDisplayName()
            joinMeeting(name, options)
        }
    }

    /**
     * Joins by URL only when a webinarUrl was given, is non-empty and contains the webinar path.
     * Otherwise it does a normal join with the given name.
     */
    override fun onJoinMeetingByName(userName: String, options: MeetingOptions, isWebinarEmbedded: Boolean) {
        checkBluetoothPermission {
            val url = webinarUrl
            if (!url.isNullOrEmpty() && isWebinarUrl(url)) {
                joinWebinar(url)
            } else {
                joinMeeting(userName, options)
            }
        }
    }

    override fun onStartVideoCall(id: Long, is1V1: Boolean) {
        checkBluetoothPermission {
            checkShowProgressDialog(true)
            presenter.start1v1Meeting(activity, id)
        }
    }

    override fun onJoinDirect(id: Long, isVideoOnly: Boolean) {
        checkBluetoothPermission {
            checkShowProgressDialog(true)
            presenter.startGroupMeeting(activity, id)
        }
    }

    /**
     * A user with an empty token counts as a guest. Guests always see loading before the presenter
     * starts the meeting, and the start is then tracked.
     */
    override fun onLeaveMeeting() {
        checkBluetoothPermission {
            val isGuest =
                CommonProfileInformation.getRcToken().isEmpty()
            checkShowProgressDialog(isGuest)
            presenter.startMeeting(activity, isGuest)
            ActivityTracker.track(ActivityTracker.Destination.START)
        }
    }

    private fun isWebinarUrl(url: String): Boolean {
        return url.contains("webinar.ixlevan.com/w/")
    }

    private fun joinMeeting(name: String, options: MeetingOptions) {
        checkShowProgressDialog()
        presenter.joinMeeting(activity, joinMeetingId, name, meetingPassword, hostPasscode, options)
    }

    private fun joinWebinar(url: String) {
        checkShowProgressDialog()
        presenter.joinMeetingByUrl(url, joinMeetingId)
    }

    /**
     * The default isGuest of false means callers without the flag show loading only while the SDK
     * is uninitialized.
     */
    private fun checkShowProgressDialog(isGuest: Boolean = false) {
        if (isGuest || !ZoomMeetingManager.isSdkInitialized()) {
            showLoading()
        }
    }

    /**
     * On Android 12 and later the permission can only be requested through a FragmentActivity. For
     * any other activity the callback never runs and only a log line is written. The callback is
     * wired only to onGranted.
     */
    private fun checkBluetoothPermission(callback: () -> Unit) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            callback()
            return
        }
        if (activity is FragmentActivity) {
            PermissionChecker
                .of(activity)
                .permissions(AppPermissions.BLUETOOTH)
                .onGranted {
                    callback()
                }
                .request()
        } else {
            Logger.i(
                TAG,
                "(RcMeetingEmbeddedAction.kt:156) checkBluetoothPermission " +
                    "activity is not FragmentActivity, can not check bluetooth permission"
            )
        }
    }

    companion object {
        private const val TAG = "RcMeetingEmbeddedAction"
    }
}
