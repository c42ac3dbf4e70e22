/*
 * Shows a slide-in panel of details for the running meeting and wires up its actions. When the
 * view is created, the fragment gets a fragment-scoped ActiveMeetingInfoViewModel. It observes
 * that model's title, join link, ID, password and host name, plus the duration from
 * meetingControlViewModel, and pushes each value into ActiveMeetingInfoView. The copy buttons, the
 * accessible top handle and sliding the view out all end in onSlideOut, which forwards to the
 * parent fragment's MeetingInfoCallback. Lifecycle hooks from the base class lock or unlock the
 * view while sharing and show the encryption row when the meeting starts.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.meetinginfo

import app.meeting.util.MeetingAnalytics
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.binding.ActiveMeetingInfoBinding
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.WebViewActivity
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.AbstractMeetingLifeCycleFragment
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.SlidableView
import com.selvedex.widgets.utils.AccessibilityUtils
import app.logging.InMeetingLogger

class ActiveMeetingInfoFragment : AbstractMeetingLifeCycleFragment(), SlidableView.SlideOutListener {

    /**
     * Set in onAttach only when the parent fragment implements MeetingInfoCallback, and cleared in
     * onDetach; while it is null, onSlideOut does nothing.
     */
    private var callback: MeetingInfoCallback? = null

    private var viewModel: ActiveMeetingInfoViewModel? = null

    /**
     * Read from the base class on every access, so it is null whenever the base class holds no
     * binding; every use below goes through safe calls.
     */
    private val activeMeetingInfoBinding: ActiveMeetingInfoBinding?
        get() = getBinding<ActiveMeetingInfoBinding>()

    private val meetingInfoView: ActiveMeetingInfoView?
        get() = activeMeetingInfoBinding?.meetingInfoView

    private fun bindViewModel() {
        // ViewModelProvider(this) scopes the view model to this fragment, so it outlives
        // configuration changes but not the fragment itself.
        viewModel =
            ViewModelProvider(this)[ActiveMeetingInfoViewModel::class.java]
    }

    private fun setupMeetingTopHandleClick() {
        // The handle gets a click action only under touch exploration, which gives screen reader
        // users a tap that closes the panel.
        if (AccessibilityUtils.isTouchExplorationEnabled(requireContext())) {
            meetingInfoView?.findViewById<View>(R.id.meetingTopHandleView)
                ?.setOnClickListener {
                    onSlideOut()
                }
        }
    }

    private fun setupE2eeLinkClick() {
        // The view calls this with a URL string, which then opens in the in-app web view under a
        // fixed title.
        meetingInfoView?.e2eeHyperlinkClickListener = { hyperlink ->
            WebViewActivity.startWebView(
                requireActivity(), Uri.parse(hyperlink),
                getString(R.string.e2ee_hyperlink_title), null
            )
            MeetingAnalytics.trackActiveMeetingButton("E2EE article from meeting info window")
            InMeetingLogger.logProfileInfo("Click e2ee hyper link")
        }
    }

    private fun setupCopyButtons() {
        // Each copy button reads the view model's current LiveData value at tap time, then closes
        // the panel and shows a toast; if the view model or value is missing, null goes to the
        // clipboard helper.
        meetingInfoView?.findViewById<View>(R.id.copyDetailsImageView)?.setOnClickListener {
            IntentUtils.copyToClipboard(context, viewModel?.getMeetingNote()?.value)
            showCopiedToast(resources.getString(R.string.meeting_invite_copied))
            MeetingAnalytics.trackMeetingInformationDialog("Copy meeting details")
        }

        meetingInfoView?.findViewById<View>(R.id.copyPasswordImageView)?.setOnClickListener {
            IntentUtils.copyToClipboard(context, viewModel?.getPassword()?.value)
            showCopiedToast(resources.getString(R.string.meeting_password_copied))
            MeetingAnalytics.trackMeetingInformationDialog("Copy password")
        }

        meetingInfoView?.findViewById<View>(R.id.copyUrlImageView)?.setOnClickListener {
            IntentUtils.copyToClipboard(context, viewModel?.getLinkToJoin()?.value)
            showCopiedToast(resources.getString(R.string.meeting_url_copied))
            MeetingAnalytics.trackMeetingInformationDialog("Copy meeting URL")
        }
    }

    private fun observeViewModel() {
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed and are added
        // again on the next onViewCreated. viewModel must already be bound, or the safe calls skip
        // every view-model observer.
        meetingControlViewModel.getDurationTextLiveData().observe(viewLifecycleOwner) { duration ->
            meetingInfoView?.setMeetingDuration(duration)
        }
        viewModel?.getTitle()?.observe(viewLifecycleOwner) { title ->
            meetingInfoView?.setMeetingInfoTitle(title)
        }
        viewModel?.getLinkToJoin()?.observe(viewLifecycleOwner) { url ->
            meetingInfoView?.setMeetingInfoUrl(url)
        }
        viewModel?.getMeetingId()?.observe(viewLifecycleOwner) { meetingId ->
            meetingInfoView?.setMeetingId(meetingId)
        }
        viewModel?.getPassword()?.observe(viewLifecycleOwner) { password ->
            meetingInfoView?.setMeetingPasswordInfo(password)
        }
        viewModel?.getHostName()?.observe(viewLifecycleOwner) { hostName ->
            meetingInfoView?.setMeetingHostName(hostName)
        }
    }

    private fun showCopiedToast(message: String) {
        // First slide out the meeting info, then show the toast
        onSlideOut()
        ToastUtils.makeToast(
            context,
            ToastUtils.ToastPosition.CENTER,
            ToastUtils.ToastType.COMMON,
            message
        ).show()
    }

    override fun onSharingStarted() {
        super.onSharingStarted()
        // Shows the lock icon while sharing is active and switches the meeting ID's accessibility
        // text to the locked wording.
        meetingInfoView?.setLocked(true)
    }

    override fun onMeetingStarted() {
        super.onMeetingStarted()
        // Whether the encryption row shows comes from the meetings manager's E2EE flag at the
        // moment the meeting starts.
        meetingInfoView?.setMeetingEncryptionVisible(
            RcvMeetingsManager.getInstance().isE2eeEnabled()
        )
    }

    override fun onSlideOut() {
        // Reached from the slidable view's listener, the accessible handle tap and every copy
        // action; the parent decides how to hide the panel.
        callback?.onMeetingInfoEvent()
    }

    override fun onSharingStopped() {
        super.onSharingStopped()
        meetingInfoView?.setLocked(false)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        arguments: Bundle?
    ): ViewBinding {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        return ActiveMeetingInfoBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = parentFragment as? MeetingInfoCallback
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the view model is bound before observeViewModel reads it, while the copy
        // buttons only read it later, at tap time.
        bindViewModel()
        observeViewModel()
        setupCopyButtons()
        setupMeetingTopHandleClick()
        meetingInfoView?.setSlideOutListener(this)
        setupE2eeLinkClick()
    }

    /**
     * Refresh meeting host name
     */
    fun refreshHostName() {
        // Delegates to the view model; the new name reaches the view through the getHostName
        // observer.
        viewModel?.refreshHostName()
    }

    companion object {

        // Fragment tag
        const val TAG = "MeetingInfoFragment"
    }
}
