/*
 * View contract for a company call list screen, covering query loads, refresh state, and
 * finishing, failing or enabling load-more, with older data as the default direction.
 */
package com.selvedex.phone.calllog.company

import com.selvedex.core.EDataDirection
import base.BaseView

interface CompanyCallListView : BaseView {
    fun loadData(query: String = "")
    fun finishLoadMore(direction: EDataDirection = EDataDirection.OLDER)
    fun showLoadMoreError()
    fun setLoadMoreEnabled(enabled: Boolean)
    fun setRefreshing(refreshing: Boolean)
}
