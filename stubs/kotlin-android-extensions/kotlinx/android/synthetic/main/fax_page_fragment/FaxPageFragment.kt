// Stand-in for the Kotlin Android Extensions synthetic view properties of layout fax_page_fragment (plugin not available in Kotlin 2).
package kotlinx.android.synthetic.main.fax_page_fragment

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.google.android.material.appbar.AppBarLayout
import com.selvedex.foundation.searchfilter.SearchFilterView
import com.selvedex.widgets.fabspeeddial.FabSpeedDial

/**
 * Finds anew each access, throwing without a view; the plugin caches views and gives null.
 */
val Fragment.fab_new_fax: FabSpeedDial get() = requireView().findViewById(R.id.fab_new_fax)
val Fragment.searchFilterView: SearchFilterView get() = requireView().findViewById(R.id.searchFilterView)
val Fragment.activity_toolbar: Toolbar get() = requireView().findViewById(R.id.activity_toolbar)
val Fragment.app_bar_layout: AppBarLayout get() = requireView().findViewById(R.id.app_bar_layout)
val Fragment.fax_search_text: View get() = requireView().findViewById(R.id.fax_search_text)
