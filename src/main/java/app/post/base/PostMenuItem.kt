/*
 * Immutable menu entry. The defaults give a hidden, non-alert entry with no icon at the standard
 * size.
 */
package app.post.base

import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import com.attofficeathand.android.R

data class PostMenuItem(
    val id: Int,
    val text: String,
    val isVisible: Boolean = false,
    @StringRes val iconRes: Int = 0,
    @DimenRes val sizeRes: Int = R.dimen.font_icon_display_size,
    val isAlert: Boolean = false
)
