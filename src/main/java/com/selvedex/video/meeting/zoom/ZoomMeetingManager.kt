/*
 * Wraps the Zoom SDK in one process-wide singleton that initializes it, logs it in with the RC
 * token and tracks meeting state. Initialization must run on the main thread. Its success callback
 * sets sdkInitialized, registers this object for meeting-status changes, applies media settings
 * and starts a token login, and every SDK accessor here returns null until that flag is set.
 * Coroutine callers use requestMeetingController, which initializes on demand, or
 * requestLoggedInMeetingController, which also waits for login. Status changes drive the meeting
 * start time, app-wide enter and exit hooks, and a weakly held list of leave-complete listeners
 * fed by InMeetingListener.
 */
package com.selvedex.video.meeting.zoom

import app.meeting.util.MeetingAnalytics
import android.content.Context
import android.os.Looper
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EAppEventType
import com.selvedex.core.common.ICurrentEnvConfiguration
import com.selvedex.core.common.IEnvModel
import com.selvedex.core.common.MeetingCommonUtils
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.common.XMeetingsEnvModel
import com.selvedex.core.video.IZoomSettingsUiController
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.app.thirdparty.pendo.PendoSdk
import com.selvedex.foundation.fcm.GlipNotificationHub
import com.selvedex.foundation.fcm.NotificationChannels
import com.selvedex.foundation.fcm.video.OngoingRcMeetingMessage
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.utils.Logger2
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import us.zoom.sdk.MeetingService
import us.zoom.sdk.MeetingServiceListener
import us.zoom.sdk.MeetingStatus
import us.zoom.sdk.ZoomSDK
import us.zoom.sdk.ZoomSDKAuthenticationListener
import us.zoom.sdk.ZoomSDKInitParams
import us.zoom.sdk.ZoomSDKInitializeListener
import us.zoom.sdk.a_2
import us.zoom.sdk.d0_2
import us.zoom.sdk.e1_2
import us.zoom.sdk.k0_2
import us.zoom.sdk.v0_2

object ZoomMeetingManager : MeetingServiceListener, ZoomSDKAuthenticationListener
{
   // Lazy, so the controller is first created when configureMeetingSettings runs after a
   // successful initialization.
   private val zoomSettingsUiController: IZoomSettingsUiController by lazy { ControllerFacade.createZoomSettingsUi(null) }
   // Set to true only in SdkInitializeCallback on error code 0, and no code here sets it back to
   // false.
   private var sdkInitialized = false
   private const val LOG_TAG = "ZoomMeetingManager"
   private const val SDK_LOG_LEVEL = 5
   // Weak references keep a registration from holding a listener alive. Copy-on-write lets
   // notification walk a snapshot while add and remove change the list.
   private val inMeetingServiceListeners : CopyOnWriteArrayList<WeakReference<ZoomMeetingEventListener>> by lazy { CopyOnWriteArrayList() }
   private val meetingListener: InMeetingListener by lazy { InMeetingListener() }
   // Zero means no meeting is running. It is set on MEETING_STATUS_INMEETING and cleared on
   // MEETING_STATUS_IDLE.
   private var meetingStartTimeMillis = 0L
   private const val INVALID_VALUE = -1
   // Lets loginSdk attach to a pending request instead of sending a second one. It is cleared by
   // either the login or the logout result on this object.
   private var loginInProgress = false

   // Sends a login only for a logged-in user who is not RCV-only and lacks the DELETED_FROM_ZOOM
   // permission. It counts the request as sent only when A returns 0. This object is added as an
   // authentication listener first, so its onZoomSDKLoginResult can clear loginInProgress.
   private fun loginWithRcToken(): Boolean
   {
      var requestSent = false
      if (CommonProfileInformation.isLoggedIn() && !CommonProfileInformation.isRCVOnly() && !RcPermissionUtil.isRcFeaturePermissionEnabled(
            RcServiceFeaturePermission.DELETED_FROM_ZOOM))
      {
         ZoomSDK.getInstance().addAuthenticationListener(this)
         requestSent = ZoomSDK.getInstance().A(CommonProfileInformation.getRcToken()) == 0

         if (requestSent)
         {
            loginInProgress = true
         }
      }
      return requestSent
   }

   private fun notifyMeetingLeaveComplete(ret: Long)
   {
      // Cleared references yield null and are skipped here; pruning happens in add and remove.
      val iter = inMeetingServiceListeners.listIterator()
      while (iter.hasNext())
      {
         val listener = iter.next().get()
         listener?.onMeetingLeaveComplete(ret)
      }
   }

   private fun resetMediaMute()
   {
      // Sets g and h to false, the reverse of syncMediaMuteState, and does nothing before
      // initialization.
      getSdkInstanceOrNull()?.q()?.let { mediaSettings ->
         mediaSettings.g(false)
         mediaSettings.h(false)
      }
   }

   private fun configureMeetingSettings(context: Context)
   {
      // Passes the meetings notification channel and two user preferences. The closed-caption
      // preference is inverted before it goes to b, and the remaining four calls always get true.
      getSdkInstanceOrNull()?.q()?.let { mediaSettings ->
         mediaSettings.j(NotificationChannels.getMeetingsChannel(context))
         mediaSettings.c(zoomSettingsUiController.isAutoConnectAudio)
         mediaSettings.b(!zoomSettingsUiController.enableClosedCaption)
         mediaSettings.i(true)
         mediaSettings.e(true)
         mediaSettings.a(true)
         mediaSettings.f(true)
      }
   }

   // Branch order matters. An uninitialized SDK fails at once and an existing login succeeds at
   // once. A pending or newly sent request waits for its result, and anything else fails.
   fun loginSdk(callback: MeetingCallback)
   {
      Logger2.debug(LOG_TAG, "(ZoomMeetingManager.kt:323) loginSDK enter")

      if (!sdkInitialized) {
         callback.onFailure()

      } else if (ZoomSDK.getInstance().isLoggedIn) {
         callback.onSuccess()

      } else if (loginInProgress || loginWithRcToken()) {
         // One-shot listener that reports the next login result to the callback and then removes
         // itself.
         val listener = SdkLoginCallback(callback)
         ZoomSDK.getInstance().addAuthenticationListener(listener)

      } else {
         callback.onFailure()
      }
   }

   fun logoutSdk() {
      Logger2.debug(LOG_TAG, "(ZoomMeetingManager.kt:355) logoutSDK enter")

      // Skipped entirely before initialization. resetMediaMute runs either way but is also a no-op
      // then.
      getSdkInstanceOrNull()?.let {
         // For sanity check, allow log out SDK only if sent login request or already logged in.
         if (loginInProgress || it.isLoggedIn) {
            it.B()
         }
      }
      resetMediaMute()
   }

   fun syncMediaMuteState()
   {
      getSdkInstanceOrNull()?.q()?.let { mediaSettings ->
         mediaSettings.g(MeetingCommonUtils.isAudioMute())
         mediaSettings.h(MeetingCommonUtils.isVideoMute())
      }
   }

   fun isSdkInitialized(): Boolean
   {
      return sdkInitialized
   }

   suspend fun requestLoggedInMeetingController(): MeetingController?
   {
      // A failed initialization returns null without attempting login. Otherwise the coroutine
      // suspends until loginSdk reports and then resumes with this controller or null.
      val controller = requestMeetingController() ?: return null
      return suspendCoroutine { continuation ->
         loginSdk(LoginContinuationCallback(continuation, controller))
      }
   }

   // Resumes at once when already initialized. Otherwise it starts initialization, and
   // InitializeContinuationCallback resumes it with a controller on code 0 or null on any other
   // code.
   suspend fun requestMeetingController(): MeetingController? = suspendCancellableCoroutine { continuation ->
      if (isSdkInitialized()) {
         continuation.resume(MeetingController(ZoomSDK.getInstance()))

      } else {
         val context = BaseApplication.getAppContext()
         initialize(context, InitializeContinuationCallback(continuation))
      }
   }

   fun initialize(context: Context, listener: ZoomSDKInitializeListener?)
   {
      // Off the main thread, -1 and -1 go to the listener without touching the SDK, so a waiting
      // coroutine resumes with null.
      if (Looper.myLooper() != Looper.getMainLooper())
      {
         Logger2.warn(LOG_TAG, "(ZoomMeetingManager.kt:71) initialize The SDK can only be initialized in the UI thread")
         listener?.onZoomSDKInitializeResult(INVALID_VALUE, INVALID_VALUE)
      }
      else
      {
         val model: IEnvModel = ICurrentEnvConfiguration.sharedInstance().envConfig()
         val meetingsEnv: XMeetingsEnvModel = model.meetingsEnv
         Logger2.debug(LOG_TAG, "(ZoomMeetingManager.kt:79) initialize sdkDomain = ${meetingsEnv.sdkDomain}")

         // Wraps the caller's listener so the manager's state is set before the caller hears the
         // result.
         val initializeCallback = SdkInitializeCallback(context, listener)
         val sdk = ZoomSDK.getInstance()
         // sdkKey, meetingEnvSK and sdkDomain come from the current environment configuration. The
         // other three fields get fixed values, with SDK_LOG_LEVEL (5) as g.
         val initParams = ZoomSDKInitParams()
         initParams.b = meetingsEnv.sdkKey
         initParams.c = model.meetingEnvSK
         initParams.d = meetingsEnv.sdkDomain
         initParams.f = true
         initParams.g = SDK_LOG_LEVEL
         initParams.e = false
         sdk.initialize(context, initializeCallback, initParams)
      }
   }

   private fun getSdkInstanceOrNull(): ZoomSDK? = if (sdkInitialized) ZoomSDK.getInstance() else null

   // Do not update these values if it already have.
   fun addInMeetingServiceListener(listener: ZoomMeetingEventListener)
   {
      // A live reference equal to the listener counts as already added, so one listener is never
      // held twice.
      var hasAdded = false

      for (ref in inMeetingServiceListeners)
      {
         if (ref.get() != null && ref.get() == listener)
         {
            hasAdded = true
            break
         }
      }

      // filter builds a separate list first, so removing cleared references cannot disturb the
      // loop.
      inMeetingServiceListeners.filter {
         it.get() == null
      }.forEach {
         inMeetingServiceListeners.remove(it)
      }

      if (!hasAdded)
      {
         inMeetingServiceListeners.add(WeakReference(listener))
      }

      Logger2.debug(LOG_TAG, "(ZoomMeetingManager.kt:377) addInMeetingServiceListener addInMeetingServiceListener inMeetingServiceListeners.size = ${inMeetingServiceListeners.size}")
   }

   fun removeInMeetingServiceListener(listener: ZoomMeetingEventListener)
   {
      // Drops the given listener and any cleared references in one pass.
      inMeetingServiceListeners.removeAll {
         it.get() == null || it.get() == listener
      }
   }

   fun getMeetingService(): MeetingService? = getSdkInstanceOrNull()?.meetingService

   fun addMeetingListener(listener: MeetingServiceListener)
   {
      getMeetingService()?.addListener(listener)
   }

   fun removeMeetingListener(listener: MeetingServiceListener)
   {
      getMeetingService()?.removeListener(listener)
   }

   fun registerSelfMeetingListener()
   {
      // Routes status changes to onMeetingStatusChanged. It is called once, on initialization
      // success.
      getMeetingService()?.addListener(this)
   }

   fun removeSelfMeetingListener()
   {
      getMeetingService()?.removeListener(this)
   }

   fun getMeetingControls(): k0_2? = getMeetingService()?.d()

   fun getMediaSettings(): v0_2? = getSdkInstanceOrNull()?.q()

   fun getAudioController(): a_2? = getSdkInstanceOrNull()?.l()

   fun getSharingController(): e1_2? = getSdkInstanceOrNull()?.r()

   fun getMeetingSession(): d0_2? = getSdkInstanceOrNull()?.n()

   // Reads false before initialization.
   fun isCurrentlyInMeeting(): Boolean = getMeetingService()?.isInMeeting ?: false

   val currentMeetingId: String? get() = getMeetingService()?.toMeetingIdString()

   // Whole seconds since entering the meeting, truncated: a start of 1,000,000 ms read at
   // 1,065,500 ms gives 65500 / 1000 = 65.
   fun getMeetingDurationSeconds(): Long
   {
      return if (meetingStartTimeMillis > 0)
      {
         (System.currentTimeMillis() - meetingStartTimeMillis) / 1000L
      }
      else 0
   }

   // Bridges loginSdk to requestLoggedInMeetingController. Success resumes with the controller
   // obtained before login, and failure resumes with null.
   class LoginContinuationCallback(private val continuation: Continuation<MeetingController?>, private val controller: MeetingController) : MeetingCallback
   {
      override fun onFailure()
      {
         continuation.resume(null)
      }

      override fun onSuccess()
      {
         continuation.resume(controller)
      }
   }

   class SdkInitializeCallback(private val context: Context, private val listener: ZoomSDKInitializeListener?) : ZoomSDKInitializeListener
   {
      // On success, state is set, this object is registered, settings are applied, and a token
      // login starts without waiting for it. loginSdk later joins that login through
      // loginInProgress. The caller's listener hears the result in both branches.
      override fun onZoomSDKInitializeResult(errorCode: Int, internalErrorCode: Int)
      {
         if (errorCode == 0)
         {
            sdkInitialized = true
            registerSelfMeetingListener()
            configureMeetingSettings(context)
            if (CommonProfileInformation.isLoggedIn())
            {
               syncMediaMuteState()
            }

            loginWithRcToken()
         }
         else
         {
            Logger2.error(LOG_TAG, "(ZoomMeetingManager.kt:90) onZoomSDKInitializeResult errorCode = $errorCode, internalErrorCode = $internalErrorCode")
            listener?.onZoomSDKInitializeResult(errorCode, internalErrorCode)
            return
         }

         listener?.onZoomSDKInitializeResult(errorCode, internalErrorCode)
      }

      override fun C0()
      {
      }
   }

   class InitializeContinuationCallback(private val continuation: CancellableContinuation<MeetingController?>) : ZoomSDKInitializeListener
   {
      override fun onZoomSDKInitializeResult(errorCode: Int, internalErrorCode: Int)
      {
         Logger2.debug(LOG_TAG, "(ZoomMeetingManager.kt:287) onZoomSDKInitializeResult errorCode = $errorCode")
         // Skips resuming a coroutine that was cancelled while initialization ran.
         if (continuation.isActive)
         {
            if (errorCode == 0)
            {
               val controller = MeetingController(ZoomSDK.getInstance())
               continuation.resume(controller)
            }
            else continuation.resume(null)
         }
      }

      override fun C0()
      {
      }
   }
   
   // Handed to the meeting session on entering a meeting. It relays leave completion to every live
   // registered listener.
   class InMeetingListener : ZoomMeetingEventListener
   {
      override fun onMeetingLeaveComplete(ret: Long)
      {
         Logger2.debug(LOG_TAG, "(ZoomMeetingManager.kt:396) onMeetingLeaveComplete Ret: $ret")
         notifyMeetingLeaveComplete(ret)
      }
   }

   class SdkLoginCallback(private val callback: MeetingCallback) : ZoomSDKAuthenticationListener
   {
      override fun onZoomIdentityExpired()
      {
         Logger2.warn(LOG_TAG, "(ZoomMeetingManager.kt:347) onZoomIdentityExpired enter")
      }

      // Reports 0 as success and any other result as failure, then removes itself so later logins
      // do not call it again.
      override fun onZoomSDKLoginResult(result: Long)
      {
         Logger2.debug(LOG_TAG, "(ZoomMeetingManager.kt:330) onZoomSDKLoginResult result = $result")
         if (result == 0L)
         {
            callback.onSuccess()
         }
         else
            callback.onFailure()

         ZoomSDK.getInstance().removeAuthenticationListener(this)
      }

      override fun onZoomSDKLogoutResult(result: Long)
      {
         Logger2.debug(LOG_TAG, "(ZoomMeetingManager.kt:339) onZoomSDKLogoutResult result = $result")
      }

      override fun C0()
      {
      }
   }

   override fun onZoomIdentityExpired()
   {
      Logger2.info(LOG_TAG, "(ZoomMeetingManager.kt:167) onZoomIdentityExpired Enter")
   }

   // Clears loginInProgress whatever the result, so after a failure the next loginSdk sends a
   // fresh request. It then calls k(true) on q().
   override fun onZoomSDKLoginResult(result: Long)
   {
      Logger2.debug(LOG_TAG, "(ZoomMeetingManager.kt:152) onZoomSDKLoginResult Result = $result")

      loginInProgress = false

      ZoomSDK.getInstance().q().k(true)
   }

   override fun onZoomSDKLogoutResult(result: Long)
   {
      Logger2.debug(LOG_TAG, "(ZoomMeetingManager.kt:158) onZoomSDKLogoutResult Result = $result")

      loginInProgress = false
   }

   override fun C0()
   {
   }

   override fun onMeetingStatusChanged(meetingStatus: MeetingStatus, errorCode: Int, internalErrorCode: Int)
   {
      Logger2.debug(LOG_TAG, "(ZoomMeetingManager.kt:233) onMeetingStatusChanged " + "$meetingStatus, $errorCode, $internalErrorCode")

      // Only CONNECTING, DISCONNECTING, INMEETING and IDLE are acted on. Every other status is
      // just logged.
      when (meetingStatus)
      {
         MeetingStatus.MEETING_STATUS_CONNECTING ->
         {
            PendoSdk.onSurveyWillShow()
            ZoomLeaveWhenTaskRemovedManager.resetLeaveWhenTaskRemoved()
         }

         MeetingStatus.MEETING_STATUS_DISCONNECTING ->
         {
            PendoSdk.onSurveyHidden()
         }

         MeetingStatus.MEETING_STATUS_INMEETING ->
         {
            // Start point for getMeetingDurationSeconds.
            meetingStartTimeMillis = System.currentTimeMillis()
            // Records the meeting id with the session's h and f values. Each is replaced by an
            // empty string when the session or value is null.
            getMeetingService()?.toMeetingIdString()?.let { meetingId ->
               MeetingCommonUtils.updateMeetingIdHistory(meetingId, getMeetingSession()?.h() ?: "", getMeetingSession()?.f() ?: "")
            }

            getMeetingSession()?.d(meetingListener)
            MeetingCommonUtils.enterMeeting()

            GlipNotificationHub.instance.dispatchMessage(OngoingRcMeetingMessage())

            AppUtil.getAppEventMonitorManager().startEvent(EAppEventType.MEETING)

            MeetingAnalytics.trackMeetingConnected("Zoom", "RCM")
         }

         // Undoes the INMEETING steps. Clearing the start time makes the duration read 0 again.
         MeetingStatus.MEETING_STATUS_IDLE ->
         {
            meetingStartTimeMillis = 0L
            MeetingCommonUtils.exitMeeting()
            getMeetingSession()?.i(meetingListener)

            GlipNotificationHub.instance.videoSessionHandler.dismiss()

            AppUtil.getAppEventMonitorManager().stopEvent(EAppEventType.MEETING)
         }

         else -> {

         }
      }
   }

   fun isWaitingForHost(): Boolean {
      // False before initialization, since a null status never equals WAITINGFORHOST.
      return getMeetingService()?.meetingStatus == MeetingStatus.MEETING_STATUS_WAITINGFORHOST
   }

   fun hasActiveMeetingSession(): Boolean {
      // Comparing with true turns a null session or null b into false.
      return getMeetingSession()?.b()?.a() == true
   }
}
