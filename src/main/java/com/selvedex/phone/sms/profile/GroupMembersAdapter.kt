/*
 * Supplies a RecyclerView with one row per member of a group text, reading both the count and each
 * member straight from the view model passed to setViewModel. Every row is a MemberViewHolder
 * built from a single layout, and click handling comes from ItemClickAdapter.
 */
package com.selvedex.phone.sms.profile

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.IGroupTextProfileViewModel
import com.selvedex.core.ITextMessageContactInfo
import com.selvedex.widgets.recyclerview.ItemClickAdapter

class GroupMembersAdapter(context: Context) :
    ItemClickAdapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setViewModel is called, so until then the list reports zero rows and getContactAt
     * returns null.
     */
    private var viewModel: IGroupTextProfileViewModel? = null
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return viewModel?.getContactInfoTotalCount() ?: 0
    }

    /**
     * Get the contact info at the specified position.
     *
     * @param position The position to look up.
     * @return A [com.selvedex.core.ITextMessageContactInfo] object, or `null` if no view model
     * has been set.
     */
    fun getContactAt(position: Int): ITextMessageContactInfo? {
        return viewModel?.getContactInfoAtIndex(position)
    }

    /**
     * This does not notify observers, so the caller must call notifyDataSetChanged afterwards, as
     * the fragment does in showViewModel.
     */
    fun setViewModel(viewModel: IGroupTextProfileViewModel) {
        this.viewModel = viewModel
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        super.onBindViewHolder(holder, position)
        val contactInfo = getContactAt(position)
        // The cast holds because onCreateViewHolder only ever creates MemberViewHolder. When the
        // contact is null, a recycled row keeps whatever it showed before.
        if (contactInfo != null) {
            (holder as MemberViewHolder).bind(contactInfo)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Inflating with attachToRoot false leaves attaching the row to the RecyclerView.
        return MemberViewHolder(
            inflater.inflate(R.layout.group_text_members_item, parent, false)
        )
    }
}
