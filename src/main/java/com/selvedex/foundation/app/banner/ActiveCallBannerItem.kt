/*
 * Banner for an ongoing call that shows its duration and reopens the call screen when tapped. The
 * presenter is built with this item. It is refreshed in onStart and dismissed in onStop. The
 * duration view is looked up only in onViewCreated, so setDuration does nothing before then. An
 * accessibility delegate on the root view forwards focus events to that view.
 */
package com.selvedex.foundation.app.banner

import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import call.launcher.CallLauncher
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.common.banner.BaseBannerItem
import com.selvedex.phone.telephony.activecall.widgets.DurationTextView
import com.selvedex.uikit.base.activity.ActivityHost
import com.selvedex.uikit.utils.Logger2

class ActiveCallBannerItem(bannerHostView: ActivityHost, private val parent: ViewGroup, bannerItemListener: BannerItemListener) : BaseBannerItem(bannerHostView, parent, "ACTIVE_CALL_BANNER"), View.OnClickListener {
    private var durationText: DurationTextView? = null

    /**
     * Only accessibility focus gained and focus cleared events are passed to the duration view.
     * Every other event type keeps what the superclass set.
     */
    private val accessibilityDelegate = object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
            super.onInitializeAccessibilityEvent(host, event)
            when (event.eventType) {
                AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED -> durationText?.updateForAccessibilityEvent(event)
            }
        }
    }

    /**
     * Initializers run in declaration order, so the listener is set before the presenter below is
     * created with this item.
     */
    init {
        setListener(bannerItemListener)
    }

    private val presenter = ActiveCallBannerItemPresenter(this)

    /**
     * A duration of 0 clears the text instead of formatting it. For example, 0L shows an empty
     * label, while any other value goes through setDuration.
     */
    fun setDuration(duration: Long) {
        if (duration == 0L) {
            durationText?.setText("")
        } else {
            durationText?.setDuration(duration)
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        view.setOnClickListener(this)
        view.let { ViewCompat.setAccessibilityDelegate(it, accessibilityDelegate) }
        durationText = view.findViewById(R.id.duration_text)
    }

    /**
     * A banner with no active VoIP call behind it is hidden instead of opening the call screen.
     */
    override fun onClick(view: View) {
        if (com.selvedex.phone.telephony.voip.VoipCallsManager.getInstance().activeCall != null) {
            CallLauncher.startActiveCall(view.context)
        } else {
            Logger2.info(TAG, "ActiveCall is null.")
            hide()
        }
        // The tap is tracked in both branches, including when the banner is hidden.
        com.selvedex.foundation.app.Analytics.trackMultiTaskBannerTapped()
    }

    override fun getLayoutResId(): Int {
        return R.layout.active_call_banner_item_view
    }

    override fun onStart() {
        presenter.refresh()
    }

    override fun onStop() {
        presenter.dismiss()
    }

    companion object {
        private const val TAG = "ActiveCallBannerItem"
    }
}
