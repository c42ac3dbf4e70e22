/*
 * Describes one pager tab of the company call-log search screen for a given log type. Its title is
 * a localized string chosen per type, and its page is a search fragment created for that type. Two
 * items are equal when they share both context and type, and hashCode is built from the same two
 * fields.
 */
package com.selvedex.phone.calllog.company.search

import android.content.Context
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.phone.calllog.company.CompanyCallLogType
import com.selvedex.widgets.viewpage.PagerItem

class SearchCompanyCallLogsPageItem(private val context: Context, private val type: CompanyCallLogType) : PagerItem(context) {
    override fun createTitle(): CharSequence {
        // Because this when is an expression, it must cover every CompanyCallLogType, so adding a
        // type will not compile until it gets a title here.
        return when (type) {
            CompanyCallLogType.ALL_CALL -> context.getString(R.string.all)
            CompanyCallLogType.MISSED_CALL -> context.getString(R.string.missed_calls)
            CompanyCallLogType.INBOUND_CALL -> context.getString(R.string.inbound_calls)
            CompanyCallLogType.OUTBOUND_CALL -> context.getString(R.string.outbound_calls)
            CompanyCallLogType.SENT_FAX -> context.getString(R.string.sent_faxes)
            CompanyCallLogType.RECEIVED_FAX -> context.getString(R.string.received_faxes)
        }
    }

    override fun createFragment(): Fragment {
        // A new fragment is built on each call, carrying only the log type.
        return SearchCompanyCallLogFragment.newInstance(type)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchCompanyCallLogsPageItem) return false

        if (context != other.context) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = context.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "SearchCompanyCallLogsPageItem(context=$context, type=$type)"
    }
}
