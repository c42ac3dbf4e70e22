package app.settings.items

/**
 * An item class for settings divider.
 */
class DividerItem : SettingsItem(ItemId.DIVIDER)
