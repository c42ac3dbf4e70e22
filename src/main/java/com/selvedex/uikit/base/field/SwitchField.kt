/*
 * Model for an on/off switch row: a mutable title and checked state, an optional expand control
 * with extra description text, and a summary that subclasses may override.
 */
package com.selvedex.uikit.base.field

import androidx.annotation.StringRes

open class SwitchField(
    id: FieldId,
    @StringRes stringResId: Int,
    isMandatory: Boolean,
    isEditable: Boolean,
    var title: String,
    var isChecked: Boolean,
    isEnabled: Boolean = false,
    val isExpandable: Boolean = false,
    val extraDescription: String? = null
) : AbstractField(id, stringResId, isMandatory, isEditable, isEnabled) {

    open var summary: String? = null
}
