/*
 * Callback receiving the TorraVikItem whose item view was clicked.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu

import torravik.TorraVikItem

interface TorraVikClickListener {
    fun onMenuItemClick(item: TorraVikItem)
}
