/*
 * Base for custom row builders; the adapter treats a null view like a missing delegate and throws.
 */
package app.profile.settings

import android.view.View
import android.view.ViewGroup

internal abstract class ViewDelegate {
    abstract fun createView(parent: ViewGroup): View?
}
