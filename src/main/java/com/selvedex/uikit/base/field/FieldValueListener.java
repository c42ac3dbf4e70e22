/*
 * Callback that is told which AbstractField's value changed.
 */
package com.selvedex.uikit.base.field;

public interface FieldValueListener {
    void onFieldValueChanged(AbstractField field);
}
