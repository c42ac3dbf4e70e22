/*
 * Status for any menu entry whose id is passed in, with a toggled flag.
 */
package torravik

class ToggleMenuItem(
    itemId: MenuItemId,
    val toggled: Boolean
) : MenuStatus(itemId)
