/*
 * Toggle row with title and summary resources; checked is mutable and defaults to off.
 */
package app.settings.items

import androidx.annotation.StringRes

class SwitchItem(
    itemId: ItemId,
    @StringRes val titleRes: Int,
    @StringRes val summaryRes: Int,
    var checked: Boolean = false
) : SettingsItem(itemId)
