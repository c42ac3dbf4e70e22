/*
 * Callback that is handed the AbstractField on which an action happened.
 */
package com.selvedex.uikit.base.field;

public interface FieldActionListener {
    void onFieldAction(AbstractField field);
}
