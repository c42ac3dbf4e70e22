/*
 * Declares the callbacks a presenter uses to drive the text conversations list: errors, view model
 * refreshes, ranged model changes, paging results, unread counts and load completion.
 */
package com.selvedex.phone.sms.list

import androidx.annotation.StringRes
import com.selvedex.core.EDataDirection
import com.selvedex.core.EModelChangeType
import com.selvedex.core.ITextConversationsViewModel
import base.BaseView

/**
 * View contract for the text conversations list
 */
interface TextConversationsView : BaseView {
    fun showErrorMessage(@StringRes titleId: Int, @StringRes messageId: Int)

    fun onViewModelUpdated(viewModel: ITextConversationsViewModel, hasUnread: Boolean)

    /**
     * index and count mark the changed range for the given change type.
     */
    fun onModelChanged(modelChangeType: EModelChangeType, index: Int, count: Int, forceFullUpdate: Boolean)

    fun onDataLoaded(dataDirection: EDataDirection, noMoreData: Boolean)

    override fun onPermissionUpdated()

    fun onUnreadCountChanged(unreadCount: Int)

    fun onConversationsLoaded(succeeded: Boolean, total: Int)

    override fun hideProgress()
}
