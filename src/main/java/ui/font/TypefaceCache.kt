package ui.font

import android.content.Context
import android.graphics.Typeface
import androidx.collection.ArrayMap

/**
 * Cache the Typeface.
 */
object TypefaceCache {

    /**
     * The fallback for null or empty paths; entries loaded from it share one cache key.
     */
    const val DEFAULT_FONT_PATH = "fonts/GlipFont.ttf"

    private val cache: ArrayMap<String, Typeface> = ArrayMap()

    @JvmStatic
    fun getInstance() = this

    /**
     * Get the default font's Typeface.
     */
    fun getDefaultTypeface(context: Context): Typeface {
        return loadTypeface(context)
    }

    /**
     * Load the typeface from the font path, return the cache instance, otherwise create a new one
     * and add to the cache.
     */
    fun loadTypeface(context: Context, path: String? = DEFAULT_FONT_PATH): Typeface {
        // A null or empty path maps to DEFAULT_FONT_PATH, so such calls reuse the default entry.
        val validPath = if (!path.isNullOrEmpty()) path else DEFAULT_FONT_PATH
        var typeface = cache[validPath]
        if (null == typeface) {
            typeface = Typeface.createFromAsset(context.applicationContext.assets, validPath)
            // Entries are never removed, so each path is loaded at most once per process.
            cache[validPath] = typeface
        }
        return typeface
    }
}
