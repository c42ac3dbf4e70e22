/*
 * Every public function ends in the four-argument getIconDrawable, which creates a new
 * TextIconDrawable and sets its size and colour resource. The shorter forms fill in DEFAULT_SIZE
 * and DEFAULT_COLOR. Only the five-argument createIconDrawable combines two icons, in a
 * StateListDrawable. Nothing is cached, so each call returns a fresh drawable.
 */
package drawable

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import com.attofficeathand.android.R
import ui.font.TextIconDrawable

/**
 * Font icon drawables: a glyph string resource drawn at a dimension resource in a colour resource.
 * The other names are the forms the callers use for the same three calls.
 */
object DrawableUtils {
    /**
     * The defaults are resource IDs: one dimension resource and two colour resources, passed on as
     * IDs rather than values.
     */
    private val DEFAULT_SIZE = R.dimen.font_icon_header_size
    private val DEFAULT_COLOR = R.color.colorNeutralF01
    private val DISABLED_COLOR = R.color.colorNeutralF05

    @JvmStatic
    fun getIconDrawable(
        context: Context,
        @StringRes stringId: Int,
        @DimenRes fontSize: Int,
        @ColorRes colorId: Int
    ): Drawable = TextIconDrawable(context, stringId).apply {
        // fontSize and colorId reach the setters unchanged, so they must be a dimension resource
        // and a colour resource, as the annotations say.
        setIconSize(fontSize)
        setColorRes(colorId)
    }

    @JvmStatic
    @JvmOverloads
    fun getIconDrawable(context: Context, @StringRes stringId: Int, @ColorRes colorId: Int = DEFAULT_COLOR): Drawable =
        getIconDrawable(context, stringId, DEFAULT_SIZE, colorId)

    /**
     * enabled picks between the default and the disabled colour once, at creation. Unlike the
     * StateListDrawable form below, the drawable does not follow later state changes.
     */
    @JvmStatic
    fun getIconDrawableWithState(context: Context, @StringRes stringId: Int, enabled: Boolean): Drawable =
        getIconDrawable(context, stringId, if (enabled) DEFAULT_COLOR else DISABLED_COLOR)

    // Enabled and disabled colours in one drawable that follows the view's enabled state.
    @JvmStatic
    fun createIconDrawable(
        context: Context,
        @StringRes stringId: Int,
        @DimenRes fontSize: Int,
        @ColorRes colorId: Int,
        @ColorRes disabledColorId: Int
    ): Drawable = StateListDrawable().apply {
        // The disabled entry comes first because StateListDrawable picks the first entry that
        // matches, and the empty set after it matches every state. In the reverse order, the
        // disabled colour would never show.
        addState(intArrayOf(-android.R.attr.state_enabled), getIconDrawable(context, stringId, fontSize, disabledColorId))
        addState(intArrayOf(), getIconDrawable(context, stringId, fontSize, colorId))
    }

    /**
     * Forwards unchanged. The size and colour are still resource IDs even though the annotations
     * are absent here.
     */
    @JvmStatic
    fun createIconDrawable(context: Context, @StringRes stringId: Int, fontSize: Int, colorId: Int) =
        getIconDrawable(context, stringId, fontSize, colorId)

    @JvmStatic
    @JvmOverloads
    fun createIconDrawable(context: Context, @StringRes stringId: Int, colorId: Int = DEFAULT_COLOR) =
        getIconDrawable(context, stringId, colorId)

    /**
     * The Boolean overload fixes the colour at creation, like getIconDrawableWithState.
     */
    @JvmStatic
    fun createIconDrawable(context: Context, @StringRes stringId: Int, enabled: Boolean) =
        getIconDrawableWithState(context, stringId, enabled)

    /**
     * Forwards to getIconDrawableWithState, so the colour is chosen once from enabled.
     */
    @JvmStatic
    fun getTintedDrawable(context: Context, @StringRes stringId: Int, enabled: Boolean) =
        getIconDrawableWithState(context, stringId, enabled)

    /**
     * In this Int overload, the third argument is a colour resource ID, not a colour value.
     */
    @JvmStatic
    fun getTintedDrawable(context: Context, @StringRes stringId: Int, colorId: Int) =
        getIconDrawable(context, stringId, colorId)

    /**
     * These size-taking forms forward unchanged to the four-argument getIconDrawable. The size is
     * a dimension resource ID, not pixels.
     */
    @JvmStatic
    fun create(context: Context, stringId: Int, fontSize: Int, colorId: Int) = getIconDrawable(context, stringId, fontSize, colorId)

    @JvmStatic
    fun createSizedIconDrawable(context: Context, stringId: Int, fontSize: Int, colorId: Int) =
        getIconDrawable(context, stringId, fontSize, colorId)

    @JvmStatic
    fun getSizedIcon(context: Context, stringId: Int, fontSize: Int, colorId: Int) = getIconDrawable(context, stringId, fontSize, colorId)

    @JvmStatic
    fun getFontIconDrawable(context: Context, stringId: Int, fontSize: Int, colorId: Int) =
        getIconDrawable(context, stringId, fontSize, colorId)

    /**
     * Here the size comes before the glyph, and the colour is always DEFAULT_COLOR.
     */
    @JvmStatic
    fun getFontIconDrawable(context: Context, @DimenRes fontSize: Int, @StringRes stringId: Int) =
        getIconDrawable(context, stringId, fontSize, DEFAULT_COLOR)

    /**
     * The two-argument forms from here on use DEFAULT_SIZE and DEFAULT_COLOR.
     */
    @JvmStatic
    fun getFontIconDrawable(context: Context, stringId: Int) = getIconDrawable(context, stringId)

    @JvmStatic
    fun createFontIconDrawable(context: Context, stringId: Int, fontSize: Int, colorId: Int) =
        getIconDrawable(context, stringId, fontSize, colorId)

    @JvmStatic
    fun createFontIconDrawable(context: Context, stringId: Int, colorId: Int) = getIconDrawable(context, stringId, colorId)

    /**
     * Java gets two-, three- and four-argument forms. The three-argument form takes a size, not a
     * colour.
     */
    @JvmStatic
    @JvmOverloads
    fun getIcon(context: Context, stringId: Int, fontSize: Int = DEFAULT_SIZE, colorId: Int = DEFAULT_COLOR) =
        getIconDrawable(context, stringId, fontSize, colorId)

    /**
     * These colour-taking forms keep DEFAULT_SIZE.
     */
    @JvmStatic
    fun createColoredIcon(context: Context, stringId: Int, colorId: Int) = getIconDrawable(context, stringId, colorId)

    @JvmStatic
    fun createTintedDrawable(context: Context, stringId: Int, colorId: Int) = getIconDrawable(context, stringId, colorId)

    @JvmStatic
    fun getColoredIcon(context: Context, stringId: Int, colorId: Int) = getIconDrawable(context, stringId, colorId)

    @JvmStatic
    fun getTintedIcon(context: Context, stringId: Int, colorId: Int) = getIconDrawable(context, stringId, colorId)

    @JvmStatic
    fun createIcon(context: Context, stringId: Int) = getIconDrawable(context, stringId)

    @JvmStatic
    fun createMenuIcon(context: Context, stringId: Int) = getIconDrawable(context, stringId)

    @JvmStatic
    fun getMenuIcon(context: Context, stringId: Int) = getIconDrawable(context, stringId)

    @JvmStatic
    fun getDrawable(context: Context, stringId: Int) = getIconDrawable(context, stringId)

    @JvmStatic
    fun getFabIcon(context: Context, stringId: Int) = getIconDrawable(context, stringId)

    @JvmStatic
    fun getTintedIconDrawable(context: Context, stringId: Int) = getIconDrawable(context, stringId)

    /**
     * Only this form accepts a null context, and in that case it returns null instead of a
     * drawable.
     */
    @JvmStatic
    fun loadDrawable(context: Context?, stringId: Int): Drawable? = context?.let { getIconDrawable(it, stringId) }
}
