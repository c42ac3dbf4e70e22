/*
 * Preference that shows or hides a dot view, found by id in its bound row, and keeps the wanted
 * state in redDot so it can be set before or after binding.
 */
package com.selvedex.foundation.settings.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.attofficeathand.android.R

open class ContentWithRedDotPreference(context: Context, attrs: AttributeSet? = null) :
    Preference(context, attrs) {

    var dotView: View? = null

    /**
     * Before the first bind dotView is null, so the setter only stores the value. If the layout
     * lacks the dot id, the safe call also leaves it unapplied.
     */
    var redDot: Boolean = false
        set(value) {
            field = value
            dotView?.visibility = if (value) View.VISIBLE else View.GONE
        }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        dotView = holder.itemView.findViewById(R.id.dot_view_right)
        // Apply the stored state to the newly bound dot view.
        redDot = redDot
    }
}
