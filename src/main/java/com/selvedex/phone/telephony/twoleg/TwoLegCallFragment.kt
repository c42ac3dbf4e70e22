/*
 * Runs the two-leg call screen: onViewCreated fills in the numbers, starts step one's progress and
 * asks the presenter to place the call. The presenter reports back through the view callbacks.
 * showCallState moves the screen to step three or to completion, and the failure callbacks either
 * open an error dialog or finish the activity at once. Each step reuses the same views, swapping a
 * progress bar for a check icon and recoloring its label. On completion the end-call button is
 * disabled and the activity closes after a short delay.
 */
package com.selvedex.phone.telephony.twoleg

import call.launcher.CallAnalyticsTracker
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.common.utils.PhoneNumberUtil2
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.widgets.utils.AccessibilityUtils
import app.crumb.ModelProvider
import drawable.DrawableUtils
import com.attofficeathand.android.R.id as ResourceIds
import app.valdarix.ValdaRixView
import app.valdarix.TwoLegCallPresenter

/**
 * Shows three valdarix steps and a final state, driven by TwoLegCallPresenter through ValdaRixView;
 * each error dialog finishes the activity once it is dismissed.
 */
class TwoLegCallFragment : AbstractBaseFragment(), ValdaRixView, ModelProvider {
    /**
     * Read from the arguments in onCreate; it is null when newInstance was given null.
     */
    private var phoneNumber: String? = null
    /**
     * Set only through setPickUpNumber, and null until the presenter calls it.
     */
    private var callerId: String? = null
    /**
     * Created together with the fragment instance and given this fragment as its view, so its
     * callbacks arrive in the overrides below.
     */
    private val presenter = TwoLegCallPresenter(this)

    /**
     * Starts a step: hides its check, shows its progress bar animating from 0 to 100 over
     * PROGRESS_DURATION_MS, and recolors its label. With the default interpolator the bar reads 50
     * at 2500 ms. The announcement is posted, so it runs after the current pass on the view's
     * message queue.
     */
    private fun showStep(indicator: View?, progress: ProgressBar?, textView: TextView) {
        indicator?.visibility = View.GONE
        progress?.run {
            visibility = View.VISIBLE
            val animator = ValueAnimator.ofInt(0, 100).apply {
                duration = PROGRESS_DURATION_MS
                addUpdateListener { animator -> updateProgress(this@run, animator) }
            }
            animator.start()
        }
        textView.run {
            setTextColor(ContextCompat.getColor(context, R.color.colorNeutralF01))
            post {
                announceText(textView)
            }
        }
    }

    private fun updateProgress(progress: ProgressBar, animator: ValueAnimator) {
        // ofInt produces Int values, so this cast holds for the animator built in showStep.
        progress.progress = animator.animatedValue as Int
    }

    private fun announceText(textView: TextView) {
        val contentDescription = textView.text
        textView.announceForAccessibility(contentDescription)
    }

    private fun showCheck(indicator: View, progress: ProgressBar) {
        indicator.visibility = View.VISIBLE
        progress.visibility = View.GONE
    }

    private fun refreshCallInfo() {
        // This runs before callerId is read, so any value the presenter hands to setPickUpNumber
        // during this call is what the caller ID line shows.
        presenter.showPickUpNumber()
        requireView().findViewById<TextView>(ResourceIds.callerIdTextView).run {
            text = PhoneNumberUtil2.getInstance().toLocalCanonical(callerId)
            contentDescription = AccessibilityUtils.spaceOutDigits(text)
        }
        requireView().findViewById<TextView>(ResourceIds.phoneNumberTextView).run {
            text = PhoneNumberUtil2.getInstance().toLocalCanonical(phoneNumber)
            contentDescription = AccessibilityUtils.spaceOutDigits(text)
        }
        requireView().findViewById<ImageButton>(ResourceIds.endCallButton).run {
            setImageDrawable(DrawableUtils.loadDrawable(this@TwoLegCallFragment.context, R.string.icon_call_cancelled))
            // A tap records the analytics event and then asks the presenter to end the call.
            setOnClickListener { onCancelClicked(it) }
        }
        // Step one starts as soon as the views are filled, before onViewCreated calls makeCall.
        showStep(
            requireView().findViewById(ResourceIds.stepOneCheck),
            requireView().findViewById(ResourceIds.stepOneProgress),
            requireView().findViewById(ResourceIds.stepOneTextView)
        )
    }

    private fun onCancelClicked(view: View) {
        CallAnalyticsTracker.trackValdaRixCallEnd()
        presenter.endCall()
    }

    private fun showCallFinished() {
        // Completion can arrive without showStepThree having run, so all three steps are forced to
        // checked here.
        showCheck(requireView().findViewById(ResourceIds.stepOneCheck), requireView().findViewById(ResourceIds.stepOneProgress))
        showCheck(requireView().findViewById(ResourceIds.stepTwoCheck), requireView().findViewById(ResourceIds.stepTwoProgress))
        requireView().findViewById<TextView>(ResourceIds.stepTwoTextView).run {
            setTextColor(ContextCompat.getColor(context, R.color.colorNeutralF01))
        }
        showCheck(requireView().findViewById(ResourceIds.stepThreeCheck), requireView().findViewById(ResourceIds.stepThreeProgress))
        requireView().findViewById<TextView>(ResourceIds.stepThreeTextView).run {
            setTextColor(ContextCompat.getColor(context, R.color.colorNeutralF01))
        }
        requireView().findViewById<TextView>(ResourceIds.stepFinalTextView).run {
            setTextColor(ContextCompat.getColor(context, R.color.colorNeutralF01))
            announceForAccessibility(text)
        }
        requireView().findViewById<ImageView>(ResourceIds.stepFinalCheck).run {
            visibility = View.VISIBLE
        }
        requireView().findViewById<ImageButton>(ResourceIds.endCallButton).run {
            // Disabling the button blocks a cancel during the FINISH_DELAY_MS wait of 300 ms
            // before the activity closes.
            isEnabled = false
            postDelayed({ finishActivity() }, FINISH_DELAY_MS)
        }
    }

    private fun finishActivity() {
        // Nothing is finished when lifecycleActivity is null.
        lifecycleActivity?.finish()
    }

    private fun showStepThree() {
        showCheck(requireView().findViewById(ResourceIds.stepOneCheck), requireView().findViewById(ResourceIds.stepOneProgress))
        showCheck(requireView().findViewById(ResourceIds.stepTwoCheck), requireView().findViewById(ResourceIds.stepTwoProgress))
        requireView().findViewById<TextView>(ResourceIds.stepTwoTextView).run {
            setTextColor(ContextCompat.getColor(context, R.color.colorNeutralF01))
        }
        showStep(
            requireView().findViewById(ResourceIds.stepThreeCheck),
            requireView().findViewById(ResourceIds.stepThreeProgress),
            requireView().findViewById(ResourceIds.stepThreeTextView)
        )
    }

    private fun showErrorDialog(messageId: Int) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.call_failed)
            .setMessage(messageId)
            .setPositiveButton(R.string.ok, null)
            .setOnDismissListener { dialog -> onErrorDismissed(dialog) }
            .show()
    }

    private fun onErrorDismissed(dialog: DialogInterface?) {
        lifecycleActivity?.finish()
    }

    override fun showCallState(state: Int) {
        // STATE_INITIAL and any unknown value fall into the empty branch, so a state of 0 leaves
        // the screen unchanged.
        when (state) {
            STATE_STEP_THREE -> {
                showStepThree()
            }
            STATE_COMPLETED -> {
                showCallFinished()
            }
            else -> {
            }
        }
    }

    override fun showCallFailed() {
        // Unlike the other failure callbacks, this closes the screen without showing a dialog.
        lifecycleActivity?.finish()
    }

    override fun showInvalidNumber() {
        showErrorDialog(R.string.valdarix_alert_msg_caller_id_disable)
    }

    override fun setPickUpNumber(number: String) {
        callerId = number
    }

    override fun showInvalidCall() {
        showErrorDialog(R.string.valdarix_alert_msg_call_fail)
    }

    override fun showBusy() {
        showErrorDialog(R.string.valdarix_alert_msg_connection_error)
    }

    override fun createFallbackView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.two_leg_active_call_fragment, container, false)
    }

    override fun showNoAnswer() {
        showErrorDialog(R.string.valdarix_alert_msg_caller_cannot_reach)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        phoneNumber = arguments?.getString(PHONE_NUMBER_KEY)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshCallInfo()
        // The call is placed only after refreshCallInfo has set up the views that later state
        // callbacks update.
        presenter.makeCall(phoneNumber)
    }

    companion object {
        /**
         * These are the values showCallState matches on.
         */
        const val STATE_INITIAL = 0
        const val STATE_STEP_THREE = 1
        const val STATE_COMPLETED = 2
        private const val PHONE_NUMBER_KEY = "phone_number"
        private const val FINISH_DELAY_MS = 300L
        private const val PROGRESS_DURATION_MS = 5000L

        /**
         * Keeping the number in the arguments lets it survive fragment recreation, where onCreate
         * reads it again.
         */
        fun newInstance(phoneNumber: String?): TwoLegCallFragment {
            return TwoLegCallFragment().apply {
                arguments = Bundle().apply {
                    putString(PHONE_NUMBER_KEY, phoneNumber)
                }
            }
        }
    }

    override fun getModel(): CrumbModel {
        return CrumbModel("Phone", "Glip_Mobile_phone_2LegValdaRixActiveCall")
    }
}
