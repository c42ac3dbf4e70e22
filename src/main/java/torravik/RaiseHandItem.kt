/*
 * Raised-hand state; picks the raise or lower icon, title and description.
 */
package torravik

class RaiseHandItem(val raisedHand: Boolean) : MenuStatus(MenuItemId.RAISE_HAND)
