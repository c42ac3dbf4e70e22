/*
 * Status for the leave entry, holding whether endForAll is set.
 */
package torravik

class LeaveItem(val endForAll: Boolean) : MenuStatus(MenuItemId.LEAVE)
