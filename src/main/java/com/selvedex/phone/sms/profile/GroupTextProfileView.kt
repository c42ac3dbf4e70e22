/*
 * Screen contract: a BaseView that can render one group text profile view model.
 */
package com.selvedex.phone.sms.profile

import base.BaseView
import com.selvedex.core.IGroupTextProfileViewModel

interface GroupTextProfileView : BaseView {
    fun showViewModel(viewModel: IGroupTextProfileViewModel)
}
