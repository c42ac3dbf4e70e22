/*
 * Top-level functions that Java sees as static methods of a class named Wrappers. The wrap
 * functions forward to CallbackWrappers and the guard functions to DelegateProxies.
 * IManageDelegatesDelegate.wrap goes to DelegateProxies, and the VoIP factory goes to
 * ControllerFacade. Each forward passes the implementation and its BaseView unchanged.
 */
@file:JvmName("Wrappers")

package com.selvedex.foundation.app.platform

import base.BaseView
import com.selvedex.core.ICallQualityFeedbackSendCallback
import com.selvedex.core.ITableDataSourceChangeNotificationDelegate
import com.selvedex.core.phone.telephony.ILoadCallerIdCallback
import com.selvedex.core.phone.telephony.IMakeCallCallback
import com.selvedex.core.phone.telephony.IVoIPCallUiControllerDelegate
import com.selvedex.core.rcv.IJoinMeetingCallback
import com.selvedex.core.rcv.IManageDelegatesDelegate
import com.selvedex.core.rcv.IRecentsMeetingModelDelegate
import com.selvedex.core.rcv.IRecentsShareDelegate
import com.selvedex.core.rcv.IRecentsUiControllerCallback
import com.selvedex.core.rcv.IStartMeetingCallback

// The Kotlin callers' names for the lifecycle-guarded callbacks and delegates.

fun createVoipUiController(delegate: IVoIPCallUiControllerDelegate?, view: BaseView?) = ControllerFacade.createVoIPCallUi(delegate, view)

/**
 * The callback implementation must be non-null; the view may be null and is passed on as it is.
 */
fun wrapMakeCall(impl: IMakeCallCallback, view: BaseView?) = CallbackWrappers.wrapMakeCall(impl, view)

fun wrapJoinMeeting(impl: IJoinMeetingCallback, view: BaseView?) = CallbackWrappers.wrapJoinMeeting(impl, view)

fun wrapStartMeeting(impl: IStartMeetingCallback, view: BaseView?) = CallbackWrappers.wrapStartMeeting(impl, view)

fun wrapLoadCallerId(impl: ILoadCallerIdCallback, view: BaseView?) = CallbackWrappers.wrapLoadCallerId(impl, view)

fun wrapCallQualityFeedbackSend(impl: ICallQualityFeedbackSendCallback, view: BaseView?) =
    CallbackWrappers.wrapCallQualityFeedbackSend(impl, view)

fun wrapRecentsUiController(impl: IRecentsUiControllerCallback, view: BaseView?) = CallbackWrappers.wrapRecentsUiController(impl, view)

/**
 * This is the only guard here that accepts a null delegate; the other guards and wrap need a
 * non-null one.
 */
fun guardTableDataSourceChangeNotificationDelegate(delegate: ITableDataSourceChangeNotificationDelegate?, view: BaseView?) =
    DelegateProxies.guardTableDataSourceChangeNotificationDelegate(delegate, view)

fun guardRecentsMeetingModelDelegate(delegate: IRecentsMeetingModelDelegate, view: BaseView?) =
    DelegateProxies.guardRecentsMeetingModelDelegate(delegate, view)

/**
 * Kotlin callers write shareDelegate.guard(view); Java sees a static Wrappers.guard with the
 * delegate as the first argument.
 */
fun IRecentsShareDelegate.guard(view: BaseView?) = DelegateProxies.guardRecentsShareDelegate(this, view)

/**
 * An extension on IManageDelegatesDelegate, named wrap rather than guard, that forwards to
 * wrapManageDelegatesDelegate.
 */
fun IManageDelegatesDelegate.wrap(view: BaseView?) = DelegateProxies.wrapManageDelegatesDelegate(this, view)
