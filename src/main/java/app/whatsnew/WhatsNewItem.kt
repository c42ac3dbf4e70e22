/*
 * Mutable what's-new entry; every field has a default, so it can be built with no arguments.
 */
package app.whatsnew

import androidx.annotation.DrawableRes

data class WhatsNewItem(
    var permission: Int = 0,
    var title: String = "",
    var summary: String = "",
    var description: String = "",
    @DrawableRes var picture: Int = 0,
    var deeplink: String = "",
    var order: Int = 0
)
