/*
 * Records the kind of invite target chosen (none, any phone, one or several emails) together with
 * an optional group.
 */
package com.selvedex.foundation.sign.invite

import com.selvedex.core.IGroup

class InviteGroupSelection(val type: InviteTargetType, val group: IGroup? = null) {
    enum class InviteTargetType {
        NONE,

        ANY_PHONE,

        // one email address
        SINGLE_EMAIL,

        // multiple email addresses
        MULTIPLE_EMAIL,
    }
}
