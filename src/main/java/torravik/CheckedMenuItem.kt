/*
 * Status for any menu entry whose id is passed in, with a checked flag.
 */
package torravik

class CheckedMenuItem(itemId: MenuItemId, val checked: Boolean) : MenuStatus(itemId)
