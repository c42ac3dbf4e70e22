/*
 * Extends AppCompatSpinner so callers can close its dropdown popup and ask whether it is showing.
 * Every constructor chains down to the five-argument one, which calls the superclass and then
 * initPopup. initPopup reads the superclass's private mPopup field by reflection and keeps it only
 * if it is a ListPopupWindow. If the lookup fails, the error is logged and popup stays null, so
 * dismissPopup does nothing and isPopupShowing returns false.
 */
package androidx.appcompat.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.R
import androidx.appcompat.view.ContextThemeWrapper
import java.lang.reflect.Field

open class RCSpinner : AppCompatSpinner {
    companion object {
        /**
         * Mode values handed to the superclass constructor; the three-argument constructor passes
         * MODE_THEME.
         */
        private const val MODE_THEME = -1
        private const val MODE_DIALOG = 0
        private const val MODE_DROPDOWN = 1

        private const val TAG = "RCSpinner"
    }

    /**
     * Null until initPopup finds the superclass popup, and it stays null if reflection throws or
     * the field holds another type.
     */
    private var popup: ListPopupWindow? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : this(
        context,
        attrs,
        R.attr.spinnerStyle
    )

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : this(context, attrs, defStyleAttr, MODE_THEME)

    @SuppressLint("RestrictedApi")
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        mode: Int
    ) : this(
        context, attrs, defStyleAttr, mode,
        // Popup theme is set in the constructor.
        if (TintTypedArray.obtainStyledAttributes(
                context,
                attrs,
                R.styleable.Spinner,
                defStyleAttr,
                0
            )
                .getResourceId(R.styleable.Spinner_popupTheme, 0) != 0
        ) {
            // A nonzero popupTheme resource id in the styled attributes makes this pass null,
            // leaving the superclass to apply that theme; otherwise the theme of the
            // Base_Widget_AppCompat_ListPopupWindow style is passed.
            null
        } else ContextThemeWrapper(
            context,
            R.style.Base_Widget_AppCompat_ListPopupWindow
        ).theme
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        mode: Int,
        popupTheme: Resources.Theme?
    ) : super(context, attrs, defStyleAttr, mode, popupTheme) {
        // Runs after the superclass constructor has returned, so the field read sees whatever that
        // constructor stored.
        initPopup()
    }

    private fun initPopup() {
        try {
            // getDeclaredField sees only fields declared on that exact class, so this walks up
            // from the runtime class, which may be a subclass, to AppCompatSpinner. If that class
            // is never reached, the loop stops at a class with no superclass, and the lookup below
            // throws into the catch.
            var inspectedClass: Class<*> = javaClass
            while (inspectedClass.name != AppCompatSpinner::class.java.name &&
                inspectedClass.superclass != null
            ) {
                inspectedClass = inspectedClass.superclass
            }
            val field: Field = inspectedClass.getDeclaredField("mPopup")
            field.isAccessible = true
            val f: Any? = field.get(this)
            if (f is ListPopupWindow) {
                popup = f
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error in accessing mPopup in parent", e)
        }
    }

    fun dismissPopup() {
        popup?.dismiss()
    }

    /**
     * Declared final so subclasses cannot replace this popup-based answer.
     */
    final override fun isPopupShowing(): Boolean {
        return if (popup != null) {
            popup!!.isShowing
        } else {
            false
        }
    }
}
