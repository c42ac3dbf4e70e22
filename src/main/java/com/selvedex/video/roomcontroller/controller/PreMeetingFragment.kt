/*
 * Presents the pre-meeting screen with two actions, meet now and join with an ID. Each action
 * responds to both its icon and its label, records a tap event with RoomControllerAnalytics and
 * then forwards the request to the RoomControllerViewModel shared through the activity.
 */
package com.selvedex.video.roomcontroller.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.binding.PreMeetingBinding
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.video.roomcontroller.RoomControllerAnalytics

class PreMeetingFragment : AbstractBaseFragment() {

    private val binding: PreMeetingBinding?
        get() = viewBinding as PreMeetingBinding?

    private val meetNowIcon: ImageView?
        get() = binding?.meetNowImageView

    private val meetNowTextView: TextView?
        get() = binding?.meetNowTextView

    private val joinWithIdIcon: ImageView?
        get() = binding?.joinWithIdImageView

    private val joinWithIdTextView: TextView?
        get() = binding?.joinWithIdTextView

    private var viewModel: RoomControllerViewModel? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding = PreMeetingBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fetched from the activity rather than the fragment, so the instance is the one other
        // fragments of that activity see; it is assigned before the listeners below, which read it
        // only when tapped.
        viewModel = ViewModelProvider(requireActivity()).get(RoomControllerViewModel::class.java)

        // Icon and label share one handler, so either target triggers the same action and one
        // analytics event.
        meetNowIcon?.setOnClickListener {
            startMeetNow()
        }
        meetNowTextView?.setOnClickListener {
            startMeetNow()
        }

        joinWithIdTextView?.setOnClickListener {
            joinMeetingWithId()
        }
        joinWithIdIcon?.setOnClickListener {
            joinMeetingWithId()
        }
    }

    private fun joinMeetingWithId() {
        RoomControllerAnalytics.trackTappedButton(
            buttonName = "Join with ID",
            screenName = "Upcoming meeting screen"
        )
        // The view model decides what a join-with-ID request leads to; with a null viewModel the
        // tap only records analytics.
        viewModel?.showJoinWithId()
    }

    private fun startMeetNow() {
        RoomControllerAnalytics.trackTappedButton(
            buttonName = "Meet now",
            screenName = "Upcoming meeting screen"
        )
        viewModel?.startMeeting()
    }

    companion object {
        const val TAG = "PreMeetingFragment"

        fun newInstance() = PreMeetingFragment()
    }
}
