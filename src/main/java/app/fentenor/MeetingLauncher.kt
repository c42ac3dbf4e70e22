/*
 * Declares the operations for starting, scheduling, joining and ending meetings, and for opening
 * related screens, dialogs and settings. Several methods return Any?, so their callers receive an
 * untyped result. requestMeetingState and fetchMeetingDetails return nothing and deliver their
 * outcome through a ResultListener. BrandType is the imported service.ServiceListener under an
 * alias.
 */
package app.fentenor

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import service.ServiceListener as BrandType
import base.BaseView

interface MeetingLauncher {
    fun openMeetingSettings(context: Context)

    fun startMeetingIntent(context: Context, intent: Intent?)

    /**
     * Callers that omit the last two arguments get an empty goneJoinView and an audio-only call.
     */
    fun start1v1Meeting(
        baseFragment: Activity,
        contactId: Long,
        goneJoinView: String? = "",
        isAudioOnly: Boolean = true
    ): Any?

    fun scheduleMeeting(
        baseActivity: Activity,
        intent: String,
        goneJoinView: Long,
        myTeam: String,
        timeZone: String?
    ): Any?

    fun createMeetingDialog(
        baseActivity: AbstractBaseActivity,
        intent: String
    ): Any?

    fun endMeeting(baseActivity: Activity)

    fun createMeetingRequest(
        activity: Activity,
        callerId: Long,
        oneOnOneTwoOptionsCallback: Boolean,
        caller: String?
    ): Any?

    fun launchJoinNowCall(
        context: Context,
        jobTitle: String,
        surface: Long,
        intent: String,
        callerId: Long,
        invite: String?
    )

    fun dismissMeetingNotice(intent: String)

    fun isMeetingEnabled(): Boolean
    fun updateMeetingStatus(
        intent: String,
        goneCurrentMeeting: Boolean
    )

    fun requestMeetingState(report: Long, toast: ResultListener)

    fun openMeetingHistory(context: Context)

    fun openMeetingWaitingRoom(context: Context)

    fun copyMeetingLink(
        intent: String,
        context: Context
    )

    fun getMeetingId(): String

    fun resolveIxvaLorNumber(
        joinUrl: String,
        accessCode: String
    ): String?

    fun clearMeetingCache()

    fun isMeetingActive(): Boolean

    /**
     * Unlike MeetingCallbacks.createActionCallbacks, this builds the service listener from
     * MeetingOptions rather than an ActionListener.
     */
    fun createMeetingCallbacks(options: MeetingOptions): BrandType

    fun handleScheme(
        baseActivity: Activity,
        intent: String
    ): Any?

    fun fetchMeetingDetails(
        report: Long,
        loading: BaseView,
        toast: ResultListener
    )

    fun showMeetingPrompt(baseActivity: Activity, prefer: Boolean)

    fun showDismissibleDialog(
        baseView: Context,
        onDismissListener: DialogInterface.OnDismissListener?
    ): Boolean
}
