/*
 * Builds square avatar bitmaps sized from a dimension resource. Most avatars get a tinted
 * placeholder drawable for their type, while individual avatars with a valid abbreviation get a
 * text drawable colored through AvatarColorPalette. If rendering returns null, the text path falls
 * back to the placeholder path, and that path in turn falls back to a bundled image resource.
 */
package com.selvedex.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.BitmapUtils
import com.selvedex.widgets.image.AvatarDrawableBuilder
import com.selvedex.widgets.image.AvatarTextDrawable
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.image.AvatarView

/**
 * Factory that produces avatar bitmaps from avatar drawables.
 */
object AvatarBitmapFactory {
    /**
     * Create a placeholder avatar bitmap for the given avatar type.
     */
    @JvmStatic
    fun createAvatarBitmap(context: Context, avatarType: AvatarType, @DimenRes sizeRes: Int): Bitmap {
        val avatarDrawable = AvatarDrawableBuilder(context)
            .setAvatarType(avatarType)
            .setTint(
                ContextCompat.getColor(context, R.color.colorAvatarGlobal)
            )
            .build()
        // getDimensionPixelSize rounds the dimension to whole pixels, and the same value is used
        // for width and height.
        val avatarBitmapSize = context.resources.getDimensionPixelSize(sizeRes)
        // The decoded resource keeps its own pixel size, so this fallback is not scaled to
        // avatarBitmapSize.
        return BitmapUtils.drawableToBitmap(avatarDrawable, avatarBitmapSize, avatarBitmapSize) ?: BitmapFactory.decodeResource(context.resources, R.drawable.ic_single_avatar)
    }

    /**
     * Create avatar bitmap with text, falling back to the placeholder avatar.
     */
    @JvmStatic
    fun createAvatarBitmapWithText(context: Context, avatarType: AvatarType, text: String?, colorIndex: Long, @DimenRes sizeRes: Int): Bitmap {
        val avatarBitmapSize = context.resources.getDimensionPixelSize(sizeRes)
        // Text is drawn only for individual avatars whose text passes isValidAbbreviation; any
        // other type, or invalid text, gets the tinted placeholder.
        val avatarDrawable: Drawable = if (avatarType == AvatarType.INDIVIDUAL_AVATAR && AvatarView.isValidAbbreviation(text)) {
            // colorIndex picks the text color from the palette, where out-of-range indexes resolve
            // to the first color, and the background is white.
            AvatarTextDrawable.Builder()
                .setText(text)
                .setTextColor(AvatarColorPalette.getColor2(context, colorIndex))
                .setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                .setTextSize(context.resources.getDimensionPixelSize(R.dimen.text_size_medium))
                .build()
        } else {
            AvatarDrawableBuilder(context)
                .setAvatarType(avatarType)
                .setTint(ContextCompat.getColor(context, R.color.colorAvatarGlobal))
                .build()
        }
        // On null, the whole placeholder path runs again, including its own resource fallback.
        return BitmapUtils.drawableToBitmap(avatarDrawable, avatarBitmapSize, avatarBitmapSize) ?: createAvatarBitmap(context, avatarType, sizeRes)
    }
}
