package app.valnovik

import android.content.Context
import androidx.annotation.DimenRes
import com.selvedex.uikit.view.valnovik.item.SnackEmojiMore
import com.selvedex.uikit.view.valnovik.item.SnackItem
import com.attofficeathand.android.R

/**
 * Snack menu item provider for "More Emojis" button.
 */
class EmojiMoreSnackProvider : SnackItemProvider {

    /**
     * Raises the item limit from the interface default of 5 to 6; this provider also opts out of
     * dismissal below.
     */
    override val maxItemCount: Int
        get() = 6

    override fun createSnackItem(context: Context): SnackItem {
        return SnackEmojiMore(-1)
    }

    @DimenRes
    override fun getItemSizeRes(): Int {
        return R.dimen.snack_menu_item_small_size
    }

    override val isDismissible: Boolean
        get() = false
}
