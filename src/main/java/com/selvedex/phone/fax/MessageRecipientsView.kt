/*
 * View contract that receives the recipients view model to display.
 */
package com.selvedex.phone.fax

import com.selvedex.core.IRcMessageRecipientsViewModel
import base.BaseView

interface MessageRecipientsView : BaseView {
    fun setRecipientsViewModel(recipientsViewModel: IRcMessageRecipientsViewModel)
}
