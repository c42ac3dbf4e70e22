package com.selvedex.uikit.utils

import android.app.Activity
import android.widget.EditText

/**
 * Keeps an edit field's state when, in multi-window mode, focus leaves it for another window:
 * the listener saves the state when focus goes and restores it when focus comes back.
 */
class EditTextHelper(private val activity: Activity) {

    interface Listener {
        fun onSaveState(id: Int)

        fun onRestoreState(id: Int)
    }

    private var editText: EditText? = null
    private var listener: Listener? = null
    private var inMultiWindowMode = activity.isInMultiWindowMode
    private var saved = false

    fun attach(editText: EditText) {
        this.editText = editText
    }

    fun detach(editText: EditText) {
        if (this.editText === editText) {
            this.editText = null
            saved = false
        }
    }

    fun release() {
        editText = null
        listener = null
        saved = false
    }

    fun setSelectionListener(listener: Listener?) {
        this.listener = listener
    }

    fun setInMultiWindowMode(inMultiWindowMode: Boolean) {
        this.inMultiWindowMode = inMultiWindowMode
    }

    fun onFocusChanged(hasFocus: Boolean) {
        val id = editText?.id ?: return
        if (!hasFocus) {
            if (inMultiWindowMode && !activity.isFinishing) {
                listener?.onSaveState(id)
                saved = true
            }
        } else if (saved) {
            saved = false
            listener?.onRestoreState(id)
        }
    }
}
