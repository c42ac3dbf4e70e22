/*
 * An extension form of ContactUtil.toSourceType, so callers can write type.toSourceType().
 */
package com.selvedex.foundation.contacts

import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.EContactType

fun EContactType.toSourceType(): EContactSourceType = ContactUtil.toSourceType(this)
