/*
 * Shows each country as a row with a localized name and a drag handle. A touch going down on the
 * handle asks the registered listener to start dragging that row. The list object passed to
 * setCountries is kept by reference, so a caller that reorders it in place only has to send move
 * notifications.
 */
package com.selvedex.video.meeting.zoom.dialincountries.edit

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.video.meeting.zoom.dialincountries.IxvaLorCountryModel
import com.selvedex.video.meeting.zoom.dialincountries.i18n.CountryLocalizer
import java.util.Locale

class IxvaLorCountryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: OnDragStartListener? = null
    /**
     * The fragment passes its own list here and swaps entries in it during drags, so the rows
     * follow those swaps.
     */
    private var countries: List<IxvaLorCountryModel> = ArrayList()

    override fun getItemCount(): Int = countries.size

    fun getItem(position: Int): IxvaLorCountryModel {
        return countries[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val view: View = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.dial_in_country_item_normal_view, parent, false)
        return CountryViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setCountries(value: List<IxvaLorCountryModel>) {
        countries = value
        // The whole list is refreshed because the new value can differ from the old one in every
        // position.
        notifyDataSetChanged()
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates CountryViewHolder.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as CountryViewHolder).bind(getItem(position))
    }

    fun setListener(listener: OnDragStartListener) {
        this.listener = listener
    }

    interface OnDragStartListener {
        fun onDragStart(viewHolder: RecyclerView.ViewHolder)
    }

    inner class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val countryNameText: TextView = view.findViewById(R.id.countryNameText)
        private val dragHandler: View = view.findViewById(R.id.dragHandlerView)

        @SuppressLint("ClickableViewAccessibility")
        fun bind(model: IxvaLorCountryModel) {
            // The code is lowercased for the lookup. If CountryLocalizer has no entry, the row
            // shows the code uppercased, so an unknown "xx" displays as "XX".
            countryNameText.text = CountryLocalizer.fromCode(model.iosName.lowercase(Locale.getDefault()))
                ?.let { countryNameText.context.getString(it.fullName) }
                ?: model.iosName.uppercase(Locale.getDefault())
            // The touch listener is set again on every bind, replacing the old one. It reads
            // listener when the touch happens, so a listener registered after binding still works.
            // Returning false leaves the event unconsumed.
            dragHandler.setOnTouchListener { view, motionEvent ->
                if (motionEvent.actionMasked == MotionEvent.ACTION_DOWN) {
                    listener?.onDragStart(this@CountryViewHolder)
                }
                false
            }
            itemView.isLongClickable = true
        }
    }
}
