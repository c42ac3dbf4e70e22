/*
 * A plain Preference that, on each bind, attaches a MultiClickDetector to the row's view using
 * gestureListener, and adds nothing when the holder's view or the callback is absent.
 */
package com.selvedex.settings.base.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.selvedex.widgets.view.MultiClickDetector

class MultiClickablePreference @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : Preference(context, attrs, defStyle) {

    private var gestureListener: MultiClickDetector.MultiClickCallback? = null

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val itemView = holder?.itemView ?: return
        val listener = gestureListener ?: return

        MultiClickDetector(itemView).bindListener(listener)
    }
}
