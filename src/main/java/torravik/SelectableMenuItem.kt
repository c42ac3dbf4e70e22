/*
 * Status for any menu entry whose id is passed in, with a selected flag.
 */
package torravik

class SelectableMenuItem(itemId: MenuItemId, val selected: Boolean) : MenuStatus(itemId)
