/*
 * Builds a file-type tile for the share preview. The extension picks an icon resource, and that
 * icon's color tints a two-shape background taken from a layer-list. The icon is then stacked on
 * top as a second layer, sized for a large or small tile. applyShapeStyle runs on the mutated
 * background before it is wrapped, so the color and corners apply to this copy only.
 */
package com.selvedex.foundation.share.preview

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import androidx.core.content.ContextCompat
import app.ui.helpers.FileIcons
import com.attofficeathand.android.R
import java.util.HashMap

object FileIconFactory {
    /**
     * Upper bound on shared URIs. SharePreviewPresenter.updateView reports the share as cancelled
     * when the model carries more than this many.
     */
    const val MAX_ITEMS = 20

    const val shadowRatio = 0.1f

    /**
     * Fallback for any extension not in the map below.
     */
    private val defaultIcon = R.drawable.ic_file

    /**
     * Keys are lowercase with no dot, and the lookup is exact, so callers must normalise the
     * extension first. For example, "PDF" finds no entry and gets the default icon.
     */
    private val iconsByExtension = HashMap<String, Int>().apply {
        put("3gpp", R.drawable.ic_video)
        put("mp4", R.drawable.ic_video)
        put("mpeg", R.drawable.ic_video)
        put("mp3", R.drawable.ic_audio)
        put("vcf", R.drawable.ic_vcf)
        put("vcard", R.drawable.ic_vcf)
        put("zip", R.drawable.ic_zip)
        put("doc", R.drawable.ic_doc)
        put("docm", R.drawable.ic_doc)
        put("docx", R.drawable.ic_doc)
        put("xls", R.drawable.ic_sheet)
        put("xlsb", R.drawable.ic_sheet)
        put("xlsm", R.drawable.ic_sheet)
        put("xlsx", R.drawable.ic_sheet)
        put("csv", R.drawable.ic_sheet)
        put("ppt", R.drawable.ic_ppt)
        put("pptm", R.drawable.ic_ppt)
        put("pptx", R.drawable.ic_ppt)
        put("pdf", R.drawable.ic_pdf)
        put("psd", R.drawable.ic_ps)
        put("ai", R.drawable.ic_ai)
        put("key", R.drawable.ic_keynotes)
        put("numbers", R.drawable.ic_number)
        put("pages", R.drawable.ic_pager)
    }

    /**
     * Tints the layer-list's topShape and bottomShape with the icon's color. Returns silently if
     * either layer is missing or is not a GradientDrawable. Large tiles get 8dp corners, small
     * ones 4dp.
     */
    private fun applyShapeStyle(context: Context, iconRes: Int, drawable: LayerDrawable, isLarge: Boolean) {
        val topShape = drawable.findDrawableByLayerId(R.id.topShape).mutate() as? GradientDrawable ?: return
        val bottomShape = drawable.findDrawableByLayerId(R.id.bottomShape).mutate() as? GradientDrawable ?: return
        val cornerRadius = if (isLarge) {
            context.resources.getDimension(R.dimen.dimen_8dp)
        } else {
            context.resources.getDimension(R.dimen.dimen_4dp)
        }
        val iconColor = FileIcons.getIconColor(context, iconRes)
        topShape.run {
            mutate()
            setStroke(context.resources.getDimension(R.dimen.dimen_1dp).toInt(), iconColor)
            setCornerRadius(cornerRadius)
        }
        bottomShape.run {
            mutate()
            setColor(iconColor)
            // Radii come in x/y pairs clockwise from top-left, so only the top two corners are
            // rounded and the bottom edge stays square.
            cornerRadii = floatArrayOf(
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                0f,
                0f,
                0f,
                0f
            )
        }
    }

    fun createFileIcon(context: Context, fileExtension: String, isLarge: Boolean): Drawable? {
        // Mutated so the styling below does not alter other users of the same resource. Returns
        // null when the resource is not a layer-list.
        val background = ContextCompat.getDrawable(context, R.drawable.bg_share_file_icon)?.mutate()
            as? LayerDrawable ?: return null
        val iconRes = iconsByExtension[fileExtension] ?: defaultIcon
        applyShapeStyle(context, iconRes, background, isLarge)
        val icon = ContextCompat.getDrawable(context, iconsByExtension[fileExtension] ?: defaultIcon) ?: return null

        // Layer 1 is the icon. Large tiles place an 80dp icon 18dp from the top and 58dp from the
        // bottom; small tiles use a 40dp icon with 12dp and 48dp insets.
        val layerDrawable = LayerDrawable(arrayOf(background, icon)).apply {
            setLayerGravity(1, Gravity.CENTER_HORIZONTAL)
            if (isLarge) {
                val iconSize = context.resources.getDimension(R.dimen.dimen_80dp).toInt()
                val iconInset = context.resources.getDimension(R.dimen.dimen_18dp).toInt()
                setLayerSize(1, iconSize, iconSize)
                setLayerInsetBottom(1, context.resources.getDimension(R.dimen.dimen_58dp).toInt())
                setLayerInsetTop(1, iconInset)
            } else {
                val iconSize = context.resources.getDimension(R.dimen.dimen_40dp).toInt()
                val iconInset = context.resources.getDimension(R.dimen.dimen_12dp).toInt()
                setLayerSize(1, iconSize, iconSize)
                setLayerInsetBottom(1, context.resources.getDimension(R.dimen.dimen_48dp).toInt())
                setLayerInsetTop(1, iconInset)
            }
        }
        return layerDrawable
    }
}
