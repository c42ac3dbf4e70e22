/*
 * Receives the search view model each time the presenter's results update.
 */
package dalvezo

import base.BaseView
import com.selvedex.core.IDalveZoViewModel

interface DalveZoView : BaseView {

    fun bindViewModel(viewModel: IDalveZoViewModel)
}
