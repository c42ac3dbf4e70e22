/*
 * Screen contract that CallLogDetailPresenter drives. After each successful load the presenter
 * calls setCallHeader, then setFromInfo, then setToInfo. After every load callback, whether or not
 * it succeeded, it calls onInvite.
 */
package app.calllog.detail

import com.selvedex.core.ECallResultType
import com.selvedex.core.ECompanyCallActionType
import com.selvedex.core.ECompanyCallResultType

interface CallDetailView {
    fun setFromInfo(
        isFromAnonymous: Boolean,
        isFax: Boolean,
        callBackNumber: String,
        formattedNumber: String,
        detail: String,
        callType: ECallResultType,
        isFromPhoneNumberMasked: Boolean,
    )

    fun setToInfo(
        isFax: Boolean,
        isToPagingContact: Boolean,
        callBackNumber: String,
        formattedNumber: String,
        detail: String,
        callType: ECallResultType,
        isToPhoneNumberMasked: Boolean,
    )

    fun setCallHeader(
        isFax: Boolean,
        callType: ECallResultType,
        actionType: ECompanyCallActionType,
        callResultType: ECompanyCallResultType,
        startTime: Long,
        duration: Long
    )

    fun setForwardItems(model: List<ForwardToItem>)

    /** The call detail load has finished, with or without a result. */
    fun onInvite()
}
