/*
 * A list row that shows one contact's avatar, name and extension, plus a status line that
 * describes that contact's calls when there are any and its presence otherwise. bindContact fills
 * the fixed fields, records whether calls exist, maps the call list to a CallInfoType whose
 * colored text goes into the status view, and then subscribes the presence tracker for the
 * contact. A presence update always refreshes the avatar's indicator but replaces the status text
 * only while hasCalls is false, so call information takes precedence. The subscription is dropped
 * when the view leaves the window, and the last intercepted touch position is kept in public
 * fields.
 */
package com.selvedex.phone.telephony.hud.extensions

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.common.presence.PresenceAvatarView
import com.selvedex.common.presence.toPresenceStatus
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.common.utils.PhoneNumberUtil2
import com.selvedex.contacts.base.ContactUtils
import com.selvedex.core.IActiveCallInfoModel
import com.selvedex.core.IContact
import com.selvedex.core.common.EPrensenceState
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.phone.telephony.PhoneInformation
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.uikit.utils.HtmlUtils
import com.selvedex.uikit.utils.Logger2

class ExtensionsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), PresenceView2 {

    /**
     * The presenter is handed this view as its PresenceView2, which is why updatePresence and
     * isAttached are overridden below.
     */
    private val tracker = PresenceViewPresenter(this)
    /**
     * Reset on every bind; while it is true, presence callbacks must not overwrite the call status
     * text.
     */
    private var hasCalls = false
    /**
     * Last touch position, in this view's coordinates, from onInterceptTouchEvent; it is set to 0
     * when the event is null.
     */
    var touchX = 0f
    var touchY = 0f

    /**
     * Sealed class representing the different types of call information that can be displayed.
     * This class defines the structure for displaying various call information states,
     * such as incoming calls, active calls, on-hold calls, and multiple call scenarios.
     *
     * @property isBusy Indicates whether the call state should be treated as busy (true) or available (false).
     */
    private sealed class CallInfoType(
        private val isBusy: Boolean
    ) {
        /**
         * Incoming variants use the available color and all other variants use the busy color.
         */
        class SingleIncomingCall(val name: String? = null) : CallInfoType(false)
        class SingleActiveCall(val name: String? = null) : CallInfoType(true)
        class OnHoldCall(val name: String? = null) : CallInfoType(true)
        object Conference : CallInfoType(true)
        class MultiIncomingCalls(val count: Int) : CallInfoType(false)
        class MultiCalls(val count: Int) : CallInfoType(true)

        /**
         * Picks the busy or available presence color from the isBusy value given by the subclass.
         */
        @ColorRes
        protected fun getColorRes() = if (isBusy) R.color.colorPresenceBusy else R.color.colorPresenceAvailable

        /**
         * Single-call variants put the name into their string only when canShowName is true and
         * the name is non-empty, and fall back to the generic wording otherwise; multi-call
         * variants pass count as the format argument. The chosen text is then colored.
         */
        fun getDisplayText(context: Context, canShowName: Boolean): CharSequence {
            val displayText = when (this) {
                is SingleIncomingCall -> {
                    val name = name
                    if (canShowName && !name.isNullOrEmpty()) {
                        context.getString(R.string.incoming_call_from, name)
                    } else {
                        context.getString(R.string.incoming_call)
                    }
                }

                is SingleActiveCall -> {
                    val name = name
                    if (canShowName && !name.isNullOrEmpty()) {
                        context.getString(R.string.active_call_with, name)
                    } else {
                        context.getString(R.string.active_call)
                    }
                }

                is OnHoldCall -> {
                    val name = name
                    if (canShowName && !name.isNullOrEmpty()) {
                        context.getString(R.string.on_hold_with, name)
                    } else {
                        context.getString(R.string.on_hold)
                    }
                }

                Conference -> {
                    context.getString(R.string.conference_call)
                }

                is MultiIncomingCalls -> {
                    context.getString(R.string.n_incoming_calls, count)
                }

                is MultiCalls -> {
                    context.getString(R.string.n_calls, count)
                }
            }
            return getDisplayTextWithColor(context, displayText)
        }

        @Suppress("ObjectLiteralToLambda")
        protected fun getDisplayTextWithColor(context: Context, rawText: String): CharSequence {
            val displayText = HtmlUtils.fromHtml(rawText)
            val ssb = SpannableString(displayText)
            val length = displayText.length
            val spans = ssb.getSpans(0, length, StyleSpan::class.java)
            if (spans.isNotEmpty()) {
                // replace each style span with one that draws in the call state color
                spans.forEach { span ->
                    val spanStart = ssb.getSpanStart(span)
                    val spanEnd = ssb.getSpanEnd(span)
                    // The original flags are reused so the new span keeps the same expansion
                    // behavior at its edges.
                    val flags = ssb.getSpanFlags(span)
                    ssb.removeSpan(span)
                    ssb.setSpan(object : StyleSpan(Typeface.NORMAL) {
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            // The color is resolved from the context each time the span is drawn.
                            ds.color = ContextCompat.getColor(context, getColorRes())
                        }
                    }, spanStart, spanEnd, flags)
                }
            } else {
                // apply text color for whole text
                ssb.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, getColorRes())),
                    0,
                    displayText.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            return ssb
        }
    }

    fun bindContact(contact: IContact, calls: List<IActiveCallInfoModel>) {
        with(contact) {
            findViewById<PresenceAvatarView>(R.id.avatar_view)?.setAvatarImage(
                ContactUtils.getAvatarType(type),
                ContactUtil.contactKey(contact),
                initialsAvatarName,
                AvatarColorPalette.getColor2(context, headshotColor)
            )
            findViewById<TextView>(R.id.customer_name)?.text = displayName
            // The extension number is shown in local canonical form inside the ext_colon format.
            findViewById<TextView>(R.id.extensionNumber)?.text = context.getString(
                R.string.ext_colon,
                PhoneNumberUtil2.getInstance().toLocalCanonical(rcExtensionNumber)
            )
        }
        // Set before resolving so that later presence callbacks know whether the status line
        // belongs to calls.
        hasCalls = calls.isNotEmpty()
        val callInfoType = resolveCallInfoType(calls)
        // A null result means either no calls or a single call of unrecognised kind; the status
        // text is then left for updatePresence.
        if (null != callInfoType) {
            // The caller's name is shown if the current user can pick up this extension's calls,
            // or if caller-ID control permission is not enabled at all.
            val canShowName = PhoneInformation.canPickUpCall(contact.rcExtensionId) ||
                !RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.CALLER_ID_CONTROL)
            findViewById<TextView>(R.id.status_view)?.text = callInfoType.getDisplayText(context, canShowName)
        }
        // Paired with unsubscribePresence in onDetachedFromWindow.
        tracker.subscribePresence(contact.remoteId)
    }

    /**
     * With several calls, the result is MultiIncomingCalls only when every call is ringing: two
     * ringing calls give MultiIncomingCalls(2), while one ringing and one held call give
     * MultiCalls(2). A single call is tested as ringing, then connected non-conference, then on
     * hold, then conference, and the first match wins.
     */
    private fun resolveCallInfoType(calls: List<IActiveCallInfoModel>): CallInfoType? {
        if (calls.isEmpty()) return null
        if (calls.size > 1) {
            val ringingCalls = calls.all { it.isRinging }
            return if (ringingCalls) CallInfoType.MultiIncomingCalls(calls.size) else CallInfoType.MultiCalls(calls.size)
        }
        return if (calls.first().isRinging) {
            CallInfoType.SingleIncomingCall(calls.first().displayName)
        } else if (calls.first().isConnectedNonConference) {
            CallInfoType.SingleActiveCall(calls.first().displayName)
        } else if (calls.first().isOnHold) {
            CallInfoType.OnHoldCall(calls.first().displayName)
        } else if (calls.first().isConferenceCall) {
            CallInfoType.Conference
        } else {
            // No flag matched, so the call is logged and no call status is shown.
            Logger2.i(TAG, "(ExtensionsItemView.kt:128) getCallInfoType Unknown call type")
            null
        }
    }

    /**
     * Any state not listed here, including states added later to the enum, is shown as offline.
     */
    private fun getPresenceText(state: EPrensenceState, context: Context): String {
        return when (state) {
            EPrensenceState.AVAILABLE -> context.getString(R.string.available)
            EPrensenceState.IN_MEETING -> context.getString(R.string.in_a_meeting)
            EPrensenceState.ON_CALL -> context.getString(R.string.on_a_call)
            EPrensenceState.BUSY -> context.getString(R.string.busy)
            EPrensenceState.DND -> context.getString(R.string.do_not_disturb)
            else -> context.getString(R.string.offline)
        }
    }

    override fun updatePresence(presenceState: EPrensenceState) {
        // Presence text replaces the status line only when the last bind had no calls.
        if (!hasCalls) {
            findViewById<TextView>(R.id.status_view)?.text = getPresenceText(presenceState, context)
        }
        findViewById<PresenceAvatarView>(R.id.avatar_view)?.setPresence(presenceState.toPresenceStatus())
    }

    /**
     * Lets the presenter check whether this view is still attached to a window before it updates
     * the view.
     */
    override fun isAttached(): Boolean = isAttachedToWindow

    override fun onDetachedFromWindow() {
        // Unsubscribes before the superclass detaches, so a recycled or removed row stops
        // receiving presence for its old contact.
        tracker.unsubscribePresence()
        super.onDetachedFromWindow()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        touchX = ev?.x ?: 0f
        touchY = ev?.y ?: 0f
        // Only records the position; the default result is returned, so the touch is still routed
        // to child views as usual.
        return super.onInterceptTouchEvent(ev)
    }

    companion object {
        private const val TAG = "ExtensionsItemView"
    }
}
