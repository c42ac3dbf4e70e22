/*
 * Describes one pager tab for a CompanyCallLogType, giving its localized title and a
 * CompanyCallLogListFragment for that type. Equality uses both the context and the type. Two items
 * therefore match only when they were built from the same context for the same type.
 */
package com.selvedex.phone.calllog.company

import android.content.Context
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.widgets.viewpage.PagerItem

class CompanyCallLogsPageItem(private val context: Context, private val type: CompanyCallLogType) : PagerItem(context) {

    override fun createTitle(): CharSequence = when (type) {
        CompanyCallLogType.ALL_CALL -> context.getString(R.string.all)
        CompanyCallLogType.MISSED_CALL -> context.getString(R.string.missed_calls)
        CompanyCallLogType.INBOUND_CALL -> context.getString(R.string.inbound_calls)
        CompanyCallLogType.OUTBOUND_CALL -> context.getString(R.string.outbound_calls)
        CompanyCallLogType.SENT_FAX -> context.getString(R.string.sent_faxes)
        CompanyCallLogType.RECEIVED_FAX -> context.getString(R.string.received_faxes)
    }

    override fun createFragment(): Fragment = CompanyCallLogListFragment.newInstance(type)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CompanyCallLogsPageItem) return false

        if (context != other.context) return false

        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same two fields that equals compares with the usual 31 multiplier, which
        // keeps hashCode consistent with equals.
        var result = context.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "CompanyCallLogsPageItem(context=$context, type=$type)"
    }
}
