/*
 * Sharing state and permission; unpermitted sharing gets the locked accessibility wording.
 */
package torravik

class ShareItem(val sharing: Boolean, val allowed: Boolean) : MenuStatus(MenuItemId.SHARE)
