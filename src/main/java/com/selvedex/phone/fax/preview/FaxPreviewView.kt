/*
 * Screen operations FaxDetailPresenter calls for loaded details, load failure, deletion results
 * and closing.
 */
package com.selvedex.phone.fax.preview

import com.selvedex.core.IFaxDetailViewModel
import base.BaseView

interface FaxPreviewView : BaseView {
    fun showDeleteMessage()
    fun showLoadError()
    fun showFaxDetail(faxDetail: IFaxDetailViewModel)
    fun closeView()
}
