/*
 * Builds the message shown when an outbound fax failed for some or all of its recipients. It
 * counts recipients whose status is `OUTBOUND_FAILED` and joins the first four of their names.
 */
package com.selvedex.phone.fax

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.core.IFax
import com.selvedex.core.RcFaxStatus
import java.util.concurrent.atomic.AtomicInteger

object FaxSummaryFormatter {
    private val MAX_FAILED_COUNT = 4

    fun buildFailedMessage(context: Context, callLog: IFax): String {
        val failedCount = AtomicInteger(0)
        val sb = StringBuilder()

        for (contactInfo in callLog.toCallersContactInfo) {
            if (contactInfo.faxMessageStatus() == RcFaxStatus.OUTBOUND_FAILED) {
                // Every failed recipient is counted, but only the first four names are appended.
                if (failedCount.incrementAndGet() <= MAX_FAILED_COUNT) {
                    if (failedCount.get() > 1) {
                        sb.append(", ")
                    }
                    sb.append(contactInfo.displayName())
                }
            }
        }

        val hintMessage: String
        // If every recipient failed, the "cannot send" plural is used. For example, with 3
        // recipients and 3 failures this branch runs with quantity 3.
        if (failedCount.get() == callLog.toCallersContactInfo.size) {
            hintMessage = context.resources.getQuantityString(
                R.plurals.cannot_send_fax_content,
                callLog.receiverNames.size,
                callLog.receiverNames.get(0)
            )
        } else {
            val string = sb.toString()
            hintMessage = context.resources.getQuantityString(
                R.plurals.cannot_send_fax_to_all_content,
                if (failedCount.get() <= MAX_FAILED_COUNT) 1 else failedCount.get(),
                string
            )
        }

        return hintMessage
    }
}
