/*
 * Top-level functions that Java sees as static methods of a class named Controllers. All but the
 * last forward their arguments unchanged to one ControllerFacade factory, under the
 * controller-style name that Kotlin callers use. defaultUiReadyChecker builds a BaseView whose
 * readiness is fixed at creation, for controllers without a real screen.
 */
@file:JvmName("Controllers")

package com.selvedex.foundation.app.platform

import base.BaseView
import com.selvedex.core.IAtMentioningPostViewModelDelegate
import com.selvedex.core.IBookmarkedPostViewModelDelegate
import com.selvedex.core.IContactMatchDelegate
import com.selvedex.core.IContactSelectionListViewModelDelegate
import com.selvedex.core.IPhoneSettingUiControllerDelegate
import com.selvedex.core.IPostViewModelDelegate
import com.selvedex.core.IProfileNumberDelegate
import com.selvedex.core.ITextConversationSearchViewModelDelegate
import com.selvedex.core.common.IConnectionNotificationUiControllerDelegate
import com.selvedex.core.joinnow.IJoinNowViewModelDelegate
import com.selvedex.core.phone.telephony.ICallerIdDelegate
import com.selvedex.core.rcv.IMeetingInfoDelegate
import com.selvedex.core.rcv.IRcvSettingsDelegate
import com.selvedex.core.video.IZoomMeetingSettingsDelegate

// The Kotlin callers' names for ControllerFacade's factories.

fun createAccountSetUpUiController() = ControllerFacade.createAccountSetupUi()

fun createAtMentioningPostUiController(delegate: IAtMentioningPostViewModelDelegate?, view: BaseView?) =
    ControllerFacade.createAtMentioningPostUi(delegate, view)

fun createBookmarkedPostUiController(delegate: IBookmarkedPostViewModelDelegate?, view: BaseView?) =
    ControllerFacade.createBookmarkedPostUi(delegate, view)

fun createCallerIdUiController(delegate: ICallerIdDelegate?, view: BaseView?) = ControllerFacade.createCallerIdUi(delegate, view)

fun createConnectionNotificationUiController(delegate: IConnectionNotificationUiControllerDelegate?, view: BaseView?) =
    ControllerFacade.createConnectionNotificationUi(delegate, view)

fun createContactMatchUiController(delegate: IContactMatchDelegate?, view: BaseView?) =
    ControllerFacade.createContactMatchUi(delegate, view)

/**
 * Only the delegate is passed; this facade factory gets no view.
 */
fun createContactSelectionListUiController(delegate: IContactSelectionListViewModelDelegate?) =
    ControllerFacade.createContactSelectionListUi(delegate)

fun createE911UiController() = ControllerFacade.createE911Ui()

/**
 * This name keeps the facade's WithScope suffix, unlike the ...UiController names around it.
 */
fun createJoinNowUiWithScope(delegate: IJoinNowViewModelDelegate?, view: BaseView?) =
    ControllerFacade.createJoinNowUiWithScope(delegate, view)

fun createManageDelegatesUiController() = ControllerFacade.createManageDelegatesUi()

/**
 * The view parameter is non-null here, unlike the other factories. The event id, instance id and
 * start time pass through unchanged.
 */
fun createMeetingInfoUiController(
    eventId: String,
    instanceId: String,
    startTime: Long,
    delegate: IMeetingInfoDelegate?,
    view: BaseView
) = ControllerFacade.createMeetingInfoUi(eventId, instanceId, startTime, delegate, view)

fun createPhoneSettingsUiController(delegate: IPhoneSettingUiControllerDelegate?, view: BaseView?) =
    ControllerFacade.createPhoneSettingsUi(delegate, view)

fun createPostUiController(delegate: IPostViewModelDelegate?, view: BaseView?) = ControllerFacade.createPostUi(delegate, view)

fun createProfileNumberUiController(delegate: IProfileNumberDelegate?, view: BaseView?) =
    ControllerFacade.createProfileNumberUi(delegate, view)

/**
 * Maps to createPersonalMeetingUi; only this name has the Rcv prefix.
 */
fun createRcvPersonalMeetingUiController() = ControllerFacade.createPersonalMeetingUi()

fun createRcvSettingsUiController(delegate: IRcvSettingsDelegate?, view: BaseView?) =
    ControllerFacade.createRcvSettingsUi(delegate, view)

fun createRcvUiController() = ControllerFacade.createRcvUi()

fun createRecentsUiController() = ControllerFacade.createRecentsUi()

fun createTextConversationSearchUiController(delegate: ITextConversationSearchViewModelDelegate?, view: BaseView?) =
    ControllerFacade.createTextConversationSearchUi(delegate, view)

/**
 * Forwards to the facade's WithScope factory, although this name drops that suffix.
 */
fun createZoomSettingsUiController(delegate: IZoomMeetingSettingsDelegate?, view: BaseView?) =
    ControllerFacade.createZoomSettingsUiWithScope(delegate, view)

/** A scope that is always ready, for controllers whose callbacks need no screen. */
fun defaultUiReadyChecker(ready: Boolean): BaseView = object : BaseView {
    // Both checks return the value captured at creation. For example, defaultUiReadyChecker(false)
    // yields a view that never reports ready or on, and the value never changes afterwards.
    override fun isUiReady(): Boolean = ready
    override fun isOn(): Boolean = ready
}
