/*
 * Common base for settings rows, each tagged with an ItemId.
 */
package app.settings.items

abstract class SettingsItem(val itemId: ItemId)
