/*
 * Holds the single E2EE switch field and keeps its checked state, summary text and locked flag in
 * step with the two update calls. Whichever update arrives first creates the field.
 */
package com.selvedex.video.settings.e2ee

import com.selvedex.uikit.base.field.AbstractFieldList
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.SwitchField

class EndToEndEncryptionItem(
    private val title: String,
    private val e2eeOnSummary: String,
    private val e2eeOffSummary: String,
) : AbstractFieldList() {

    private fun getSummary(isEncryptionOn: Boolean) = if (isEncryptionOn) e2eeOnSummary else e2eeOffSummary

    /**
     * An existing switch is changed in place, so it keeps its locked flag. Otherwise a new
     * unlocked switch is added. For example, true sets it checked with the on summary.
     */
    fun updateEnabledState(isEncryptionOn: Boolean) {
        val switchField = findField(FieldId.E2EE_ID) as? SwitchField
        if (switchField != null) {
            switchField.isChecked = isEncryptionOn
            switchField.summary = getSummary(isEncryptionOn)
        } else {
            SwitchField(
                FieldId.E2EE_ID,
                0,
                false,
                true,
                title,
                isEncryptionOn,
                false
            ).apply {
                summary = getSummary(isEncryptionOn)
            }.also { addField(it) }
        }
    }

    /**
     * A locked change builds a replacement that copies the checked state and summary. If this runs
     * first, the new field is unchecked and has no summary until updateEnabledState sets one.
     */
    fun updateLockedState(e2eeLocked: Boolean) {
        val switchField = findField(FieldId.E2EE_ID) as? SwitchField
        if (switchField != null) {
            SwitchField(
                FieldId.E2EE_ID,
                0,
                false,
                true,
                title,
                switchField.isChecked,
                e2eeLocked
            ).apply {
                summary = switchField.summary
            }.also { replaceField(it) }
        } else {
            SwitchField(
                FieldId.E2EE_ID,
                0,
                false,
                true,
                title,
                false,
                e2eeLocked
            ).also { addField(it) }
        }
    }
}
