/*
 * Builds the ordered bottom-sheet items for a task reply. The new-task item always comes first,
 * then camera, photos and files when files are supported, then GIF when GIFs are supported. With
 * both flags false, the list holds only the new-task item.
 */
package com.selvedex.message.tasks

import com.attofficeathand.android.R
import com.selvedex.uikit.bottomsheet.BottomItemModel

/**
 * The attachment sheet of a task reply. Ids 1000 to 1004 are the ones TaskRepliesFragment
 * handles in onItemSelected.
 */
object TaskComposeMenu {
    fun createMenuItems(gifSupported: Boolean, fileSupported: Boolean): List<BottomItemModel> {
        val items = ArrayList<BottomItemModel>()
        items.add(BottomItemModel(1003, R.string.icon_task_filled, R.string.new_task))
        if (fileSupported) {
            items.add(BottomItemModel(1000, R.string.icon_item_camera, R.string.take_photo))
            items.add(BottomItemModel(1001, R.string.icon_item_photo, R.string.attach_photos))
            items.add(BottomItemModel(1002, R.string.icon_file, R.string.attach_files))
        }
        if (gifSupported) {
            items.add(BottomItemModel(1004, R.string.icon_gif, R.string.share_gif))
        }
        return items
    }
}
