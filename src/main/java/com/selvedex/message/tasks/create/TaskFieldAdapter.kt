/*
 * Extends the generic field adapter with two extra row kinds for the task creation form:
 * attachment rows built by AttachmentFieldPresenter and a name row whose edits are reported to a
 * listener. getItemViewType picks the kind for each field, and onCreateViewHolder builds the
 * matching holder or falls back to the base adapter. onBindViewHolder runs the base binding first,
 * then adds click handling and accessibility settings.
 */
package com.selvedex.message.tasks.create

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.attofficeathand.android.R
import com.selvedex.foundation.attachment.AttachmentField
import com.selvedex.foundation.attachment.AttachmentFieldPresenter
import com.selvedex.uikit.base.field.AbstractFieldList
import com.selvedex.uikit.base.field.FieldAdapter
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.FieldViewHolder
import com.selvedex.uikit.base.field.TextFieldViewBinder

class TaskFieldAdapter(fieldList: AbstractFieldList) : FieldAdapter(fieldList) {

    companion object {
        /**
         * Custom view types, matched in onCreateViewHolder before any type is handed to the base
         * adapter.
         */
        private const val TYPE_ATTACHMENT = 1000
        private const val TYPE_NAME = 1001
    }

    /**
     * Separate from the base adapter's click listener; it receives text changes from the name row.
     */
    private var nameListener: FieldAdapter.OnFieldClickListener? = null

    fun getNameListener(): FieldAdapter.OnFieldClickListener? {
        return nameListener
    }

    fun setListener(listener: FieldAdapter.OnFieldClickListener?) {
        this.nameListener = listener
    }

    override fun getItemViewType(position: Int): Int {
        val field = this.getFieldAt(position)
        when {
            // Checked first, so an attachment field becomes an attachment row even if its id were
            // the name id.
            field is AttachmentField -> {
                return TYPE_ATTACHMENT
            }
            FieldId.NAME_FIELD_ID == field.id -> {
                return TYPE_NAME
            }
            else -> {
                return super.getItemViewType(position)
            }
        }
    }

    override fun onBindViewHolder(holder: FieldViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Reads bindingAdapterPosition at click time, so a row that has moved since binding
        // reports its current field and position.
        holder.itemView.setOnClickListener { listener.onFieldClicked(getFieldAt(holder.bindingAdapterPosition), holder.bindingAdapterPosition) }
        when {
            holder.itemViewType == TYPE_ATTACHMENT -> {
                holder.itemView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
            // Rows of base view type 0 get the assignees string as their content description.
            holder.itemViewType == 0 -> {
                holder.itemView.contentDescription = holder.itemView.resources.getString(R.string.assignees)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldViewHolder {
        when (viewType) {
            TYPE_ATTACHMENT -> {
                return AttachmentFieldPresenter().createViewHolder(parent)
            }
            TYPE_NAME -> {
                val viewHolder: FieldViewHolder = TextFieldViewBinder().createViewHolder(parent)
                val editText = viewHolder.contentView as EditText
                editText.addTextChangedListener(object : TextWatcher {

                    // Looks the listener up on every change, so one set after the holder was
                    // created still receives each edit; with no listener the edit is dropped.
                    override fun afterTextChanged(s: Editable?) {
                        getNameListener()?.onNameChanged(s.toString())
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                })
                // Shows a Done action on the keyboard while the name is edited.
                editText.imeOptions = EditorInfo.IME_ACTION_DONE
                return viewHolder
            }
            else -> {
                // All other view types use the base adapter's holders.
                return super.onCreateViewHolder(parent, viewType)
            }
        }
    }
}
