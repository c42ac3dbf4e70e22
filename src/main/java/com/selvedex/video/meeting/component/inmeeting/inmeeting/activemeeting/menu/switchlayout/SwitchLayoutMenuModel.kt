package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu.switchlayout

import com.attofficeathand.android.R
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.VideoLayoutMode

/**
 * Owns the three layout items. itemChangeListener fires only when an item's visibility changes,
 * never on check or icon changes.
 */
class SwitchLayoutMenuModel(val itemChangeListener: () -> Unit) {

    // Item initialization and default icons
    private val filmStripItem = SwitchLayoutPopupMenuItem(
        mode = VideoLayoutMode.FILM_STRIP,
        iconResId = R.drawable.ic_filmstrip_white,
        titleResId = R.string.filmstrip,
    )
    private val activeSpeakerItem = SwitchLayoutPopupMenuItem(
        mode = VideoLayoutMode.ACTIVE_SPEAKER,
        iconResId = R.drawable.ic_activespeaker_white,
        titleResId = R.string.active_speaker,
    )
    private val galleryItem = SwitchLayoutPopupMenuItem(
        mode = VideoLayoutMode.GALLERY,
        iconResId = R.drawable.ic_gallery_white,
        titleResId = R.string.gallery,
    )

    /**
     * This order is the menu order, since visibleItems filters this list without sorting.
     */
    private val items = listOf(filmStripItem, activeSpeakerItem, galleryItem)

    // Reset icons to default style
    private fun applyDefaultIcons() {
        filmStripItem.iconResId = R.drawable.ic_filmstrip_white
        activeSpeakerItem.iconResId = R.drawable.ic_activespeaker_white
        galleryItem.iconResId = R.drawable.ic_gallery_white
    }

    // Switch icons to the alternate "_ss" style
    private fun applySelectedIcons() {
        filmStripItem.iconResId = R.drawable.ic_filmstrip_white_ss
        activeSpeakerItem.iconResId = R.drawable.ic_activespeaker_white_ss
        galleryItem.iconResId = R.drawable.ic_gallery_white
    }

    /**
     * Recomputed on every read, so each call reflects the current isVisible flags.
     */
    val visibleItems: List<SwitchLayoutPopupMenuItem>
        get() = items.filter { it.isVisible }

    // Mark the item of the given layout mode checked, others unchecked
    fun setCheckedMode(checkedMode: VideoLayoutMode) {
        // A mode with no matching item, such as NOT_CHANGE, leaves every item unchecked.
        items.forEach { it.isChecked = it.mode == checkedMode }
    }

    // Apply the alternate icons when highlight is true, else the default ones
    fun updateIcons(highlight: Boolean) {
        if (highlight) {
            applySelectedIcons()
        } else {
            applyDefaultIcons()
        }
    }

    /**
     * Display or hide specific item from menu
     */
    fun setItemChecked(mode: VideoLayoutMode, visible: Boolean) {
        // Changes visibility only and leaves isChecked alone. An unknown mode or an unchanged
        // value returns without calling the listener.
        items.find { it.mode == mode }?.let { item ->
            if (item.isVisible == visible) return
            item.isVisible = visible
            itemChangeListener.invoke()
        }
    }
}
