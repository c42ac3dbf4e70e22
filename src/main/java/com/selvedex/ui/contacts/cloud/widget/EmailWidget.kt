/*
 * Presents a contact's email addresses as an editable list that always tries to keep one blank row
 * at the end for typing a new address. The `emails` list is the single source of truth: the
 * adapter reads rows from it, each row's text listener writes back into it, and row additions and
 * removals change it before notifying the adapter. `setData` fills the list from a contact, and
 * `applyToContact` turns the non-blank entries back into addresses. The row limit comes from the
 * number of `ECloudContactEmailType` values.
 */
package com.selvedex.ui.contacts.cloud.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.appdynamics.eumagent.runtime.c_2
import com.selvedex.core.ECloudContactEmailType
import com.selvedex.core.IContact
import com.selvedex.core.IEmailAddress
import com.selvedex.ui.utils.EditTextUtils
import com.selvedex.widgets.recyclerview.NonScrollableLayoutManager

class EmailWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ContactAddressView {
    /**
     * Starts with one blank row so an empty form still shows an input field.
     */
    private val emails = mutableListOf("")
    /**
     * Caps the number of rows, and `applyToContact` gives each saved address the type at its
     * index.
     */
    private val emailTypeCount = ECloudContactEmailType.values().size

    private val recyclerView: RecyclerView
    private val adapter = EmailAdapter()

    init {
        inflate(context, R.layout.cloud_contact_email_view, this)
        recyclerView = findViewById(R.id.list)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        with(recyclerView) {
            layoutManager = NonScrollableLayoutManager(context, RecyclerView.VERTICAL, false)
            isNestedScrollingEnabled = false
            adapter = this@EmailWidget.adapter
            // Change animations use the remove animation's duration, or 0 when the RecyclerView
            // has no item animator.
            itemAnimator?.changeDuration = itemAnimator?.removeDuration ?: 0
        }
    }

    /**
     * Deferring the insert keeps adapter notifications out of whatever callback is running, such
     * as a bind. `canAddEmail` is checked when the posted block runs, so several queued calls
     * still add at most one blank row while one already exists.
     */
    private fun addEmptyEmail() {
        Handler().post {
            if (canAddEmail()) {
                emails.add("")
                adapter.notifyItemInserted(emails.size - 1)
            }
        }
    }

    /**
     * After the removal, the range-changed call rebinds the rows below so their positions match
     * the list. For example, with three email types and rows ["a","b","c"], deleting "b" leaves
     * ["a","c"], and `addEmptyEmail` then appends a blank row.
     */
    private fun removeEmailAt(position: Int) {
        Handler().post {
            emails.removeAt(position)
            adapter.notifyItemRemoved(position)
            adapter.notifyItemRangeChanged(position, emails.size - position)
            addEmptyEmail()
        }
    }

    // Another empty row is allowed only while there are fewer rows than email types and none of them is empty.
    private fun canAddEmail(): Boolean = emails.size < emailTypeCount && emails.all { it.isNotEmpty() }

    private inner class EmailAdapter : RecyclerView.Adapter<EmailViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmailViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.cloud_contact_email_item, parent, false)
            return EmailViewHolder(view)
        }

        override fun onBindViewHolder(holder: EmailViewHolder, position: Int) {
            holder.bind()
        }

        override fun getItemCount(): Int = emails.size
    }

    private inner class EmailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val emailEditText: EditText = itemView.findViewById(R.id.et_email)
        private val deleteButton: TextView = itemView.findViewById(R.id.delete)

        /**
         * Each edit is written straight into `emails` at the row's current position. Once a row
         * becomes non-empty, a trailing blank row may be added. The delete button stays INVISIBLE
         * rather than GONE on empty rows, so the row keeps its layout space.
         */
        fun bind() {
            with(emailEditText) {
                setText(emails[adapterPosition])
                setSelection(emails[adapterPosition].length)
            }

            setDeleteVisible(emails[adapterPosition].isNotEmpty())
            c_2.a(deleteButton, View.OnClickListener {
                removeEmailAt(adapterPosition)
            })

            EditTextUtils.afterTextChanged(emailEditText) {
                emails[adapterPosition] = it
                if (it.isNotEmpty()) {
                    addEmptyEmail()
                }
                setDeleteVisible(it.isNotEmpty())
            }
        }

        private fun setDeleteVisible(visible: Boolean) {
            if (visible) {
                deleteButton.visibility = View.VISIBLE
            } else {
                deleteButton.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Entries that are blank after trimming are skipped and do not use up a type. For example,
     * ["a@x", " ", "b@y"] gives "a@x" the type at index 0 and "b@y" the type at index 1. The
     * stored data is the untrimmed text, and the type is stored as the enum ordinal in string
     * form.
     */
    override fun applyToContact(contact: IContact) {
        val addressList = ArrayList<IEmailAddress>()

        val types = ECloudContactEmailType.values()
        var typeIndex = 0

        emails.forEach { email ->
            if (email.trim().isNotEmpty()) {
                val address = IEmailAddress.createEmailAddress()
                address.data = email
                address.type = types[typeIndex].ordinal.toString()
                addressList.add(address)

                typeIndex += 1
            }
        }

        contact.emailAddresses = addressList
    }

    /**
     * A contact with no addresses leaves the current rows unchanged. Otherwise the rows are
     * replaced by the contact's addresses, plus a trailing blank row when there is still room.
     */
    override fun setData(contact: IContact) {
        val emailAddresses = contact.emailAddresses
        if (emailAddresses.isNotEmpty()) {
            emails.clear()
            contact.emailAddresses.forEach { emails.add(it.data) }
            if (canAddEmail()) {
                emails.add("")
            }
            adapter.notifyDataSetChanged()
        }
    }
}
