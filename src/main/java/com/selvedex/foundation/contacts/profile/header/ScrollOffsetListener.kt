/*
 * Receives a vertical scroll offset with a fraction, which the listeners here pass through an
 * Interpolator.
 */
package com.selvedex.foundation.contacts.profile.header

interface ScrollOffsetListener {
    fun onOffsetChanged(verticalOffset: Int, fraction: Float)
}
