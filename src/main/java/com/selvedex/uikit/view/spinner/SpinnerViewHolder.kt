/*
 * Base holder that records which adapter position its view currently shows.
 */
package com.selvedex.uikit.view.spinner

abstract class SpinnerViewHolder {
    var position = 0
}
