/*
 * Maps a numeric index to one of ten avatar color resources and resolves it to a color int.
 */
package com.selvedex.common.utils

import android.content.Context
import androidx.annotation.ColorInt
import com.attofficeathand.android.R
import com.selvedex.uikit.base.BaseApplication

object AvatarColorPalette {
    private val colors = listOf(
        R.color.colorAvatarTomato,
        R.color.colorAvatarBlueberry,
        R.color.colorAvatarOasis,
        R.color.colorAvatarGold,
        R.color.colorAvatarSage,
        R.color.colorAvatarAsh,
        R.color.colorAvatarPersimmon,
        R.color.colorAvatarPear,
        R.color.colorAvatarBrass,
        R.color.colorAvatarLake
    )

    @JvmStatic
    @ColorInt
    fun getColor2(context: Context?, colorIndex: Long): Int {
        // A null context falls back to the application instance.
        val theContext = context ?: BaseApplication.getInstance()
        return theContext.getColor(getColorRes(colorIndex))
    }

    private fun getColorRes(colorIndex: Long): Int {
        // Indexes outside 0..9 use entry 0, so both 12 and -1 give the first color.
        val index = if (colorIndex >= colors.size || colorIndex < 0) 0 else colorIndex.toInt()
        return colors[index]
    }
}
