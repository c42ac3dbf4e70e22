/*
 * Shows one company call record as a profile screen: a header with the call type, status and time,
 * then "from" and "to" rows that can call back or start a fax. parseIntent reads the call id,
 * record id and list type from the launching intent. onCreate builds a CallLogDetailPresenter from
 * the id and type, shows loading, and asks the presenter to load the record. The CallDetailView
 * overrides then fill the header, both rows and the forward-to list. The current call is saved as
 * a parcelable and, on restore, replayed through the same setters and then handed back to the
 * presenter.
 */
package com.selvedex.phone.calllog.company.detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.calllog.CallLogAnalytics
import app.calllog.detail.CallDetailResMapping
import app.calllog.detail.CallDetailView
import app.calllog.detail.CallLogDetailPresenter
import app.calllog.detail.ForwardToAdapter
import app.calllog.detail.ForwardToItem
import com.attofficeathand.android.R.id as ResourceIds

import call.launcher.CallLauncher

import com.attofficeathand.android.R

import com.selvedex.common.utils.setCopyContextMenu
import com.selvedex.core.ECallResultType
import com.selvedex.core.ECompanyCallActionType
import com.selvedex.core.ECompanyCallResultType
import com.selvedex.core.ERcCompanyCallQueryType
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.contacts.profile.AbstractProfileActivity
import com.selvedex.foundation.contacts.profile.ProfileListener
import com.selvedex.foundation.contacts.profile.header.AbstractProfileHeaderView
import com.selvedex.foundation.contacts.profile.header.ContactProfileHeaderView
import com.selvedex.phone.calllog.company.CompanyCallLogType
import com.selvedex.phone.calllog.company.ItemRcCompanyCall
import com.selvedex.phone.fax.FaxNavigator
import com.selvedex.uikit.utils.TimeFormat
import com.selvedex.uikit.utils.EnumUtil
import com.selvedex.widgets.button.FontIconButton
import com.selvedex.widgets.tokenautocomplete.Contact

class CompanyCallDetailActivity :
    AbstractProfileActivity(),
    CallDetailView,
    ProfileListener {
    /**
     * Stays 0 until parseIntent runs, and also when the intent has no call id extra; initPresenter
     * passes it to the presenter.
     */
    private var callId: Long = 0
    /**
     * Assigned in parseIntent, which falls back to an empty string when the record id extra is
     * absent.
     */
    private lateinit var recordId: String
    /**
     * Stays unassigned when the query type extra is missing or doesn't parse, and reading a
     * lateinit property that was never assigned throws.
     */
    private lateinit var queryType: ERcCompanyCallQueryType
    /**
     * Set by createHeaderView; setCallHeader writes into it, so the header must exist before a
     * call header is shown.
     */
    private lateinit var profileHeaderView: ContactProfileHeaderView
    /**
     * Built in onCreate from callId and queryType, so parseIntent must have assigned queryType
     * first.
     */
    private lateinit var presenter: CallLogDetailPresenter

    companion object {
        const val EXTRA_CALL_ID = "call_id"
        const val EXTRA_RECORD_ID = "record_id"
        const val EXTRA_QUERY_TYPE = "query_type"
        /**
         * Private key used only for the saved-state bundle, never for intents.
         */
        private const val EXTRA_ITEM_RC_COMPANY_CALL = "item_rc_company_call"
    }

    private fun callBackNumber(
        phoneNumber: String,
        type: ECallResultType
    ) {
        // Starts a quick call with an empty third argument. The fax handlers log through the same
        // tracker, passing true where this passes false.
        CallLauncher.startQuickCallFromActivity(this, phoneNumber, "")
        CallLogAnalytics.trackCallRecordsDetailButton(false, type)
    }

    private fun getCallTypeTitle(type: ECallResultType): String {
        // Only five result types have titles; any other value shows the unknown label.
        return when (type) {
            ECallResultType.INCOMMINGCALL -> getString(R.string.inbound_call)
            ECallResultType.MISSEDCALL -> getString(R.string.missed_call)
            ECallResultType.OUTGOINGCALL -> getString(R.string.outbound_call)
            ECallResultType.INBOUND_FAX -> getString(R.string.incoming_fax)
            ECallResultType.OUTBOUND_FAX -> getString(R.string.outgoing_fax)
            else -> getString(R.string.unknown)
        }
    }

    // Show the generic "phone number" label when there is a number but no detail text
    private fun shouldShowPhoneNumberLabel(phoneNumber: String, detail: String): Boolean {
        // For example, a number with an empty detail shows the label. An empty number with an
        // empty detail shows the empty detail text instead.
        return phoneNumber.isNotEmpty() && detail.isEmpty()
    }

    private fun formatCallStatusText(
        callResultType: ECompanyCallResultType,
        callActionType: ECompanyCallActionType
    ): String {
        // The result text is first wrapped by the number_in_bracket format, then placed after the
        // action text by call_type_and_action_format.
        val informationInBrackets = getString(
            R.string.number_in_bracket,
            CallDetailResMapping.getResultTypeText(this, callResultType)
        )
        return getString(
            R.string.call_type_and_action_format,
            CallDetailResMapping.getCallActionText(this, callActionType),
            informationInBrackets
        )
    }

    private fun formatDurationText(isFax: Boolean, startTime: Long, duration: Long): String {
        val date = TimeFormat.formatDate(startTime, true, this)
        val dateTime = TimeFormat.formatTime(startTime, this)
        // For faxes, the third slot of date_time_duration_format gets an empty string, so only the
        // date and time appear.
        val durationText = if (isFax) {
            ""
        } else {
            getString(
                R.string.number_in_bracket,
                TimeFormat.formatDurationTime(duration, this)
            )
        }
        return getString(R.string.date_time_duration_format, date, dateTime, durationText)
    }

    private fun formatCallDetailText(
        isFax: Boolean,
        startTime: Long,
        duration: Long,
        callResultType: ECompanyCallResultType,
        callActionType: ECompanyCallActionType
    ): String {
        // Yields two lines: the action with its bracketed result, then the date, the time and any
        // bracketed duration.
        return StringBuilder().append(formatCallStatusText(callResultType, callActionType))
            .append("\n")
            .append(formatDurationText(isFax, startTime, duration))
            .toString()
    }

    private fun initPresenter() {
        presenter = CallLogDetailPresenter(callId, queryType, this)
    }

    override fun setFromInfo(
        isFromAnonymous: Boolean,
        isFax: Boolean,
        callBackNumber: String,
        formattedNumber: String,
        detail: String,
        callType: ECallResultType,
        isFromPhoneNumberMasked: Boolean,
    ) {
        // Lookups in this block go through the from row's own findViewById, so the ids it shares
        // with the to row resolve to this row's views.
        with(findViewById<View>(ResourceIds.fromInfoView)) {
            findViewById<TextView>(ResourceIds.infoTitle).apply {
                setText(getString(R.string.from))
            }
            // Anonymous callers get fixed texts and no call or fax button; no copy menu or row
            // click is attached.
            if (isFromAnonymous) {
                findViewById<TextView>(ResourceIds.infoName).apply {
                    setText(R.string.anonymous)
                }
                findViewById<TextView>(ResourceIds.infoDetail).apply {
                    setText(R.string.unknown_caller)
                }
                findViewById<FontIconButton>(ResourceIds.callButton).apply {
                    visibility = View.GONE
                }
                findViewById<FontIconButton>(ResourceIds.faxButton).apply {
                    visibility = View.GONE
                }
            } else {
                formattedNumber.apply {
                    // The copy menu is attached to the whole row and copies the formatted number,
                    // not the callback number.
                    this@with.setCopyContextMenu(this)
                    findViewById<TextView>(ResourceIds.infoName).apply {
                        setText(formattedNumber)
                    }
                    if (shouldShowPhoneNumberLabel(this@apply, detail)) {
                        findViewById<TextView>(ResourceIds.infoDetail).apply {
                            setText(R.string.phone_number)
                        }
                    } else {
                        findViewById<TextView>(ResourceIds.infoDetail).apply {
                            setText(detail)
                        }
                    }
                }
                // A masked number hides the call button and leaves the row without a click
                // handler. Otherwise, tapping the row or the button both dial the callback number.
                if (isFromPhoneNumberMasked) {
                    findViewById<FontIconButton>(ResourceIds.callButton).apply {
                        visibility = View.GONE
                    }
                } else {
                    setOnClickListener {
                        this@CompanyCallDetailActivity.callBackNumber(callBackNumber, callType)
                    }
                    findViewById<FontIconButton>(ResourceIds.callButton).apply {
                        setOnClickListener {
                            this@CompanyCallDetailActivity.callBackNumber(callBackNumber, callType)
                        }
                    }
                }
            }
            // This branch sets a listener but never sets visibility, so a button hidden above for
            // an anonymous caller stays hidden. The fax button also needs the fax feature
            // permission and an unmasked number.
            if (isFax && RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.FAX) && !isFromPhoneNumberMasked) {
                findViewById<FontIconButton>(ResourceIds.faxButton).apply {
                    setOnClickListener {
                        // The new fax goes to a contact named with the formatted number, with the
                        // callback number as its phone.
                        val contact = Contact()
                            .setName(formattedNumber)
                            .setPhone(callBackNumber)
                        FaxNavigator.startNewFaxWithContacts(this@CompanyCallDetailActivity, "", contact)
                        CallLogAnalytics.trackCallRecordsDetailButton(true, callType)
                    }
                }
            } else {
                findViewById<FontIconButton>(ResourceIds.faxButton).apply {
                    visibility = View.GONE
                }
            }
        }
    }

    override fun setToInfo(
        isFax: Boolean,
        isToPagingContact: Boolean,
        callBackNumber: String,
        formattedNumber: String,
        detail: String,
        callType: ECallResultType,
        isToPhoneNumberMasked: Boolean,
    ) {
        with(findViewById<View>(ResourceIds.toInfoView)) {
            // Paging contacts and masked numbers get no call button and no row click.
            if (isToPagingContact || isToPhoneNumberMasked) {
                findViewById<FontIconButton>(ResourceIds.callButton).apply {
                    visibility = View.GONE
                }
            } else {
                // Made visible explicitly here, whereas setFromInfo never sets its call button to
                // VISIBLE.
                findViewById<FontIconButton>(ResourceIds.callButton).apply {
                    visibility = View.VISIBLE
                }
                setOnClickListener {
                    this@CompanyCallDetailActivity.callBackNumber(callBackNumber, callType)
                }
                findViewById<FontIconButton>(ResourceIds.callButton).setOnClickListener {
                    this@CompanyCallDetailActivity.callBackNumber(callBackNumber, callType)
                }
            }
            // The to row always gets the copy menu, even for paging contacts and masked numbers.
            setCopyContextMenu(formattedNumber)
            findViewById<TextView>(ResourceIds.infoTitle).apply {
                setText(getString(R.string.to))
            }
            findViewById<TextView>(ResourceIds.infoName).apply {
                setText(formattedNumber)
            }
            if (shouldShowPhoneNumberLabel(formattedNumber, detail)) {
                findViewById<TextView>(ResourceIds.infoDetail).apply {
                    setText(R.string.phone_number)
                }
            } else {
                findViewById<TextView>(ResourceIds.infoDetail).apply {
                    setText(detail)
                }
            }
            // Unlike the from row, no fax permission is checked here; only the fax flag and
            // masking decide.
            if (isFax && !isToPhoneNumberMasked) {
                findViewById<FontIconButton>(ResourceIds.faxButton).apply {
                    setOnClickListener {
                        val contact = Contact()
                            .setName(formattedNumber)
                            .setPhone(callBackNumber)
                        FaxNavigator.startNewFaxWithContacts(this@CompanyCallDetailActivity, "", contact)
                        CallLogAnalytics.trackCallRecordsDetailButton(true, callType)
                    }
                }
            } else {
                findViewById<FontIconButton>(ResourceIds.faxButton).apply {
                    visibility = View.GONE
                }
            }
        }
    }

    override fun setCallHeader(
        isFax: Boolean,
        callType: ECallResultType,
        actionType: ECompanyCallActionType,
        callResultType: ECompanyCallResultType,
        startTime: Long,
        duration: Long
    ) {
        // The title comes from the plain call type, while the status combines the company action,
        // the company result, the start time and the duration.
        with(profileHeaderView) {
            setTitle(getCallTypeTitle(callType))
            setCustomStatus(formatCallDetailText(isFax, startTime, duration, callResultType, actionType))
            setCallResultAvatar(callType)
        }
    }

    /**
     * A null intent is rejected, but only after super.parseIntent has run with it.
     */
    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        intent ?: throw IllegalArgumentException("Can't find CallInfo")
        callId = intent.getLongExtra(EXTRA_CALL_ID, 0)
        recordId = intent.getStringExtra(EXTRA_RECORD_ID) ?: ""
        // The list type maps to the core query type by ordinal
        EnumUtil.parseEnum(
            CompanyCallLogType::class.java,
            intent.getStringExtra(EXTRA_QUERY_TYPE)
        )?.also {
            // This requires CompanyCallLogType and ERcCompanyCallQueryType to declare matching
            // constants in the same order. An ordinal past the end of the core enum throws
            // ArrayIndexOutOfBoundsException.
            queryType =
                ERcCompanyCallQueryType.values()[it.ordinal]
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before any view lookup. onContactUpdated shows loading before
        // loadCallDetail is asked for recordId. A saved call is applied last, repainting the views
        // and becoming the presenter's current call.
        setContentView(R.layout.company_call_detail_activity)
        initPresenter()
        onContactUpdated()
        presenter.loadCallDetail(recordId)
        restoreCallInfo(savedInstanceState)
    }

    override fun createHeaderView(): AbstractProfileHeaderView {
        // The header is kept in profileHeaderView for setCallHeader, and its inner
        // profileHeaderLayout is hidden before it is returned.
        with(ContactProfileHeaderView(this)) {
            profileHeaderView = this
            findViewById<LinearLayout>(ResourceIds.profileHeaderLayout).apply {
                visibility = View.GONE
            }
            return this
        }
    }

    override fun setForwardItems(model: List<ForwardToItem>) {
        val adapter = ForwardToAdapter(model)
        // After the first inflate, the stub leaves the hierarchy, so later calls find null and
        // skip inflating. Those calls reuse the already inflated list with a new adapter.
        findViewById<ViewStub>(ResourceIds.forwardToStub)?.inflate()
        findViewById<RecyclerView>(ResourceIds.forwardToList).apply {
            setAdapter(adapter)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves whatever the presenter returns as the current call, for restoreCallInfo to replay.
        outState.putParcelable(EXTRA_ITEM_RC_COMPANY_CALL, presenter.getCurrentCall())
    }

    // Rebuild the screen from the call saved in onSaveInstanceState
    private fun restoreCallInfo(savedInstanceState: Bundle?) {
        // The stored ints are enum ordinals: callResultType indexes ECallResultType for the header
        // and both rows. The action and result ints index their company enums. A null bundle or a
        // missing entry changes nothing.
        savedInstanceState?.getParcelable<ItemRcCompanyCall>(EXTRA_ITEM_RC_COMPANY_CALL)?.let { call ->
            setCallHeader(
                call.isFax,
                ECallResultType.values()[call.callResultType],
                ECompanyCallActionType.values()[call.companyCallAction],
                ECompanyCallResultType.values()[call.companyCallResult],
                call.callStartTime,
                call.callDuration
            )
            setFromInfo(
                call.isFromAnonymous,
                call.isFax,
                call.fromCallbackNumber,
                call.fromContactFormattedPhoneNumber,
                call.fromContactDetailTag,
                ECallResultType.values()[call.callResultType],
                call.isFromPhoneNumberMasked
            )
            setToInfo(
                call.isFax,
                call.isToPagingContact,
                call.toCallbackNumber,
                call.toContactFormattedPhoneNumber,
                call.toContactDetailTag,
                ECallResultType.values()[call.callResultType],
                call.isToPhoneNumberMasked
            )
            // Done after the views are filled; onSaveInstanceState later reads the call back
            // through getCurrentCall.
            presenter.setCurrentCall(call)
        }
    }

    /**
     * Shows the loading state; onCreate calls this before the detail load is requested.
     */
    override fun onContactUpdated() = showLoading()

    override fun onInviteRequested() = hideLoading()

    /**
     * Only hides the loading state, by way of onInviteRequested.
     */
    override fun onInvite() {
        onInviteRequested()
    }
}
