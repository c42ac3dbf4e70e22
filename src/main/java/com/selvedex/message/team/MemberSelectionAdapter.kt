/*
 * Shows the people of an IMemberViewModel as one flat list and tracks which of them the user has
 * ticked. The view model is split into sections, and getPersonAt turns a flat position into a
 * section and row. Ticks live in selectedIds, keyed by person id, and survive setViewModel. Each
 * tap reports the new state to selectionListener so the owner can mirror it, and removeSelection
 * lets the owner clear a tick from its side.
 */
package com.selvedex.message.team

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.core.IMemberViewModel
import com.selvedex.core.IPerson
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.image.AvatarView

class MemberSelectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var viewModel: IMemberViewModel? = null
    /**
     * Called after each tap with the row position, the person, and true when the tap ticked the
     * person.
     */
    var selectionListener: ((position: Int, person: IPerson, select: Boolean) -> Unit)? = null
    /**
     * Only the presence of an id matters; stored values are always true.
     */
    private val selectedIds = mutableMapOf<Long, Boolean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.contact_selection_group_item, parent, false)
        return PersonViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val person = getPersonAt(position) ?: return
        (holder as? PersonViewHolder)?.bind(person, position)
    }

    /**
     * Zero until a view model is set.
     */
    override fun getItemCount(): Int {
        return viewModel?.totalCount ?: 0
    }

    // Maps a flat adapter position to a (section, row) pair of the view model
    private fun getPersonAt(rowIndex: Int): IPerson? {
        // Example: with sections of 3 and 2 rows, position 4 skips section 0 (4 ≥ 3, so index
        // becomes 1) and stops in section 1 at row 1. A negative position or a missing view model
        // gives null, and the row is left unbound.
        var index = rowIndex
        val vm = viewModel
        if (index < 0 || vm == null) {
            return null
        }
        var section = 0
        while (section < vm.numberOfSections()) {
            val rowCount = vm.numberOfRowsInSection(section)
            if (index < rowCount) {
                break
            }
            index -= rowCount
            section++
        }
        return vm.cellForRowAtIndex(section, index)
    }

    /**
     * Replaces the data and redraws every row; ticks in selectedIds are kept.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setViewModel(memberViewModel: IMemberViewModel) {
        this.viewModel = memberViewModel
        notifyDataSetChanged()
    }

    /**
     * Redraws only when the id was ticked, so an unknown id causes no refresh.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun removeSelection(id: Long) {
        if (selectedIds.containsKey(id)) {
            selectedIds.remove(id)
            notifyDataSetChanged()
        }
    }

    inner class PersonViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val avatarView: AvatarView = view.findViewById(R.id.avatarView)
        private val nameText: TextView = view.findViewById(R.id.mainText)
        private val emailText: TextView = view.findViewById(R.id.summaryText)
        private val checkedView: View = view.findViewById(R.id.checkedView)
        private val arrowView: View = view.findViewById(R.id.arrow)

        /**
         * Requests a headshot at size 192, together with the person's initials and a background
         * color taken from the palette.
         */
        private fun bindAvatar(person: IPerson) {
            avatarView.setAvatarImage(
                AvatarType.INDIVIDUAL_AVATAR,
                person.getHeadshotUrlWithSize(192),
                person.initialsAvatarName, // initials
                AvatarColorPalette.getColor2(avatarView.context, person.headshotColor) // bg color
            )
        }

        /**
         * The click listeners capture the position given at bind time, and tapping either the
         * avatar or the row toggles the tick.
         */
        fun bind(person: IPerson, position: Int) {
            bindAvatar(person)
            val selected = selectedIds[person.id] == true
            checkedView.visibility = if (selected) View.VISIBLE else View.GONE
            nameText.text = person.displayName
            emailText.text = person.email
            arrowView.visibility = View.GONE

            avatarView.setOnClickListener {
                toggleSelection(person, position)
            }

            view.setOnClickListener {
                toggleSelection(person, position)
            }
        }

        /**
         * Flips the tick, redraws that row, then tells the listener whether the person is now
         * ticked.
         */
        private fun toggleSelection(person: IPerson, position: Int) {
            val added = if (selectedIds.containsKey(person.id)) {
                selectedIds.remove(person.id)
                false
            } else {
                selectedIds.put(person.id, true)
                true
            }
            notifyItemChanged(position)
            selectionListener?.invoke(position, person, added)
        }
    }
}
