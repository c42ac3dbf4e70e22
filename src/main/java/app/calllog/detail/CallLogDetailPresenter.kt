/*
 * Loads one company call's detail through the core UI controller and pushes it to a
 * CallDetailView. loadCallDetail asks the controller for the call by id, query type and record id.
 * The controller answers through the delegate, either from its cache or from the detail load. On
 * success, showCallDetail copies the detail into an ItemRcCompanyCall, keeps it as currentCall and
 * fills the view. onInvite follows each callback either way.
 */
package app.calllog.detail

import com.selvedex.core.ERcCompanyCallQueryType
import com.selvedex.core.ICompanyCallDetailInfoUiController
import com.selvedex.core.ICompanyCallDetailInfoViewModelDelegate
import com.selvedex.phone.calllog.company.ItemRcCompanyCall

class CallLogDetailPresenter(
    private val callId: Long,
    private val queryType: ERcCompanyCallQueryType,
    private val view: CallDetailView
) {
    /**
     * Last call shown or set from outside; stays null until a successful load or a setCurrentCall
     * call.
     */
    private var currentCall: ItemRcCompanyCall? = null

    /**
     * Both callbacks take the same path, so a cached result and a loaded result each redraw the
     * view, and each callback that fires calls onInvite once.
     */
    private val uiController = ICompanyCallDetailInfoUiController.create(object : ICompanyCallDetailInfoViewModelDelegate() {
        override fun onCachedCallLoaded(isSuccess: Boolean) {
            if (isSuccess) showCallDetail()
            view.onInvite()
        }

        override fun onCallDetailLoaded(isSuccess: Boolean) {
            if (isSuccess) showCallDetail()
            view.onInvite()
        }
    })

    fun loadCallDetail(recordId: String) {
        uiController.loadCallDetail(callId, queryType, recordId)
    }

    fun getCurrentCall(): ItemRcCompanyCall? = currentCall

    fun setCurrentCall(call: ItemRcCompanyCall) {
        currentCall = call
    }

    private fun showCallDetail() {
        // With no detail on the controller, the view and currentCall stay as they were.
        val item = uiController.callDetail ?: return
        // The item stores the three enums as ordinals, so the header takes its enum values
        // straight from item, while the flags, times and numbers come from this copy.
        val call = ItemRcCompanyCall(
            item.isFromAnonymous, item.isFax, item.isToPagingContact,
            item.callResultType().ordinal, item.companyCallAction.ordinal, item.companyCallResult.ordinal,
            item.callStartTime, item.callDuration(),
            item.fromContactFormattedPhoneNumber, item.fromContactDetailTag, item.isFromPhoneNumberMasked,
            item.toContactFormattedPhoneNumber, item.toContactDetailTag, item.isToPhoneNumberMasked,
            item.fromCallbackNumber, item.toCallbackNumber
        )
        currentCall = call
        val callType = item.callResultType()
        view.setCallHeader(call.isFax, callType, item.companyCallAction, item.companyCallResult, call.callStartTime, call.callDuration)
        view.setFromInfo(
            call.isFromAnonymous, call.isFax, call.fromCallbackNumber, call.fromContactFormattedPhoneNumber,
            call.fromContactDetailTag, callType, call.isFromPhoneNumberMasked
        )
        view.setToInfo(
            call.isFax, call.isToPagingContact, call.toCallbackNumber, call.toContactFormattedPhoneNumber,
            call.toContactDetailTag, callType, call.isToPhoneNumberMasked
        )
    }
}
