/*
 * Sealed base for status updates, each tied to a target menu item id.
 */
package torravik

sealed class MenuStatus(val id: MenuItemId)
