package app.valnovik

import android.content.Context
import androidx.annotation.DimenRes
import com.selvedex.uikit.view.valnovik.item.SnackItem

interface SnackItemProvider {
    val isVisible: Boolean
        get() = true

    val maxItemCount: Int
        get() = 5

    fun createSnackItem(context: Context): SnackItem

    /**
     * The default 0 is never a valid Android resource id; providers override this to supply a real
     * dimension.
     */
    @DimenRes
    fun getItemSizeRes(): Int = 0

    val isDismissible: Boolean
        get() = true
}
