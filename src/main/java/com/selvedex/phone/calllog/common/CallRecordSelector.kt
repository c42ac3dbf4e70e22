/*
 * Tells whether the call-log row at a position is currently checked.
 */
package com.selvedex.phone.calllog.common

import com.selvedex.core.ICallRecord

interface CallRecordSelector {
    fun isCallRecordChecked(position: Int, callRecord: ICallRecord): Boolean
}
