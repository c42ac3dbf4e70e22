/*
 * Shows a banner with a topic and a join button while the group's huddle is live. The group id is
 * read from the arguments in onCreate. onViewCreated wires the button, observes the view model's
 * huddle LiveData and then asks the view model to start watching that group. Each update either
 * shows or hides the banner. If the parent fragment implements HuddleStatusCallback, it is told
 * when the banner turns visible.
 */
package com.selvedex.message.messages.huddle.status

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.binding.HuddleStatusBinding as FragmentHuddleStatusBinding
import huddle.HuddleUtil
import com.attofficeathand.android.R
import com.selvedex.core.EHuddleStatus
import com.selvedex.core.IItemHuddle
import com.selvedex.message.messages.MessageActionLogger
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.Logger2

class HuddleStatusFragment : AbstractBaseFragment() {

    /**
     * Stays 0 when there are no arguments or no ARG_GROUP_ID entry.
     */
    private var groupId: Long = 0L

    private val binding: FragmentHuddleStatusBinding
        get() = requireViewBinding<FragmentHuddleStatusBinding>()

    private lateinit var huddleStatusContent: View
    private lateinit var viewModel: HuddleStatusViewModel

    private var parentListener: HuddleStatusCallback? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding {
        return FragmentHuddleStatusBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        groupId = arguments?.getLong(ARG_GROUP_ID, 0L) ?: 0L
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.joinHuddleButton.apply {
            contentDescription = getString(R.string.join_huddle)
            setOnClickListener {
                joinHuddle()
                MessageActionLogger.logHuddleJoined("Huddle Banner")
            }
        }
        huddleStatusContent = view.findViewById(R.id.huddleStatusContent)

        // The view model is scoped to this fragment, so its subscriptions are released in the view
        // model's onCleared rather than with the view.
        viewModel = ViewModelProvider(this)[HuddleStatusViewModel::class.java]
        // LiveData delivers only once the view lifecycle is started. The value that observeHuddle
        // seeds below therefore reaches this observer after parentListener has been assigned.
        viewModel.huddleLiveData.observe(viewLifecycleOwner) {
            handleHuddleStatusChanged(it)
        }
        viewModel.observeHuddle(groupId)

        parentListener = parentFragment as? HuddleStatusCallback
    }

    private fun updateTopicText(huddle: IItemHuddle?) {
        binding.huddleStatusTitleTextView.text =
            if (huddle?.topic.isNullOrEmpty()) {
                getString(R.string.huddle_status_without_topic)
            } else {
                getString(R.string.huddle_status_with_topic, huddle?.topic)
            }
    }

    private fun handleHuddleStatusChanged(huddle: IItemHuddle?) {
        Logger2.info(
            TAG,
            "(HuddleStatusFragment.kt:75) handleHuddleStatusChanged huddle is null: ${huddle == null}, status: ${huddle?.getHuddleStatus()}"
        )
        if (huddle?.getHuddleStatus() == EHuddleStatus.LIVE) {
            // The parent is notified only on the change from hidden to visible. Later LIVE updates
            // just refresh the topic.
            if (huddleStatusContent.visibility != View.VISIBLE) {
                huddleStatusContent.visibility = View.VISIBLE
                parentListener?.onHuddleLive()
            }

            updateTopicText(huddle)
        } else {
            // Any other status, or no huddle at all, hides the banner.
            huddleStatusContent.visibility = View.GONE
        }
    }

    private fun joinHuddle() {
        // Uses the latest observed huddle. When there is no huddle or no join URL, the click does
        // nothing beyond the log in its listener.
        viewModel.huddleLiveData.value?.joinUrl?.let { HuddleUtil.joinHuddle(requireContext(), it, "Huddle Banner") }
    }

    companion object {
        const val ARG_GROUP_ID = "groupId"

        private const val TAG = "HuddleStatusFragment"
    }
}
