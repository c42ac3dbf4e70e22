/*
 * Declares one predicate that decides whether the call at a given list position is shown for an
 * extension.
 */
package com.selvedex.phone.telephony.hud.extensions

import com.selvedex.core.IActiveCallInfoModel
import com.selvedex.core.IContact

interface ActiveCallFilter {
    fun shouldShowCall(position: Int, extension: IContact, allCalls: List<IActiveCallInfoModel>): Boolean
}
