package com.selvedex.widgets.utils

import com.google.android.material.floatingactionbutton.FloatingActionButton

/** Shows and hides the pages' floating action buttons. */
object FabUtils {

    /** Shows [fab], with the image [iconRes] unless it is 0. */
    @JvmStatic
    fun setup(fab: FloatingActionButton, iconRes: Int, listener: FloatingActionButton.OnVisibilityChangedListener?) {
        if (iconRes != 0) fab.setImageResource(iconRes)
        fab.show(listener)
    }

    @JvmStatic
    fun show(fab: FloatingActionButton, iconRes: Int, listener: FloatingActionButton.OnVisibilityChangedListener?) =
        setup(fab, iconRes, listener)

    @JvmStatic
    fun hide(fab: FloatingActionButton, listener: FloatingActionButton.OnVisibilityChangedListener?) = fab.hide(listener)
}
