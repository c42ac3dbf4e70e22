/*
 * Feeds a RecyclerView with a favorites header at position 0 and one contact row for each entry of
 * a PagingGroupViewModel. Until setViewModel is called the count is 0, so nothing is drawn. The
 * header holder is an empty FrameLayout whose id serves as the container into which
 * onBindSecondaryViewHolder adds a FavoriteContactsHorizontalFragment through the FragmentManager
 * passed in. Contact rows are filled by bindItem and given an accessibility description by
 * updateContentDescription.
 */
package com.selvedex.foundation.contacts.paging

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.contacts.base.ContactSelectorAdapter
import com.selvedex.contacts.base.ContactUtils
import com.selvedex.core.IContact
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.foundation.contacts.favorite.horizontal.FavoriteContactsHorizontalFragment
import com.selvedex.foundation.contacts.profile.ContactLabelHelper
import com.selvedex.widgets.utils.AccessibilityUtils

@SuppressLint("NotifyDataSetChanged")
class PagingGroupAdapter(private val fragmentManager: FragmentManager?) :
    ContactSelectorAdapter() {

    companion object {
        private const val VIEW_TYPE_FAVORITE = 0
        private const val VIEW_TYPE_CONTACT = 1
    }

    private var viewModel: PagingGroupViewModel? = null

    /**
     * Yields null for the header slot, for positions past the end, and while no view model is set.
     */
    override fun getItem(position: Int): Any? {
        return viewModel?.getContact(position)
    }

    override fun getItemCount(): Int = viewModel?.getCount() ?: 0

    override fun onBindSecondaryViewHolder(holder: SecondaryViewHolder?, item: Any?) {
        // Without a fragment manager the header stays an empty frame.
        val fm = fragmentManager ?: return

        // If the tagged favorites fragment already sits inside this holder's frame, it is not
        // added again, so rebinding the header does not stack a second copy.
        val fragment = fm.findFragmentByTag("FavoriteContactsHorizontalFragment")
        if (fragment != null &&
            holder?.itemView == fragment.view?.parent
        ) return

        // commitAllowingStateLoss lets this run during binding even after the host state is saved,
        // where a plain commit would throw.
        fm.beginTransaction().add(
            R.id.favorite_contacts_container,
            FavoriteContactsHorizontalFragment.newInstance(true),
            "FavoriteContactsHorizontalFragment"
        ).commitAllowingStateLoss()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_FAVORITE) {
            FavoriteViewHolder(
                FrameLayout(parent.context).apply {
                    // The fragment transaction finds its container by this view id, so the frame
                    // must carry it before the header is bound.
                    id = R.id.favorite_contacts_container
                    layoutParams =
                        FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                }
            )
        } else {
            ContactSelectorAdapter.ItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.contacts_selector_list_item_two_line, parent, false)
            )
        }
    }

    override fun bindItem(holder: ItemViewHolder, item: Any?) {
        // Items that are not IContact, such as the null header slot, leave the holder untouched.
        val contact = item as? IContact ?: return

        with(holder) {
            nameView.text = contact.displayName
            // Only the first phone number is shown, as "label: number". With no numbers, infoView
            // keeps whatever text and visibility it already had.
            contact.phoneNumbers.getOrNull(0)
                ?.let { number ->
                    infoView.text =
                        "${ContactLabelHelper.getInstance()
                            .getPhoneLabel(contact.type, number.type)}: ${number.data}"
                    infoView.visibility = View.VISIBLE
                }

            avatarView?.setAvatarImage(
                ContactUtils.getAvatarType(contact.type),
                ContactUtil.contactKey(contact),
                contact.initialsAvatarName,
                AvatarColorPalette.getColor2(avatarView.context, contact.headshotColor)
            )
            avatarView.visibility = View.VISIBLE
            // The check mark is always hidden, so rows never show a selected state.
            checkedView.visibility = View.GONE
        }
    }

    /**
     * Position 0 is always the header, matching the null slot the view model reserves there.
     */
    override fun getItemViewType(position: Int): Int = if (position == 0) {
        VIEW_TYPE_FAVORITE
    } else {
        VIEW_TYPE_CONTACT
    }

    /**
     * The description fills the accessibility_paging_to format string with the name text and with
     * the info text passed through AccessibilityUtils.spaceOutDigits.
     */
    override fun updateContentDescription(holder: ItemViewHolder?) {
        holder?.let {
            val content = it.itemView.context.getString(R.string.accessibility_paging_to)
            it.itemView.contentDescription =
                String.format(
                    content,
                    it.nameView.text,
                    AccessibilityUtils.spaceOutDigits(it.infoView.text)
                )
        }
    }

    /**
     * A new view model replaces the whole list, so the entire data set is refreshed at once.
     */
    fun setViewModel(viewModel: PagingGroupViewModel) {
        this.viewModel = viewModel
        notifyDataSetChanged()
    }

    private inner class FavoriteViewHolder(root: View) : ContactSelectorAdapter.SecondaryViewHolder(root)
}
