/*
 * Lets field dialogs report a finished or abandoned edit back to their host.
 */
package com.selvedex.uikit.base.dialogfragment;

import com.selvedex.uikit.base.field.AbstractField;

/**
 * 编辑Field，点击完成或取消回调
 */
public interface FieldDialogCallback {

    void onConfirmed(AbstractField field);

    void onCancelled(AbstractField field);

}
