/*
 * Section header row whose title is a string resource id.
 */
package app.settings.items

import androidx.annotation.StringRes

class SectionHeaderItem(@StringRes val titleRes: Int) : SettingsItem(ItemId.SECTION_HEAD)
