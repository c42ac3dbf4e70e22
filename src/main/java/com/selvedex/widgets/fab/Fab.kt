package com.selvedex.widgets.fab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * A floating action button whose tap goes to one listener.
 */
class Fab @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FloatingActionButton(context, attrs) {

    fun setOnFabClickListener(listener: (View) -> Unit) {
        setOnClickListener { listener(it) }
    }
}
