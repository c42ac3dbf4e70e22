/*
 * Settings entry with only an item id and no extra data.
 */
package app.settings.items

class ClickableItem(itemId: ItemId) : SettingsItem(itemId)
