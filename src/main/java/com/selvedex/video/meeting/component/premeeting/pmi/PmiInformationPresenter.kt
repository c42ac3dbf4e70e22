/*
 * Backs the personal meeting screen: it pushes the meeting id, join link, share and dial-in option
 * lists, and start or join actions to the view. Construction registers a delegate on the personal
 * meeting controller and loads it. Later, each RCV or Zoom PMI update calls updatePmiDisplay.
 * Choosing a meeting type stores it in meetingType. The join link is shown once the invite
 * controller reports its person list, because hasLoadedPersons records whether that list has
 * arrived. detach clears the personal meeting delegate, and no other delegate.
 */
package com.selvedex.video.meeting.component.premeeting.pmi

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EMeetingType
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.common.UserConfigUtils
import com.selvedex.core.rcv.EAudioConnectOption
import com.selvedex.core.rcv.IInviteParticipantViewModelDelegate
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IPersonalMeetingDelegate
import com.selvedex.core.rcv.IPersonalMeetingUiController
import com.selvedex.core.video.EZoomMeetingSettingType
import com.selvedex.core.video.IZoomMeetingSettingsDelegate
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.bottomsheet.BottomItemModel
import com.selvedex.uikit.utils.DeviceUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.model.MeetingType
import com.selvedex.video.meeting.component.inmeeting.model.RcvModel
import video.isMeetingsEmbedded
import video.isVideoEmbedded
import video.isVideoOrEmbedded

/**
 * Every result is delivered through callbacks on the view; no public method here returns a value.
 */
class PmiInformationPresenter(
    private val view: PmiMeetingShareView
) {
    companion object {
        private const val TAG = "PmiInformationPresenter"

        /**
         * Plain factory around the constructor, with no caching or extra setup.
         */
        fun create(view: PmiMeetingShareView): PmiInformationPresenter {
            return PmiInformationPresenter(view)
        }
    }

    private val personalMeetingDelegate = PersonalMeetingDelegate()
    private val zoomSettingsDelegate = ZoomMeetingSettingsDelegate()
    private val personalMeetingUiController = ControllerFacade.createPersonalMeetingUi()
    private val zoomSettingsUiController = ControllerFacade.createZoomSettingsUiWithScope(zoomSettingsDelegate, view)
    private val inviteParticipantViewModelDelegate = InviteParticipantDelegate()
    /**
     * The invite controller is created with an empty first argument, and InviteParticipantDelegate
     * receives its list updates. The apply block turns off phone loading and RC-only filtering
     * once, before any loadPersons call.
     */
    private val inviteParticipantUiController = ControllerFacade.createInviteParticipantUi(
        "",
        inviteParticipantViewModelDelegate,
        view
    ).apply {
        shouldLoadPhone(false)
        fetchOnlyRcPersons(false)
    }

    /**
     * Set to true only in onRcvListUpdated when a view model exists. selectMeetingType uses it to
     * choose between showing the link at once and starting a load.
     */
    private var hasLoadedPersons = false

    /**
     * Written by selectMeetingType and read by showJoinUri when the list updates. Until a type is
     * selected it stays UNKNOWN, and getJoinUri then gives an empty link.
     */
    private var meetingType = EMeetingType.UNKNOWN

    /**
     * The delegate is set before load() so that PMI callbacks caused by the load reach
     * updatePmiDisplay.
     */
    init {
        personalMeetingUiController.setDelegate(personalMeetingDelegate)
        personalMeetingUiController.load()
    }

    /**
     * Each call reads the link fresh. ZOOM asks the Zoom settings controller. RCV first reloads
     * the local cache so the model link is current. Any other type yields an empty string.
     */
    private fun getJoinUri(type: EMeetingType): String {
        return when (type) {
            EMeetingType.ZOOM -> {
                zoomSettingsUiController.getPmiMeetingJoinUri()
            }
            EMeetingType.RCV -> {
                personalMeetingUiController.loadLocalCache()
                personalMeetingUiController.getModel().link
            }
            else -> {
                ""
            }
        }
    }

    /**
     * hasParticipants is passed to the view unchanged; callers derive it from the invite view
     * model count being above zero.
     */
    private fun showJoinUri(hasParticipants: Boolean) {
        val joinUri = getJoinUri(meetingType)
        view.updateInviteLink(joinUri, hasParticipants)
    }

    // A Zoom meeting id that starts with a letter is resolved against the current video service
    private fun resolveMeetingType(type: EMeetingType, meetingId: String): EMeetingType {
        // Only the first character is checked. For example, ZOOM with "abc12" becomes RCV when the
        // video service is embedded, while "12345" stays ZOOM. An empty id has no first character,
        // so the type comes back unchanged.
        return if (type == EMeetingType.ZOOM && meetingId.firstOrNull()?.isLetter() == true) {
            when {
                CommonProfileInformation.currentVideoService().isVideoEmbedded() -> {
                    EMeetingType.RCV
                }
                CommonProfileInformation.currentVideoService().isMeetingsEmbedded() -> {
                    EMeetingType.ZOOM
                }
                else -> type
            }
        } else {
            type
        }
    }

    /**
     * Video service wins over the RC account check, so an account matching both gets RCV. When
     * neither matches, the id is empty and the type is UNKNOWN, but the personal room name is
     * still sent.
     */
    fun updatePmiDisplay() {
        var type = EMeetingType.UNKNOWN
        val meetingId = when {
            CommonProfileInformation.currentVideoService().isVideoOrEmbedded() -> {
                type = EMeetingType.RCV
                UserConfigUtils.getRcvPMI()
            }
            CommonProfileInformation.isRcAccount() -> {
                type = EMeetingType.ZOOM
                // The Zoom PMI is numeric and is turned into a string for the view.
                UserConfigUtils.getZoomMeetingPMI().toString()
            }
            else -> ""
        }
        view.onMeetingCreated(meetingId, UserConfigUtils.getRcvPersonalRoomName(), type)
    }

    /**
     * Uses the given type, not the stored meetingType, and leaves the stored field unchanged.
     */
    fun showJoinUriForType(meetingType: EMeetingType) {
        val joinUri = getJoinUri(meetingType)
        view.showMessage(joinUri)
    }

    fun showIxvaLorOptions(context: Context, ixvaLorItemId: Int, deviceItemId: Int) {
        val items = arrayListOf<BottomItemModel>()
        // The app dial-in item needs both OVERALL_CALLING and VOIP_CALLING. If either is off, only
        // the device item can appear.
        if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING) &&
                RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.VOIP_CALLING)
        ) {
            context.getString(
                R.string.with,
                context.getString(R.string.full_app_name)
            ).let { text ->
                items.add(
                    BottomItemModel(
                        id = ixvaLorItemId,
                        icon = R.string.icon_dial_in_using_cell_phone,
                        text = text
                    )
                )
            }
        }
        // If the device cannot place calls and the permissions are off, an empty list is still
        // passed to the view.
        if (DeviceUtils.isPhoneCallSupported(context)) {
            items.add(
                BottomItemModel(
                    id = deviceItemId,
                    icon = R.string.icon_device,
                    text = R.string.with_my_phone
                )
            )
        }
        view.showShareOptions(items)
    }

    /**
     * The contacts item needs the messages permission and showGlipGroup. The other-apps item is
     * always added, so the list is never empty.
     */
    fun showShareOptions(context: Context, contactItemId: Int, otherAppsItemId: Int, showGlipGroup: Boolean) {
        val items = arrayListOf<BottomItemModel>()
        if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY) &&
                (showGlipGroup)
        ) {
            context.getString(
                R.string.share_meeting_link_with_contacts,
                context.getString(R.string.full_app_name)
            ).let { text ->
                items.add(
                    BottomItemModel(
                        id = contactItemId,
                        icon = R.string.icon_contact,
                        text = text
                    )
                )
            }
        }
        items.add(
            BottomItemModel(
                id = otherAppsItemId,
                icon = R.string.icon_other_apps,
                text = R.string.share_meeting_link_with_other_apps
            )
        )
        view.showMeetingOptions(items)
    }

    fun onStartMeeting(meetingType: EMeetingType, meetingId: String) {
        // The id travels with the resolved type, so the view gets RCV for a letter-led Zoom id on
        // an embedded video service.
        view.onMeetingTypeSelected(resolveMeetingType(meetingType, meetingId), meetingId)
    }

    /**
     * Always builds a JoinMeeting model marked as a PMI meeting, using the user's display name and
     * default audio.
     */
    fun joinMeeting(meetingId: String) {
        RcvModel(
            meetingType = MeetingType.JoinMeeting,
            meetingId = meetingId,
            userName = CommonProfileInformation.getUserDisplayName(),
            audioOption = EAudioConnectOption.USE_DEFAULT,
            isPmiMeeting = true
        ).let { model ->
            view.onRcvModelUpdated(model)
        }
    }

    fun selectMeetingType(meetingType: EMeetingType) {
        this.meetingType = meetingType
        // If the list has already loaded, the link is shown at once from the current count.
        // Otherwise the load below ends in onRcvListUpdated, which shows it.
        if (hasLoadedPersons) {
            inviteParticipantUiController.viewModel.let { viewModel ->
                showJoinUri(viewModel.getCount() > 0)
            }
        } else {
            inviteParticipantUiController.loadPersons("", true)
        }
    }

    fun detach() {
        personalMeetingUiController.setDelegate(null)
    }

    fun updateMeetingType(meetingType: EMeetingType, meetingId: String) {
        view.onMeetingTypeChanged(resolveMeetingType(meetingType, meetingId))
    }

    /**
     * Only onUpdateRcvPMI has an effect beyond logging: it refreshes the PMI display.
     */
    private inner class PersonalMeetingDelegate : IPersonalMeetingDelegate() {
        override fun onLoad(controller: IPersonalMeetingUiController?) {
            // no-op
        }

        override fun onLoadHandleError(controller: IPersonalMeetingUiController?, err: IMeetingError?) {
            // no-op
        }

        override fun onHandleError(controller: IPersonalMeetingUiController?, err: IMeetingError?) {
            // no-op
        }

        override fun onUpdateRcvJoinUri(link: String?) {
            Logger2.info(TAG, "onUpdateRcvJoinUri link: $link")
        }

        override fun onUpdateRcvPMI(pmi: String?) {
            Logger2.info(TAG, "onUpdateRcvPMI pmi: $pmi")
            updatePmiDisplay()
        }

    }

    /**
     * As with the RCV delegate, only the PMI update refreshes the display; the join link update is
     * only logged.
     */
    private inner class ZoomMeetingSettingsDelegate : IZoomMeetingSettingsDelegate() {
        override fun onUpdateZoomSettingsList(settingsList: ArrayList<EZoomMeetingSettingType>?) {
            // no-op
        }

        override fun onUpdateZoomJoinUri(link: String?) {
            Logger2.info(TAG, "onUpdateZoomJoinUri link: $link")
        }

        override fun onUpdateZoomPMI(pmi: Long) {
            Logger2.info(TAG, "onUpdateZoomPMI pmi: $pmi")
            updatePmiDisplay()
        }
    }

    private inner class InviteParticipantDelegate : IInviteParticipantViewModelDelegate() {
        override fun onRcvListUpdated() {
            inviteParticipantUiController.viewModel.let { viewModel ->
                if (viewModel == null) {
                    Logger2.e(TAG, "onRcvListUpdated viewModel is null")
                    return
                }
                hasLoadedPersons = true
                showJoinUri(viewModel.getCount() > 0)
            }
        }
    }
}
