/*
 * Builds file-type badges. The extension is looked up in a fixed map to pick a glyph drawable, and
 * a copy of the shared rounded background is mutated and tinted. The two are then stacked in a
 * LayerDrawable with the glyph centered and scaled against dimen_80dp. The same map answers the
 * audio and video checks. The document check uses its own set and lowercases its input, while map
 * lookups are case-sensitive on the extension.
 */
package app.ui.helpers

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.core.IItemFile

object FileIcons {

    private const val PDF_TYPE = "pdf"

    /**
     * Glyph side as a fraction of dimen_80dp in large badges. For example, 80dp * 0.5 gives a 40dp
     * glyph on the 72dp background.
     */
    private const val LARGE_SCALE = 0.5f

    /**
     * Glyph side for small badges. 80dp * 0.17 is about 13.6dp, truncated to whole pixels, on a
     * 16dp background.
     */
    private const val SMALL_SCALE = 0.17f

    private val DEFAULT_ICON = R.drawable.ic_file

    /**
     * Maps extension to glyph drawable. It is filled once in init and only read afterwards.
     * Several extensions share a glyph, and getIconColor and the audio/video checks rely on that
     * grouping.
     */
    private val iconByExtension: HashMap<String, Int> = HashMap()

    init {
        iconByExtension["3gpp"] = R.drawable.ic_video
        iconByExtension["mp4"] = R.drawable.ic_video
        iconByExtension["mpeg"] = R.drawable.ic_video

        iconByExtension["mp3"] = R.drawable.ic_audio

        iconByExtension["vcf"] = R.drawable.ic_vcf
        iconByExtension["vcard"] = R.drawable.ic_vcf

        // rtf maps explicitly to the default glyph, so it looks the same as an unknown type.
        iconByExtension["rtf"] = R.drawable.ic_file

        iconByExtension["zip"] = R.drawable.ic_zip

        iconByExtension["doc"] = R.drawable.ic_doc
        iconByExtension["docm"] = R.drawable.ic_doc
        iconByExtension["docx"] = R.drawable.ic_doc
        iconByExtension["dot"] = R.drawable.ic_doc
        iconByExtension["dotx"] = R.drawable.ic_doc
        iconByExtension["document"] = R.drawable.ic_doc

        iconByExtension["xls"] = R.drawable.ic_sheet
        iconByExtension["xlsb"] = R.drawable.ic_sheet
        iconByExtension["xlsm"] = R.drawable.ic_sheet
        iconByExtension["xlsx"] = R.drawable.ic_sheet
        iconByExtension["csv"] = R.drawable.ic_sheet

        iconByExtension["ppt"] = R.drawable.ic_ppt
        iconByExtension["pptm"] = R.drawable.ic_ppt
        iconByExtension["pptx"] = R.drawable.ic_ppt
        iconByExtension["pps"] = R.drawable.ic_ppt
        iconByExtension["ppsx"] = R.drawable.ic_ppt
        iconByExtension["potx"] = R.drawable.ic_ppt

        iconByExtension["pdf"] = R.drawable.ic_pdf

        iconByExtension["psd"] = R.drawable.ic_ps
        iconByExtension["ai"] = R.drawable.ic_ai
        iconByExtension["key"] = R.drawable.ic_keynotes
        iconByExtension["numbers"] = R.drawable.ic_number
        iconByExtension["pages"] = R.drawable.ic_pager
    }

    /**
     * Sets corner radius, tint and square intrinsic size on the given background in place. The
     * caller must pass a mutated drawable so other users of bg_file_icon keep their own state.
     */
    private fun applyIconStyle(
        context: Context,
        iconRes: Int,
        isLarge: Boolean,
        drawable: GradientDrawable
    ) {
        val size: Int
        val radius: Float
        if (isLarge) {
            size = context.resources.getDimensionPixelSize(R.dimen.dimen_72dp)
            radius = context.resources.getDimension(R.dimen.dimen_4dp)
        } else {
            size = context.resources.getDimensionPixelSize(R.dimen.dimen_16dp)
            radius = context.resources.getDimension(R.dimen.dimen_2dp)
        }
        // Color follows the glyph, not the extension. For example, xlsx and numbers both end up
        // with the success color.
        val color = getIconColor(context, iconRes)
        drawable.apply {
            cornerRadius = radius
            setColor(color)
            setSize(size, size)
        }
    }

    /**
     * Returns null if the background resource is not a GradientDrawable or the glyph cannot be
     * loaded. A null or unmapped extension falls back to ic_file.
     */
    fun getFileIcon(context: Context, extension: String?, isLarge: Boolean = true): Drawable? {
        val iconRes = iconByExtension[extension] ?: DEFAULT_ICON
        val iconBackground = ContextCompat.getDrawable(context, R.drawable.bg_file_icon)?.mutate() as? GradientDrawable
            ?: return null

        applyIconStyle(context, iconRes, isLarge, iconBackground)

        val icon = ContextCompat.getDrawable(context, iconRes) ?: return null

        // Layer 0 is the background and layer 1 the glyph, and the index 1 used below depends on
        // this order.
        val layers = arrayOf(iconBackground, icon)
        val width = context.resources.getDimension(R.dimen.dimen_80dp)

        val layerDrawable = LayerDrawable(layers)
        layerDrawable.setLayerGravity(1, Gravity.CENTER)
        if (isLarge) {
            val size = (width * LARGE_SCALE).toInt()
            layerDrawable.setLayerSize(1, size, size)
        } else {
            val size = (width * SMALL_SCALE).toInt()
            layerDrawable.setLayerSize(1, size, size)
        }
        return layerDrawable
    }

    /**
     * Always uses the small size and the neutral background color, whatever the glyph. The color
     * is not derived through getIconColor.
     */
    fun getNeutralFileIcon(context: Context, extension: String?): Drawable? {
        val iconRes = iconByExtension[extension] ?: DEFAULT_ICON
        val iconBackground =
            ContextCompat.getDrawable(context, R.drawable.bg_file_icon)?.mutate() as? GradientDrawable
                ?: return null
        iconBackground.let {
            it.cornerRadius = context.resources.getDimension(R.dimen.dimen_2dp)
            it.setColor(context.getColor(R.color.colorNeutralB01))
            it.setSize(
                context.resources.getDimensionPixelSize(R.dimen.dimen_16dp),
                context.resources.getDimensionPixelSize(R.dimen.dimen_16dp)
            )
        }
        val icon = ContextCompat.getDrawable(context, iconRes) ?: return null
        val layers = arrayOf(iconBackground, icon)
        val layerDrawable = LayerDrawable(layers)
        val width = context.resources.getDimension(R.dimen.dimen_80dp)
        layerDrawable.setLayerGravity(1, Gravity.CENTER)
        val size = (width * SMALL_SCALE).toInt()
        layerDrawable.setLayerSize(1, size, size)

        return layerDrawable
    }

    fun isAudioFile(extension: String?): Boolean {
        // A null or unmapped extension returns false. Only mp3 maps to ic_audio above.
        val iconRes = iconByExtension[extension] ?: return false
        return iconRes == R.drawable.ic_audio
    }

    fun isVideoFile(extension: String?): Boolean {
        // True for 3gpp, mp4 and mpeg, the extensions mapped to ic_video.
        val iconRes = iconByExtension[extension] ?: return false
        return iconRes == R.drawable.ic_video
    }

    /**
     * Kept separate from iconByExtension. It covers word-processing, presentation, rtf and pdf
     * types, but no spreadsheets.
     */
    private val documentTypes: Set<String> = setOf(
        "pdf", "ppt", "pptx", "pps", "ppsx", "potx", "doc", "docx", "dot", "dotx", "rtf", "document"
    )

    @JvmStatic
    fun isDocumentType(type: String): Boolean {
        // Lowercasing lets "PDF" or "Docx" match the lowercase entries.
        return documentTypes.contains(type.lowercase())
    }

    @JvmStatic
    fun isPdf(file: IItemFile?): Boolean {
        // Exact comparison, so a null file, a null fileType, or "PDF" in another case gives false.
        return file?.fileType == PDF_TYPE
    }

    @ColorInt
    fun getIconColor(context: Context, iconRes: Int): Int {
        return when (iconRes) {
            R.drawable.ic_ai, R.drawable.ic_pager -> {
                context.getColor(R.color.colorWarningB02)
            }

            R.drawable.ic_number, R.drawable.ic_sheet -> {
                context.getColor(R.color.colorSuccessB02)
            }

            R.drawable.ic_ppt, R.drawable.ic_pdf -> {
                context.getColor(R.color.colorDangerB02)
            }

            else -> {
                context.getColor(R.color.colorInformativeB02)
            }
        }
    }
}
