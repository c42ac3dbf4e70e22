/*
 * Runs the Save/Cancel bar shown below the compose field while a post is being edited. setVisible
 * enters edit mode: it disables Save and labels it resend when the send status is FAIL, otherwise
 * save. A text watcher then re-enables Save only while editing, and only for trimmed text that is
 * non-empty and differs from originalText. Save passes the composed post and send status to the
 * callback, and Cancel notifies the callback; both then clear the composer. setOriginalText and
 * setSendStatus should be called before setVisible, because the label is chosen there and every
 * later comparison uses originalText.
 */
package com.selvedex.message.messages.compose.input

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Pair
import android.view.View
import android.widget.Button
import com.attofficeathand.android.R
import com.selvedex.core.ESendStatus
import com.selvedex.message.messages.compose.ComposeDockPosition
import com.selvedex.message.messages.compose.ComposeHost
import com.selvedex.message.messages.compose.ComposeStatefulPlugin
import com.selvedex.widgets.utils.AccessibilityUtils
import java.util.ArrayList

/**
 * A plugin to handle the Save and Cancel buttons in edit mode below the ComposeEditText. The
 * plugin can show or hide the Save and Cancel bar and manage input actions accordingly.
 * Only show the buttons when needed, hide them otherwise
 */
class EditModeInputHandler(composeView: ComposeHost, private val callback: EditModeCallback?) :
        ComposeStatefulPlugin(composeView) {

    private var originalText: String? = ""
    private var hasPendingEdit: Boolean = false
    private var sendStatus: ESendStatus = ESendStatus.NONE

    /**
     * The bar is looked up lazily, and this happens on its first access in init.
     */
    private val editBar: View? by lazy {
        composeView.findViewAtPosition(R.layout.edit_mode_layout, ComposeDockPosition.BOTTOM)
    }

    private var cancelButton: View? = null
    private var saveButton: View? = null

    init {
        cancelButton = editBar?.findViewById(R.id.cancel_edit)
        saveButton = editBar?.findViewById(R.id.save_edit)
        if (cancelButton != null && saveButton != null) {
            // Traversal order is linked only when both buttons exist in the bar.
            AccessibilityUtils.linkTraversalOrder(cancelButton!!, composeView.composeEditText, saveButton!!)
        }
        saveButton?.setOnClickListener { onSaveClicked(it) }
        cancelButton?.setOnClickListener { onCancelClicked(it) }

        // Listen to typing to know when to activate the save button.
        composeView.composeEditText.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {
                // Characters at or below ' ' are trimmed, so an edit containing only whitespace
                // never enables Save.
                val text = s.toString().trim { it <= ' ' }
                if (isEditing()) {
                    updateSaveEnabled(text)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    private fun onSaveClicked(button: View) {
        saveEdit()
    }

    private fun onCancelClicked(button: View) {
        cancelEdit()
    }

    private fun cancelEdit() {
        callback?.cancelEditing()
        composeView.clearComposer()
    }

    fun isEditing(): Boolean {
        return hasPendingEdit
    }

    val isSaveEnabled: Boolean
        get() = saveButton?.isEnabled ?: false

    fun saveEdit() {
        callback?.saveEditedPost(composeView.composePost, sendStatus)
        composeView.clearComposer()
    }

    fun setOriginalText(originalText: String?) {
        this.originalText = originalText
    }

    fun setSendStatus(sendStatus: ESendStatus) {
        this.sendStatus = sendStatus
    }

    fun updateSaveEnabled(newText: String) {
        saveButton?.apply {
            // For example, with originalText "hello", typing "hello" disables Save, while "hello!"
            // enables it. An empty text always disables it.
            isEnabled = !TextUtils.isEmpty(newText) && newText != originalText
        }
    }

    /**********************************
     * ComposePlugin Implementation
     **********************************/

    override fun setActive(active: Boolean): Boolean {
        // The argument is ignored. This always leaves edit mode, hides the bar and returns true.
        hasPendingEdit = false
        editBar?.visibility = View.GONE
        setShown(false)
        return true
    }

    /**********************************
     * ComposeStatefulPlugin Implementation
     **********************************/

    override fun setVisible(visible: Boolean): Boolean {
        // Save starts disabled until the text watcher sees a real change.
        hasPendingEdit = true
        saveButton?.isEnabled = false
        if (sendStatus == ESendStatus.FAIL) {
            saveButton?.apply {
                (saveButton as? Button)?.setText(R.string.resend)
            }
        } else {
            saveButton?.apply {
                (saveButton as? Button)?.setText(R.string.save)
            }
        }
        editBar?.visibility = View.VISIBLE
        setShown(true)
        return true
    }

    override fun isExpanded(): Boolean {
        // A pending edit is cancelled through the callback and the composer is cleared, and true
        // is returned. With no pending edit, false is returned.
        if (hasPendingEdit) {
            cancelEdit()
            return true
        }
        return false
    }

    interface EditModeCallback {
        fun saveEditedPost(compose: Pair<String, ArrayList<Long>>?, sendStatus: ESendStatus)

        fun cancelEditing()
    }
}
