/*
 * Shows the visible fields of a field list in a RecyclerView, one row each. Each field's class
 * picks a renderer, and that renderer's view holder carries the binder used for both full and
 * partial binds. Taps and change requests go through the single listener, which must be set before
 * any row is tapped. Lookups by FieldId search only the visible fields, so a hidden field has no
 * row and notifications for it are dropped.
 */
package com.selvedex.uikit.base.field

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.DialogUtils

/** Shows the visible fields of a field list, one row each, drawn by the renderer of its type. */
open class FieldAdapter(private var fieldList: AbstractFieldList?) : RecyclerView.Adapter<FieldViewHolder>() {

    interface OnFieldChangedListener {
        fun onFieldClicked(field: AbstractField, position: Int)
    }

    interface OnFieldClickListener {
        fun onFieldClick(field: AbstractField, position: Int)
        fun onNameChanged(name: String) {}
    }

    /**
     * lateinit: a tap before either setter has run throws UninitializedPropertyAccessException.
     */
    lateinit var listener: OnFieldChangedListener
        private set

    val fieldClickHandler: OnFieldChangedListener
        get() = listener

    fun setOnFieldChangedListener(listener: OnFieldChangedListener) {
        this.listener = listener
    }

    fun setChangeListener(listener: OnFieldChangedListener) {
        this.listener = listener
    }

    /**
     * A null field list shows as an empty list.
     */
    private fun visibleFields(): List<AbstractField> = fieldList?.visibleFields ?: emptyList()

    fun getFieldAt(position: Int): AbstractField = visibleFields()[position]

    fun getItem(position: Int): AbstractField = getFieldAt(position)

    fun submitFieldGroup(group: AbstractFieldList?) {
        fieldList = group
        notifyDataSetChanged()
    }

    @JvmOverloads
    fun notifyItemChanged(id: FieldId, payload: Any? = null) {
        // Position among the visible fields; it is -1 when the field is hidden or unknown, and
        // then nothing is redrawn.
        val position = visibleFields().indexOfFirst { it.id == id }
        if (position >= 0) notifyItemChanged(position, payload)
    }

    fun notifyFieldChanged(id: FieldId) = notifyItemChanged(id)

    fun notifyItemEditable(id: FieldId, editable: Boolean) {
        fieldList?.findField(id)?.isEditable = editable
        // Redraws the whole list, while notifyFieldAction redraws only the field's own row.
        notifyDataSetChanged()
    }

    fun notifyFieldAction(id: FieldId, enabled: Boolean) {
        fieldList?.findField(id)?.isEnabled = enabled
        notifyItemChanged(id)
    }

    fun showLockedDialog(context: Context) =
        DialogUtils.showDialogWithResIds(context, R.string.setting_locked, R.string.setting_managed_by_company_admin)

    fun showDialog(context: Context) = showLockedDialog(context)

    override fun getItemCount(): Int = visibleFields().size

    /**
     * The first matching branch wins, so a field that is an instance of several of these types
     * gets the earliest one.
     */
    override fun getItemViewType(position: Int): Int = when (getFieldAt(position)) {
        is SwitchField -> TYPE_SWITCH
        is ContactsField -> TYPE_CONTACTS
        is MultiLineTextField -> TYPE_MULTI_LINE
        is TextField -> TYPE_TEXT
        else -> TYPE_LABELED
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldViewHolder = when (viewType) {
        TYPE_SWITCH -> SwitchFieldRenderer()
        TYPE_CONTACTS -> ContactsFieldRenderer()
        TYPE_MULTI_LINE -> TextFieldViewBinder()
        TYPE_TEXT -> TextFieldRenderer()
        else -> TitledTextFieldRenderer()
    }.createViewHolder(parent)

    override fun onBindViewHolder(holder: FieldViewHolder, position: Int) {
        holder.binder.bind(holder, getFieldAt(position))
        // A tap on a row tells the form which field the user picked (a date or time opens its picker).
        holder.itemView.setOnClickListener { listener.onFieldClicked(getFieldAt(holder.bindingAdapterPosition), holder.bindingAdapterPosition) }
    }

    override fun onBindViewHolder(holder: FieldViewHolder, position: Int, payloads: MutableList<Any>) {
        // No payload means a full bind; otherwise the binder applies only the payloads to the row.
        if (payloads.isEmpty()) onBindViewHolder(holder, position)
        else holder.binder.onBindViewHolder(holder, getFieldAt(position), payloads)
    }

    companion object {
        /**
         * View type ids returned by getItemViewType and matched again in onCreateViewHolder.
         */
        private const val TYPE_CONTACTS = 0
        private const val TYPE_SWITCH = 1
        private const val TYPE_LABELED = 2
        private const val TYPE_MULTI_LINE = 3
        private const val TYPE_TEXT = 4
    }
}
