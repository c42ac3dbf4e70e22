/*
 * Shows a screen-sharing panel in one of two modes, chosen by a boolean fragment argument: a guide
 * mode, and an info mode for when someone is already sharing. When the view is created, the
 * fragment reads that flag, switches the two view groups and the title text, installs
 * accessibility delegates, subscribes to the activity-scoped RoomControllerViewModel and wires the
 * click handlers. The flag is the only state that updateViews and onTitleClicked share, so it has
 * to be read before either of them runs. Meeting details and the sharer's name reach the views
 * only through the observed LiveData, never through arguments.
 */
package com.selvedex.video.roomcontroller.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.attofficeathand.android.R
import com.selvedex.core.rcv.AvUtils
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.video.roomcontroller.RoomControllerAnalytics
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.utils.setAccessibilityDelegate
import app.binding.SharingFragmentBinding

class SharingFragment : AbstractBaseFragment(), WaitingRoomView {
    /**
     * Set in setupViewModel. The click handlers use safe calls, so if this is null a tap still
     * records analytics but does not reach the model.
     */
    private var viewModel: RoomControllerViewModel? = null
    /**
     * Copied once from the arguments in each onViewCreated. The observed LiveData never changes
     * it, so the mode stays fixed for the life of the view.
     */
    private var isSomeoneSharing = false

    /**
     * Every view getter reads viewBinding again on each access. When the binding is absent they
     * return null, and any write through them does nothing.
     */
    private val sharingTitleView: TextView?
        get() = viewBinding?.cancelButton

    private val sharingInfoLayout: ConstraintLayout?
        get() = viewBinding?.meetingIdLayout

    private val meetingIdView: TextView?
        get() = viewBinding?.meetingIdTextView

    private val nameView: TextView?
        get() = viewBinding?.meetingLinkTextView

    private val someoneSharingView: TextView?
        get() = viewBinding?.screenNameTextView

    private val guideGroup: Group?
        get() = viewBinding?.shareScreenGroup

    private val infoGroup: Group?
        get() = viewBinding?.shareScreenHintGroup

    private val guideLayout: ConstraintLayout?
        get() = viewBinding?.shareScreenHintLayout

    private val tipLayout: ConstraintLayout?
        get() = viewBinding?.shareScreenLayout

    private val actionButton: Button?
        get() = viewBinding?.startMeetingButton

    /**
     * Casting to a nullable type turns a null binding into null rather than throwing. A binding of
     * any other class would throw ClassCastException.
     */
    private val viewBinding: SharingFragmentBinding?
        get() = binding as SharingFragmentBinding?

    override fun reset() {
        // Clears only the link and meeting id texts. The sharer's name is cleared separately,
        // through clearSomeoneSharingName.
        nameView?.text = ""
        meetingIdView?.text = ""
    }

    fun clearSomeoneSharingName() {
        someoneSharingView?.text = ""
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding {
        // Passing false returns the root unattached, so the fragment framework adds it to the
        // container itself.
        return SharingFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing arguments bundle or a missing key both give false, so guide mode is the
        // fallback. newInstance always writes the key.
        isSomeoneSharing = arguments?.getBoolean(ARG_IS_SOMEONE_SHARING) ?: false

        // updateViews needs the flag read on the line above. It runs before the observers are set
        // up, so the mode layout is in place first.
        updateViews()
        setupAccessibility()
        setupViewModel()
        setupClickListeners()
    }

    private fun setupAccessibility() {
        sharingTitleView?.apply {
            AccessibilityUtils.setButtonAccessibilityDelegate(this)
        }

        guideLayout?.apply {
            // Each delegate builds its description when the node info is requested. The spoken
            // text therefore follows the current child texts, not the texts present at setup.
            ViewCompat.setAccessibilityDelegate(
                this,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View, info: AccessibilityNodeInfoCompat
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        // guideLayoutFor resolves to the same layout this delegate is attached to.
                        // If the binding is gone, the description stays as super set it.
                        guideLayoutFor?.let {
                            info?.contentDescription = AccessibilityUtils.collectChildDescriptions(it)
                        }
                    }
                }
            )
        }

        tipLayout?.apply {
            ViewCompat.setAccessibilityDelegate(
                this,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View, info: AccessibilityNodeInfoCompat
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        tipLayoutFor?.let {
                            info?.contentDescription = AccessibilityUtils.collectChildDescriptions(it)
                        }
                    }
                }
            )
        }

        sharingInfoLayout?.apply {
            ViewCompat.setAccessibilityDelegate(
                this,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View, info: AccessibilityNodeInfoCompat
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        infoLayoutFor?.let {
                            info?.contentDescription = AccessibilityUtils.collectChildDescriptions(it)
                        }
                    }
                }
            )
        }
    }

    private fun updateViews() {
        // Example: with the flag true, the hint group shows, the share group hides and the title
        // reads stop_sharing. With the flag false, the reverse happens and the title reads cancel.
        if (isSomeoneSharing) {
            infoGroup?.visibility = View.VISIBLE
            guideGroup?.visibility = View.GONE
            sharingTitleView?.setText(R.string.stop_sharing)
        } else {
            infoGroup?.visibility = View.GONE
            guideGroup?.visibility = View.VISIBLE
            sharingTitleView?.setText(R.string.cancel)
        }
    }

    private fun setupViewModel() {
        // Scoping to the activity means UpcomingMeetingTileFragment, which makes the same provider
        // call, gets this same view model instance.
        viewModel =
            ViewModelProvider(requireActivity()).get(RoomControllerViewModel::class.java).apply {
                // Because the observers are bound to viewLifecycleOwner, they are removed when the
                // view is destroyed and never write into a discarded binding.
                meetingDetail.observe(viewLifecycleOwner, ::bindMeetingInfo)
                shareName2.observe(viewLifecycleOwner, ::bindSomeoneSharing)
            }
    }

    private fun setupClickListeners() {
        sharingTitleView?.setOnClickListener(::onTitleClicked)
        actionButton?.setOnClickListener(::onActionClicked)
    }

    private fun onTitleClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // Both modes call stopSharing. Only the analytics button label and the screen name differ.
        if (isSomeoneSharing) {
            viewModel?.stopSharing()
            RoomControllerAnalytics.trackTappedButton(
                "Stop sharing",
                "Local share - info screen"
            )
        } else {
            viewModel?.stopSharing()
            RoomControllerAnalytics.trackTappedButton(
                "Cancel",
                "Local share - guide screen"
            )
        }
    }

    private fun onActionClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // Analytics is recorded even when viewModel is null, because only the model call is
        // guarded.
        viewModel?.startSharing()
        RoomControllerAnalytics.trackTappedButton(
            "Start meeting",
            "Local share - info screen"
        )
    }

    private val guideLayoutFor: ConstraintLayout?
        get() = guideLayout

    private val tipLayoutFor: ConstraintLayout?
        get() = tipLayout

    private val infoLayoutFor: ConstraintLayout?
        get() = sharingInfoLayout

    private fun bindMeetingInfo(detail: RoomControllerViewModel.MeetingDetail?) {
        // A null detail or null fields become empty strings. A null emission therefore clears both
        // texts instead of leaving the old ones.
        val name = detail?.link.orEmpty()
        val id = detail?.meetingId.orEmpty()

        nameView?.text = name
        // Formatting of the id is delegated to AvUtils, with "-" as the separator.
        meetingIdView?.text =
            AvUtils.formatMeetingIdWithSeparator(id, "-")
    }

    private fun bindSomeoneSharing(someone: String?) {
        // A null or empty name leaves the previous text on screen. Only clearSomeoneSharingName
        // blanks it.
        if (!someone.isNullOrEmpty()) {
            someoneSharingView?.text = getString(R.string.someone_screen, someone)
        }
    }

    companion object {
        private const val ARG_IS_SOMEONE_SHARING = "arg_is_someone_sharing"
        const val TAG: String = "SharingFragment"

        /**
         * Create a new [SharingFragment].
         */
        fun newInstance(isSomeoneSharing: Boolean): SharingFragment {
            // The flag goes into the arguments bundle, which Android restores when the fragment is
            // recreated, so onViewCreated can read it again.
            return SharingFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_IS_SOMEONE_SHARING, isSomeoneSharing)
                }
            }
        }
    }
}
