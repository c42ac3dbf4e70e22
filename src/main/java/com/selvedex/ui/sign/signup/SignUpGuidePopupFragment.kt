/*
 * Shows the sign-up prompt as one text block with a bold, coloured title line, plus a button that
 * starts sign-up, logs the action and finishes. It also reports a fixed screen identity for screen
 * tracking.
 */
package com.selvedex.ui.sign.signup

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.analytics.model.ScreenInfo
import com.selvedex.analytics.screen.ScreenTrackable
import com.selvedex.ui.sign.SignInAnalytics
import com.selvedex.ui.sign.SignInHelper
import com.selvedex.uikit.base.fragment.BaseFragment

class SignUpGuidePopupFragment : BaseFragment(), ScreenTrackable {
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.sign_up_guide_popup_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both setupTipText and the button lookup call requireView, so they run here, after
        // createView has returned the inflated layout.
        setupTipText()
        requireView().findViewById<Button>(com.selvedex.ui.R.id.createFreeAccountButton).setOnClickListener {
            // Sign-up is started before the analytics log and finish, so the next screen is
            // launched from a live activity.
            SignInHelper.startSignUp(activity)
            SignInAnalytics.logSignUpGuideAction("create a free account")
            finish()
        }
    }

    private fun setupTipText() {
        val popupTitle = getString(R.string.post_meeting_sign_up_title)
        val popupMessage = getString(R.string.post_meeting_sign_up_message, getString(R.string.brand_name))
        val finalMessage = "$popupTitle\n$popupMessage"
        // The title starts the combined string, so the index is 0; with a 10-character title the
        // spans cover characters 0 to 10, ending before the newline.
        val titleStartIndex = finalMessage.indexOf(popupTitle)
        val titleEndIndex = titleStartIndex + popupTitle.length
        val spannableStr = SpannableString(finalMessage)
        val boldStyleSpan = StyleSpan(Typeface.BOLD)
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the title from picking up the
        // bold style.
        spannableStr.setSpan(boldStyleSpan, titleStartIndex, titleEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // context!! throws if the fragment is not attached, which cannot happen while
        // onViewCreated is running.
        val basicColor = ContextCompat.getColor(context!!, R.color.colorPaletteOnBgIII100)
        val colorSpan = ForegroundColorSpan(basicColor)
        spannableStr.setSpan(colorSpan, titleStartIndex, titleEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val tipTextView = requireView().findViewById<AppCompatTextView>(com.selvedex.ui.R.id.tip_text)
        tipTextView.setText(spannableStr)
    }

    /**
     * This function is a mirror from ScreenTrackable
     */
    override fun getScreenInfo(): ScreenInfo {
        // Returns a fixed screen category and screen name pair.
        return ScreenInfo("Meetings", "Glip_Mobile_meeting_postMeetingSignup")
    }
}
