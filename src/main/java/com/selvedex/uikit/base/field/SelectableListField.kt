/*
 * Switch field whose summary shows the caption of the item currently selected in its attached list
 * field.
 */
package com.selvedex.uikit.base.field

import androidx.annotation.StringRes

class SelectableListField(
    id: FieldId,
    @StringRes stringResId: Int,
    isMandatory: Boolean,
    isEditable: Boolean,
    title: String,
    isChecked: Boolean,
    isEnabled: Boolean,
    val listField: FieldItem
) : SwitchField(id, stringResId, isMandatory, isEditable, title, isChecked, isEnabled) {

    private var customSummary: String? = null

    override var summary: String?
        get() {
            // Reads a caption only when selectedIndex falls within items. For example, with 3
            // items, index 2 gives the third caption, while -1 or 3 gives an empty string.
            return if (listField.selectedIndex in 0 until listField.items.size) {
                listField.getItem(listField.selectedIndex).caption
            } else {
                ""
            }
        }
        set(value) {
            customSummary = value
        }
}
