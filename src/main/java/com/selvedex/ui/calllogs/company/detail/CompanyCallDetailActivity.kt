/*
 * Shows one company call's details: a header with the call type title and a two-line status, From
 * and To cards with dial and fax buttons, and optionally a forward-to list. handleIntent reads the
 * call id, record id and query type. onCreate then builds a CallDetailPresenter from them, passing
 * in this activity as its CallDetailView, and asks it to load the call by record id. The show
 * methods fill the screen from the values they are given. Dial and fax taps start CallNavigator or
 * FaxLauncher and report through CallLogsHelper.trackCallAction.
 */
package com.selvedex.ui.calllogs.company.detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.appdynamics.eumagent.runtime.c_2
import com.attofficeathand.android.R
import com.selvedex.core.ECallResultType
import com.selvedex.core.ECompanyCallActionType
import com.selvedex.core.ECompanyCallResultType
import com.selvedex.core.ERcCompanyCallQueryType
import com.selvedex.core.ERcServiceFeaturePermission
import com.selvedex.core.MyProfileInformation
import com.selvedex.ui.R.id as ViewIds
import com.selvedex.ui.calllogs.CallLogsHelper
import com.selvedex.ui.calllogs.company.CompanyCallLogsType
import com.selvedex.ui.contacts.profile.AbstractProfileActivity
import com.selvedex.ui.contacts.profile.header.AbstractProfileHeaderView
import com.selvedex.ui.contacts.profile.header.ContactProfileHeaderView
import com.selvedex.ui.fax.FaxLauncher
import com.selvedex.ui.phone.CallNavigator
import com.selvedex.ui.utils.ViewUtils
import com.selvedex.uikit.utils.DateTimeFormatter
import com.selvedex.widgets.button.FontIconButton
import com.selvedex.widgets.tokenautocomplete.Contact

class CompanyCallDetailActivity : AbstractProfileActivity(), CallDetailView {
    /**
     * Assigned in createHeaderView; showHeader writes into it, so the header must exist before any
     * header data arrives.
     */
    private lateinit var profileHeaderView: ContactProfileHeaderView

    private lateinit var presenter: CallDetailPresenter

    /**
     * Stays 0 when the "call_id" extra is missing.
     */
    private var callId: Long = 0
    private lateinit var recordId: String

    private lateinit var queryType: ERcCompanyCallQueryType

    /**
     * The fields set here are read by initPresenter and loadCallDetail in onCreate, so they must
     * be filled in before that point.
     */
    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // A null intent throws instead of leaving the lateinit fields unset.
        val callDetailInfo = intent ?: throw IllegalArgumentException("Can't find CallInfo")
        callId = callDetailInfo.getLongExtra("call_id", 0)
        // A missing record id becomes an empty string, and that is still passed to loadCallDetail.
        recordId = callDetailInfo.getStringExtra("record_id") ?: ""
        // The cast throws if the "query_type" extra is absent or holds some other type.
        val callLogsType = callDetailInfo.getSerializableExtra("query_type") as CompanyCallLogsType
        // Both enums share the same ordinal layout
        queryType = ERcCompanyCallQueryType.values()[callLogsType.ordinal]
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.company_call_detail_activity)
        // The presenter has to exist before loadCallDetail is called on the next line.
        initPresenter()

        presenter.loadCallDetail(recordId)
    }

    override fun createHeaderView(): AbstractProfileHeaderView {
        profileHeaderView = ContactProfileHeaderView(this)
        // Hides the header's profile action row, so this screen's only actions are on the cards.
        profileHeaderView.findViewById<LinearLayout>(ViewIds.profileAction).visibility = View.GONE
        return profileHeaderView
    }

    override fun showHeader(
        hideNumber: Boolean,
        callType: ECallResultType,
        actionType: ECompanyCallActionType,
        callResultType: ECompanyCallResultType,
        startTime: Long,
        duration: Long
    ) {
        // The title comes from the call type, and the status combines the result, action, start
        // time and duration.
        profileHeaderView.setTitle(callType.getCallTypeTitle())
        profileHeaderView.setCustomStatus(
            buildStatus(
                hideNumber,
                startTime, duration,
                callResultType,
                actionType
            )
        )
        setAvatarImage(callType)
    }

    override fun showFromCard(
        anonymous: Boolean,
        faxEnabled: Boolean,
        callBackNumber: String,
        formattedNumber: String,
        detail: String,
        callType: ECallResultType,
        hideActions: Boolean
    ) {
        // Inside apply, `this` is the card view, so each findViewById looks only within the From
        // card, while getString still resolves through the activity.
        findViewById<View>(ViewIds.fromInfoCard).apply {
            findViewById<TextView>(ViewIds.directionText).text = getString(R.string.from)
            // Anonymous callers show fixed labels and have both buttons hidden, so no number is
            // dialled.
            if (anonymous) {
                findViewById<TextView>(ViewIds.phoneNumberText).setText(R.string.anonymous)
                findViewById<TextView>(ViewIds.callDetailText).setText(R.string.unknown_caller)
                findViewById<FontIconButton>(ViewIds.makeCallButton).visibility = View.GONE
                findViewById<FontIconButton>(ViewIds.sendFaxButton).visibility = View.GONE
            } else {
                ViewUtils.setNumber(this, formattedNumber)
                findViewById<TextView>(ViewIds.phoneNumberText).text = formattedNumber
                // When a number exists but no detail does, a generic phone-number label takes the
                // detail's place.
                if (formattedNumber.hasNumberWithoutDetail(detail)) {
                    findViewById<TextView>(ViewIds.callDetailText).setText(R.string.phone_number)
                } else {
                    findViewById<TextView>(ViewIds.callDetailText).text = detail
                }
                if (hideActions) {
                    findViewById<FontIconButton>(ViewIds.makeCallButton).visibility = View.GONE
                } else {
                    // The card and its call button are each passed to c_2.a with the same lambda,
                    // which dials callBackNumber.
                    c_2.a(this, View.OnClickListener {
                        dialNumber(callBackNumber, callType)
                    })
                    c_2.a(findViewById<FontIconButton>(ViewIds.makeCallButton), View.OnClickListener {
                        dialNumber(callBackNumber, callType)
                    })
                }
            }
                    // Fax needs three things: the faxEnabled flag, the profile's FAX feature
                    // permission, and actions not being hidden. Otherwise the fax button is
                    // hidden. The fax contact uses the formatted number as its display name and
                    // the callback number as its phone number.
                    if (faxEnabled && MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.FAX) && !hideActions) {
                c_2.a(findViewById<FontIconButton>(ViewIds.sendFaxButton), View.OnClickListener {
                    Contact().setDisplayName(formattedNumber).setPhoneNumber(callBackNumber).let { contact ->
                        FaxLauncher.launch(this@CompanyCallDetailActivity, "", contact)
                    }
                    CallLogsHelper.trackCallAction(true, callType)
                })
            } else {
                findViewById<FontIconButton>(ViewIds.sendFaxButton).visibility = View.GONE
            }
        }
    }

    override fun showToCard(
        faxEnabled: Boolean,
        noCallBack: Boolean,
        callBackNumber: String,
        formattedNumber: String,
        detail: String,
        callType: ECallResultType,
        hideActions: Boolean
    ) {
        findViewById<View>(ViewIds.toInfoCard).apply {
            // The call button is hidden when there is no callback or actions are hidden; otherwise
            // it is made visible explicitly before its lambdas are attached.
            if (noCallBack || hideActions) {
                findViewById<FontIconButton>(ViewIds.makeCallButton).visibility = View.GONE
            } else {
                findViewById<FontIconButton>(ViewIds.makeCallButton).visibility = View.VISIBLE
                c_2.a(this, View.OnClickListener {
                    dialNumber(callBackNumber, callType)
                })
                c_2.a(findViewById<FontIconButton>(ViewIds.makeCallButton), View.OnClickListener {
                    dialNumber(callBackNumber, callType)
                })
            }
            ViewUtils.setNumber(this, formattedNumber)
            findViewById<TextView>(ViewIds.directionText).text = getString(R.string.to)
            findViewById<TextView>(ViewIds.phoneNumberText).text = formattedNumber
            if (formattedNumber.hasNumberWithoutDetail(detail)) {
                findViewById<TextView>(ViewIds.callDetailText).setText(R.string.phone_number)
            } else {
                findViewById<TextView>(ViewIds.callDetailText).text = detail
            }
            // Unlike the From card, fax here depends only on faxEnabled and hideActions.
            if (faxEnabled && !hideActions) {
                c_2.a(findViewById<FontIconButton>(ViewIds.sendFaxButton), View.OnClickListener {
                    Contact().setDisplayName(formattedNumber).setPhoneNumber(callBackNumber).let { contact ->
                        FaxLauncher.launch(
                            this@CompanyCallDetailActivity,
                            "",
                            contact
                        )
                    }
                    CallLogsHelper.trackCallAction(true, callType)
                })
            } else {
                findViewById<FontIconButton>(ViewIds.sendFaxButton).visibility = View.GONE
            }
        }
    }

    /**
     * The safe call means that on a repeat call the stub lookup finds nothing, so only the adapter
     * of the already-inflated RecyclerView is replaced.
     */
    override fun showForwardTo(model: MutableList<ForwardToItem>) {
        val adapter = ForwardToAdapter(model)
        findViewById<ViewStub>(ViewIds.forwardToCard)?.inflate()
        findViewById<RecyclerView>(ViewIds.forwardToRecyclerView).adapter = adapter
    }

    private fun initPresenter() {
        presenter = CallDetailPresenter(callId, queryType, this)
    }

    /**
     * The first line is the action plus the bracketed result, and the second line is the date,
     * time and bracketed duration.
     */
    private fun buildStatus(
        hideNumber: Boolean,
        startTime: Long,
        duration: Long,
        callResultType: ECompanyCallResultType,
        actionType: ECompanyCallActionType
    ): String {
        return buildString {
            append(buildResultText(callResultType, actionType))
            append("\n")
            append(buildDurationInfo(hideNumber, startTime, duration))
        }
    }

    private fun buildDurationInfo(hideNumber: Boolean, startTime: Long, duration: Long): String {
        val datetime = DateTimeFormatter.formatDate(startTime, true, this@CompanyCallDetailActivity)
        val time = DateTimeFormatter.formatTime(startTime, this@CompanyCallDetailActivity)
        // When hideNumber is true, the duration part is an empty string, but the date and time are
        // still formatted.
        val text = if (hideNumber) {
            ""
        } else {
            getString(
                R.string.number_in_bracket,
                DateTimeFormatter.formatDuration(duration, this@CompanyCallDetailActivity)
            )
        }
        return getString(R.string.date_time_duration_format, datetime, time, text)
    }

    private fun buildResultText(
        callResultType: ECompanyCallResultType,
        actionType: ECompanyCallActionType
    ): String {
        // The result label is wrapped by number_in_bracket before it is combined with the action
        // label.
        val resultText = getString(
            R.string.number_in_bracket,
            CallTextFormatter.resultText(this, callResultType)
        )

        return getString(
            R.string.call_type_and_action_format,
            CallTextFormatter.actionText(this, actionType),
            resultText
        )
    }

    /**
     * Any call type not listed, including ones added later, maps to the "unknown" string.
     */
    private fun ECallResultType.getCallTypeTitle(): String = when (this) {
        ECallResultType.OUTBOUND_FAX -> {
            getString(R.string.outgoing_fax)
        }
        ECallResultType.INBOUND_FAX -> {
            getString(R.string.incoming_fax)
        }
        ECallResultType.OUTGOINGCALL -> {
            getString(R.string.outbound_call)
        }
        ECallResultType.INCOMMINGCALL -> {
            getString(R.string.inbound_call)
        }
        ECallResultType.MISSEDCALL -> {
            getString(R.string.missed_call)
        }

        else -> getString(R.string.unknown)
    }

    /**
     * True only when the number is non-empty and the detail is empty. An empty number therefore
     * falls through to showing the detail, even if it is empty too.
     */
    private fun String.hasNumberWithoutDetail(detail: String): Boolean =
        isNotEmpty() && detail.isEmpty()

    /**
     * The third argument to makeCall is always an empty string, and tracking is called with false
     * here, whereas the fax handlers pass true.
     */
    private fun dialNumber(number: String, callType: ECallResultType) {
        CallNavigator.makeCall(this, number, "")
        CallLogsHelper.trackCallAction(false, callType)
    }
}
