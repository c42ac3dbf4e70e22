// Stand-in for the Kotlin Android Extensions synthetic view properties of layout company_call_log_list_fragment (plugin not available in Kotlin 2).
package kotlinx.android.synthetic.main.company_call_log_list_fragment

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Fragment.refreshLayout: SmartRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)
val Fragment.call_log_list: RecyclerView get() = requireView().findViewById(R.id.callLogsList)
