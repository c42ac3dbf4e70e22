/*
 * Shows and hides two banners, a low-power tip and a network or service error message. Each slides
 * down into place when shown and back up when hidden, over 500 ms. Before animating, showBanner
 * and animateOut cancel any running animation on the target and detach its listener. A wrapper
 * listener then forwards callbacks to the caller's optional adapter and, at the end, collapses the
 * whole view once no direct child is visible. The error banner keeps a caller-supplied tag until
 * it is hidden.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.binding.LowPowerTipBinding
import com.selvedex.widgets.utils.anim.AnimationListenerAdapter

class MeetingBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val viewBinding = LowPowerTipBinding.inflate(LayoutInflater.from(context), this)

    private val lowPowerTipContainer: LinearLayout
        get() = viewBinding.lowPowerTipContainer

    private val netOrServiceErrorTextView: TextView
        get() = viewBinding.netOrServiceErrorTextView

    private val lowPowerTipTextView: TextView
        get() = viewBinding.lowPowerTipTextView

    /**
     * This is invoked by taps on the close icon; while it is null, taps do nothing.
     */
    private var iconCloseClickListener : (() -> Unit)? = null

    init {
        setupCloseButton()
    }

    private fun setupCloseButton() {
        viewBinding.iconClose.setOnClickListener { onCloseClicked(it) }
    }

    private fun onCloseClicked(view: View) {
        iconCloseClickListener?.invoke()
    }

    fun setIconCloseClickListener(listener: () -> Unit) {
        iconCloseClickListener = listener
    }

    // The tag is not stored for the low power tip.
    fun showLowPowerTip(
        @ColorRes textColor: Int,
        text: String,
        listener: AnimationListenerAdapter? = null,
        tag: String? = text.hashCode().toString()
    ) {
        showBanner(textColor, text, lowPowerTipTextView, lowPowerTipContainer, listener)
    }

    /**
     * Returns false without animating when the tip is not visible. Otherwise the tip slides out
     * and ends GONE, whereas the error banner ends INVISIBLE.
     */
    fun hideLowPowerTip(listener: AnimationListenerAdapter?): Boolean {
        if (lowPowerTipContainer.visibility != View.VISIBLE) {
            return false
        }

        animateOut(lowPowerTipContainer, View.GONE, listener)
        return true
    }

    fun showNetErrorBanner(
        @ColorRes textColor: Int,
        text: String,
        listener: AnimationListenerAdapter?,
        tag: String?
    ) {
        netOrServiceErrorTextView.tag = tag
        showBanner(textColor, text, netOrServiceErrorTextView, listener = listener)
    }

    fun hideNetErrorBanner(listener: AnimationListenerAdapter?): Boolean {
        // The tag is cleared before the visibility check, so it is dropped even when the method
        // returns false.
        netOrServiceErrorTextView.tag = null
        if (netOrServiceErrorTextView.visibility != View.VISIBLE) {
            return false
        }

        animateOut(netOrServiceErrorTextView, listener = listener)
        return true
    }

    fun getNetErrorBannerTag(): String? {
        // Returns null if no tag was set or if the stored tag is not a String.
        return netOrServiceErrorTextView.tag as? String
    }

    private fun showBanner(
        @ColorRes textColor: Int,
        text: String,
        bannerTextView: TextView,
        bannerContainer: View = bannerTextView,
        listener: AnimationListenerAdapter? = null
    ) {
        cancelAnimation(bannerContainer)
        // The whole view is made visible too, because hideIfNoVisibleChild may have set it to GONE
        // after an earlier hide.
        bannerContainer.visibility = View.VISIBLE
        visibility = View.VISIBLE

        // Y moves from -1.0 to 0 of the view's own height, so a 40 px banner starts 40 px above
        // its place and slides down into it.
        val translatedAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0f
        ).apply { duration = animationDuration }

        bannerTextView.text = text
        bannerTextView.setTextColor(ContextCompat.getColor(bannerTextView.context, textColor))
        // Through this wrapper, the caller's adapter receives the start, repeat and end callbacks.
        translatedAnimation.setAnimationListener(BannerAnimationListener(listener, this))
        bannerContainer.startAnimation(translatedAnimation)
        bannerContainer.announceForAccessibility(text)
    }

    /**
     * The listener is removed before cancel(), so the replaced animation's end callback cannot
     * apply a stale visibility or collapse the view while a new animation takes over.
     */
    private fun cancelAnimation(view: View) {
        view.animation?.apply {
            setAnimationListener(null)
            cancel()
        }
        view.clearAnimation()
    }

    private fun animateOut(
        view: View,
        visibility: Int = View.INVISIBLE,
        listener: AnimationListenerAdapter? = null
    ) {
        cancelAnimation(view)

        // This is the reverse of the entrance: Y goes from 0 to -1.0 of the view's height, so the
        // view slides up. Its visibility changes only when the animation ends.
        val translatedAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f
        ).apply { duration = animationDuration }

        translatedAnimation.setAnimationListener(
            SetVisibilityAnimationListener(
                listener,
                view,
                visibility,
                this
            )
        )

        view.startAnimation(translatedAnimation)
    }

    /**
     * INVISIBLE and GONE children both count as hidden, and a view with no children is also set to
     * GONE.
     */
    private fun hideIfNoVisibleChild() {
        val childCount = childCount

        var hasVisibleChild = false
        if (childCount > 0) {
            for (i in 0 until childCount) {
                if (getChildAt(i).visibility == View.VISIBLE) {
                    hasVisibleChild = true
                    break
                }
            }
        }

        if (!hasVisibleChild) {
            visibility = View.GONE
        }
    }

    fun isLowPowerTipShowing(): Boolean {
        if (lowPowerTipContainer.visibility != View.VISIBLE) {
            return false
        }
        // A banner that is sliding in or out is VISIBLE, so a pending animation makes this return
        // false.
        val anim = lowPowerTipContainer.animation
        return anim == null || anim.hasEnded()
    }

    fun isNetErrorBannerShowing(): Boolean {
        if (netOrServiceErrorTextView.visibility != View.VISIBLE) {
            return false
        }
        val anim = netOrServiceErrorTextView.animation
        return anim == null || anim.hasEnded()
    }

    companion object {
        private const val animationDuration = 500L
    }

    /**
     * Used for hiding. It applies the target visibility before forwarding onAnimationEnd, so the
     * caller's callback already sees the final state. It then rechecks whether the whole view can
     * collapse.
     */
    private class SetVisibilityAnimationListener(
        private val listener: AnimationListenerAdapter?,
        private val view: View,
        private val visibility: Int,
        private val banner: MeetingBannerView
    ) : AnimationListenerAdapter() {
        override fun onAnimationRepeat(animation: Animation?) {
            super.onAnimationRepeat(animation)
            listener?.onAnimationRepeat(animation)
        }

        override fun onAnimationEnd(animation: Animation?) {
            super.onAnimationEnd(animation)
            view.visibility = visibility
            listener?.onAnimationEnd(animation)
            banner.hideIfNoVisibleChild()
        }

        override fun onAnimationStart(animation: Animation?) {
            super.onAnimationStart(animation)
            listener?.onAnimationStart(animation)
        }
    }

    /**
     * Used for showing. It forwards callbacks unchanged and, at the end, rechecks whether the
     * whole view can collapse.
     */
    private class BannerAnimationListener(
        private val listener: AnimationListenerAdapter?,
        private val banner: MeetingBannerView
    ): AnimationListenerAdapter() {
        override fun onAnimationRepeat(animation: Animation?) {
            super.onAnimationRepeat(animation)
            listener?.onAnimationRepeat(animation)
        }

        override fun onAnimationEnd(animation: Animation?) {
            super.onAnimationEnd(animation)
            listener?.onAnimationEnd(animation)
            banner.hideIfNoVisibleChild()
        }

        override fun onAnimationStart(animation: Animation?) {
            super.onAnimationStart(animation)
            listener?.onAnimationStart(animation)
        }
    }
}
