/*
 * Holds a control's label and its hidden and locked flags. Visibility is recomputed from the
 * hidden flag alone whenever either flag is set, so locked never changes isVisible.
 */
package com.selvedex.phone.telephony.activecall

class CallControlState2 {
    private var hidden = false
    private var visible = false
    private var locked = false

    var label: String = ""
        set

    private fun updateVisible() {
        visible = !hidden
    }

    fun isVisible(): Boolean {
        return visible
    }

    fun setHidden(h: Boolean) {
        hidden = h
        updateVisible()
    }

    fun setLocked(l: Boolean) {
        locked = l
        updateVisible()
    }
}
