/*
 * Adapter for the list of dial-in numbers: each row shows one number, and a dial button on the row
 * reports the row's position through the registered click listener. The fragment supplies the
 * numbers with setNumbers and maps a reported position back to its number with getNumber. The dial
 * button is wired only while accessibility is enabled; otherwise it is hidden.
 */
package com.selvedex.video.meeting.component.inmeeting.ixvalor

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.IxvaLorNumberItemBinding
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.DeviceUtils
import com.selvedex.widgets.recyclerview.ItemClickAdapter
import com.selvedex.widgets.utils.AccessibilityUtils

class IxvaLorNumberAdapter : ItemClickAdapter<IxvaLorNumberAdapter.NumberViewHolder>() {

    /**
     * Holds the list passed to setNumbers as-is, so later changes the caller makes to that list
     * show up here.
     */
    private var numbers = ArrayList<String>()

    /**
     * Receives the adapter position of the tapped dial button; it stays null until
     * setNumberClickListener is called, and taps before then do nothing.
     */
    private var clickListener: ((Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return numbers.size
    }

    fun getNumber(position: Int): String? {
        return numbers.getOrNull(position)
    }

    override fun onBindViewHolder(viewHolder: NumberViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        // A position past the end of the list leaves the row unbound instead of throwing.
        val number = numbers.getOrNull(position)
        number ?: return
        viewHolder.bind(number)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NumberViewHolder {
        val binding = IxvaLorNumberItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return NumberViewHolder(binding)
    }

    /**
     * Every row is rebound because the whole list is replaced, so there is no per-item change to
     * report.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setNumbers(numbers: ArrayList<String>) {
        this.numbers = numbers
        notifyDataSetChanged()
    }

    fun setNumberClickListener(ixvaLorNumberClickListener: (Int) -> Unit) {
        clickListener = ixvaLorNumberClickListener
    }

    /**
     * Declared inner so that bind can reach the adapter's clickListener.
     */
    inner class NumberViewHolder(private val viewBinding: IxvaLorNumberItemBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {

        fun bind(number: String) {
            viewBinding.dialNumberTextView.text = number
            // Clears any row-level click handler left on a recycled view, so only the dial button
            // reacts to taps.
            viewBinding.root.setOnClickListener(null)

            // The dial button is only shown and clickable while accessibility is enabled
            if (!DeviceUtils.isAccessibilityEnabled(itemView.context)) {
                viewBinding.ixvaLorButton.visibility = View.GONE
            } else {
                viewBinding.ixvaLorButton.setOnClickListener {
                    // layoutPosition is read when the tap happens, not when the row is bound, so
                    // it reflects the row's current place in the list.
                    clickListener?.invoke(layoutPosition)
                }
            }

            // The description spaces out the digits so a screen reader says each digit on its own.
            viewBinding.ixvaLorButton.contentDescription = itemView.context.getString(
                R.string.accessibility_dial_in_number_button,
                AccessibilityUtils.spaceOutDigits(number)
            )
        }
    }
}
