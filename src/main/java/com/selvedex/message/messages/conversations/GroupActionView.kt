package com.selvedex.message.messages.conversations

import base.BaseView

/** The messages page's action area, whose spinner runs while the core indexes data. */
interface GroupActionView : BaseView {
    fun onResume()

    fun onPause()
}
