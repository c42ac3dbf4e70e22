/*
 * Joins a webinar from a link: it checks sign-in, the link, the network and any current call, then
 * asks an audience controller for an auth code and hands the link, with that code appended, to
 * RcwManager. Control runs joinWebinar → initSdk (once) → normalizeWebinarUrl → performJoinByLink
 * → joinWebinarByAudience. The last step stores the context and link in one shared AuthCallback
 * before requesting the code. The code arrives later in onRcwAuthCodePrepared, which hides the
 * progress dialog, starts the join and follows the call state. The singleton's mutable fields are
 * written both on the join path and from these callbacks.
 */
package com.selvedex.video.meeting.webinar

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.MeetingCommonUtils
import com.selvedex.core.video.IRcWebinarAudienceCallback
import com.selvedex.core.video.IRcWebinarAudienceController
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.video.meeting.common.action.VideoServiceType
import com.ixlevan.pal.core.PalFactoryBuilder
import com.ixlevan.pal.impl.utils.NetworkUtil
import com.ixlevan.rcw.CallState2
import com.ixlevan.rcw.LogLevel2
import com.ixlevan.rcw.WebinarManager as RcwManager
import app.meeting.branding.MeetingBrandingHelper
import app.meeting.util.MeetingUtil
import app.logging.InMeetingLogger
import app.resources3.AppConfig
import listener.WebinarStatusListener
import com.selvedex.video.meeting.webinar.pip.FloatingPipController
import java.lang.ref.WeakReference

object WebinarManager {
    private const val TAG = "WebinarManager"
    /**
     * Used by applyNetworkTimeout whenever the stored preference is 0.
     */
    private const val DEFAULT_TIMEOUT: Double = 5000.0

    /**
     * Makes SDK setup and controller creation happen once per process, and releaseSdk does not
     * reset it.
     */
    private var sdkInitialized = false

    /**
     * Stays null until initSdk runs; while it is null, joinWebinarByAudience requests no auth
     * code.
     */
    private var audienceController: IRcWebinarAudienceController? = null

    /**
     * Link of the latest audience join. The "already on a call" dialog compares against it before
     * rejoining.
     */
    private var currentUrl: String = ""

    /**
     * Set to true once an auth code arrives and the join starts, and cleared only on STATE_ENDED
     * or STATE_FAILED.
     */
    private var webinarActive = false

    /**
     * Holds the last non-null state from the status listener, because null states are dropped.
     */
    private var webinarState: CallState2 = CallState2.STATE_UNKNOW
    /**
     * Lazy, so every join reuses one callback whose context and pending link are overwritten on
     * each attempt.
     */
    private val authCallbackLazy = lazy { AuthCallback() }
    private const val URL_PARAM = "url"
    private const val SCHEME = "glip"
    private const val CODE_PARAM = "code"

    private fun showWebinarPip(context: Context) {
        FloatingPipController.addPip(context)
        InMeetingLogger.logSessionInfo("Click webinar back, add webinar pip")
    }

    /**
     * Only hides the progress dialog shown by prepareActivityForJoin, and only when the context is
     * an AbstractBaseActivity.
     */
    private fun finishWebinarActivity(context: Context) {
        if (context is AbstractBaseActivity) {
            context.hideProgressDialog()
        }
    }

    /**
     * Validate and normalize the incoming webinar URL.
     * Returns the url param value only when the scheme is glip; otherwise returns the original non-empty url.
     * Returns null for a null or empty url.
     */
    @JvmStatic
    fun normalizeWebinarUrl(url: String?): String? {
        if (url.isNullOrEmpty()) {
            Logger2.error(TAG, "(WebinarManager.kt:267) checkScheme Error: join by a NULL url")
            return null
        }
        val uri = Uri.parse(url)
        return if (uri.scheme.equals(SCHEME)) {
            val rcvWebinarUrl = uri.getQueryParameter(URL_PARAM).toString()
            Logger2.info(TAG, "(WebinarManager.kt:274) checkScheme checkScheme from $url to $rcvWebinarUrl")
            rcvWebinarUrl
        } else {
            url
        }
    }

    class AuthCallback : IRcWebinarAudienceCallback() {
        private var pendingUrl: String? = null
        private var contextRef: WeakReference<Context>? = null
        override fun onRcwAuthCodePrepared(status: Boolean, authCode: String?) {
            // The dialog is hidden whether or not the auth code was obtained.
            contextRef?.get()?.let { finishWebinarActivity(it) }
            if (status) {
                // Only whether the code is present is logged, never the code itself.
                val authCodeState = if (authCode.isNullOrEmpty()) "empty" else "received"
                Logger2.info(TAG, "(WebinarManager.kt:66) onRcwAuthCodePrepared getAuthCode is $authCodeState")
                InMeetingLogger.logPinInfo("Join webinar")
                webinarActive = true
                // A null pending link passes a null URL on to joinMeeting.
                val audienceUrl = pendingUrl?.let { preHandleWebinarUrl(it, authCode) }
                // The timeout is re-read before each join, so a changed preference takes effect on
                // the next join.
                applyNetworkTimeout()
                // The context is held weakly; if the activity is gone, null is passed.
                RcwManager.getInstance().joinMeeting(contextRef?.get(), audienceUrl, object : WebinarStatusListener {
                    override fun onWebinarStatusChange(callState: CallState2?) {
                        Logger2.info(TAG, "(WebinarManager.kt:79) onWebinarStatusChange onWebinarStatusChange $callState")
                        if (callState == null) {
                            return
                        }
                        webinarState = callState
                        InMeetingLogger.logSessionEvent(callState.toString())
                        when (webinarState) {
                            // When the state becomes STATE_BACK, a floating pip is added, but only
                            // while the stored context is still alive.
                            CallState2.STATE_BACK -> {
                                contextRef?.get()?.let { showWebinarPip(it) }
                            }

                            CallState2.STATE_ENDED -> {
                                webinarActive = false
                                FloatingPipController.removePip()
                            }

                            // A failure clears the active flag but, unlike STATE_ENDED, leaves any
                            // pip on screen.
                            CallState2.STATE_FAILED -> {
                                webinarActive = false
                            }

                            else -> {}
                        }
                    }
                })
            } else {
                // On failure webinarActive is left as it was, and the toast appears only if the
                // context still exists.
                contextRef?.get()?.let { ToastUtils.showToastShort(it, R.string.fail_get_authcode_tip) }
                Logger2.error(TAG, "(WebinarManager.kt:101) onRcwAuthCodePrepared Failed to getAuthCode from CoreLib")
                InMeetingLogger.logPinInfo("Failed to getAuthCode from CoreLib")
            }
        }

        fun setContextRef(contextRef: WeakReference<Context>?) {
            this.contextRef = contextRef
        }

        fun setPendingUrl(url: String?) {
            pendingUrl = url
        }

        fun getContextRef(): WeakReference<Context>? = contextRef
    }

    @JvmStatic
    fun isWebinarActive(): Boolean {
        return webinarActive
    }

    @JvmStatic
    fun isWebinarLink(url: String?): Boolean {
        // A null link is false; a link counts if it is either a host link or an audience link.
        return url != null && (MeetingCommonUtils.isRcwHostLink(url) || MeetingCommonUtils.isRcwAudienceLink(url))
    }

    @JvmStatic
    fun canJoinAsAudience(): Boolean {
        // A null target list from the branding helper counts as not supported.
        return MeetingBrandingHelper.getMeetingSupportedTargets(VideoServiceType.RCW_AUDIENCE)?.contains(AppConfig.currentBrand) ?: false
    }

    /**
     * Checks run in order: sign-in, SDK init, link, network, then existing call. Each failure logs
     * and returns false, and true means a host or audience link was handled.
     */
    @JvmStatic
    fun joinWebinar(context: Context, url: String?, isJoinNow: Boolean = false): Boolean {
        if (!ensureLoggedIn(context)) {
            Logger2.error(TAG, "(WebinarManager.kt:136) join User is not login")
            InMeetingLogger.logPinInfo("User is not login")
            return false
        }
        initSdk()
        val normalizedUrl = normalizeWebinarUrl(url)
        if (normalizedUrl == null) {
            Logger2.error(TAG, "(WebinarManager.kt:143) join Not a Webinar deep link")
            InMeetingLogger.logPinInfo("Not a Webinar deep link")
            return false
        }
        if (!NetworkUtil.hasNetwork(context)) {
            Logger2.error(TAG, "(WebinarManager.kt:149) join No internet connection")
            InMeetingLogger.logPinInfo("No internet connection")
            DialogUtils.showDialogWithResIds(context, R.string.no_internet_connection, R.string.no_internet_connection_message)
            return false
        }
        // While any meeting or webinar is running, this always returns false. The dialog's
        // listener can still rejoin later.
        if (MeetingUtil.isInMeetingOrWebinar()) {
            DialogUtils.showDialogWithResIdsAndActions(
                context,
                R.string.on_video_call,
                R.string.on_video_call_message,
                null,
                DialogInterface.OnClickListener { dialog, which ->
                    if (isJoinNow) {
                        // Rejoin example: with currentUrl "A", an active webinar and no pip
                        // showing, link "A" is joined again, while link "B" does nothing.
                        if (webinarActive && !FloatingPipController.isPipShowing() && TextUtils.equals(normalizedUrl, currentUrl)) {
                            performJoinByLink(context, normalizedUrl)
                        }
                    }
                }
            )
            InMeetingLogger.logPinInfo("On video call")
            return false
        }

        return performJoinByLink(context, normalizedUrl)
    }

    private fun initSdk() {
        if (sdkInitialized) return
        Logger2.info(TAG, "(WebinarManager.kt:117) init init webinar SDK")
        // SDK messages at INFO, WARNING and ERROR go to Logger2, and any other level is dropped.
        RcwManager.getInstance().onInitialized(true, { msg, level ->
            when (level) {
                LogLevel2.INFO -> Logger2.info(TAG, "(WebinarManager.kt:120) init\$lambda-0 $msg")
                LogLevel2.WARNING -> Logger2.warn(TAG, "(WebinarManager.kt:121) init\$lambda-0 $msg")
                LogLevel2.ERROR -> Logger2.error(TAG, "(WebinarManager.kt:122) init\$lambda-0 $msg")
                else -> null
            }
        }, PalFactoryBuilder.getPalFactory().userAgent)
        // Created only after the SDK reports initialization, so the controller exists before any
        // join uses it.
        audienceController = IRcWebinarAudienceController.create()
        sdkInitialized = true
    }

    private fun performJoinByLink(context: Context, url: String): Boolean {
        // The host check comes first, so a link matching both patterns is handled as a host link.
        val isHostUrl = MeetingCommonUtils.isRcwHostLink(url)
        val isAudienceUrl = MeetingCommonUtils.isRcwAudienceLink(url)

        when {
            isHostUrl -> {
                val dialog = AlertDialog.Builder(context)
                    .setTitle(R.string.device_is_not_supported)
                    .setMessage(R.string.webinar_device_not_support_message)
                    .setPositiveButton(R.string.got_it, null)
                    .create()
                dialog.show()
                val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                // The button is styled after show() because AlertDialog only creates its buttons
                // then.
                button.setTextAppearance(R.style.AlertDialogPositiveButtonLowerCaseStyle)
                InMeetingLogger.logPinInfo("It is a host url, not supported")
                // Host links count as handled: the user sees the unsupported-device dialog and no
                // join is attempted.
                return true
            }
            isAudienceUrl -> {
                joinWebinarByAudience(context, url)
                return true
            }
            else -> {
                Logger2.error(TAG, "(WebinarManager.kt:196) performJoinByLink $url Not a Webinar meeting ")
                InMeetingLogger.logPinInfo("It is not a webinar url")
                return false
            }
        }
    }

    private fun preHandleWebinarUrl(url: String, authCode: String?): String {
        val builder = Uri.parse(url).buildUpon().appendQueryParameter(CODE_PARAM, authCode)
        Logger2.info(TAG, "(WebinarManager.kt:281) preHandleWebinarUrl preHandleWebinarUrl $url")
        return builder.toString()
    }

    @JvmStatic
    fun applyNetworkTimeout() {
        // A stored 0 falls back to 5000.0, and a stored 3000 becomes 3000.0.
        val timeoutMillis = AppSharedPreferences.instance
            .hideRcvMeetingControlsDelay
            .takeIf { it != 0L }
            ?.toDouble() ?: DEFAULT_TIMEOUT
        RcwManager.getInstance().setMeetingDuration(timeoutMillis)
    }

    /**
     * Synchronized on the singleton, so two joins cannot interleave while setting the shared
     * callback state and currentUrl.
     */
    @Synchronized
    private fun joinWebinarByAudience(context: Context, url: String) {

        val clientId = RcwManager.getInstance().clientId
        Logger2.info(TAG, "(WebinarManager.kt:247) joinWebinarByAudience rcwClientId $clientId")

        // The context and link must be stored before the request, because onRcwAuthCodePrepared
        // reads them when the code arrives.
        getAuthCallback().setContextRef(WeakReference(context))
        getAuthCallback().setPendingUrl(url)
        currentUrl = url
        // The progress dialog is shown here and hidden in onRcwAuthCodePrepared.
        prepareActivityForJoin(context)
        audienceController?.getRcwAuthCode(clientId, getAuthCallback())
    }

    private fun getAuthCallback(): AuthCallback {
        return authCallbackLazy.value
    }

    @JvmStatic
    fun releaseSdk() {
        // Only ends the webinar: sdkInitialized, webinarActive and the pip are not touched here.
        RcwManager.getInstance().endWebinar()
    }

    private fun ensureLoggedIn(context: Context): Boolean {
        // The toast tells the user that joining requires signing in.
        if (!CommonProfileInformation.isLoggedIn()) {
            ToastUtils.showToastShort(context, R.string.webinar_sign_to_join_hint)
            return false
        }
        return true
    }

    private fun prepareActivityForJoin(context: Context) {
        if (context is AbstractBaseActivity) {
            context.showProgressDialog()
        }
    }
}
