package app.valnovik

import android.content.Context
import com.selvedex.uikit.view.valnovik.item.ValnoVikItem
import com.attofficeathand.android.R

/**
 * More actions button on snack menu.
 */
class MoreSnackProvider : SnackItemProvider {

    /**
     * Covariant return, so callers holding a MoreSnackProvider get a ValnoVikItem without a cast.
     */
    override fun createSnackItem(context: Context): ValnoVikItem {
        return ValnoVikItem(
            -1,
            0,
            context.getString(R.string.accessibility_more),
            R.string.tw_ic_solid_more_vert
        )
    }
}
