/*
 * Declares the callbacks a conversation screen implements on top of BaseView and
 * ConversationDataView: showing a conversation or its empty state, refreshing, toasts and error
 * dialogs, and reacting to model changes and inserted items along with their data direction.
 */
package com.selvedex.phone.sms.conversation

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import com.selvedex.core.EDataDirection
import com.selvedex.core.EModelChangeType
import com.selvedex.core.IRcConversation
import base.BaseView
import ui.ConversationDataView

interface ConversationView : BaseView, ConversationDataView {
    fun showConversation(conversation: IRcConversation)

    fun refreshView()

    fun onDataDirectionChanged(direction: EDataDirection)

    fun showEmptyState()

    fun showPluralToast(@StringRes messageResId: Int, @PluralsRes pluralId: Int, count: Int)

    fun showErrorDialog(@StringRes title: Int, @StringRes subtitle: Int)

    fun onModelChanged(type: EModelChangeType, start: Int, size: Int, isSvgSdk: Boolean)

    fun onItemInserted(item: TextMessageCache?, pos: Int, direction: EDataDirection?)
}
