/*
 * Shows a post-meeting sign-up prompt with a sign-up button, a close button and HTML tip text.
 * createInstance packs the meeting flag and optional UTM parameters into the arguments, and
 * onViewCreated reads them back to drive tracking and the button actions. The sign-up button opens
 * the age checker with those parameters. Both the close button and a five-minute timer call
 * finish, and the pending timer is removed when the close button detaches.
 */
package com.selvedex.foundation.sign.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.attofficeathand.android.R
import com.selvedex.auth.api.RcUtmParam
import com.selvedex.common.utils.runOnDetach
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.sign.SignNavigation
import com.selvedex.foundation.sign.SignTracker
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.HtmlUtils
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.widgets.button.FontIconButton
import app.binding.SignUpGuidePopupFragmentBinding
import app.crumb.ModelProvider

class SignUpGuidePopupFragment : AbstractBaseFragment(), ModelProvider {
    override fun getModel(): CrumbModel = CrumbModel("Meetings", "Glip_Mobile_meeting_postMeetingSignup")

    companion object {
        const val TAG = "SignUpGuidePopupFragment"

        private const val KEY_IS_RCM_MEETING = "IS_RCM_MEETING"
        private const val KEY_MEETING_PARAM = "EXTRA_MEETING_PARAM"

        // 300,000 ms is five minutes before the popup closes on its own.
        private const val AUTO_CLOSE_DELAY_MS = 300_000L

        fun createInstance(isRcMeeting: Boolean, param: RcUtmParam?): SignUpGuidePopupFragment {
            val args = Bundle().apply {
                putBoolean(KEY_IS_RCM_MEETING, isRcMeeting)
                // The parameters are left out of the bundle when null, so reading
                // KEY_MEETING_PARAM later yields null.
                if (param != null) {
                    putParcelable(KEY_MEETING_PARAM, param)
                }
            }
            return SignUpGuidePopupFragment().apply {
                arguments = args
            }
        }

        // Tracks the tap after starting navigation. Unlike onCloseClick, this does not call
        // finish.
        private fun onSignUpNowClick(fragment: SignUpGuidePopupFragment, param: RcUtmParam?, isRcMeeting: Boolean, view: View) {
            SignNavigation.startAgeCheckerWithParams(fragment.getLifecycleActivity(), true, param, null)
            SignTracker.trackPostMeetingSignupButton("sign up now", isRcMeeting)
        }

        private fun onCloseClick(isRcMeeting: Boolean, fragment: SignUpGuidePopupFragment, view: View) {
            SignTracker.trackPostMeetingSignupButton("close", isRcMeeting)
            fragment.finish()
        }
    }

    /**
     * Read through requireViewBinding on every access instead of being cached, so the view getters
     * below always go through the current binding.
     */
    private val binding: SignUpGuidePopupFragmentBinding
        get() = requireViewBinding()

    private val closeButton: FontIconButton
        get() = binding.closeButton
    private val signUpNowButton: Button
        get() = binding.signUpButton
    private val tipText: TextView
        get() = binding.tipText

    /**
     * A single lazily created instance, so the removeCallbacks call in the detach hook matches the
     * Runnable that scheduleAutoClose posted.
     */
    private val closeRunnable: Runnable by lazy {
        Runnable {
            finish()
        }
    }

    private fun scheduleAutoClose() {
        closeButton.postDelayed(closeRunnable, AUTO_CLOSE_DELAY_MS)
    }

    private fun bindText() {
        val content = getString(R.string.want_to_host_free_unlimited_meetings)
        // Accessibility gets a separate plain string because the visible text is rendered from
        // HTML markup.
        val contentDescription = getString(R.string.accessibility_want_to_host_free_unlimited_meetings)
        tipText.contentDescription = contentDescription
        val html = HtmlUtils.fromHtml(content)
        tipText.text = html
    }

    private fun adjustCloseButtonMargin() {
        // Uses the status bar height as the top margin. A height of 0 or less falls back to the
        // 12dp dimension in pixels, truncated by toInt.
        var topMargin = ScreenUtils.getStatusBarHeight(requireContext())
        if (topMargin <= 0) {
            topMargin = resources.getDimension(R.dimen.dimen_12dp).toInt()
        }
        // Only ConstraintLayout params receive the margin. Assigning layoutParams again makes the
        // view request a new layout.
        val params = closeButton.layoutParams as? ConstraintLayout.LayoutParams
        params?.topMargin = topMargin
        closeButton.layoutParams = params
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return SignUpGuidePopupFragmentBinding.inflate(inflater, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindText()
        val isRcMeeting = arguments?.getBoolean(KEY_IS_RCM_MEETING, false) ?: false
        val param = arguments?.getParcelable<RcUtmParam>(KEY_MEETING_PARAM)
        // UTM tracking happens only when parameters were passed. The post-meeting signup event
        // below is tracked every time the view is created.
        param?.let { SignTracker.trackUtmParams(it) }
        signUpNowButton.setOnClickListener {
            onSignUpNowClick(this, param, isRcMeeting, it)
        }
        closeButton.setOnClickListener {
            onCloseClick(isRcMeeting, this, it)
        }
        SignTracker.trackPostMeetingSignup(isRcMeeting)
        // Removes the pending auto-close when the button detaches, so finish is not called after
        // the view is gone.
        closeButton.runOnDetach {
            closeButton.removeCallbacks(closeRunnable)
        }
        scheduleAutoClose()
        adjustCloseButtonMargin()
    }
}
