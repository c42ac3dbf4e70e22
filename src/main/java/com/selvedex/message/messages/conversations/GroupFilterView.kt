package com.selvedex.message.messages.conversations

import com.selvedex.core.EGroupFilterType
import com.selvedex.core.IGroup

/** The page that holds the conversation lists: it owns the filter and hears of a picked group. */
interface GroupFilterView {
    fun getFilterType(): EGroupFilterType

    fun onGroupSelected(iGroup: IGroup)
}
