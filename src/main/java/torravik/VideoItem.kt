/*
 * Video on/off state and whether video may be enabled at all.
 */
package torravik

class VideoItem(val videoOn: Boolean, val allowVideo: Boolean) : MenuStatus(MenuItemId.VIDEO)
