/*
 * Turns the activity-scoped meeting lifecycle view model's LiveData streams into overridable hooks
 * for subclass fragments. onViewCreated binds the view model, registers a detach listener and, if
 * the meeting is already started, fires onMeetingStarted right away; later state changes arrive
 * through dispatchMeetingState. The isMeetingStarted flag keeps onMeetingStarted from firing twice
 * and gates the work in onResume. The lateinit view model must be bound before onResume or
 * exitMeeting use it.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.meeting.util.MeetingAnalytics
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.Logger
import com.selvedex.video.meeting.component.inmeeting.inmeeting.MeetingStatus
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.MeetingLifeCycleViewModel

open class AbstractMeetingLifeCycleFragment : AbstractBaseFragment() {
    /**
     * Fetched with the activity as owner, so all fragments of that activity share one instance.
     */
    lateinit var meetingControlViewModel: MeetingLifeCycleViewModel

    var isE2eeEnabled = false

    /**
     * Becomes true on the first STARTED state, and nothing in this class clears it.
     */
    var isMeetingStarted = false
        private set

    open fun onLoadingChanged(isLoading: Boolean) {}

    open fun onMeetingStarted() {}

    open fun onConnecting() {}

    open fun onMeetingInterrupted() {}

    open fun onMeetingError() {}

    open fun onMeetingEnded() {}

    open fun onSharingStarted() {}

    open fun onSharingStopped() {}

    protected open fun onViewDetached(view: View) {}

    override fun onResume() {
        super.onResume()

        if (isMeetingStarted) {
            meetingControlViewModel.updateMeetingUnlocked()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run first, because the state check below reads the lateinit view model.
        bindViewModel()
        registerViewDetachListener()

        // Observers receive values only once the view lifecycle is started, so an already-started
        // meeting is handled here; setting the flag then makes the later STARTED delivery a no-op.
        if (meetingControlViewModel.getMeetingStateLiveData().value == MeetingStatus.STARTED) {
            isMeetingStarted = true
            onMeetingStarted()
        }
    }

    private fun registerViewDetachListener() {
        view?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // skip
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Removes itself so onViewDetached runs once per view.
                v.removeOnAttachStateChangeListener(this)
                onViewDetached(v)
            }
        })
    }

    private fun bindViewModel() {
        val owner = requireActivity()
        meetingControlViewModel =
            ViewModelProvider(owner)[MeetingLifeCycleViewModel::class.java]
        meetingControlViewModel.joinWithVideoState.observe(viewLifecycleOwner) { isE2ee ->
            isE2eeEnabled = isE2ee
        }
        meetingControlViewModel.getMeetingStateLiveData().observe(viewLifecycleOwner) { state ->
            state?.let {
                dispatchMeetingState(it)
            }
        }
        meetingControlViewModel.getMeetingUnlockedLiveData().observe(viewLifecycleOwner) {
            // Null is treated like false.
            if (it == true) {
                onSharingStarted()
            } else {
                onSharingStopped()
            }
        }
        meetingControlViewModel.getMeetingStartedLiveData().observe(viewLifecycleOwner) {
            onLoadingChanged(it == true)
        }
    }

    private fun dispatchMeetingState(meetingStatus: MeetingStatus) {
        Logger.d(TAG, "Meeting state changed: $meetingStatus")
        // Only STARTED is deduplicated; the other handled states fire their hook on each delivery,
        // and unlisted states are ignored.
        when (meetingStatus) {
            MeetingStatus.STARTED -> {
                if (!isMeetingStarted) {
                    onMeetingStarted()
                    isMeetingStarted = true
                }
            }

            MeetingStatus.CONNECTING -> {
                onConnecting()
            }

            MeetingStatus.INTERRUPT -> {
                onMeetingInterrupted()
            }

            MeetingStatus.ERROR -> {
                onMeetingError()
            }

            MeetingStatus.END -> {
                onMeetingEnded()
            }

            else -> {
            }
        }
    }

    fun exitMeeting() {
        // Throws if called before onViewCreated binds the view model.
        meetingControlViewModel.requestEndMeeting(requireContext())
        MeetingAnalytics.trackEndMeetingDuration()
    }

    companion object {
        private const val TAG = "AbstractMeetingLifeCycleFragment"
    }
}
