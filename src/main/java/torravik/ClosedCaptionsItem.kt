/*
 * Status for the closed captions entry, holding whether captions are enabled.
 */
package torravik

class ClosedCaptionsItem(val enabled: Boolean) : MenuStatus(MenuItemId.CLOSED_CAPTIONS)
